/*
 * Collects the details of a shop-sale listing into a PostSellShopApi draft and sends it to the
 * server. initData reads the draft from the "shopApi" extra and an optional ShopDetailApi.Bean
 * from "shopDetail", then fills the screen from them. The click and checked listeners set up in
 * initView write some values, such as status, floor, dimensions, fees and facilities, into the
 * draft as soon as they are chosen. submitData and onBackPressed copy the typed text fields into
 * the draft. submitData validates the form and then sends a POST when there is no shopDetail or a
 * PUT carrying its requirement id when there is one. Pressing back returns the unsent draft to the
 * caller instead.
 */
package com.zalrevex.watchshop.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.hjq.http.EasyHttp
import com.hjq.http.EasyLog
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.PostSellShopApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.CashierInputFilter
import com.zalrevex.watchshop.ui.contant.FacilitiesContant
import com.zalrevex.watchshop.ui.contant.FloorContant
import com.zalrevex.watchshop.ui.dialog.DateDialog
import com.zalrevex.watchshop.ui.dialog.DepthDialog
import com.zalrevex.watchshop.ui.dialog.MultiDialog
import com.zalrevex.watchshop.ui.dialog.SingleDialog
import com.zalrevex.watchshop.ui.dialog.WaterDialog

class SellShopThreeActivity : AppActivity() {
    /**
     * Every view is looked up by id on first access, so none of them may be read before the layout
     * returned by getLayoutId has been set.
     */
    private val postStatusRg: RadioGroup by lazy { findViewById(R.id.post_status_rg) }
    private val postStatusXianRb: RadioButton by lazy { findViewById(R.id.post_status_xian_rb) }
    private val postStatusQiRb: RadioButton by lazy { findViewById(R.id.post_status_qi_rb) }
    internal val postTimeTv: TextView by lazy { findViewById(R.id.post_time_tv) }
    private val postHightTv: TextView by lazy { findViewById(R.id.post_hight_tv) }
    private val postTypeTv: TextView by lazy { findViewById(R.id.post_type_tv) }
    private val postNameEt: EditText by lazy { findViewById(R.id.post_name_et) }
    private val postSexRg: RadioGroup by lazy { findViewById(R.id.post_sex_rg) }
    private val postSexManRb: RadioButton by lazy { findViewById(R.id.post_sex_man_rb) }
    private val postSexWomanRb: RadioButton by lazy { findViewById(R.id.post_sex_woman_rb) }
    private val postPhoneEt: EditText by lazy { findViewById(R.id.post_phone_et) }
    private val postPhoneHiddenRb: TextView by lazy { findViewById(R.id.post_phone_hidden_rb) }
    private val postExpandTv: ShapeTextView by lazy { findViewById(R.id.post_expand_tv) }
    private val postMoreLl: LinearLayout by lazy { findViewById(R.id.post_more_ll) }
    private val postDepthTv: TextView by lazy { findViewById(R.id.post_depth_tv) }
    private val postPublicShareEt: EditText by lazy { findViewById(R.id.post_public_share_et) }
    private val sellPostProtocolRg: RadioGroup by lazy { findViewById(R.id.sell_post_protocol_rg) }
    private val sellPostProtocolYesRb: RadioButton by lazy { findViewById(R.id.sell_post_protocol_yes_rb) }
    private val sellPostProtocolNoRb: RadioButton by lazy { findViewById(R.id.sell_post_protocol_no_rb) }
    private val sellPostProtocolLl: LinearLayout by lazy{ findViewById(R.id.sell_post_protocol_ll) }
    private val postBrandEt: EditText by lazy { findViewById(R.id.post_brand_et) }
    private val postRentEt: EditText by lazy { findViewById(R.id.post_rent_et) }
    private val postAdditionalEt: EditText by lazy { findViewById(R.id.post_additional_et) }
    internal val sellPostStartTv: TextView by lazy { findViewById(R.id.post_start_time) }
    internal val sellPostEndTv: TextView by lazy { findViewById(R.id.post_end_time) }
    private val postFloorTv: TextView by lazy { findViewById(R.id.post_floor_tv) }
    private val postShopTypeTv: TextView by lazy { findViewById(R.id.post_shop_type_tv) }
    internal val postFacilTv: TextView by lazy { findViewById(R.id.post_facil_tv) }
    private val postWaterTv: TextView by lazy { findViewById(R.id.post_water_tv) }
    private val postShopBt: AppCompatButton by lazy { findViewById(R.id.post_shop_bt) }

    /**
     * The position picked in the shop-type SingleDialog indexes this list, and the label itself is
     * what is stored as businessType.
     */
    private val shopTypes = listOf("社区底商", "独栋商业", "商业街", "购物中心", "写字楼公寓配套", "专业市场")

