/*
 * Runs the first step of posting or editing a shop-for-sale listing: it gathers photos and at most
 * one video, location, district, project, area, price, tags and title into one shared
 * PostSellShopApi request held in sellOutShopApi. Media picked in the gallery goes into
 * PostPhotoAdapter and into photoMap under a random tag. Each file is then uploaded to OSS, and
 * its progress and result URL are written back by that tag. When an id comes with the intent,
 * initData loads the saved shop and fills every field, marking its media as already uploaded. The
 * next button validates the form, copies the fields into the request and hands it to
 * SellShopThreeActivity, taking the edited request back if the user returns.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AliyunOss
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.BusinessDistrictApi
import com.zalrevex.watchshop.http.api.PostSellShopApi
import com.zalrevex.watchshop.http.api.ShopDeleteApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.CashierInputFilter
import com.zalrevex.watchshop.other.GlideEngine
import com.zalrevex.watchshop.other.ImageFileCompressEngine
import com.zalrevex.watchshop.other.PermissionCallback
import com.zalrevex.watchshop.ui.adapter.MyItemTouchHelper
import com.zalrevex.watchshop.ui.adapter.PostPhotoAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.dialog.DistrictDialog
import com.zalrevex.watchshop.ui.dialog.MultiDialog
import com.zalrevex.watchshop.ui.dialog.SellPriceDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.fragment.FactionBrowserFragment
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.TitleBarStyle

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Collections
import java.util.UUID

/**
 * Screen state lives in the fields below and in sellOutShopApi. The view properties are lazy, so
 * each is looked up on first use, which has to come after the layout from getLayoutId is in place.
 */
class SellShopPostActivity : AppActivity() {

    private val postImageRv: RecyclerView by lazy{ findViewById(R.id.post_image_rv) }
    private val postTypeRg: RadioGroup by lazy{ findViewById(R.id.post_type_rg) }
    val postTypeNewRb: RadioButton by lazy{ findViewById(R.id.post_type_new_rb) }
    val postTypeMoreRb: RadioButton by lazy{ findViewById(R.id.post_type_more_rb) }
    val postLocTv: TextView by lazy{ findViewById(R.id.post_loc_tv) }
    val postDistrictTv: TextView by lazy{ findViewById(R.id.post_district_tv)  }
    val postProjectTv: TextView by lazy{ findViewById(R.id.post_project_tv) }
    val postAreaEt: EditText by lazy{ findViewById(R.id.post_area_et) }
    /**
     * Despite its name this is a TextView; it is filled only from SellPriceDialog or from a loaded
     * shop, never typed into.
     */
    val postUnitPriceEt: TextView by lazy{ findViewById(R.id.post_unit_price_et) }
    /**
     * Works as a toggle through isSelected: selected means the price is negotiable, and then no
     * price is required.
     */
    val postUnitPriceRb: TextView by lazy{ findViewById(R.id.post_unit_price_rb) }
    val postTitleEt: EditText by lazy{ findViewById(R.id.post_title_et) }
    val postTagsTv: TextView by lazy{ findViewById(R.id.post_tags_tv) }


    private val shopPostNextBt: AppCompatButton by lazy{ findViewById(R.id.shop_post_next_bt) }


    /**
     * Kept so that a second tap can dismiss the previous dialog before a new one is built.
     */
    private var districtDialog: DistrictDialog.Builder? = null


    /**
     * Shop id from the launch extras; non-null means an existing shop is being edited.
     */
    private var id: String? = null


    /**
     * Place chosen in NearbyMapActivity or read from the loaded shop; address and coordinates are
     * copied into the request again on submit.
     */
    private var locName: String? = null
    var locAddress: String? = null
    var locLatitude: Double? = null
    var locLongitude: Double? = null
    lateinit var postPhotoAdapter: PostPhotoAdapter


