/*
 * Lets a user create or edit a request to rent a shop by picking districts, an area range, a
 * business type and floors, then filling in a title, a description and contact details. initView
 * wires the checkboxes so that each group's first "none" box and its specific boxes exclude each
 * other, and district or area changes rebuild the title. When an "id" extra is present, initData
 * loads the saved request into the widgets and adds a delete action. submitData turns the widget
 * state into code lists through index-aligned tables, then either posts a new request or puts an
 * update.
 */
package com.zalrevex.watchshop.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.PostInShopApi
import com.zalrevex.watchshop.http.api.ShopDeleteApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.dialog.SingleDialog
import com.zalrevex.watchshop.ui.fragment.HomeFragment

/**
 * Selections live only in widget state and selAreaPostion, and the code tables are read by
 * position, so each view list must keep the same order as its code table.
 */
class InShopPostActivity : AppActivity() {
    private val postDistrictNoneCb: CheckBox by lazy {
        findViewById(R.id.post_district_none_cb)
    }
    private val postDistrictFrCb: CheckBox by lazy { findViewById(R.id.post_district_fr_cb) }
    private val postDistrictKfCb: CheckBox by lazy { findViewById(R.id.post_district_kf_cb) }
    private val postDistrictYlCb: CheckBox by lazy { findViewById(R.id.post_district_yl_cb) }
    private val postDistrictTxCb: CheckBox by lazy { findViewById(R.id.post_district_tx_cb) }
    private val postDistrictYhCb: CheckBox by lazy { findViewById(R.id.post_district_yh_cb) }
    private val postDistrictWcCb: CheckBox by lazy { findViewById(R.id.post_district_wc_cb) }
    private val postDistrictCsxCb: CheckBox by lazy { findViewById(R.id.post_district_csx_cb) }

    private val postAreaTv: TextView by lazy { findViewById(R.id.post_area_tv) }

    private val postManagementformatTv: TextView by lazy {
        findViewById(R.id.post_managementformat_tv)
    }

    private val postFloorNoneCb: CheckBox by lazy { findViewById(R.id.post_floor_none_cb) }
    private val postFloor0Cb: CheckBox by lazy { findViewById(R.id.post_floor_0_cb) }
    private val postFloor1Cb: CheckBox by lazy { findViewById(R.id.post_floor_1_cb) }
    private val postFloor2Cb: CheckBox by lazy { findViewById(R.id.post_floor_2_cb) }
    private val postFloor3NCb: CheckBox by lazy { findViewById(R.id.post_floor_3_n_cb) }
    private val postFloorNCb: CheckBox by lazy { findViewById(R.id.post_floor_n_cb) }

    private val postTitleEt: EditText by lazy { findViewById(R.id.post_title_et) }
    private val postWantEt: EditText by lazy { findViewById(R.id.post_want_et) }
    private val postWantNumTv: TextView by lazy { findViewById(R.id.post_want_num_tv) }

    private val postNameEt: EditText by lazy { findViewById(R.id.post_name_et) }
    private val postSexRg: RadioGroup by lazy { findViewById(R.id.post_sex_rg) }
    private val postSexManRb: RadioButton by lazy { findViewById(R.id.post_sex_man_rb) }
    private val postSexWomanRb: RadioButton by lazy { findViewById(R.id.post_sex_woman_rb) }
    private val postPhoneEt: EditText by lazy { findViewById(R.id.post_phone_et) }
    /**
     * A plain TextView used as a toggle: its isSelected flag is flipped on click, and submitData
     * sends it as hiddenContacts.
     */
    private val postPhoneHiddenRb: TextView by lazy {
        findViewById(R.id.post_phone_hidden_rb)
    }
    private val postTypeRg: RadioGroup by lazy { findViewById(R.id.post_type_rg) }
    private val postTypeMerchantRb: RadioButton by lazy {
        findViewById(R.id.post_type_merchant_rb)
    }
    private val postTypeMiddlemanRb: RadioButton by lazy {
        findViewById(R.id.post_type_middleman_rb)
    }
    private val shopPostBt: AppCompatButton by lazy { findViewById(R.id.shop_post_bt) }


