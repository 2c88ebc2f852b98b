/*
 * Drives the second form screen for a shop listing: it receives a partly filled PostOutShopApi
 * under the "shopApi" extra and, when editing, a ShopDetailApi.Bean under "shopDetail". initData
 * first fills the views from the api object through loadData, then overlays the detail's values
 * and asks the server for the shop's facilities. Picker dialogs write their choice straight into
 * postOutShopApi as they close. Radio buttons, edit texts and the hidden-phone toggle are copied
 * into it only by onBackPressed or submitData. Back hands the edited object to the caller with
 * RESULT_CANCELED, while submit validates the required fields and then posts a new listing, or
 * puts an edit when a detail was given.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.PostOutShopApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.ui.contant.FacilitiesContant
import com.zalrevex.watchshop.ui.dialog.DepthDialog
import com.zalrevex.watchshop.ui.dialog.MultiDialog
import com.zalrevex.watchshop.ui.dialog.PayModeDialog
import com.zalrevex.watchshop.ui.dialog.SingleDialog
import com.zalrevex.watchshop.ui.dialog.WaterDialog
import java.io.Serializable

class OutShopTwoPostActivity : AppActivity() {

    /**
     * Request object read from the "shopApi" extra and edited in place; every later write goes
     * through ?., and initData finishes the activity when the extra is missing.
     */
    var postOutShopApi: PostOutShopApi? = null
    /**
     * Non-null only when a "shopDetail" extra was passed; submitData then sends a PUT carrying its
     * requirement id instead of a POST.
     */
    var shopDetail: ShopDetailApi.Bean? = null

    private val postFloorTv by lazy { findViewById<TextView>(R.id.post_floor_tv) }
    private val postCaterRg by lazy { findViewById<RadioGroup>(R.id.post_cater_rg) }
    private val postYesCaterRb by lazy { findViewById<RadioButton>(R.id.post_yes_cater_rb) }
    private val postNoCaterRb by lazy { findViewById<RadioButton>(R.id.post_no_cater_rb) }
    /**
     * Internal, like funTitles, funTags, funValues and selFacilPositions, so module code that is
     * handed this activity can reach it, such as the callback created in getShopProperty.
     */
    internal val postFacilTv by lazy { findViewById<TextView>(R.id.post_facil_tv) }

    private val postHightTv by lazy { findViewById<TextView>(R.id.post_hight_tv) }
    private val postTypeTv by lazy { findViewById<TextView>(R.id.post_type_tv) }
    private val postNameEt by lazy { findViewById<EditText>(R.id.post_name_et) }
    private val postSexRg by lazy { findViewById<RadioGroup>(R.id.post_sex_rg) }
    private val postSexManRb by lazy { findViewById<RadioButton>(R.id.post_sex_man_rb) }
    private val postSexWomanRb by lazy { findViewById<RadioButton>(R.id.post_sex_woman_rb) }
    private val postPhoneEt by lazy { findViewById<EditText>(R.id.post_phone_et) }
    /**
     * A TextView used as a toggle: its selected state, flipped on each click, is what
     * onBackPressed and submitData send as hiddenContacts 1 or 0.
     */
    private val postPhoneHiddenRb by lazy { findViewById<TextView>(R.id.post_phone_hidden_rb) }

    /**
     * Shows or hides postMoreLl and swaps its own label between 展开 and 收起 to match.
     */
    private val postExpandTv by lazy { findViewById<ShapeTextView>(R.id.post_expand_tv) }

    private val postMoreLl by lazy { findViewById<LinearLayout>(R.id.post_more_ll) }
    private val postFreeRg by lazy { findViewById<RadioGroup>(R.id.post_free_rg) }
    private val postYesFreeRb by lazy { findViewById<RadioButton>(R.id.post_yes_free_rb) }
    private val postNoFreeRb by lazy { findViewById<RadioButton>(R.id.post_no_free_rb) }
    private val postShopTypeTv by lazy { findViewById<TextView>(R.id.post_shop_type_tv) }
    private val postPayTypeTv by lazy { findViewById<TextView>(R.id.post_pay_type_tv) }
    private val postPayTypeIv by lazy { findViewById<ImageView>(R.id.post_pay_type_iv) }
    private val postAa2Tv by lazy { findViewById<TextView>(R.id.post_aa_2_tv) }
    private val postDepthTv by lazy { findViewById<TextView>(R.id.post_depth_tv) }
    private val postWaterTv by lazy { findViewById<TextView>(R.id.post_water_tv) }

    private val postShopBt by lazy { findViewById<AppCompatButton>(R.id.post_shop_bt) }

    // 楼层：code=-1负一层及以下 1一层 2二层 3三层及以上 1000多层（复式）
    private val floorList = listOf(
        "负一层及以下",
        "一层",
        "二层",
        "三层及以上",
        "多层（复式）"
    )
    /**
     * Codes sent to the server, index-aligned with floorList: choosing position 4, 多层（复式）, stores
     * 1000, and a loaded code of 3 maps back to position 3, 三层及以上.
     */
    var floorCodeList: List<Int> = listOf(-1, 1, 2, 3, 1000)

    // 设施
    internal val funTitles = FacilitiesContant.funTitles
    /**
     * funTitles and funTags are parallel lists: the title at an index is shown to the user, and
     * the tag at the same index names the RowDTO flag it sets.
     */
    internal val funTags = FacilitiesContant.funTags
    /**
     * Tags of the selected facilities; rebuilt from scratch each time the facility dialog
     * confirms, but only appended to by loadData.
     */
    internal val funValues = mutableListOf<String>()

    // 商铺类型
    private val shopTypes = listOf(
        "社区底商",
        "独栋商业",
        "商业街",
        "购物中心",
        "写字楼公寓配套",
        "专业市场"
    )


    /**
     * Local pay terms, never below 1 because they are dialog row positions plus one; the defaults
     * of 1 preselect the first row of each column in the pay dialog.
     */
    private var depositMonths = 1
    private var paymentMonths = 1

    // 联系人
    private var contactList = listOf(
        "个人",
        "开发商",
        "代理商",
        "经纪人"
    )

    /**
     * Index of the loaded floor in floorList and floorCodeList, set by loadData and initData.
     */
    private var selFloorPosition = 0
    /**
     * Preselection for the shop type dialog; it becomes -1 when a loaded businessType is not one
     * of shopTypes.
     */
    private var selShopTypePositon = 0
    /**
     * Facility indexes passed to the facility dialog as its preselection; loadData fills them from
     * the loaded propertyManagement.
     */
    internal val selFacilPositions = mutableListOf<Int>()


    override fun getLayoutId(): Int {
        return R.layout.activity_out_shop_two_post
    }

    override fun initView() {


        postHightTv.setOnClickListener {
            // Opens ShopHighActivity with the current text under "contentText"; only a RESULT_OK
            // result updates the label and the api's shopFeature, so a cancelled screen leaves
            // both unchanged.
            val intent = Intent(this@OutShopTwoPostActivity, ShopHighActivity().javaClass)
            intent.putExtra("contentText", postHightTv.text)
            startActivityForResult(intent) { resultCode, data ->
                if (resultCode == RESULT_OK) {

                    val contentText = data?.getStringExtra("contentText")
                    postHightTv.text = contentText
                    postOutShopApi?.setShopFeature(contentText)
                }
            }
        }

        postTypeTv.setOnClickListener {
            // Each picker first drops EditText focus and hides the soft keyboard, so the dialog
            // does not open under it.
            clearFocus()
            MultiDialog.Builder(this).setTitle("您的身份")
                .setList(contactList)
                .setSingle(true)
                .setSpanCount(3)
                .setListener(object : MultiDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, datas: MutableList<Int>?) {
                        datas?.let {
                            if (it.size > 0) {
                                postTypeTv.text = contactList[it[0]]
                                // The requirement may not exist yet; one is created with
                                // contactGender 0 and attached to the api before the identity is
                                // stored, so the contact writes in submitData and onBackPressed
                                // have a target.
                                var requirementDTO = postOutShopApi?.requirement
                                if (requirementDTO == null) {
                                    requirementDTO = PostOutShopApi.RequirementDTO()
                                    requirementDTO.contactGender = 0
                                    postOutShopApi?.requirement = requirementDTO
                                }
                                requirementDTO.contactIdentity = contactList[it[0]]
                            }
                        }
                    }

                }).show()
        }

        postFloorTv.setOnClickListener {
            clearFocus()
            MultiDialog.Builder(this).setTitle("所在楼层")
                .setList(floorList)
                .setSingle(true)
                .setSpanCount(3)
                .setListener(object : MultiDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, datas: MutableList<Int>?) {
                        datas?.let {
                            if (it.size > 0) {
                                // The chosen position indexes both lists, keeping the label, the
                                // tag and the api floor in step; position 0 shows 负一层及以下 and
                                // stores -1.
                                postFloorTv.text = floorList[it[0]]
                                postFloorTv.tag = floorCodeList[it[0]]
                                postOutShopApi?.floor = floorCodeList[it[0]]
                            }
                        }
                    }

                }).show()
        }

        postFacilTv.setOnClickListener {
            clearFocus()
            MultiDialog.Builder(this).setTitle("物业设施")
                .setList(funTitles)
                .setSelectedPositions(selFacilPositions)
                .setSpanCount(3)
                .setListener(object : MultiDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, datas: MutableList<Int>?) {
                        // An empty or null selection changes nothing: the previous text, tags and
                        // propertyManagement stay as they were.
                        if (datas != null && datas.size > 0) {
                            funValues.clear()
                            val facilStr = StringBuilder()
                            datas.forEach {
                                // Titles are joined with commas and the trailing comma is then
                                // dropped, so picking indexes 0 and 2 shows the two titles as
                                // "title0,title2".
                                facilStr.append(funTitles[it]).append(",")
                                funValues.add(funTags[it])
                            }
                            if (facilStr.isNotEmpty()) {
                                facilStr.deleteCharAt(facilStr.length - 1)
                            }
                            postFacilTv.text = facilStr.toString()


                            // A fresh RowDTO is built on every confirm, so a facility deselected
                            // since the last confirm is no longer flagged; flags for unselected
                            // tags keep whatever a new RowDTO holds.
                            var propertyManagement = ShopPropertyApi.Bean.RowDTO()
                            // Each selected tag sets its matching flag to 1; a tag not listed in
                            // the when is ignored.
                            funValues.forEach { tag ->
                                when (tag) {
                                    "waterSupply" -> {
                                        propertyManagement.waterSupply = 1
                                    }
                                    "naturalGas" -> {
                                        propertyManagement.naturalGas = 1
                                    }
                                    "fluePipe" -> {
                                        propertyManagement.fluePipe = 1
                                    }
                                    "drainContaminationPipe" -> {
                                        propertyManagement.drainContaminationPipe = 1
                                    }
                                    "parkingSpace" -> {
                                        propertyManagement.parkingSpace = 1
                                    }
                                    "outdoorBusinessArea" -> {
                                        propertyManagement.outdoorBusinessArea = 1
                                    }
                                    "elevator" -> {
                                        propertyManagement.elevator = 1
                                    }
                                    "terrace" -> {
                                        propertyManagement.terrace = 1
                                    }
                                    "openFlame" -> {
                                        propertyManagement.openFlame = 1
                                    }
                                    "threePhaseAlternatingCurrent" -> {
                                        propertyManagement.threePhaseAlternatingCurrent = 1
                                    }
                                    "network" -> {
                                        propertyManagement.network = 1
                                    }
                                    "centralAirConditioning" -> {
                                        propertyManagement.centralAirConditioning = 1
                                    }
                                }
                            }
                            postOutShopApi?.propertyManagement = propertyManagement
                        }
                    }

                }).show()
        }
        postExpandTv.setOnClickListener {
            if (postMoreLl.visibility == View.VISIBLE) {
                postMoreLl.visibility = View.GONE
                postExpandTv.text = "展开"
            } else {
                postMoreLl.visibility = View.VISIBLE
                postExpandTv.text = "收起"
            }
        }

        postShopTypeTv.setOnClickListener {
            clearFocus()
            SingleDialog.Builder(this).setTitle("商铺类型")
                .setList(shopTypes)
                .setSelPosition(selShopTypePositon)
                .setListener { _, position ->
                    selShopTypePositon = position
                    postShopTypeTv.text = shopTypes[position]
                }.show()
        }


        postPayTypeTv.setOnClickListener {
            clearFocus()
            PayModeDialog.Builder(this).setTitle("支付方式")
                .setYear(depositMonths - 1)
                .setMonth(paymentMonths - 1)
                .setListener(object : PayModeDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?, onePosition: Int, twoPosition: Int
                    ) {
                        depositMonths = onePosition + 1
                        paymentMonths = twoPosition + 1
                        // Written to the api at once; submitData writes the same values again
                        // while the label is set.
                        postOutShopApi?.depositMonths = depositMonths
                        postOutShopApi?.paymentMonths = paymentMonths
                        postPayTypeTv.text = "押${depositMonths}付${paymentMonths}"
                    }
                }).show()
        }
        // Clearing resets the local months to 1 and nulls them on the api. submitData writes the
        // local values back only while the pay type text is set, so a submit after clearing sends none.
        postPayTypeIv.setOnClickListener {
            clearFocus()
            depositMonths = 1
            paymentMonths = 1
            postOutShopApi?.depositMonths = null
            postOutShopApi?.paymentMonths = null
            postPayTypeTv.text = ""
        }

        postDepthTv.setOnClickListener {
            clearFocus()
            DepthDialog.Builder(this).setInput1Value(postOutShopApi?.width)
                .setInput2Value(postOutShopApi?.depth)
                .setInput3Value(postOutShopApi?.height)
                .setListener(object : DepthDialog.OnListener {
                    override fun onCompleted(
                        dialog: BaseDialog?, width: String, depth: String, height: String
                    ) {
                        // An empty input keeps the api's previous value, yet the label shows every
                        // input as typed, in height/width/depth order: width 5, depth empty and
                        // height 3 show "3/5/" while depth keeps its old value.
                        if (width.isNotEmpty()) {
                            postOutShopApi?.width = width
                        }
                        if (depth.isNotEmpty()) {
                            postOutShopApi?.depth = depth
                        }
                        if (height.isNotEmpty()) {
                            postOutShopApi?.height = height
                        }
                        postDepthTv.text = "$height/$width/$depth"

                    }
                }).show()
        }


        postWaterTv.setOnClickListener {
            clearFocus()
            WaterDialog.Builder(this)
                .setInput1Value(postOutShopApi?.propertyManagementFee?.toString())
                .setInput2Value(postOutShopApi?.waterFee?.toString())
                .setInput3Value(postOutShopApi?.electricityFee?.toString())
                .setListener(object : WaterDialog.OnListener {
                    override fun onCompleted(
                        dialog: BaseDialog?, propertyFee: String, waterFee: String, electricityFee: String
                    ) {
                        // Non-empty inputs are parsed to Double; an empty input leaves that fee on
                        // the api as it was.
                        if (propertyFee.isNotEmpty()) {
                            postOutShopApi?.propertyManagementFee = propertyFee.toDouble()
                        }
                        if (waterFee.isNotEmpty()) {
                            postOutShopApi?.waterFee = waterFee.toDouble()
                        }
                        if (electricityFee.isNotEmpty()) {
                            postOutShopApi?.electricityFee = electricityFee.toDouble()
                        }
                        // The label order is water/electricity/property, unlike the
                        // property/water/electricity order of the dialog's inputs.
                        postWaterTv.text = "$waterFee/$electricityFee/$propertyFee"
                    }
                }).show()
        }


        postShopBt.setOnClickListener {
            submitData()
        }

        postPhoneHiddenRb.setOnClickListener {
            it.isSelected = !it.isSelected
        }

    }

    /**
     * Only an EditText found inside contentView loses focus and has its soft keyboard hidden; any
     * other focused view is left alone.
     */
    private fun clearFocus() {
        val currentFocus = contentView.findFocus()
        if (currentFocus is EditText) {
            currentFocus.clearFocus()
            val systemService = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            systemService.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    override fun initData() {
        // Without the api extra there is nothing to edit, so the screen closes before any view is
        // filled.
        postOutShopApi = getSerializable("shopApi") as PostOutShopApi?
        if (postOutShopApi == null) {
            finish()
            return
        }

        // loadData runs first, so the detail values applied below overwrite what came in the api
        // object.
        loadData(postOutShopApi!!)

        shopDetail = getSerializable("shopDetail") as ShopDetailApi.Bean?
        shopDetail?.let {

            // The detail's floor is converted with toInt and mapped to a list position; an unknown
            // code leaves the floor as loadData set it. The tag round trip stores the same code on
            // the api.
            it.floor?.let { floor ->
                val index = floorCodeList.indexOf(floor.toInt())
                if (index != -1) {
                    selFloorPosition = index
                    postFloorTv.text = floorList[index]
                    postFloorTv.tag = floorCodeList[index]
                    postOutShopApi?.floor = postFloorTv.tag.toString().toInt()
                }
            }

            postHightTv.text = it.shopFeature

            // A null catering leaves both radio buttons as loadData set them.
            if (it.catering != null) {
                postYesCaterRb.isChecked = it.catering == true
                postNoCaterRb.isChecked = it.catering == false
            }

            // The response arrives asynchronously and restores the facility text, the selection and
            // postOutShopApi.propertyManagement.
            getShopProperty(it.requirement.requirementId)

            val requirement = it.requirement
            postTypeTv.text = requirement?.contactIdentity ?: ""
            postNameEt.setText(requirement?.contactName)
            // A gender other than 0 or 1, or a missing one, leaves both radio buttons unchecked.
            postSexManRb.isChecked = requirement?.contactGender == 0
            postSexWomanRb.isChecked = requirement?.contactGender == 1
            postPhoneEt.setText(requirement?.contactNumber)
            // The detail exposes a Boolean isHiddenContacts, where the api object uses
            // hiddenContacts as 0 or 1; null counts as not hidden.
            postPhoneHiddenRb.isSelected = requirement?.isHiddenContacts ?: false


            // rentFreePeriod here is compared with true, so false or null checks No.
            if (it.rentFreePeriod == true) {
                postYesFreeRb.isChecked = true
                postNoFreeRb.isChecked = false
            } else {
                postYesFreeRb.isChecked = false
                postNoFreeRb.isChecked = true
            }


            it.businessType?.let {
                val index = shopTypes.indexOf(it)
                // indexOf yields -1 for a type missing from shopTypes, while the label still shows
                // the loaded text.
                selShopTypePositon = index
                postShopTypeTv.text = it
            }


            val depositMonths = it.depositMonths
            val paymentMonths = it.paymentMonths
            // Pay terms are applied only when both are present; unlike loadData, this path also
            // writes them to the api.
            if (depositMonths != null && paymentMonths != null) {
                this.depositMonths = depositMonths
                this.paymentMonths = paymentMonths
                postOutShopApi?.depositMonths = this.depositMonths
                postOutShopApi?.paymentMonths = this.paymentMonths
                postPayTypeTv.text = "押${depositMonths}付${paymentMonths}"
            }

            // Dimensions and fees are copied from the detail even when null, replacing whatever
            // loadData found, and the labels show "-" for each null part.
            postOutShopApi?.width = it.width
            postOutShopApi?.depth = it.depth
            postOutShopApi?.height = it.height
            postDepthTv.text = "${it.height ?: "-"}/${it.width ?: "-"}/${it.depth ?: "-"}"

            postOutShopApi?.propertyManagementFee = it.propertyManagementFee
            postOutShopApi?.waterFee = it.waterFee
            postOutShopApi?.electricityFee = it.electricityFee
            val propertyManagementFee = it.propertyManagementFee
            val electricityFee = it.electricityFee
            val waterFee = it.waterFee
            postWaterTv.text =
                "${waterFee ?: "-"}/${electricityFee ?: "-"}/${propertyManagementFee ?: "-"}"

            val building = it.building
            if (!building.isNullOrEmpty() && postMoreLl.visibility != View.VISIBLE) {
                // callOnClick toggles the section, so this expands it only if it is still
                // collapsed. loadData may already have expanded it, and then it is left as is.
                postExpandTv.callOnClick()
            }
        }
    }


    /**
     * Fills views and picker state from an api object, writing nothing back to it. Facilities are
     * matched flag by flag: each flag equal to 1 whose tag is in funTags adds its title, index and
     * tag, so waterSupply=1 and elevator=1 show those two titles comma-joined in the fixed check
     * order below. It appends to funValues and selFacilPositions without clearing them and is
     * called once, from initData.
     */
    fun loadData(api: PostOutShopApi) {
        // A floor code missing from floorCodeList leaves the floor label and its tag unchanged.
        api.floor?.let { floor ->
            val index = floorCodeList.indexOf(floor)
            if (index != -1) {
                selFloorPosition = index
                postFloorTv.text = floorList[index]
                postFloorTv.tag = floorCodeList[index]
            }
        }

        if (api.catering != null) {
            postYesCaterRb.isChecked = api.catering == true
            postNoCaterRb.isChecked = api.catering == false
        }

        postHightTv.text = api.shopFeature


        val requirement = api.requirement
        postTypeTv.text = requirement?.contactIdentity ?: ""


        val propertyManagement = api.propertyManagement
        propertyManagement?.let { property ->
            val titles = ArrayList<String>()
            // A tag missing from funTags is skipped, so its title never shows even when the flag
            // is 1.
            if (property.waterSupply == 1) {
                val index = funTags.indexOf("waterSupply")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.naturalGas == 1) {
                val index = funTags.indexOf("naturalGas")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.fluePipe == 1) {
                val index = funTags.indexOf("fluePipe")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.drainContaminationPipe == 1) {
                val index = funTags.indexOf("drainContaminationPipe")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.parkingSpace == 1) {
                val index = funTags.indexOf("parkingSpace")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.outdoorBusinessArea == 1) {
                val index = funTags.indexOf("outdoorBusinessArea")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.elevator == 1) {
                val index = funTags.indexOf("elevator")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.terrace == 1) {
                val index = funTags.indexOf("terrace")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.openFlame == 1) {
                val index = funTags.indexOf("openFlame")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.threePhaseAlternatingCurrent == 1) {
                val index = funTags.indexOf("threePhaseAlternatingCurrent")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.network == 1) {
                val index = funTags.indexOf("network")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }
            if (property.centralAirConditioning == 1) {
                val index = funTags.indexOf("centralAirConditioning")
                if (index != -1) {
                    titles.add(funTitles[index])
                    selFacilPositions.add(index)
                    funValues.add(funTags[index])
                }
            }

            postFacilTv.text = titles.joinToString(",")

        }


        postNameEt.setText(requirement?.contactName)
        postSexManRb.isChecked = requirement?.contactGender == 0
        postSexWomanRb.isChecked = requirement?.contactGender == 1
        postPhoneEt.setText(requirement?.contactNumber)
        // hiddenContacts is an Int here, and only 1 selects the toggle.
        postPhoneHiddenRb.isSelected = requirement?.hiddenContacts == 1


        val rentFreePeriod = api.rentFreePeriod
        // Only 1 checks Yes; 0 or null checks No.
        if (rentFreePeriod == 1) {
            postYesFreeRb.isChecked = true
            postNoFreeRb.isChecked = false
        } else {
            postYesFreeRb.isChecked = false
            postNoFreeRb.isChecked = true
        }


        api.businessType?.let {
            // As in initData, an unknown type gives a preselection of -1 while its text is still
            // shown.
            val index = shopTypes.indexOf(it)
            selShopTypePositon = index
            postShopTypeTv.text = it
        }


        // Both months must be set to restore the pay label; the api already holds them, so only
        // the local copies and the text change.
        api.depositMonths?.let { depositMonths ->
            api.paymentMonths?.let { paymentMonths ->
                this.depositMonths = depositMonths
                this.paymentMonths = paymentMonths
                postPayTypeTv.text = "押${depositMonths}付${paymentMonths}"
            }
        }

        // Each label is set only when at least one of its parts exists; height 3 with the rest
        // null shows "3/-/-".
        if (api.height != null || api.width != null || api.depth != null) {
            postDepthTv.text = "${api.height ?: "-"}/${api.width ?: "-"}/${api.depth ?: "-"}"
        }
        if (api.waterFee != null || api.electricityFee != null || api.propertyManagementFee != null) {
            postWaterTv.text = "${api.waterFee ?: "-"}/${api.electricityFee ?: "-"}/${api.propertyManagementFee ?: "-"}"
        }

        // callOnClick toggles rather than forces, so a non-empty building expands postMoreLl only
        // if it is collapsed at this point.
        if (!api.building.isNullOrEmpty()) {
            postExpandTv.callOnClick()
        }
    }

    /**
     * Sends a GET for the given id, which initData takes from the detail's requirement, and hands
     * the response to OutShopTwoPostActivityShopPropertyCallback bound to this activity.
     */
    private fun getShopProperty(shopId: String) {
        EasyHttp.get(this)
            .api(ShopPropertyApi().apply {
                setShopId(shopId)
            })
            .request(OutShopTwoPostActivityShopPropertyCallback(this))
    }

    override fun onBackPressed() {
        // Copies the fields that no dialog writes, so the caller gets them back even though
        // nothing was submitted; unlike submitData, it does not write the pay months again.
        postOutShopApi?.catering = postYesCaterRb.isChecked
        postOutShopApi?.rentFreePeriod = if (postYesFreeRb.isChecked) 1 else 0
        postOutShopApi?.businessType = postShopTypeTv.text.toString()
        val requirementDTO = postOutShopApi?.requirement
        // requirementType is fixed at 4 on both back and submit; every requirement write is
        // skipped when no requirement exists.
        requirementDTO?.requirementType = 4
        requirementDTO?.contactIdentity = postTypeTv.text.toString()
        requirementDTO?.contactName = postNameEt.text.toString()
        requirementDTO?.contactGender = if (postSexManRb.isChecked) 0 else 1
        requirementDTO?.hiddenContacts = if (postPhoneHiddenRb.isSelected) 1 else 0
        requirementDTO?.contactNumber = postPhoneEt.text.toString()

        // The launching intent is reused as the result and carries the edited object under the
        // same "shopApi" key it arrived with.
        intent.putExtra("shopApi", postOutShopApi as Serializable?)
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    private fun submitData() {
        // Checks run in this order, and the first blank field shows its toast and stops the
        // submit; shop type, pay terms, sizes, fees and the free period are not required.
        if (postFloorTv.text.isNullOrBlank()) return toast("请选择楼层")
        if (postFacilTv.text.isNullOrBlank()) return toast("请选择物业设施")
        if (postTypeTv.text.isNullOrBlank()) return toast("请选择您的身份")
        if (postNameEt.text.isNullOrBlank()) return toast("请输入联系人姓名")
        if (postPhoneEt.text.isNullOrBlank()) return toast("请输入联系人电话")



        // The same copies as in onBackPressed, made after validation so the request carries the
        // latest radio and text values.
        postOutShopApi?.catering = postYesCaterRb.isChecked
        postOutShopApi?.rentFreePeriod = if (postYesFreeRb.isChecked) 1 else 0
        postOutShopApi?.businessType = postShopTypeTv.text.toString()
        // The local months are sent only while the pay type text is set; they are
        // never below 1.
        if (!postPayTypeTv.text.isNullOrEmpty()) {
            postOutShopApi?.depositMonths = this.depositMonths
            postOutShopApi?.paymentMonths = this.paymentMonths
        }
        val requirementDTO = postOutShopApi?.requirement
        requirementDTO?.requirementType = 4
        requirementDTO?.contactIdentity = postTypeTv.text.toString()
        requirementDTO?.contactName = postNameEt.text.toString()
        requirementDTO?.contactGender = if (postSexManRb.isChecked) 0 else 1
        requirementDTO?.hiddenContacts = if (postPhoneHiddenRb.isSelected) 1 else 0
        requirementDTO?.contactNumber = postPhoneEt.text.toString()

        // With no detail the object is sent as a new listing by POST; with one, the detail's
        // requirement id is copied in and the same object is sent by PUT.
        if (shopDetail == null) {
            EasyHttp.post(this)
                .api(postOutShopApi)
                .request(PostSuccessCallback(this))
        } else {
            requirementDTO?.requirementId = shopDetail!!.requirement.requirementId
            EasyHttp.put(this)
                .api(postOutShopApi)
                .request(EditSuccessCallback(this))
        }

    }


}