    /**
     * Media items keyed by their random upload tag. Upload callbacks look items up here, so
     * removing a key makes later callbacks for that tag do nothing, and the next button waits
     * until every value has a resultUrl. As a mutableMapOf it keeps insertion order, which
     * getShopDetail relies on.
     */
    var photoMap = mutableMapOf<String,PhotoBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_sell_shop_post
    }

    override fun initView() {

        // Flipping the selection also updates the request's negotiable flag right away; submit
        // sets it again from the same state.
        postUnitPriceRb.setOnClickListener {
            postUnitPriceRb.isSelected = !postUnitPriceRb.isSelected
            sellOutShopApi.isUnitPriceNegotiable = postUnitPriceRb.isSelected
        }

        // Area input passes through CashierInputFilter, constructed with 99999.99.
        postAreaEt.filters = arrayOf<InputFilter>(CashierInputFilter(99999.99))
        postUnitPriceEt.setOnClickListener {

            // The price dialog works from the area, so it is refused until an area is entered.
            if (postAreaEt.text.isNullOrBlank()){
                toast("请输入商铺面积")
            }else{
                SellPriceDialog.Builder(this)
                        .setAreaNum(postAreaEt.text.toString().toDouble())
                        .setRentalPrice(postUnitPriceEt.text.toString())
                        .setListener(object : SellPriceDialog.OnListener{
                            override fun onCompleted(
                                    dialog: BaseDialog?,
                                    TotalPrice1: String?,
                                    unitPrice1: String?
                            ) {
                                postUnitPriceEt.text = unitPrice1
                                sellOutShopApi.unitPrice = unitPrice1
                                // The dialog's total is multiplied by 10000 before it is stored,
                                // e.g. "1.5" becomes "15000.0"; TotalPrice1 must be non-null and
                                // numeric or this throws.
                                sellOutShopApi.totalSalesPrice = (TotalPrice1!!.toDouble()*10000).toString()
                            }
                        })
                        .show()
            }

        }

        val context: Context = this
        // The adapter is built with 9, the same limit that nextImage subtracts the current count
        // from.
        postPhotoAdapter = PostPhotoAdapter(context, 9)
        postPhotoAdapter.setOnItemClickListener { _, _, position ->
            if (postPhotoAdapter.getItemViewType(position) == 1) {
                if (XXPermissions.isGranted(this@SellShopPostActivity, *arrayOf(permissions))) {
                    nextImage()
                } else {
                    XXPermissions.with(this@SellShopPostActivity)
                            .permission(*arrayOf(permissions))
                            .request(object : PermissionCallback() {

                                override fun onGranted(
                                        permissions: List<String>,
                                        all: Boolean
                                ) {
                                    // The picker opens only on a full grant; a denial is ignored
                                    // without a message.
                                    if (all) {
                                        nextImage()
                                    }
                                }

                                override fun onDenied(
                                        permissions: List<String>,
                                        never: Boolean
                                ) {
                                }
                            })
                }
            } else {
                val bean = postPhotoAdapter.getItem(position)
                if(bean.type==PhotoBean.TYPE_VIDEO){//视频
                    VideoPlayActivity.Builder()
                            .setVideoTitle("视频")
                            .setVideoSource(bean.fileUrl)
                            .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .start(getActivity())
                }

                if(bean.type==PhotoBean.TYPE_IMAGE){//图片
                    ImagePreviewActivity.start(getActivity(), bean.fileUrl)
                }
            }
        }
        // Deleting drops the tag from photoMap first, so an upload still running for that item no
        // longer updates it or blocks submission. Any exception from the lookup or removal is
        // swallowed.
        postPhotoAdapter.setDelClickListener { position ->
            try {
                val item = postPhotoAdapter.getItem(position)

                photoMap.remove(item.tag)

                EasyHttp.cancel(item.tag)

                postPhotoAdapter.removeItem(item)
                postPhotoAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
        postImageRv.adapter = postPhotoAdapter
        // Four columns, scrolling vertically.
        postImageRv.layoutManager = StaggeredGridLayoutManager(
                4, StaggeredGridLayoutManager.VERTICAL
        )
        // Adds 5 px on each side of every cell, so neighbouring cells sit 10 px apart.
        postImageRv.addItemDecoration(SpacesItemDecoration(5))

        // Drag to reorder: swap the long-pressed item with the one where it was dropped
        val helper = ItemTouchHelper(
                MyItemTouchHelper(
                        this,
                        postPhotoAdapter,
                        MyItemTouchHelper.RequestDouble<Int, Int> { longClickPosition, actionUpPosition ->
                            if (longClickPosition == null || longClickPosition != -1) {
                                // Swapping the backing list in place and refreshing moves the
                                // item; this list order is the order in which images are later
                                // submitted.
                                val data = postPhotoAdapter.data
                                Collections.swap(
                                        data!!,
                                        longClickPosition!!,
                                        actionUpPosition!!
                                )
                                postPhotoAdapter.notifyDataSetChanged()
                            }
                        }
                )
        )
        helper.attachToRecyclerView(postImageRv)

        // One builder is reused across taps of the tag field.
        val tagBuilder: MultiDialog.Builder = MultiDialog.Builder(context)
        postTagsTv.setOnClickListener {
            tagBuilder
                    .setTitle("商铺标签")
                    .setList(FilterMoreContant.instance.sellTags)
                    .setMaxSize(5)
                    .setSpanCount(3)
                    .setListener(object : MultiDialog.OnListener{
                        override fun onSelected(dialog: BaseDialog?, ids: MutableList<Int>?) {
                            // ids are indexes into sellTags. Each name is appended with a comma,
                            // and the trailing comma is removed, e.g. ids [0, 2] give
                            // "sellTags[0],sellTags[2]". An empty selection leaves the earlier
                            // tags unchanged.
                            if (ids!!.size > 0) {
                                val tagStr = StringBuilder()
                                for (id in ids) {
                                    tagStr.append(
                                            FilterMoreContant.instance.sellTags[id!!]
                                    ).append(",")
                                }
                                if (tagStr.isNotEmpty()) {
                                    tagStr.deleteCharAt(tagStr.length - 1)
                                }
                                postTagsTv.text = tagStr
                                // The tag keeps the comma string that submit later splits back
                                // into a list.
                                postTagsTv.tag = tagStr
                            }
                        }
                    })
                    .show()
        }



        shopPostNextBt.setOnClickListener {


            // With an empty adapter nothing is validated; a toast asks for media instead.
            if(postPhotoAdapter.count>0){

                // Any item still lacking a resultUrl, meaning its upload has not finished, blocks
                // submission.
                var isAllSucces = true
                for (item in photoMap.values){
                    if(item.resultUrl==null){
                        isAllSucces = false
                        break
                    }
                }
                if(!isAllSucces){
                    toast("请等待图片/视频上传完成后再进行操作")
                    return@setOnClickListener
                }


                // Checks run in screen order and stop at the first empty field, showing a toast
                // for it.
                if(postDistrictTv.text.isNullOrBlank()){
                    toast("请选择所在区域")
                    return@setOnClickListener
                }

                if(postAreaEt.text.isNullOrBlank()){
                    toast("请输入商铺面积")
                    return@setOnClickListener
                }

                // A price is required only when it is not marked negotiable.
                if(!postUnitPriceRb.isSelected){
                    if(postUnitPriceEt.text.isNullOrBlank()){
                        toast("请输入销售价格")
                        return@setOnClickListener
                    }
                }

                if(postTagsTv.text.isNullOrBlank()){
                    toast("请选择商铺标签")
                    return@setOnClickListener
                }

                if(postTitleEt.text.isNullOrBlank()){
                    toast("请输入标题")
                    return@setOnClickListener
                }


                // Read again from the radio button, so the type is set even if the change listener
                // never fired, e.g. on a fresh screen.
                sellOutShopApi.shopType = if(postTypeNewRb.isChecked) 1 else 0

                var shopVideo: String? = null
                val shopImages = mutableListOf<String>()
                // Images are sent in the adapter's display order, so drag-reordering is kept. If
                // more than one video were present, the last one seen would win.
                postPhotoAdapter.data?.forEach{
                    if(it.resultUrl!=null){
                        if(it.type==PhotoBean.TYPE_VIDEO){
                            shopVideo = it.resultUrl!!
                        }else{
                            shopImages.add(it.resultUrl!!)
                        }
                    }
                }

                // When no video is present, shopVideo on the request is cleared.
                sellOutShopApi.shopVideo = shopVideo



                sellOutShopApi.shopImages = shopImages

                // Copied here as well as in selectLoc, because a loaded shop fills only these
                // fields and never the request.
                sellOutShopApi.address = locAddress
                sellOutShopApi.latitude = locLatitude
                sellOutShopApi.longitude = locLongitude
                // The project tag is either a String from ProjectMapActivity or the loaded
                // projectId; toString().toInt() accepts both, provided the value is numeric.
                if(postProjectTv.tag!=null){
                    sellOutShopApi.projectId = postProjectTv.tag.toString().toInt()
                }
                sellOutShopApi.projectName = postProjectTv.text.toString()
                sellOutShopApi.area = postAreaEt.text.toString()
                // A negotiable price is sent as null, so an earlier number is not posted with it.
                if(!postUnitPriceRb.isSelected){
                    sellOutShopApi.unitPrice = postUnitPriceEt.text.toString()
                }else{
                    sellOutShopApi.unitPrice = null
                }

                sellOutShopApi.isUnitPriceNegotiable = postUnitPriceRb.isSelected


                // Splits the comma string stored by the tag dialog or by getShopDetail, e.g. "A,B"
                // gives ["A", "B"].
                val tags = postTagsTv.tag.toString().split(",")

                sellOutShopApi.tags = tags
                // An existing requirement is reused, so fields filled in the next step and handed
                // back survive; a new one starts with contactGender 0.
                var requirement = sellOutShopApi.requirement
                if (requirement==null){
                    requirement = PostSellShopApi.RequirementDTO()
                    requirement.contactGender = 0
                }

                requirement.title = postTitleEt.text.toString()
                // The district tag holds an Int code set by the district dialog, the business
                // district lookup or the loaded shop; this cast depends on that.
                requirement.districts = listOf(postDistrictTv.tag as Int)

                sellOutShopApi.requirement = requirement


                // The request travels to the next step as a Serializable, together with the loaded
                // shop when editing.
                val intent = Intent(this, SellShopThreeActivity::class.java)
                val b = Bundle()
                b.putSerializable("shopApi", sellOutShopApi)
                if(shopDetail!=null){
                    b.putSerializable("shopDetail", shopDetail)
                }


                intent.putExtras(b)
                startActivityForResult(intent){resultCode: Int, data: Intent? ->
                    // The next step hands back its edited request when the user goes back
                    if(resultCode==RESULT_CANCELED){
                        // Replacing sellOutShopApi means that later edits on this screen build on
                        // what the next step changed.
                        val shopApi = data?.getSerializableExtra("shopApi")
                        if(shopApi!=null){
                            sellOutShopApi = shopApi as PostSellShopApi
                        }
                    }
                }


            }else{
                toast("请上传图片/视频")
            }

        }



        // Routes these three views to onClick.
        setOnClickListener(postLocTv,postDistrictTv,postProjectTv)

        // Keeps shopType in step with the radio group as the user changes it.
        postTypeRg.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.post_type_more_rb -> {
                    sellOutShopApi.shopType = 0
                }
                R.id.post_type_new_rb -> {
                    sellOutShopApi.shopType = 1
                }
            }
        }



        postAreaEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            // Every non-empty area regenerates the title through updateTitleText, including the
            // setText done while a shop is loaded.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    if (postUnitPriceEt.text.isNotEmpty()) {
                        val `val` = s.toString().toDouble() *
                                postUnitPriceEt.text.toString().toDouble()
                        val decimalFormat: NumberFormat =
                                DecimalFormat.getInstance()
                        decimalFormat.isGroupingUsed = false
                        decimalFormat.format(`val`)
                    }

                    updateTitleText()
                }
            }
        })




    }

    /**
     * Handles the location, district and project views registered in initView; the first two
     * branches return once their work is started.
     */
    override fun onClick(view: View) {

        if (view == postLocTv) {
            // Location picking needs the permissions listed by FactionBrowserFragment; selectLoc
            // runs once all are granted, either already or after the request.
            if (!XXPermissions.isGranted(this@SellShopPostActivity, *arrayOf(FactionBrowserFragment.permissions))) {
                XXPermissions.with(this)
                        .permission(*arrayOf(FactionBrowserFragment.permissions))
                        .request(object : PermissionCallback() {
                            override fun onGranted(
                                    permissions: List<String>,
                                    all: Boolean
                            ) {
                                if (all) {
                                    selectLoc()
                                }
                            }

                            override fun onDenied(
                                    permissions: List<String>,
                                    never: Boolean
                            ) {
                            }
                        })
                return
            }
            selectLoc()
            return
        }

        if (view == postDistrictTv) {
            // A new dialog is built on every tap, preselected with the current district code (0
            // when none) and the request's business district.
            districtDialog?.dismiss()
            districtDialog = DistrictDialog.Builder(this)
                    .setTitle("所在区域")
                    .setSelDistrict(if(postDistrictTv.tag!=null) postDistrictTv.tag.toString().toInt() else 0)
                    .setSelHotDistrict(sellOutShopApi.businessDistrict)
                    .setOnDistrictConfirmListener { dialog, dictrictMap ->
                        val keys = dictrictMap.keys
                        if (keys.isNotEmpty()) {
                            // Only the first district key and its first hot-district entry are
                            // used. The text becomes the DistrictEnum name, followed by " | " and
                            // the hot-district name when there is one.
                            val districtCode = keys.toList()[0]
                            val distStr = StringBuilder()

                            distStr.append(DistrictEnum.getNameByCode(districtCode))
                            var businessDistrict: String? = null

                            val filterHotBeans = dictrictMap[districtCode]
                            if(filterHotBeans!=null && filterHotBeans.size>0){
                                val filterHotBean = filterHotBeans[0]
                                businessDistrict= filterHotBean.name
                                if(businessDistrict!=null){
                                    distStr.append(" | $businessDistrict")
                                }
                            }

                            postDistrictTv.text = distStr
                            postDistrictTv.tag = districtCode

                            var requirement = sellOutShopApi.requirement
                            if (requirement==null){
                                requirement = PostSellShopApi.RequirementDTO()
                                requirement.contactGender = 0
                            }

                            requirement.districts= listOf(districtCode)

                            // Assigned even when null, so picking a district with no hot entry
                            // clears the earlier business district.
                            sellOutShopApi.businessDistrict= businessDistrict

                            // Rewrites the title with the new district text.
                            updateTitleText()
                        }
                    }
            districtDialog?.show()
            return
        }

        if(view==postProjectTv){

            // ProjectMapActivity returns projectId and projectName as strings on RESULT_OK. A
            // missing id clears the selection, while a missing name leaves the old text in place.
            val intent = Intent(this@SellShopPostActivity, ProjectMapActivity::class.java)

            startActivityForResult(intent){resultCode: Int, data: Intent? ->
                if(resultCode== RESULT_OK){
                    val projectId = data?.getStringExtra("projectId")
                    if(projectId!=null){
                        postProjectTv.tag = projectId
                        sellOutShopApi.projectId = projectId.toInt()
                    }else{
                        postProjectTv.tag=null
                        sellOutShopApi.projectId = null
                    }


                    val projectName = data?.getStringExtra("projectName")
                    if(projectName!=null){
                        postProjectTv.text = projectName
                        sellOutShopApi.projectName = projectName
                    }

                }

            }

        }

    }

    /**
     * Opens NearbyMapActivity with type 1 and, on RESULT_OK, stores the picked place.
     * getDoubleExtra falls back to 0.0, so the coordinates are null only when no data came back.
     * When coordinates are present, the business district lookup then fills in the district.
     */
    private fun selectLoc() {
        val intent = Intent(
                getActivity(),
                NearbyMapActivity::class.java
        )
        intent.putExtra("type", 1)

        startActivityForResult(intent){resultCode: Int, data: Intent? ->
            if (resultCode==RESULT_OK) {
                locName = data?.getStringExtra("name")
                locAddress = data?.getStringExtra("address")
                locLatitude = data?.getDoubleExtra("latitude", 0.0)
                locLongitude = data?.getDoubleExtra("longitude", 0.0)

                if(locAddress!=null){
                    // The address text is replaced only when an address came back.
                    postLocTv.text = locAddress
                }

                sellOutShopApi.address = locAddress
                sellOutShopApi.latitude = locLatitude
                sellOutShopApi.longitude = locLongitude
                if (locLatitude != null && locLongitude != null) {
                    getBusinessDistrictApi(locLatitude!!,locLongitude!!)
                }
            }
        }
    }

    /**
     * Gives every item the same inset, in pixels, on all four sides.
     */
    class SpacesItemDecoration(private val space: Int) :
            RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }

    /**
     * With an id in the extras the screen edits an existing shop: its detail is loaded and a right
     * title button is shown that deletes it.
     */
    override fun initData() {
        id = getString("id")

        if (id != null) {
            getShopDetail(id!!)

            setRightTitle("删除")
        }
    }

    /**
     * The request assembled across this screen and the next; it is replaced wholesale when the
     * next step hands it back.
     */
    var sellOutShopApi = PostSellShopApi()

    var selDistrictPostion = 0

    /**
     * Loaded shop, set only in edit mode and forwarded to the next step on submit.
     */
    var shopDetail: ShopDetailApi.Bean? = null
    /**
     * Looks up the district for the given coordinates and fills the district text and tag the same
     * way the dialog does. Unlike the dialog, a null business district leaves the earlier value in
     * the request.
     */
    private fun getBusinessDistrictApi(latitude: Double, longitude: Double) {
        val businessDistrictApi = BusinessDistrictApi()
        businessDistrictApi.latitude = latitude
        businessDistrictApi.longitude = longitude

        EasyHttp.get(getContext() as LifecycleOwner)
                .api(businessDistrictApi)
                .request(object :
                        HttpCallback<HttpData<BusinessDistrictApi.Bean>>(null) {
                    override fun onSucceed(result: HttpData<BusinessDistrictApi.Bean>?) {
                        // result is asserted non-null; a null data body or a null district code
                        // leaves the form unchanged.
                        val bean = result!!.data
                        if (bean != null) {



                            val districtCode = bean.district
                            if (districtCode != null) {
                                val distStr = StringBuilder()

                                distStr.append(DistrictEnum.getNameByCode(districtCode))
                                var businessDistrict: String? = null


                                businessDistrict = bean.businessDistrict
                                if(businessDistrict!=null){

                                    distStr.append(" | $businessDistrict")
                                    sellOutShopApi.businessDistrict= businessDistrict

                                }

                                postDistrictTv.text = distStr
                                postDistrictTv.tag = districtCode

                                var requirement = sellOutShopApi.requirement
                                if (requirement == null) {
                                    requirement = PostSellShopApi.RequirementDTO()
                                    requirement.contactGender = 0
                                }
                                requirement.districts = listOf(districtCode)
                            }
                        }
                    }
                })
    }

    /**
     * Deletes the shop whose id came with the intent and closes the screen on success; initData
     * shows this button only in edit mode.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)

        val shopDeleteApi = ShopDeleteApi()
        EasyHttp.delete(getContext() as LifecycleOwner)
                .api(shopDeleteApi.setId(getString("id")))
                .request(object : HttpCallback<HttpData<String>>(null) {
                    override fun onSucceed(result: HttpData<String>?) {
                        Toast.makeText(
                                getContext(),
                                "删除成功",
                                Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                })
    }

    var districtList = listOf("芙蓉区","开福区","湘江新区","天心区","雨花区","望城区","长沙县")
    var districtCodeList = listOf(430102,430105,430104,430103,430111,430112,430121)

    /**
     * Fills every field from the saved shop. Order matters here: the area setText triggers
     * updateTitleText, so the saved title is set after it and wins.
     */
    private fun getShopDetail(id: String) {
        EasyHttp.get(this)
                .api(ShopDetailApi().setId(id))
                .request(object :
                        HttpCallback<HttpData<ShopDetailApi.Bean?>?>(this) {
                    override fun onSucceed(result: HttpData<ShopDetailApi.Bean?>?) {
                        if (result!!.data != null) {
                            val bean = result.data

                            // Saved media gets a fresh tag and a resultUrl equal to its own URL,
                            // so it counts as uploaded and is resubmitted unchanged.
                            val shopVideo = bean!!.shopVideo
                            if(!shopVideo.isNullOrBlank()){
                                val photoItem = PhotoBean()
                                photoItem.type = PhotoBean.TYPE_VIDEO
                                photoItem.content = shopVideo
                                photoItem.fileUrl = shopVideo
                                photoItem.resultUrl = shopVideo

                                val tag = UUID.randomUUID().toString()
                                photoItem.tag = tag
                                photoMap[tag] = photoItem
                            }

                            val shopImages = bean.shopImages
                            if(shopImages!=null){
                                shopImages.forEach{
                                    val photoItem = PhotoBean()
                                    photoItem.type = PhotoBean.TYPE_IMAGE
                                    photoItem.content = it
                                    photoItem.fileUrl = it
                                    photoItem.resultUrl = it

                                    val tag = UUID.randomUUID().toString()
                                    photoItem.tag = tag
                                    photoMap[tag] = photoItem
                                }
                            }
                            // Adapter order follows photoMap's insertion order: the video first,
                            // then the images in the order the server sent them.
                            postPhotoAdapter.setData(photoMap.values.toMutableList())

                            if(bean.shopType==1){
                                postTypeNewRb.isChecked=true
                                postTypeMoreRb.isChecked=false
                            }else{
                                postTypeNewRb.isChecked=false
                                postTypeMoreRb.isChecked=true
                            }



                            // Location goes into the fields only; the request receives it on
                            // submit.
                            locAddress = bean.address
                            locLatitude = bean.latitude
                            locLongitude = bean.longitude
                            postLocTv.text = bean.address

                            val requirementDTO= bean.requirement
                            val districts = requirementDTO!!.districts
                            if(!districts.isNullOrEmpty()){
                                val districtCode = districts[0]
                                val distStr = StringBuilder()

                                distStr.append(DistrictEnum.getNameByCode(districtCode))
                                var businessDistrict: String? = null


                                    businessDistrict = bean.businessDistrict
                                    if(businessDistrict!=null){

                                        distStr.append(" | $businessDistrict")
                                        sellOutShopApi.businessDistrict= businessDistrict

                                    }




                                postDistrictTv.text = distStr
                                postDistrictTv.tag = districtCode

                                var requirement = sellOutShopApi.requirement
                                if (requirement==null){
                                    requirement = PostSellShopApi.RequirementDTO()
                                    requirement.contactGender = 0
                                }

                                requirement.districts= listOf(districtCode)
                            }


                            postProjectTv.text = bean.projectName
                            // projectId goes into the tag, which submit reads back through
                            // toString().toInt().
                            postProjectTv.tag = bean.projectId
                            postAreaEt.setText("${bean.area}")


                            if(bean.unitPrice!=null){
                                postUnitPriceEt.text = "${bean.unitPrice!!.toDouble()}"
                            }

                            // Only an explicit true marks the price negotiable; null counts as a
                            // fixed price.
                            postUnitPriceRb.isSelected = bean.unitPriceNegotiable==true

                            // Joined with commas, so the tag matches the format that the tag
                            // dialog stores.
                            val tagsStr = if(bean.tags==null) null else bean.tags!!.joinToString(separator = ",")
                            postTagsTv.text = tagsStr
                            postTagsTv.tag = tagsStr

                            postTitleEt.setText(bean.requirement.title)


                            // Stored last; submit forwards it only when it is not null.
                            shopDetail = bean

                        }
                    }
                })
    }


    /**
     * Builds an automatic title from the district text with bars and spaces removed, plus the area
     * and "m²". For example, "A | B" with area 120 gives "AB120m²" followed by the fixed suffix.
     * It overwrites whatever title was typed.
     */
    fun updateTitleText() {
        var districtStr = postDistrictTv.text.toString()
        districtStr = districtStr.replace("|", "")
        districtStr = districtStr.replace(" ", "")
        var areaStr = postAreaEt.text.toString()
        if (areaStr.isNotBlank()) {
            areaStr += "m²"
        }

        postTitleEt.setText("${districtStr}${areaStr}旺铺出售")
    }


    /**
     * Storage permission requested before the picker opens.
     */
    val permissions = arrayOf<String>(
            Permission.MANAGE_EXTERNAL_STORAGE
    )

    /**
     * Opens the gallery for images and videos in multiple selection, then adds each pick to the
     * adapter and to photoMap and starts its upload.
     */
    internal fun nextImage() {
        val pictureSelectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.setTitleBackgroundColor(Color.parseColor("#F42523"))
        pictureSelectorStyle.titleBarStyle = titleBarStyle

        val pictureSelectionModel: PictureSelectionModel =
                PictureSelector.create(getContext())!!.openGallery(SelectMimeType.ofAll())
                        .setSelectorUIStyle(pictureSelectorStyle)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .isAutoVideoPlay(false)
                        .isLoopAutoVideoPlay(false)
                        .isPageSyncAlbumCount(true)
                        .setQueryFilterListener {
                            false
                        }
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .isDisplayTimeAxis(false)
                        .isOnlyObtainSandboxDir(false)
                        .isPageStrategy(false)
                        .isOriginalControl(false)
                        .isDisplayCamera(true)
                        .isOpenClickSound(false)
                        .isFastSlidingSelect(false)
                        .isWithSelectVideoImage(true)
                        .isPreviewFullScreenMode(true)
                        .isVideoPauseResumePlay(false)
                        .isPreviewZoomEffect(false)
                        .isPreviewImage(false)
                        .isPreviewVideo(false)
                        .isPreviewAudio(false)
                        .isMaxSelectEnabledMask(false)
                        .isDirectReturnSingle(false)
                        .setMaxVideoSelectNum(1)
                        .isGif(false)
        // Remaining room out of 9, e.g. 3 items already in the list leave 6 picks.
        pictureSelectionModel.setMaxSelectNum(9-postPhotoAdapter.count)


        pictureSelectionModel.setMaxVideoSelectNum(1)

        // Only one video is allowed, so block videos once one is already added
        val videoList = postPhotoAdapter.data?.any{it.type==PhotoBean.TYPE_VIDEO}
        if(videoList!=null){
            if(videoList){
                pictureSelectionModel.setMaxVideoSelectNum(0)
            }

        }


        pictureSelectionModel.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {

                // Collected so that uploads start only after all picks are in the list.
                val tempBeans = mutableListOf<PhotoBean>()

                for (media in result) {

                    val photoItem = PhotoBean()
                    val tag = UUID.randomUUID().toString()
                    photoItem.tag = tag
                    photoItem.progressVisible = View.VISIBLE
                    photoItem.progress = 0
                    // Registered in photoMap before the upload starts, so progress callbacks find
                    // the item and the next button waits for it.
                    photoMap[tag] = photoItem

                    // Videos use realPath and go to the front of the list; images use the
                    // compressed file and are appended.
                    if (PictureMimeType.getMimeType(media.mimeType) == SelectMimeType.TYPE_VIDEO) {
                        photoItem.type = PhotoBean.TYPE_VIDEO
                        photoItem.content = media.realPath
                        photoItem.fileUrl = media.realPath

                        postPhotoAdapter.addItem(0,photoItem)
                    } else {

                        photoItem.type = PhotoBean.TYPE_IMAGE
                        photoItem.content = media.compressPath
                        photoItem.fileUrl = media.compressPath

                        postPhotoAdapter.addItem(photoItem)
                    }

                    tempBeans.add(photoItem)
                }
                postPhotoAdapter.notifyDataSetChanged()

                // Uploads start 150 ms after the list refresh, each one keyed by its item's tag.
                postDelayed({
                    for (item in tempBeans) {
                        uploadFile(item.tag!!, item.content!!)
                    }
                }, 150)
            }

            override fun onCancel() {}
        })
    }

    /**
     * Uploads path to OSS under the given tag. Callbacks switch to the UI thread because they
     * change adapter items, and each looks its item up by tag, so an item deleted in the meantime
     * is ignored.
     */
    private fun uploadFile(tag: String, path: String) {
        AliyunOss.getInstance().uploadOss(
                getContext(),
                tag,
                path,
                object : AliyunOss.OnOssListener {
                    override fun onProgress(totalProgress: Int) {
                        runOnUiThread {
                            val photoBean = photoMap[tag]
                            if (photoBean != null) {
                                photoBean.progressVisible = View.VISIBLE
                                photoBean.progress = totalProgress

                                postPhotoAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onSucceed(
                            putObjectRequest: PutObjectRequest?,
                            putObjectResult: PutObjectResult?
                    ) {
                        runOnUiThread {
                            // The public URL is built from the same tag used as the upload key.
                            val url =
                                    "https://upload-bucket.example/$tag"
                            val photoBean = photoMap[tag]
                            if (photoBean != null) {
                                photoBean.progressVisible = View.GONE
                                // Setting resultUrl is what marks the item as done for the next
                                // button's check.
                                photoBean.resultUrl = url

                                postPhotoAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        runOnUiThread {
                            // A failed file leaves the list, so the post does not wait for it; it
                            // can be picked again.
                            val photoBean = photoMap.remove(tag)
                            if (photoBean != null) {
                                postPhotoAdapter.removeItem(photoBean)
                                postPhotoAdapter.notifyDataSetChanged()
                                toast("上传失败")
                            }
                        }
                    }
                })
    }


}