    /**
     * Built in initView; position 0 is the "none" box, and every position matches the same
     * position in districtCodeList.
     */
    lateinit var districtList: List<CheckBox>
    internal lateinit var floorList: List<CheckBox>
    /**
     * Index-aligned with districtList; entry 0 belongs to the "none" box and is dropped when
     * submitData expands that box to every district.
     */
    var districtCodeList = listOf(0, 430102, 430105, 430104, 430103, 430111, 430112, 430121)
    /**
     * Labels shown in the area dialog; index i pairs with areaCodeList[i], and selAreaPostion
     * indexes both lists.
     */
    val areaList = listOf("不限", "<30m²", "30-50m²", "50-100m²", "100-300m²", "300-500m²", "500-1000m²", ">1000m²")
    /**
     * Each entry is a [min, max] pair sent through setMinArea and setMaxArea. List equality is
     * structural, so getShopDetail can find a pair with indexOf; for example, min 50 and max 100
     * gives index 3.
     */
    val areaCodeList = listOf(
        listOf<Int>(0, Int.MAX_VALUE),
        listOf<Int>(0, 30),
        listOf<Int>(30, 50),
        listOf<Int>(50, 100),
        listOf<Int>(100, 300),
        listOf<Int>(300, 500),
        listOf<Int>(500, 1000),
        listOf<Int>(1000, Int.MAX_VALUE),
    )
    /**
     * -1 means no range is chosen yet; the dialog sets it, and so does getShopDetail when the
     * loaded pair matches a table entry.
     */
    var selAreaPostion = -1

    val managementformatList =
        listOf("不限", "餐饮美食", "美容美发", "休闲娱乐", "百货超市", "生活服务", "电器通讯", "汽修美容", "医疗器械", "家具建材", "教育培训", "酒店宾馆", "其他")

    /**
     * Index-aligned with floorList, with the "none" box mapped to 0; for example, a saved floors
     * list [1, 3] checks floorList[2] and floorList[4].
     */
    var floorCodeList = listOf(0, -1, 1, 2, 3, 1000)


    override fun getLayoutId(): Int {
        return R.layout.activity_in_shop_post
    }