    /**
     * floorList and floorCodeList are read as parallel lists by position. Picking position 0 shows
     * the first label and stores -1, and picking position 4 shows the last label and stores 1000.
     */
    private var floorList = listOf<String>("负一层及以下", "一层", "二层", "三层及以上", "多层（复式）")
    var floorCodeList = listOf<Int>(-1, 1, 2, 3, 1000)
    /**
     * The chosen entry is stored as text in requirement.contactIdentity, with no code mapped to
     * it.
     */
    private var contactList = listOf<String>("个人", "开发商", "代理商", "经纪人")

    //物业设施
    internal val funTitles = FacilitiesContant.funTitles
    /**
     * funTitles and funTags are used as parallel lists: funTags.indexOf(tag) gives the position
     * whose funTitles entry is shown to the user.
     */
    internal val funTags = FacilitiesContant.funTags
    /**
     * Holds the funTags of the facilities currently ticked. The facility dialog refills it, and
     * the prefill paths in initData and getShopProperty append to it.
     */
    internal val funValues = mutableListOf<String>()
    /**
     * Positions passed to the facility MultiDialog as its preselection. They are filled from the
     * draft or from the server so the dialog opens with the saved facilities ticked.
     */
    internal var selFacilPositions = mutableListOf<Int>()

    override fun getLayoutId(): Int {
        return R.layout.activity_sell_shop_three
    }

