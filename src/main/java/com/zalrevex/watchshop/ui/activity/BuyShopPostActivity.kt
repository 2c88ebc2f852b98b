/*
 * Lets a user publish or edit a request to buy a shop: districts, floor area, budget, floors,
 * contact details, title and description. initView puts the district and floor check boxes into
 * lists whose indexes match districtCodeList and floorCodeList. It also wires listeners so that
 * each "no limit" box and its sibling boxes clear each other. When an id extra is present,
 * initData loads the saved request and maps its codes back onto the widgets by index. submitData
 * checks the fields in order, turns the choices back into codes and sends a POST for a new request
 * or a PUT carrying the id, then returns to the home screen.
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
import com.zalrevex.watchshop.http.api.PostBuyShopApi
import com.zalrevex.watchshop.http.api.ShopDeleteApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.dialog.SingleDialog
import com.zalrevex.watchshop.ui.fragment.HomeFragment

class BuyShopPostActivity :  AppActivity(){
    private val postDistrictNoneCb : CheckBox by lazy { findViewById(R.id.post_district_none_cb) }
    private val postDistrictFrCb : CheckBox by lazy { findViewById(R.id.post_district_fr_cb) }
    private val postDistrictKfCb : CheckBox by lazy { findViewById(R.id.post_district_kf_cb) }
    private val postDistrictYlCb : CheckBox by lazy { findViewById(R.id.post_district_yl_cb) }
    private val postDistrictTxCb : CheckBox by lazy { findViewById(R.id.post_district_tx_cb) }
    private val postDistrictYhCb : CheckBox by lazy { findViewById(R.id.post_district_yh_cb) }
    private val postDistrictWcCb : CheckBox by lazy { findViewById(R.id.post_district_wc_cb) }
    private val postDistrictCsxCb : CheckBox by lazy { findViewById(R.id.post_district_csx_cb) }
    private val postDistrictLysCb : CheckBox by lazy { findViewById(R.id.post_district_lys_cb) }
    private val postDistrictNxsCb : CheckBox by lazy { findViewById(R.id.post_district_nxs_cb) }

    /**
     * Each box's index here is its position in districtCodeList, and index 0 is the "no limit"
     * box. The list is filled in initView, so nothing may read it before then.
     */
    lateinit var districtList : List<CheckBox>

    val postAreaTv : TextView by lazy { findViewById(R.id.post_area_tv) }

    val postBudgetTv : TextView by lazy { findViewById(R.id.post_budget_tv) }

    private val postFloorNoneCb  : CheckBox by lazy { findViewById(R.id.post_floor_none_cb) }
    private val postFloor0Cb : CheckBox by lazy { findViewById(R.id.post_floor_0_cb) }
    private val postFloor1Cb : CheckBox by lazy { findViewById(R.id.post_floor_1_cb) }
    private val postFloor2Cb : CheckBox by lazy { findViewById(R.id.post_floor_2_cb) }
    private val postFloor3NCb : CheckBox by lazy { findViewById(R.id.post_floor_3_n_cb) }
    private val postFloorNCb : CheckBox by lazy { findViewById(R.id.post_floor_n_cb) }

    /**
     * Each box's index here is its position in floorCodeList, and index 0 is the "no limit" box.
     * The list is filled in initView.
     */
    lateinit var floorList : List<CheckBox>

    val postNameEt : EditText by lazy { findViewById(R.id.post_name_et) }

    private val postSexRg : RadioGroup by lazy { findViewById(R.id.post_sex_rg) }
    val postSexManRb : RadioButton by lazy { findViewById(R.id.post_sex_man_rb) }
    val postSexWomanRb : RadioButton by lazy { findViewById(R.id.post_sex_woman_rb) }
    val postPhoneEt : EditText by lazy { findViewById<EditText>(R.id.post_phone_et) }
    /**
     * Works as a toggle: each click flips its selected state, and on submit that state becomes
     * hiddenContacts, 1 when selected and 0 otherwise.
     */
    val postPhoneHiddenRb : TextView by lazy { findViewById(R.id.post_phone_hidden_rb) }
    val postTitleEt : EditText by lazy { findViewById<EditText>(R.id.post_title_et) }
    val postWantEt : EditText by lazy { findViewById<EditText>(R.id.post_want_et) }
    private val postWantNumTv : TextView by lazy { findViewById(R.id.post_want_num_tv) }

    private val shopPostBt  : AppCompatButton by lazy { findViewById(R.id.shop_post_bt) }

    /**
     * Matches districtList by index. The 0 at index 0 belongs to the "no limit" box and is never
     * sent, because submitData replaces it with the nine real codes.
     */
    var districtCodeList = listOf(0,430102, 430105, 430104, 430103, 430111, 430112, 430121, 430181, 430182)
    /**
     * Matches floorList by index. Unlike districts, a checked "no limit" floor box sends its code
     * 0 as it stands.
     */
    var floorCodeList = listOf(0, -1, 1, 2 , 3, 1000)
    val areaList = listOf("不限", "<30m²", "30-50m²", "50-100m²", "100-300m²", "300-500m²",
        "500-1000m²", ">1000m²")
    /**
     * Each pair is [min, max] for the label at the same index in areaList. Detail loading finds
     * the label by List equality, so [30, 50] gives index 2, "30-50m²".
     */
    val areaCodeList = listOf(listOf(0, Int.MAX_VALUE),listOf(0,30), listOf(30,50),listOf(50,100),
        listOf(100, 300), listOf(300,500), listOf(500,1000), listOf(1000, Int.MAX_VALUE))
    /**
     * -1 means nothing has been chosen yet. The dialog uses it as the pre-selected row, and
     * submitData uses it as the index into areaCodeList.
     */
    var selAreaPostion = -1
    val budgetList = listOf("不限", "<100万元", "100-150万元", "150-200万元", "200-300万元", "300-500万元",
        "500-1000万元", ">1000")
    /**
     * Budget bounds in yuan for the labels at the same index. Since 100万 is 100 × 10,000 =
     * 1,000,000, index 2 spans [1,000,000, 1,500,000].
     */
    val budgetCodeList = listOf(listOf(0,Int.MAX_VALUE), listOf(0, 1000000),listOf(1000000, 1500000), listOf(1500000, 2000000), listOf(2000000, 3000000),
        listOf(3000000,5000000), listOf(5000000, 10000000),
        listOf(10000000, Int.MAX_VALUE))
    var selBudgetPostion = -1
    /**
     * Requirement id from the intent extra. Null or blank means a new post; otherwise the form
     * edits that requirement and can delete it.
     */
    private var id : String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_post
    }

    override fun initView() {
        districtList = listOf(postDistrictNoneCb, postDistrictFrCb, postDistrictKfCb, postDistrictYlCb,
            postDistrictTxCb, postDistrictYhCb, postDistrictWcCb, postDistrictCsxCb, postDistrictLysCb,
            postDistrictNxsCb)
        floorList = listOf(postFloorNoneCb, postFloor0Cb, postFloor1Cb, postFloor2Cb, postFloor3NCb,
            postFloorNCb)

        setOnClickListener(postAreaTv, postBudgetTv)
        // Checking "no limit" unchecks every box, itself included, and each change fires
        // districtCheckListener, which also clears this box. The final assignment restores the
        // state the user chose.
        postDistrictNoneCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                districtList.forEach {
                    it.isChecked = false
                }
            }
            buttonView.isChecked = isChecked

            updateTitleText()
        }

        districtList.forEach {
            if(it != postDistrictNoneCb){
                it.setOnCheckedChangeListener(districtCheckListener)
            }
        }

        // Same pattern for floors. floorCheckListener does not rebuild the title, because the
        // title has no floor text.
        postFloorNoneCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                floorList.forEach { it.isChecked =  false }
            }
            buttonView.isChecked = isChecked
        }

        floorList.forEach {
            if(it != postFloorNoneCb){
                it.setOnCheckedChangeListener(floorCheckListener)
            }
        }

        postSexRg.setOnCheckedChangeListener { group, checkedId ->
        }

        postWantEt.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Shows the description length out of 150, so 12 characters display as "12/150".
            override fun afterTextChanged(s: Editable?) {
                var nowNum = s?.length
                postWantNumTv.setText("$nowNum/150")
            }
        })
        shopPostBt.setOnClickListener {
            submitData()
        }
        postPhoneHiddenRb.setOnClickListener {
            it.isSelected = !it.isSelected
        }

    }

    /**
     * Any change to a real district box clears "no limit", which keeps the two kinds of choice
     * apart, and then rebuilds the suggested title.
     */
    var districtCheckListener = CompoundButton.OnCheckedChangeListener{ buttonView, isChecked ->
        postDistrictNoneCb.isChecked = false

        updateTitleText()
    }

    var floorCheckListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        postFloorNoneCb.isChecked = false
    }

    override fun onClick(view: View) {
        // Both dialogs store the chosen row and show its label. Only an area change rewrites the
        // title, since the budget is not part of it.
        if(view == postAreaTv){
            SingleDialog.Builder(this)
                    .setTitle("意向面积")
                    .setList(areaList)
                    .setSelPosition(selAreaPostion)
                    .setListener { dialog, position ->
                        selAreaPostion = position
                        postAreaTv.setText(areaList[selAreaPostion])

                        updateTitleText()
                    }.show()

        }else if(view == postBudgetTv){
            SingleDialog.Builder(this)
                    .setTitle("总价预算")
                    .setList(budgetList)
                    .setSelPosition(selBudgetPostion)
                    .setListener { dialog, position ->
                        selBudgetPostion = position
                        postBudgetTv.setText(budgetList[selBudgetPostion])
                    }.show()
        }
    }

    override fun initData() {
        // The "删除" right title is set only when an id exists, so the delete action only comes with
        // editing.
        id = getString("id")

        if(id != null){
            getShopDetail(id!!)
            setRightTitle("删除")
        }

    }

    /**
     * Deletes the requirement with the current id and closes the screen after a successful
     * response.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        EasyHttp.delete(context as LifecycleOwner).api(ShopDeleteApi().setId(id))
                .request(object : HttpCallback<HttpData<String>>(null) {
                    override fun onSucceed(result: HttpData<String>?) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
    }

    /**
     * Loading sets the same check boxes the user touches, so checking districts fires
     * districtCheckListener and updateTitleText. The saved title is written last and overrides
     * those generated titles.
     */
    private fun getShopDetail(id : String){
        EasyHttp.get(this)
            .api(ShopDetailApi().setId(id))
            .request(object: HttpCallback<HttpData<ShopDetailApi.Bean>>(this@BuyShopPostActivity){
                override fun onSucceed(result: HttpData<ShopDetailApi.Bean>?) {
                    result?.data?.apply {

                        var requirement = this.requirement
                        var districts = requirement.districts
                        // No stored districts means "no limit". Otherwise each code is mapped to
                        // its box by index: 430105 sits at index 2 of districtCodeList, so
                        // districtList[2] is checked. Unknown codes are skipped.
                        if(districts == null || districts?.isEmpty() == true){
                            districtList!![0].isChecked = true
                        }else{
                            districtList!![0].isChecked = false
                            districts.forEach {
                                var index = districtCodeList!!.indexOf(it)
                                if(index != -1){
                                    districtList!![index].isChecked = true
                                }
                            }
                        }

                        // The returned bounds are matched as a pair. A pair that is not in
                        // areaCodeList gives -1, and the label is left unchanged.
                        var areaValueList = listOf(this.minArea, this.maxArea)
                        selAreaPostion = areaCodeList!!.indexOf(areaValueList)
                        if(selAreaPostion >= 0){
                            postAreaTv!!.setText(areaList[selAreaPostion])
                        }

                        var budgetValueList = listOf(this.minBudget, this.maxBudget)
                        selBudgetPostion = budgetCodeList!!.indexOf(budgetValueList)
                        if(selBudgetPostion >= 0){
                            postBudgetTv!!.setText(budgetList!![selBudgetPostion])
                        }

                        var floors = this.floors
                        // Floors follow the district rules: none stored checks "no limit", and
                        // code 3 finds index 4, the fifth box.
                        if (floors == null || floors?.isEmpty() == true){
                            floorList!![0].isChecked = true
                        }else{
                            floorList!![0].isChecked = false
                            floors!!.forEach {

                                var index = floorCodeList.indexOf(it)
                                if(index != -1){
                                    floorList!![index].isChecked = true
                                }

                            }
                        }

                        postNameEt.setText(requirement.contactName)
                        // Gender 0 checks the man button and 1 the woman button; any other value
                        // leaves both unchecked.
                        postSexManRb.isChecked = requirement.contactGender == 0
                        postSexWomanRb.isChecked = requirement.contactGender == 1
                        postPhoneEt.setText(requirement.contactNumber)
                        postPhoneHiddenRb.setSelected(requirement.isHiddenContacts)
                        postTitleEt.setText(requirement.title)
                        postWantEt.setText(requirement.requirementDescribe)
                    }
                }
            })
    }

    /**
     * Builds "想看" + districts + area + "商铺". With two checked boxes labelled A and B and the area
     * "30-50m²", the result is "想看A、B30-50m²商铺".
     */
    fun updateTitleText(){
        var districtStr = StringBuilder()
        for (checkBox in districtList) {
            if(checkBox.isChecked){
                // "No limit" wins: anything collected so far is replaced with "长沙各区" and the loop
                // stops.
                if(checkBox == postDistrictNoneCb){
                    districtStr!!.clear()
                    districtStr!!.append("长沙各区")
                    break
                }
                districtStr.append(checkBox.text).append("、")
            }
        }
        // Each district adds a trailing "、", so the last one is trimmed. With nothing checked, the
        // builder stays empty and is skipped.
        if(!districtStr.isEmpty() && districtStr.last().toString() == "、"){
            districtStr.deleteCharAt(districtStr.length-1)
        }

        var areaStr = postAreaTv!!.text.toString()
        // "不限" becomes "不限大小" in the title.
        if(areaStr == "不限"){
            areaStr += "大小"
        }

        postTitleEt.setText("想看${districtStr}${areaStr}商铺")
    }
    private fun submitData(){

        var districtValueList :MutableList<Int> = ArrayList()
        for ((index, checkBox) in districtList.withIndex()) {
            if(checkBox.isChecked){
                // The "no limit" box stands for every real district code
                if(index == 0){
                    // For example, "no limit" sends the nine codes after index 0, from 430102 to
                    // 430182, in list order.
                    districtValueList = districtCodeList.toMutableList().apply {
                        removeAt(0)
                    }
                    break
                }
                districtValueList.add(districtCodeList[index])
            }
        }
        // The checks run in form order and stop at the first failure with a toast, so each tap
        // shows at most one message.
        if(districtValueList.isEmpty()){
            toast("请选择意向区域")
            return
        }

        if(postAreaTv.text.isEmpty()){
            toast("请选择意向面积")
            return
        }

        if(postBudgetTv.text.isEmpty()){
            toast("请选择总价预算")
            return
        }
        var floorValueList : MutableList<Int> = ArrayList()
        // Codes are collected by box index. Checking boxes 2 and 4 gives [1, 3], and "no limit"
        // adds 0.
        floorList.forEachIndexed { index, checkBox ->
            if(checkBox.isChecked){
                floorValueList.add(floorCodeList[index])
            }
        }

        if(floorValueList.isEmpty()){
            toast("请选择意向楼层")
            return
        }

        if(postNameEt.text.isNullOrBlank()){
            toast("请输入联系人姓名")
            return
        }

        if(postPhoneEt.text.isNullOrBlank()){
            toast("请输入联系人电话")
            return
        }

        if(postTitleEt.text.isNullOrBlank()){
            toast("请输入标题")
            return
        }

        if(postWantEt.text.isNullOrBlank()){
            toast("请输入具体需求")
            return
        }

        var requirementDTO = PostBuyShopApi.RequirementDTO()
        requirementDTO.title = postTitleEt.text.toString()
        requirementDTO.districts = districtValueList
        requirementDTO.requirementType = 1
        requirementDTO.contactIdentity = "中间商"
        requirementDTO.contactName = postNameEt.text.toString()
        // When neither button is checked, the gender sent is 1.
        requirementDTO.contactGender = if(postSexManRb.isChecked) 0 else 1
        requirementDTO.hiddenContacts= if(postPhoneHiddenRb.isSelected) 1 else 0
        requirementDTO.contactNumber = postPhoneEt.text.toString()
        requirementDTO.requirementDescribe = postWantEt.text.toString()

        // A blank id posts a new requirement; otherwise the same DTO plus requirementId goes out
        // as a PUT. Both requests take their area and budget bounds from the stored dialog
        // positions.
        if(id.isNullOrBlank()){
            EasyHttp.post(this)
                    .api(PostBuyShopApi().setRequirement(requirementDTO)
                            .setMinArea(areaCodeList!![selAreaPostion][0])
                            .setMaxArea(areaCodeList!![selAreaPostion][1])
                            .setMinBudget(budgetCodeList!![selBudgetPostion][0])
                            .setMaxBudget(budgetCodeList!![selBudgetPostion][1])
                            .setFloors(floorValueList)
                    ).request(object: HttpCallback<HttpData<String>>(this){
                        override fun onSucceed(result: HttpData<String>?) {
                            result?.data

                            toast("发布成功")
                            // After success, the user returns to HomeActivity with HomeFragment
                            // shown.
                            HomeActivity.start(getActivity(), HomeFragment::class.java )
                        }
                    })
        }else{
            requirementDTO.requirementId = id
            EasyHttp.put(this)
                    .api(PostBuyShopApi().setRequirement(requirementDTO)
                            .setMinArea(areaCodeList!![selAreaPostion][0])
                            .setMaxArea(areaCodeList!![selAreaPostion][1])
                            .setMinBudget(budgetCodeList!![selBudgetPostion][0])
                            .setMaxBudget(budgetCodeList!![selBudgetPostion][1])
                            .setFloors(floorValueList)
                    ).request(object: HttpCallback<HttpData<String>>(this){
                        override fun onSucceed(result: HttpData<String>?) {
                           result?.data

                            toast("修改成功")
                            HomeActivity.start(getActivity(), HomeFragment::class.java )
                        }
                    })
        }
    }
}