    override fun initView() {
        districtList = listOf(
            postDistrictNoneCb,
            postDistrictFrCb,
            postDistrictKfCb,
            postDistrictYlCb,
            postDistrictTxCb,
            postDistrictYhCb,
            postDistrictWcCb,
            postDistrictCsxCb
        )
        floorList = listOf(
            postFloorNoneCb,
            postFloor0Cb,
            postFloor1Cb,
            postFloor2Cb,
            postFloor3NCb,
            postFloorNCb,
        )
        // Checking "none" unchecks every box, and each specific box's listener then unchecks
        // "none" as well, which is why its state is put back after the loop.
        postDistrictNoneCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                for (box in districtList) {
                    box.isChecked = false
                }
            }
            // clearing the list also unchecks this box, so restore its own state
            buttonView.isChecked = isChecked
            updateTitleText()
        }
        // Skipping the "none" box keeps its own listener from being replaced by the shared one.
        for (item in districtList) {
            if (item == postDistrictNoneCb) continue
            item.setOnCheckedChangeListener(districtCheckListener)
        }
        // The dialog opens on the current selection; picking a row stores its index and shows its
        // label, and updateTitleText later reads that label back from this view's text.
        postAreaTv.setOnClickListener {
            SingleDialog.Builder(this)
                .setTitle("需求面积")
                .setList(areaList)
                .setSelPosition(selAreaPostion)
                .setListener { _, position ->
                    selAreaPostion = position
                    postAreaTv.text = areaList[selAreaPostion]
                    updateTitleText()
                }
                .show()
        }
        // Only the label text is kept; submitData sends it as the business format, so no index is
        // stored for this list.
        postManagementformatTv.setOnClickListener {
            SingleDialog.Builder(this)
                .setTitle("经营业态")
                .setList(managementformatList)
                .setListener { _, position ->
                    postManagementformatTv.text = managementformatList[position]
                }
                .show()
        }
        // Same mutual exclusion as for districts, except that floor changes leave the title alone.
        postFloorNoneCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                for (box in floorList) {
                    box.isChecked = false
                }
            }
            buttonView.isChecked = isChecked
        }
        for (item in floorList) {
            if (item == postFloorNoneCb) continue
            item.setOnCheckedChangeListener(floorCheckListener)
        }

        postSexRg.setOnCheckedChangeListener { group, checkedId ->

        }
        postWantEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(nowText: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Shows the current length against 150; for example, 12 characters gives "12/150". The
            // count is only displayed here and is not enforced.
            override fun afterTextChanged(p0: Editable?) {
                val nowNum = p0?.length
                postWantNumTv.text = "${nowNum}/150"
            }

        })
        shopPostBt.setOnClickListener {
            submitData()
        }
        postPhoneHiddenRb.setOnClickListener {
            it.isSelected = !it.isSelected
        }

    }

    private var id: String? = null
    var shopDetail: ShopDetailApi.Bean? = null
    /**
     * getString reads the "id" extra, and its presence puts the screen into edit mode, which later
     * decides between POST and PUT in submitData.
     */
    override fun initData() {
        id = getString("id")
        id?.let {
            getShopDetail(it)
            setRightTitle("删除")
        }
    }

    /**
     * Deletes the request whose id was passed in, reading the extra again, and closes the screen
     * on success.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        val deleteApi = ShopDeleteApi()
        EasyHttp.delete(context as LifecycleOwner)
            .api(deleteApi.setId(getString("id")))
            .request(object : HttpCallback<HttpData<String>>(null) {
                override fun onSucceed(result: HttpData<String>) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
    }

    /**
     * Fills every widget from the saved request. Checking boxes fires the listeners set in
     * initView, and those rewrite the title, so the saved title is applied only after the
     * districts and area are restored.
     */
    private fun getShopDetail(id: String) {
        EasyHttp.get(this)
            .api(ShopDetailApi().setId(id))
            .request(object : HttpCallback<HttpData<ShopDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<ShopDetailApi.Bean>) {
                    val data = result.data
                    if (data != null) {
                        // A null or empty district list is shown as the "none" box. Otherwise each
                        // code is mapped back to its box by its position in districtCodeList, and
                        // codes not in the table are skipped.
                        val districts = data.requirement.districts
                        if (districts.isNullOrEmpty()) {
                            districtList[0].isChecked = true
                        } else {
                            districtList[0].isChecked = false
                            for (item in districts) {
                                val code = districtCodeList.indexOf(item)
                                if (code != -1) {
                                    districtList[code].isChecked = true
                                }
                            }
                        }
                        // If the saved pair matches no entry, selAreaPostion becomes -1 and the
                        // area text keeps its current value.
                        val areaCode = listOf(data.minArea, data.maxArea)
                        selAreaPostion = areaCodeList.indexOf(areaCode)
                        if (selAreaPostion >= 0) {
                            postAreaTv.text = areaList[selAreaPostion]
                        }
                        postManagementformatTv.text = data.managementFormat
                        val floors = data.floors
                        if (floors.isNullOrEmpty()) {
                            floorList[0].isChecked = true
                        } else {
                            floorList[0].isChecked = false
                            for (item in floors) {
                                val code = floorCodeList.indexOf(item)
                                if (code != -1) {
                                    floorList[code].isChecked = true
                                }
                            }
                        }

                        data.requirement.let { req ->
                            postTitleEt.setText(req.title)
                            postWantEt.setText(req.requirementDescribe)
                            postNameEt.setText(req.contactName)
                            // Gender 0 checks the man button and 1 checks the woman button; any
                            // other value leaves both unchecked.
                            postSexManRb.isChecked = req.contactGender == 0
                            postSexWomanRb.isChecked = req.contactGender == 1
                            postPhoneEt.setText(req.contactNumber)
                            postPhoneHiddenRb.isSelected = req.isHiddenContacts
                            // Both middleman strings select the same button, while submitData
                            // writes any non-merchant identity back as "中间人".
                            req.contactIdentity?.let { identity ->
                                if (identity == "寻铺商户") {
                                    postTypeMerchantRb.isChecked = true
                                }
                                if (identity == "中间商" || identity == "中间人") {
                                    postTypeMiddlemanRb.isChecked = true
                                }
                            }
                        }
                        shopDetail = data
                    }
                }
            })
    }

    /**
     * Builds the title from a prefix, the district part, the area label and a suffix. With "none"
     * checked, the district part is a fixed all-district phrase; otherwise the checked labels are
     * joined with "、". For example, two districts and area "30-50m²" give both labels joined,
     * followed by "30-50m²".
     */
    fun updateTitleText() {
        val districtStr = StringBuilder()
        for (i in 0 until districtList.size) {
            val value = districtList[i]
            if (value.isChecked) {
                if (value == postDistrictNoneCb) {
                    districtStr.clear()
                    districtStr.append("长沙各区")
                    break
                } else {
                    districtStr.append(value.text).append("、")
                }
            }
        }
        // The loop appends a separator after every label, so the last one is trimmed here; an
        // empty builder leaves the district part blank.
        if (districtStr.isNotEmpty()) {
            val lastStr = districtStr[districtStr.lastIndex]
            if (lastStr.toString() == "、")
                districtStr.deleteCharAt(districtStr.lastIndex)
        }
        var areaStr = postAreaTv.text.toString()
        // The "no limit" label gets a size suffix so the title reads as a phrase; an area that was
        // never chosen contributes an empty string.
        if (areaStr == "不限") {
            areaStr += "大小"
        }
        postTitleEt.setText("求租${districtStr}${areaStr}商铺")

    }

    /**
     * Any change to a specific district, whether it is checked or unchecked, clears "none" and
     * refreshes the title.
     */
    var districtCheckListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        postDistrictNoneCb.isChecked = false
        updateTitleText()
    }
    var floorCheckListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        postFloorNoneCb.isChecked = false
    }

    /**
     * Validates the fields in order and stops at the first gap with a toast. It then builds one
     * RequirementDTO and sends it together with the area, format and floors.
     */
    private fun submitData() {
        var districtValueList = mutableListOf<Int>()
        for (i in 0 until districtList.size) {
            val item = districtList[i]
            if (item.isChecked) {
                // The "none" box stands for every district: the whole code table is copied and its
                // leading 0 removed, which leaves seven codes.
                if (i == 0) {
                    districtValueList = districtCodeList.toMutableList()
                    districtValueList.removeAt(0)
                    break
                } else {
                    districtValueList.add(districtCodeList[i])
                }
            }
        }
        if (districtValueList.isEmpty()) {
            toast("请选择需求区域")
            return
        }

        // Only the shown label is checked here; the request below uses selAreaPostion to pick the
        // [min, max] pair.
        if (postAreaTv.text.isEmpty()) {
            toast("请选择意向面积")
            return
        }
        val floorValueList = mutableListOf<Int>()

        // Unlike districts, a checked "none" floor box is sent as its code 0 rather than expanded.
        for (i in 0 until floorList.size) {
            val item = floorList[i]
            if (item.isChecked)
                floorValueList.add(floorCodeList[i])

        }
        if (floorValueList.isEmpty()) {
            toast("请选择需求楼层")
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
        if (postTitleEt.text.isNullOrBlank()) {
            toast("请输入标题")
            return
        }
        if (postWantEt.text.isNullOrBlank()) {
            toast("请输入具体找铺需求")
            return
        }
        val requirementDTO = PostInShopApi.RequirementDTO()
        requirementDTO.title = postTitleEt.text.toString()
        requirementDTO.districts = districtValueList
        // Every request sent from this screen has requirement type 3.
        requirementDTO.requirementType = 3
        // With neither radio button checked, the identity falls back to the middleman string.
        // Gender likewise becomes 1 unless the man button is checked.
        requirementDTO.contactIdentity = if (postTypeMerchantRb.isChecked) {
            "寻铺商户"
        } else {
            "中间人"
        }
        requirementDTO.contactName = postNameEt.text.toString()
        requirementDTO.contactGender = if (postSexManRb.isChecked) 0 else 1
        requirementDTO.hiddenContacts = if (postPhoneHiddenRb.isSelected) 1 else 0
        requirementDTO.contactNumber = postPhoneEt.text.toString()
        requirementDTO.requirementDescribe = postWantEt.text.toString()

        // Without an id, a new request is sent by POST; otherwise the same payload plus
        // requirementId is sent by PUT. Both success paths open HomeActivity on HomeFragment.
        if (id.isNullOrBlank()) {
            EasyHttp.post(this)
                .api(
                    PostInShopApi()
                        .setRequirement(requirementDTO)
                        .setMinArea(areaCodeList[selAreaPostion][0])
                        .setMaxArea(areaCodeList[selAreaPostion][1])
                        .setManagementFormat(postManagementformatTv.text.toString())
                        .setFloors(floorValueList)
                )
                .request(object : HttpCallback<HttpData<String>>(this) {
                    override fun onSucceed(result: HttpData<String>) {
                        val data = result.data
                        toast("发布成功")
                        HomeActivity.start(activity, HomeFragment::class.java)
                    }
                })
        } else {
            // This branch runs only when id is non-blank, so the non-null assertion holds here.
            requirementDTO.requirementId = id!!
            EasyHttp.put(this)
                .api(
                    PostInShopApi()
                        .setRequirement(requirementDTO)
                        .setMinArea(areaCodeList[selAreaPostion][0])
                        .setMaxArea(areaCodeList[selAreaPostion][1])
                        .setManagementFormat(postManagementformatTv.text.toString())
                        .setFloors(floorValueList)
                )
                .request(object : HttpCallback<HttpData<String>>(this) {
                    override fun onSucceed(result: HttpData<String>) {
                        val data = result.data
                        toast("修改成功")
                        HomeActivity.start(activity, HomeFragment::class.java)
                    }
                })
        }

    }

}