    override fun initView() {
        // Writes status straight into the draft: 1 for postStatusXianRb, which hides the
        // delivery-time row, and 0 for postStatusQiRb, which shows it. The safe calls skip the
        // write while the draft is still null.
        postStatusRg.setOnCheckedChangeListener { radioGroup, i ->
            if (i == postStatusXianRb.id) {
                postTimeTv.visibility = View.GONE
                postSellShopApi?.status = 1
            } else if (i == postStatusQiRb.id) {
                postTimeTv.visibility = View.VISIBLE
                postSellShopApi?.status = 0
            }
        }
        // Only the label is updated here. submitData and onBackPressed copy the label text into
        // deliveryTime later.
        postTimeTv.setOnClickListener {
            clearFocus()
            DateDialog.Builder(this)
                .setTitle("交付时间")
                .setConfirm(getString(R.string.common_confirm))
                // 交付时间
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        // The date is shown unpadded, so year 2022, month 3 and day 1 give
                        // "2022-3-1". leaseYears and the lease date fields rely on this
                        // year-first, dash-separated text.
                        postTimeTv.text = "$year-$month-$day"
                        clearFocus()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        clearFocus()
                    }
                })
                .show()
        }
        postHightTv.setOnClickListener {
            clearFocus()
            // Opens ShopHighActivity with the current text. Only a RESULT_OK reply updates both
            // the label and shopFeature in the draft, so any other result leaves both unchanged.
            startActivityForResult(
                Intent(this, ShopHighActivity().javaClass).apply {
                    putExtra("contentText", postHightTv.text)
                }) { resultCode: Int, data: Intent? ->
                if (resultCode == RESULT_OK) {
                    val text = data?.getStringExtra("contentText")
                    postHightTv.text = text
                    postSellShopApi?.shopFeature = text
                }
            }
        }
        // Toggles the optional section between shown and hidden and swaps the button text to
        // match. initData triggers this through callOnClick, which opens the section only when it
        // starts out hidden.
        postExpandTv.setOnClickListener {
            if (postMoreLl.visibility == View.VISIBLE) {
                postMoreLl.visibility = View.GONE
                postExpandTv.text = "展开"
            } else {
                postMoreLl.visibility = View.VISIBLE
                postExpandTv.text = "收起"
            }
        }
        postDepthTv.setOnClickListener {
            clearFocus()
            // The dialog is prefilled from the draft's width, depth and height. On confirm, all
            // three are written back before the label is rebuilt.
            DepthDialog.Builder(this)
                .setInput1Value(postSellShopApi?.width)
                .setInput2Value(postSellShopApi?.depth)
                .setInput3Value(postSellShopApi?.height)
                .setListener { dialog: BaseDialog?, width: String?, depth: String?, high: String? ->
                    postSellShopApi?.height = high
                    postSellShopApi?.width = width
                    postSellShopApi?.depth = depth
                    // The label order is height/width/depth, the same order initData uses when it
                    // rebuilds this label.
                    postDepthTv.text = "$high/$width/$depth"
                }.show()
        }
        postFloorTv.setOnClickListener {
            clearFocus()
            // Opens a single-choice dialog. An empty selection changes nothing. Otherwise the
            // label, the view tag and the draft's floor all take the chosen position's values, and
            // the tag is what submitData reads back.
            MultiDialog.Builder(this)
                .setTitle("所在楼层")
                .setList(floorList)
                .setSingle(true)
                .setSpanCount(3)
                .setListener { dialog: BaseDialog?, selectedPositions: MutableList<Int> ->
                    if (selectedPositions.size > 0) {
                        postFloorTv.text = floorList[selectedPositions[0]]
                        postFloorTv.tag = floorCodeList[selectedPositions[0]]
                        postSellShopApi?.floor = floorCodeList[selectedPositions[0]]
                    }
                }
                .show()
        }
        postTypeTv.setOnClickListener {
            clearFocus()
            MultiDialog.Builder(this)
                .setTitle("您的身份")
                .setList(contactList)
                .setSingle(true)
                .setSpanCount(3)
                .setListener { dialog: BaseDialog?, selectedPositions: MutableList<Int> ->
                    if (selectedPositions.size > 0) {
                        postTypeTv.text = contactList[selectedPositions[0]]
                        // A missing requirement is created here with contactGender 0, so the
                        // identity always has an object to be stored in.
                        var rq = postSellShopApi?.requirement
                        if (rq == null) {
                            rq = PostSellShopApi.RequirementDTO()
                            rq.contactGender = 0
                            postSellShopApi?.requirement = rq
                        }
                        rq.contactIdentity = contactList[selectedPositions[0]]
                    }
                }
                .show()
        }
        postShopTypeTv.setOnClickListener {
            clearFocus()
            // Unlike the other pickers, this SingleDialog hands back one position, which is used
            // directly as an index into shopTypes.
            SingleDialog.Builder(this)
                .setTitle("商铺类型")
                .setList(shopTypes)
                .setListener { dialog: BaseDialog?, position: Int ->
                    postShopTypeTv.text = shopTypes[position]
                    postSellShopApi?.businessType = shopTypes[position]
                }
                .show()
        }
        postShopBt.setOnClickListener { submitData() }
        // A plain TextView acts as a toggle through isSelected. submitData and onBackPressed turn
        // the selected state into hiddenContacts 1 or 0.
        postPhoneHiddenRb.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
        }
        postFacilTv.setOnClickListener {
            clearFocus()
            MultiDialog.Builder(this)
                .setTitle("物业设施")
                .setList(funTitles)
                .setSelectedPositions(selFacilPositions)
                .setSpanCount(3)
                .setListener { dialog: BaseDialog?, selectedPositions: MutableList<Int> ->
                    funValues.clear()
                    // The titles are joined with commas and the trailing comma is removed. For
                    // example, positions [0, 2] give "title0,title2", and an empty selection gives
                    // an empty label.
                    val stringBuilder = StringBuilder()
                    for (position in selectedPositions) {
                        stringBuilder.append(funTitles[position]).append(",")
                        funValues.add(funTags[position])
                    }
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.deleteCharAt(stringBuilder.length - 1)
                    }
                    postFacilTv.text = stringBuilder

                    // A new RowDTO is built on every confirm, so only the facilities ticked this
                    // time get the value 1 and the rest keep the new object's defaults.
                    val rowDTO = ShopPropertyApi.Bean.RowDTO()
                    for (v in funValues) {
                        if (v == "waterSupply") {
                            rowDTO.waterSupply = 1
                        } else if (v == "naturalGas") {
                            rowDTO.naturalGas = 1
                        } else if (v == "fluePipe") {
                            rowDTO.fluePipe = 1
                        } else if (v == "drainContaminationPipe") {
                            rowDTO.drainContaminationPipe = 1
                        } else if (v == "parkingSpace") {
                            rowDTO.parkingSpace = 1
                        } else if (v == "outdoorBusinessArea") {
                            rowDTO.outdoorBusinessArea = 1
                        } else if (v == "elevator") {
                            rowDTO.elevator = 1
                        } else if (v == "terrace") {
                            rowDTO.terrace = 1
                        } else if (v == "openFlame") {
                            rowDTO.openFlame = 1
                        } else if (v == "threePhaseAlternatingCurrent") {
                            rowDTO.threePhaseAlternatingCurrent = 1
                        } else if (v == "network") {
                            rowDTO.network = 1
                        } else if (v == "centralAirConditioning") {
                            rowDTO.centralAirConditioning = 1
                        }
                    }
                    // The whole facility object in the draft is replaced instead of being merged
                    // with the previous one.
                    postSellShopApi?.propertyManagement = rowDTO
                }
                .show()
        }
        postWaterTv.setOnClickListener{
            clearFocus()
            // The dialog is prefilled with the property, water and electricity fees from the
            // draft, converted to strings.
            WaterDialog.Builder(this)
                .setInput1Value(postSellShopApi?.propertyManagementFee?.toString())
                .setInput2Value(postSellShopApi?.waterFee?.toString())
                .setInput3Value(postSellShopApi?.electricityFee?.toString())
                .setListener { dialog, inputOne, inputTwo, inputThree ->
                    if(inputOne.isNotEmpty()){
                        postSellShopApi?.propertyManagementFee = inputOne.toDouble()
                    }
                    if(inputTwo.isNotEmpty()){
                        postSellShopApi?.waterFee = inputTwo.toDouble()
                    }
                    if(inputThree.isNotEmpty()){
                        postSellShopApi?.electricityFee = inputThree.toDouble()
                    }
                    // The label order is water/electricity/property fee, which matches the order
                    // initData uses when it prefills this label.
                    postWaterTv.text = "${inputTwo}/${inputThree}/${inputOne}"
                }
                .show()
        }
        // Only shows or hides the lease section. Whether lease data is sent is decided in
        // submitData by reading the yes button's checked state.
        sellPostProtocolRg.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.sell_post_protocol_yes_rb->{
                    sellPostProtocolLl.visibility = View.VISIBLE
                }
                R.id.sell_post_protocol_no_rb->{
                    sellPostProtocolLl.visibility = View.GONE
                }
            }
        }
        sellPostStartTv.setOnClickListener{
            clearFocus()
            DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                // 起始时间
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        // The date is kept for the end-date check.
                        // Dates prefilled in initData do not set startYear.
                        startYear = year
                        startMonth = month
                        startDay = day
                        sellPostStartTv.text = "$year-$month-$day"
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }
        sellPostEndTv.setOnClickListener {
            clearFocus()
            DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                // 结束时间
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        // Requires a strictly later date. A start of 2022-3-1 accepts an end of
                        // 2022-3-2 but rejects 2022-3-1.
                        if (year > startYear || (year == startYear && (month > startMonth || (month == startMonth && day > startDay)))) {
                            // endYear is stored alongside the shown text, but only startYear,
                            // startMonth and startDay take part in the comparison above.
                            endYear = year
                            sellPostEndTv.text = "$year-$month-$day"
                        } else {
                            // A rejected date leaves the previously shown end date in place.
                            toast("结束时间应大于起始时间")
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }
    }

    /**
     * Called before each dialog or child screen opens. If the focused view is an EditText, it
     * loses focus and the soft keyboard is hidden so it does not cover the picker.
     */
    private fun clearFocus(){
        // 清除当前获得焦点的View的焦点，即失去焦点
        val view = contentView.findFocus()
        if(view is EditText){
            view.clearFocus()
            // 将键盘从当前视图中撤出
            val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Reads the text before the first dash of each lease date as a year. "2020-5-1" gives 2020,
     * and text with no dash is read whole. If either text is not an integer, for example when it
     * is empty, the result is null and callers keep the old years value.
     */
    private fun leaseYears(): Int? {
        val start = sellPostStartTv.text.toString().substringBefore("-").toIntOrNull()
        val end = sellPostEndTv.text.toString().substringBefore("-").toIntOrNull()
        return if (start != null && end != null) end - start + 1 else null
    }

    /**
     * 获取商物业设施
     */
    private fun getShopProperty(requirementId: String) {
        // Fetches the saved facilities for a listing and merges them into the label,
        // selFacilPositions and funValues, the same way initData does for a draft's
        // propertyManagement.
        val shopPropertyApi = ShopPropertyApi()
        shopPropertyApi.setShopId(requirementId)
        EasyHttp.get(this)
            .api(shopPropertyApi)
            .request(object : OnHttpListener<HttpData<ShopPropertyApi.Bean>> {
                override fun onSucceed(data: HttpData<ShopPropertyApi.Bean>) {
                    val result = data.data
                    val funNames = mutableListOf<String>()
                    // Each facility counts as present only when its value is exactly 1. A null or
                    // any other value is skipped, as is a tag that is missing from funTags.
                    val waterSupply = result.supportingFacilities.waterSupply
                    if (waterSupply != null && waterSupply == 1) {
                        val index = funTags.indexOf("waterSupply")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val naturalGas = result.supportingFacilities.naturalGas
                    if (naturalGas != null && naturalGas == 1) {
                        val index = funTags.indexOf("naturalGas")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val fluePipe = result.supportingFacilities.fluePipe
                    if (fluePipe != null && fluePipe == 1) {
                        val index = funTags.indexOf("fluePipe")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val drainContaminationPipe = result.supportingFacilities.drainContaminationPipe
                    if (drainContaminationPipe != null && drainContaminationPipe == 1) {
                        val index = funTags.indexOf("drainContaminationPipe")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val parkingSpace = result.supportingFacilities.parkingSpace
                    if (parkingSpace != null && parkingSpace == 1) {
                        val index = funTags.indexOf("parkingSpace")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val outdoorBusinessArea = result.supportingFacilities.outdoorBusinessArea
                    if (outdoorBusinessArea != null && outdoorBusinessArea == 1) {
                        val index = funTags.indexOf("outdoorBusinessArea")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val elevator = result.supportingFacilities.elevator
                    if (elevator != null && elevator == 1) {
                        val index = funTags.indexOf("elevator")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val terrace = result.supportingFacilities.terrace
                    if (terrace != null && terrace == 1) {
                        val index = funTags.indexOf("terrace")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val openFlame = result.supportingFacilities.openFlame
                    if (openFlame != null && openFlame == 1) {
                        val index = funTags.indexOf("openFlame")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val threePhaseAlternatingCurrent = result.supportingFacilities.threePhaseAlternatingCurrent
                    if (threePhaseAlternatingCurrent != null && threePhaseAlternatingCurrent == 1) {
                        val index = funTags.indexOf("threePhaseAlternatingCurrent")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val network = result.supportingFacilities.network
                    if (network != null && network == 1) {
                        val index = funTags.indexOf("network")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    val centralAirConditioning = result.supportingFacilities.centralAirConditioning
                    if (centralAirConditioning != null && centralAirConditioning == 1) {
                        val index = funTags.indexOf("centralAirConditioning")
                        if (index != -1) {
                            funNames.add(funTitles[index])
                            selFacilPositions.add(index)
                            funValues.add(funTags[index])
                        }
                    }
                    // Names are listed in the fixed order of the checks above, not in the order of
                    // funTags.
                    postFacilTv.text = funNames.joinToString(",")
                }

                // A failed fetch is only logged, so the facility label keeps whatever initData had
                // put there.
                override fun onFail(e: Exception?) {
                    EasyLog.print(e)
                }
            })
    }

    override fun initData() {
        // Each numeric input gets a CashierInputFilter built with its own limit value: 99.99 for
        // the shared rate and 9999.99 for the rent.
        postPublicShareEt.filters = arrayOf<InputFilter>(CashierInputFilter(99.99))
        postRentEt.filters = arrayOf<InputFilter>(CashierInputFilter(9999.99))

        // The draft arrives as a serializable extra. Every listener in initView writes to it
        // through safe calls.
        postSellShopApi = getSerializable("shopApi") as PostSellShopApi?
        if (postSellShopApi == null) {
            // finish() does not end this method. The let block below is simply skipped because the
            // draft is null, and the shopDetail prefill still runs.
            finish()
        }
        postSellShopApi?.let {
            //初次数据进来
            if (it.status == null) {
                it.status = 1
            } else {
                postStatusXianRb.isChecked = it.status == 1
                postStatusQiRb.isChecked = it.status == 0
                if (it.status == 0) {
                    postTimeTv.text = it.getDeliveryTime()
                }
            }
            postHightTv.text = it.shopFeature
            // Gender defaults to 0 before the radio buttons are set, so the man button is checked
            // when no gender has been saved.
            if (it.requirement.contactGender == null) {
                it.requirement.contactGender = 0
            }
            postNameEt.setText(it.requirement.contactName)
            postSexManRb.isChecked = it.requirement.contactGender == 0
            postSexWomanRb.isChecked = it.requirement.contactGender == 1
            postPhoneEt.setText(it.requirement.contactNumber)
            postPhoneHiddenRb.isSelected = it.requirement.hiddenContacts == 1
            postTypeTv.text = it.requirement.contactIdentity ?: ""
            postSellShopApi?.width = it.width
            postSellShopApi?.depth = it.depth
            postSellShopApi?.height = it.height
            // The dimension label is rebuilt only when at least one value is present, with "-"
            // standing in for each missing one. For example, height 3 alone gives "3/-/-".
            if (it.height != null || it.width != null || it.depth != null) {
                postDepthTv.text = "${it.height ?: "-"}/${it.width ?: "-"}/${it.depth ?: "-"}"
            }
            postPublicShareEt.setText(it.sharedRate)
            if (it.floor != null) {
                // The floor code is turned back into a label through FloorContant, and the code
                // itself goes into the tag that submitData reads.
                postFloorTv.text = FloorContant.instance.getNameByCode(it.floor)
                postFloorTv.tag = it.floor
            }
            postShopTypeTv.text = it.businessType
            // A non-empty businessType opens the optional section.
            val b = it.businessType!=null && it.businessType.isNotEmpty()
            if (b) {
                postExpandTv.callOnClick()
            }
            // No leases checks the "no" button. Otherwise only the first lease fills the brand,
            // rent, extra item and date fields, and the yes button is checked.
            if(it.leases == null || it.leases.isEmpty()){
                sellPostProtocolYesRb.isChecked = false
                sellPostProtocolNoRb.isChecked = true
            }else{
                sellPostProtocolYesRb.isChecked = true
                sellPostProtocolNoRb.isChecked = false
                val leasesDTO = it.leases?.get(0)
                postBrandEt.setText(leasesDTO?.brand)
                postRentEt.setText(leasesDTO?.rent)
                postAdditionalEt.setText(leasesDTO?.additionalItem)
                sellPostStartTv.text = leasesDTO?.beginDate
                sellPostEndTv.text = leasesDTO?.endDate
            }
            val propertyManagementFee = it.propertyManagementFee
            val electricityFee = it.electricityFee
            val waterFee = it.waterFee
            // The fee label is built only when at least one fee is present, in the same
            // water/electricity/property order used by the fee dialog.
            if(waterFee != null || electricityFee != null || propertyManagementFee != null){
                postWaterTv.text = "${if(waterFee == null){"-"}else{waterFee.toString()}}" +
                        "/${if(electricityFee == null){"-"}else{electricityFee.toString()}}" +
                        "/${if(propertyManagementFee == null){"-"}else{propertyManagementFee.toString()}}"
            }
            // Facilities saved in the draft are turned into a label and a preselection the same
            // way as in getShopProperty.
            if(it.propertyManagement != null){
                val propertyManagement = it.propertyManagement!!
                val funNames = mutableListOf<String>()
                if(propertyManagement.waterSupply != null && propertyManagement.waterSupply == 1){
                    val index = funTags.indexOf("waterSupply")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.naturalGas != null && propertyManagement.naturalGas == 1){
                    val index = funTags.indexOf("naturalGas")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.fluePipe != null && propertyManagement.fluePipe == 1){
                    val index = funTags.indexOf("fluePipe")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.drainContaminationPipe != null && propertyManagement.drainContaminationPipe == 1){
                    val index = funTags.indexOf("drainContaminationPipe")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.parkingSpace != null && propertyManagement.parkingSpace == 1){
                    val index = funTags.indexOf("parkingSpace")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.outdoorBusinessArea != null && propertyManagement.outdoorBusinessArea == 1){
                    val index = funTags.indexOf("outdoorBusinessArea")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.elevator != null && propertyManagement.elevator == 1){
                    val index = funTags.indexOf("elevator")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.terrace != null && propertyManagement.terrace == 1){
                    val index = funTags.indexOf("terrace")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.openFlame != null && propertyManagement.openFlame == 1){
                    val index = funTags.indexOf("openFlame")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.threePhaseAlternatingCurrent != null && propertyManagement.threePhaseAlternatingCurrent == 1){
                    val index = funTags.indexOf("threePhaseAlternatingCurrent")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.network != null && propertyManagement.network == 1){
                    val index = funTags.indexOf("network")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                if(propertyManagement.centralAirConditioning != null && propertyManagement.centralAirConditioning == 1){
                    val index = funTags.indexOf("centralAirConditioning")
                    if(index != -1){
                        funNames.add(funTitles[index])
                        selFacilPositions.add(index)
                        funValues.add(funTags[index])
                    }
                }
                postFacilTv.text = funNames.joinToString(",")
            }
        }

        // A non-null shopDetail means an existing listing is being edited. It fills the screen
        // after the draft does, so its values overwrite the draft's on screen, and it also
        // switches submitData to a PUT.
        shopDetail = getSerializable("shopDetail") as ShopDetailApi.Bean?
        shopDetail?.let {
            postStatusXianRb.isChecked = it.status == 1
            postStatusQiRb.isChecked = it.status == 0
            if (it.status == 0) {
                postTimeTv.text = it.getDeliveryTime()
            }
            postHightTv.text = it.shopFeature
            postNameEt.setText(it.requirement?.contactName)
            // Here requirement is read through safe calls, so a missing requirement leaves both
            // gender buttons unchecked.
            postSexManRb.isChecked = it.requirement?.contactGender == 0
            postSexWomanRb.isChecked = it.requirement?.contactGender == 1
            postPhoneEt.setText(it.requirement?.contactNumber)
            postPhoneHiddenRb.isSelected = it.requirement?.isHiddenContacts == true
            postTypeTv.text = it.requirement?.contactIdentity ?: ""
            postSellShopApi?.width = it.width
            postSellShopApi?.depth = it.depth
            postSellShopApi?.height = it.height
            // Unlike the draft path, these labels are always rebuilt, so a listing with no
            // dimensions shows "-/-/-".
            postDepthTv.text = "${it.height ?: "-"}/${it.width ?: "-"}/${it.depth ?: "-"}"
            postPublicShareEt.setText(it.sharedRate)
            if (it.floor != null) {
                postFloorTv.text = FloorContant.instance.getNameByCode(it.floor.toInt())
                postFloorTv.tag = it.floor
            }
            postShopTypeTv.text = it.businessType
            // In this path the optional section opens when building is non-empty, not
            // businessType.
            val b = it.building!=null && it.building.isNotEmpty()
            if (b) {
                postExpandTv.callOnClick()
            }
            if(it.leases == null || it.leases.isEmpty()){
                sellPostProtocolYesRb.isChecked = false
                sellPostProtocolNoRb.isChecked = true
            }else{
                sellPostProtocolYesRb.isChecked = true
                sellPostProtocolNoRb.isChecked = false
                val leasesDTO = it.leases?.get(0)
                postBrandEt.setText(leasesDTO?.brand)
                postRentEt.setText(leasesDTO?.rent)
                postAdditionalEt.setText(leasesDTO?.additionalItem)
                sellPostStartTv.text = leasesDTO?.beginDate
                sellPostEndTv.text = leasesDTO?.endDate
            }

            val propertyManagementFee = it.propertyManagementFee
            val electricityFee = it.electricityFee
            val waterFee = it.waterFee
            postWaterTv.text = "${if(waterFee == null){"-"}else{waterFee.toString()}}" +
                    "/${if(electricityFee == null){"-"}else{electricityFee.toString()}}" +
                    "/${if(propertyManagementFee == null){"-"}else{propertyManagementFee.toString()}}"
            // The facilities are loaded from the server using the listing's requirement id, so the
            // label fills in after the request returns.
            getShopProperty(it.requirement.requirementId)
        }
    }

    private fun submitData() {
        // Checks run in a fixed order. The first one that fails shows a toast and returns before
        // anything is written to the draft or sent.
        if (postStatusQiRb.isChecked) {
            if (postTimeTv.text.isNullOrBlank()) {
                toast("请选择交付时间")
                return
            }
        }
        if (postFloorTv.text.isNullOrBlank()) {
            toast("请选择所在楼层")
            return
        }
        if (postTypeTv.text.isNullOrBlank()) {
            toast("请选择您的身份")
            return
        }
        if (postNameEt.text.isNullOrBlank()) {
            toast("请输入联系人姓名")
            return
        }
        if (postPhoneEt.text.isNullOrBlank()) {
            toast("请输入联系人电话")
            return
        }
        // Lease fields are required only when the yes button is checked, and then all four must be
        // filled.
        if(sellPostProtocolYesRb.isChecked){
            if(postBrandEt.text.isNullOrBlank()){
                toast("请输入在租品牌")
                return
            }
            if(postRentEt.text.isNullOrBlank()){
                toast("请输入租金")
                return
            }
            if(sellPostStartTv.text.isNullOrBlank()){
                toast("请选择起始日期")
                return
            }
            if(sellPostEndTv.text.isNullOrBlank()){
                toast("请选择结束日期")
                return
            }
            postSellShopApi?.hasLease = true
            // The first existing lease object is reused, so fields this screen does not edit keep
            // their values.
            var itemDTO = postSellShopApi?.leases?.firstOrNull()
            if(itemDTO == null){
                itemDTO = PostSellShopApi.LeasesDTO()
            }
            itemDTO.additionalItem = postAdditionalEt.text.toString()
            itemDTO.brand = postBrandEt.text.toString()
            itemDTO.rent = postRentEt.text.toString()
            // Lease length counts both end years. For example, a start in 2020 and an end in 2023
            // gives 4. If a year cannot be read from the shown dates, the existing value is kept.
            itemDTO.years = leaseYears() ?: itemDTO.years
            itemDTO.beginDate = sellPostStartTv.text.toString()
            itemDTO.endDate = sellPostEndTv.text.toString()
            // The leases list is replaced by a one-element list, which drops any leases after the
            // first.
            postSellShopApi?.leases = listOf(itemDTO)
        }else{
            postSellShopApi?.hasLease = false
        }
        // Status is read again from the radio buttons, so the value sent always matches the screen
        // even if the draft started out with a different one.
        postSellShopApi?.status = if (postStatusXianRb.isChecked){1}else{0}
        postSellShopApi?.deliveryTime = postTimeTv.text.toString()
        postSellShopApi?.sharedRate = postPublicShareEt.text.toString()
        // The tag may hold an Int from floorCodeList or the floor value from shopDetail. It is
        // converted through its text, so an Int -1 becomes "-1" and then -1 again.
        if (postFloorTv.tag != null) {
            postSellShopApi?.floor = postFloorTv.tag.toString().toInt()
        }
        postSellShopApi?.businessType = postShopTypeTv.text.toString()
        var rq = postSellShopApi?.requirement
        if (rq == null) {
            rq = PostSellShopApi.RequirementDTO()
            rq.contactGender = 0
            postSellShopApi?.requirement = rq
        }
        // Both submitData and onBackPressed set requirementType to 2 and copy the contact fields
        // from the screen into the requirement.
        rq.requirementType = 2
        rq.contactIdentity = postTypeTv.text.toString()
        rq.contactName = postNameEt.text.toString()
        rq.contactGender = if (postSexManRb.isChecked) 0 else 1
        rq.hiddenContacts = if (postPhoneHiddenRb.isSelected) 1 else 0
        rq.contactNumber = postPhoneEt.text.toString()

        //获取是新增还是修改
        if (shopDetail == null) {
            // With no shopDetail this is a new listing and is sent as a POST. On success the draft
            // is cleared and RESULT_OK is returned without any data.
            EasyHttp.post(this)
                .api(postSellShopApi)
                .request(object : OnHttpListener<Any?> {
                    override fun onSucceed(result: Any?) {
                        toast("提交成功")
                        // Clearing the draft before finishing means the back handler, if it runs,
                        // has no draft to return.
                        postSellShopApi = null
                        setResult(Activity.RESULT_OK, null)
                        finish()
                    }

                    override fun onFail(e: Exception?) {
                        EasyLog.print(e)
                        // On failure the screen stays open and the draft keeps every value copied
                        // into it.
                        toast(e?.message)
                    }
                })
        } else {
            // For an edit, the requirement id from shopDetail is copied into the draft before it
            // is sent as a PUT.
            val requirement = shopDetail!!.requirement
            rq.requirementId = requirement.requirementId
            EasyHttp.put(this)
                .api(postSellShopApi)
                .request(object : OnHttpListener<Any?> {
                    override fun onSucceed(result: Any?) {
                        toast("提交成功")
                        postSellShopApi = null
                        setResult(Activity.RESULT_OK, null)
                        finish()
                    }

                    override fun onFail(e: Exception?) {
                        EasyLog.print(e)
                        toast(e?.message)
                    }
                })
        }
    }

    /**
     * Copies the typed fields into the draft without validating them and hands it back, so the
     * earlier screen can keep the user's progress.
     */
    override fun onBackPressed() {
        postSellShopApi?.sharedRate = postPublicShareEt.text.toString()
        postSellShopApi?.deliveryTime = postTimeTv.text.toString()
        postSellShopApi?.businessType = postShopTypeTv.text.toString()
        var rq = postSellShopApi?.requirement
        if (rq == null) {
            rq = PostSellShopApi.RequirementDTO()
            rq.contactGender = 0
            postSellShopApi?.requirement = rq
        }
        rq.requirementType = 2
        rq.contactIdentity = postTypeTv.text.toString()
        rq.contactName = postNameEt.text.toString()
        rq.contactGender = if(postSexManRb.isChecked){0}else{1}
        rq.hiddenContacts = if(postPhoneHiddenRb.isSelected){1}else{0}
        rq.contactNumber = postPhoneEt.text.toString()

        if(sellPostProtocolYesRb.isChecked){
            postSellShopApi?.hasLease = true
            var itemDTO = postSellShopApi?.leases?.firstOrNull()
            if(itemDTO == null){
                itemDTO = PostSellShopApi.LeasesDTO()
            }
            itemDTO.additionalItem = postAdditionalEt.text.toString()
            itemDTO.brand = postBrandEt.text.toString()
            itemDTO.rent = postRentEt.text.toString()
            itemDTO.years = leaseYears() ?: itemDTO.years
            itemDTO.beginDate = sellPostStartTv.text.toString()
            itemDTO.endDate = sellPostEndTv.text.toString()
            postSellShopApi?.leases = listOf(itemDTO)
        }else{
            postSellShopApi?.hasLease = false
        }
        // The draft is put on this activity's own intent and returned with RESULT_CANCELED.
        // super.onBackPressed() runs after setResult so the result is set before the activity
        // closes.
        intent.putExtra("shopApi", postSellShopApi)
        setResult(RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    /**
     * This is the draft that every listener, the prefill and submit write to. It is null before
     * initData runs and after a successful submit.
     */
    var postSellShopApi: PostSellShopApi? = null
    /**
     * This stays null when a new listing is being created. When it is present, submitData sends a
     * PUT with its requirement id.
     */
    var shopDetail: ShopDetailApi.Bean? = null

    /**
     * Only the date dialogs write these years. They feed the end-after-start check.
     */
    internal var startYear = 0
    internal var endYear = 0
    /**
     * These start at 0 together with startYear. Until a start date is picked, any end date with a
     * year above 0 passes the check.
     */
    private var startMonth = 0
    private var startDay = 0
}
