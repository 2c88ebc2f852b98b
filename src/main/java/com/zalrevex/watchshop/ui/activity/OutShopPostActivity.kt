/*
 * Runs the first form for posting a shop listing, and for editing one when an "id" extra is
 * present. The form collects media, location, district, project, area, rent, transfer fee, tags
 * and title, and writes them into the shared postOutShopApi object. Each picked file is added to
 * photoMap and the grid adapter, then uploaded; the upload callbacks update progress and set
 * resultUrl on the UI thread. The next button checks the form, refuses while any photoMap entry
 * lacks a resultUrl, completes postOutShopApi and passes it serialized to OutShopTwoPostActivity.
 * When that screen returns cancelled, the activity keeps the copy it sends back.
 */
package com.zalrevex.watchshop.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AliyunOss
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.BusinessDistrictApi
import com.zalrevex.watchshop.http.api.PostOutShopApi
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
import com.zalrevex.watchshop.ui.dialog.RentalDialog
import com.zalrevex.watchshop.ui.dialog.SingleDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.fragment.FactionBrowserFragment
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.TitleBarStyle
import java.util.Collections
import java.util.UUID

class OutShopPostActivity : AppActivity() {

    /**
     * Views are looked up lazily on first access, so none of these may be read before the layout
     * from getLayoutId has been set.
     */
    private val postImageRv: RecyclerView by lazy { findViewById(R.id.post_image_rv) }
    internal val postTopOutLl: LinearLayout by lazy { findViewById(R.id.post_top_out_ll) }
    private val postTopOutTitleTv: ShapeTextView by lazy { findViewById(R.id.post_top_out_title_tv) }
    private val postTopOutDescTv: ShapeTextView by lazy { findViewById(R.id.post_top_out_desc_tv) }
    internal val postTopTransferLl: LinearLayout by lazy { findViewById(R.id.post_top_transfer_ll) }
    private val postTopTransferTitleTv: ShapeTextView by lazy { findViewById(R.id.post_top_transfer_title_tv) }
    private val postTopTransferDescTv: ShapeTextView by lazy { findViewById(R.id.post_top_transfer_desc_tv) }
    internal val postLocTv: TextView by lazy { findViewById(R.id.post_loc_tv) }
    internal val postDistrictTv: TextView by lazy { findViewById(R.id.post_district_tv) }
    internal val postProjectTv: TextView by lazy { findViewById(R.id.post_project_tv) }
    internal val postAreaEt: EditText by lazy { findViewById(R.id.post_area_et) }
    internal val postSellFeeEt: TextView by lazy { findViewById(R.id.post_sell_fee_et) }
    internal val postUnitPriceRb: TextView by lazy { findViewById(R.id.post_unit_price_rb) }
    private val postTransferLl: LinearLayout by lazy { findViewById(R.id.post_transfer_ll) }
    internal val postTransferFeeEt: EditText by lazy { findViewById(R.id.post_transfer_fee_et) }
    internal val postTransferFeeRb: TextView by lazy { findViewById(R.id.post_transfer_fee_rb) }
    internal val postShopTagTv: TextView by lazy { findViewById(R.id.post_shop_tag_tv) }
    internal val postTitleEt: EditText by lazy { findViewById(R.id.post_title_et) }
    private val postNextBt: AppCompatButton by lazy { findViewById(R.id.post_next_bt) }


    /**
     * The lease mode, 0 or 1, set by the two top options. It decides whether the transfer fee
     * section shows, whether a fee is required, and the last word of the generated title.
     */
    var leaseType: Int = 0

    /**
     * Names paired by index with districtCodeList: the entry picked at position n shows
     * districtList[n] and stores districtCodeList[n] as the tag, so both lists must keep the same
     * length and order.
     */
    var districtList = listOf<String>("芙蓉区", "开福区", "湘江新区", "天心区", "雨花区", "望城区", "长沙县")
    var districtCodeList = listOf<Int>(
        430102,
        430105,
        430104,
        430103,
        430111,
        430112,
        430121,
    )
    /**
     * Holds the entries picked in this session, keyed by their random UUID tag. Upload callbacks
     * find their entry through this map, and the next button waits until every value here has a
     * resultUrl. Removing a key makes later callbacks for that tag do nothing.
     */
    var photoMap = mutableMapOf<String, PhotoBean>()
    /**
     * Created in initView; nextImage, the click handlers and the upload callbacks all read it, so
     * none of them may run before initView.
     */
    lateinit var postPhotoAdapter: PostPhotoAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_out_shop_post
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        postAreaEt.setFilters(arrayOf(CashierInputFilter(99999.99)))
        postTransferFeeEt.setFilters(arrayOf(CashierInputFilter(999999.99)))

        // Toggling the negotiable-rent box updates the request at once. The next button also reads
        // isSelected to decide whether a rent is required and whether setRent gets null.
        postUnitPriceRb.setOnClickListener {
            postUnitPriceRb.isSelected = !postUnitPriceRb.isSelected
            postOutShopApi.setRentNegotiable(postUnitPriceRb.isSelected)
        }

        postTransferFeeRb.setOnClickListener {
            postTransferFeeRb.isSelected = !postTransferFeeRb.isSelected
            postOutShopApi.setTransferFeeNegotiable(postTransferFeeRb.isSelected)
        }

        // Opens a multi-choice dialog of at most 5 tags. If the dialog confirms an empty
        // selection, the previous text and tags stay unchanged.
        postShopTagTv.setOnClickListener {
            MultiDialog.Builder(this)
                .setTitle("商铺标签")
                .setList(FilterMoreContant.instance.outTags)
                .setSelectedPositions(selTagPositions)
                .setMaxSize(5)
                .setSpanCount(3)
                .setListener { dialog, positions ->
                    if (positions.size > 0) {
                        // Joins the chosen tags with commas, then drops the trailing comma. For
                        // positions [0, 2] with tags A, B, C this gives "A,C", which is then split
                        // back into the list [A, C] for setTags.
                        val tagStr = StringBuilder()
                        for (position in positions) {
                            tagStr.append(FilterMoreContant.instance.outTags[position])
                            tagStr.append(",")
                        }
                        if (tagStr.isNotEmpty()) {
                            tagStr.deleteCharAt(tagStr.length - 1)
                        }
                        postShopTagTv.text = tagStr
                        postShopTagTv.tag = tagStr

                        val tags = postShopTagTv.tag.toString().split(",")
                        postOutShopApi.setTags(tags.toList())
                    }
                }
                .show()
        }

        // setOnItemClickListener treats view type 1 as the trigger for picking new media. Every
        // other position is an existing entry that opens a video player or an image preview
        // depending on its type.
        postPhotoAdapter = PostPhotoAdapter(this, 9)
        postPhotoAdapter.setOnItemClickListener { recyclerView, itemView, position ->
            val type = postPhotoAdapter.getItemViewType(position)
            if (type == 1) {
                // The picker opens only after the storage permission in permissions is held. If
                // the user grants only part of the request, nothing opens.
                val hasPermission = XXPermissions.isGranted(this, permissions)
                if (hasPermission) {
                    nextImage()
                } else {
                    // 申请权限
                    XXPermissions.with(this)
                        .permission(permissions)
                        .request(object : PermissionCallback() {

                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (all) {
                                    nextImage()
                                }
                            }
                        })
                }
            } else {
                val item = postPhotoAdapter.getItem(position)
                if (item.type == PhotoBean.TYPE_VIDEO) {
                    VideoPlayActivity.Builder()
                        .setVideoTitle("视频")
                        .setVideoSource(item.fileUrl)
                        .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .start(activity)
                }

                if (item.type == PhotoBean.TYPE_IMAGE) {
                    // 图片预览
                    ImagePreviewActivity.start(activity, item.fileUrl)
                }
            }
        }
        // Deleting an entry removes it from photoMap first, so the next button no longer waits for
        // it. It also cancels EasyHttp requests tagged with the same UUID. Any exception thrown
        // here is caught and discarded.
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

        // Four columns in a staggered vertical grid, with 5 pixels of space on every side of each
        // cell from SpacesItemDecoration.
        postImageRv.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        postImageRv.addItemDecoration(SpacesItemDecoration(5));

        // After a drag, the callback receives the start and drop positions and swaps those two
        // entries in the adapter data. Because the next button reads postPhotoAdapter.data, this
        // order is the image order sent in the request.
        val callback = MyItemTouchHelper(this, postPhotoAdapter as AppAdapter<*>,
            MyItemTouchHelper.RequestDouble<Int, Int> { longClickPosition, actionUpPosition ->
                if (longClickPosition == -1) {
                    // A start position of -1 means there is no valid drag to apply, so the data is
                    // left unchanged.
                    return@RequestDouble
                }

                Collections.swap(
                    postPhotoAdapter.data,
                    longClickPosition,
                    actionUpPosition
                )
                postPhotoAdapter.notifyDataSetChanged()
            })
        val itemTouchHelper = ItemTouchHelper(callback)
        // 附着到指定的RecyclerView上
        itemTouchHelper.attachToRecyclerView(postImageRv)

        // Selects lease type 0: highlights this option, hides the transfer fee section and clears
        // the fee text, so a value typed under type 1 is not sent.
        postTopOutLl.setOnClickListener {
            postTopOutLl.isSelected = true
            postTopOutTitleTv.isSelected = true
            postTopOutDescTv.isSelected = true
            postTopTransferLl.isSelected = false
            postTopTransferTitleTv.isSelected = false
            postTopTransferDescTv.isSelected = false
            postTransferLl.visibility = View.GONE
            postTransferFeeEt.setText("")
            this.leaseType = 0

            updateTitleText()
        }
        // Selects lease type 1 and shows the transfer fee section, which the next button then
        // checks.
        postTopTransferLl.setOnClickListener {
            postTopOutLl.isSelected = false
            postTopOutTitleTv.isSelected = false
            postTopOutDescTv.isSelected = false
            postTopTransferLl.isSelected = true
            postTopTransferTitleTv.isSelected = true
            postTopTransferDescTv.isSelected = true
            postTransferLl.visibility = View.VISIBLE
            this.leaseType = 1

            updateTitleText()
        }
        // Runs the type 0 handler once, so the form starts with a consistent selection and an
        // initial generated title.
        postTopOutLl.callOnClick()

        // Captured by the dialog listener below and overwritten on each pick, so reopening the
        // dialog preselects the last choice.
        var selDistrict = 0
        postDistrictTv.setOnClickListener {
            SingleDialog.Builder(this)
                .setTitle("所在区域")
                .setList(districtList)
                .setSelPosition(selDistrict)
                .setListener { dialog, position ->
                    selDistrict = position

                    postDistrictTv.text = districtList[position]
                    postDistrictTv.tag = districtCodeList[position]
                    updateTitleText()
                }
                .show()
        }

        postProjectTv.setOnClickListener {
            val intent = Intent(this, ProjectMapActivity::class.java)
            // On RESULT_OK the project id from the picker is kept as a String tag. The next button
            // later turns it into an Int with toInt. A missing id clears both the tag and the
            // request's project id.
            startActivityForResult(intent) { resultCode, data ->
                if (resultCode == RESULT_OK) {
                    val projectId = data?.getStringExtra("projectId")
                    if (projectId != null) {
                        postProjectTv.tag = projectId
                    } else {
                        postProjectTv.tag = null

                        postOutShopApi.setProjectId(null)
                    }

                    val projectName = data?.getStringExtra("projectName")
                    if (projectName != null) {
                        postProjectTv.text = projectName
                    }

                    this.updateTitleText()
                }

            }
        }

        // Only non-empty text regenerates the title. Clearing the area leaves the previous title,
        // area included, in place.
        postAreaEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    this@OutShopPostActivity.updateTitleText()
                }
            }
        })

        // The rent dialog needs the area as a Double, so it refuses to open until an area is
        // entered. It writes the confirmed value back as plain text, which the next button parses
        // again.
        postSellFeeEt.setOnClickListener {
            val areaStr = postAreaEt.text
            if (areaStr == null || areaStr.isBlank()) {
                toast("请输入商铺面积")
                return@setOnClickListener
            }

            RentalDialog.Builder(this)
                .setAreaNum(postAreaEt.text.toString().toDouble())
                .setMonthPrice(postSellFeeEt.text.toString())
                .setListener { dialog, input, input2 ->
                    postSellFeeEt.text = input
                }
                .show()
        }

        postNextBt.setOnClickListener {
            // The checks run in a fixed order and stop at the first failure, showing one toast:
            // media, finished uploads, district, area, rent, transfer fee, tags, then title.
            if (postPhotoAdapter.count <= 0) {
                toast("请上传图片/视频")
                return@setOnClickListener
            }

            // An empty photoMap passes this check. Only entries picked in this session can hold it
            // back.
            var isAllUploaded = true
            for (item in photoMap.values) {
                if (item.resultUrl == null) {
                    isAllUploaded = false
                    break
                }
            }
            if (!isAllUploaded) {
                toast("请等待图片/视频上传完成后再进行操作")
                return@setOnClickListener
            }

            val district = postDistrictTv.text
            if (district == null || district.isBlank()) {
                toast("请选择所在区域")
                return@setOnClickListener
            }

            val areaStr = postAreaEt.text
            if (areaStr == null || areaStr.isBlank()) {
                toast("请输入商铺面积")
                return@setOnClickListener
            }

            // A rent is required only when the negotiable-rent box is not ticked.
            if (!postUnitPriceRb.isSelected) {
                val rent = postSellFeeEt.text
                if (rent == null || rent.isBlank()) {
                    toast("请输入租金")
                    return@setOnClickListener
                }
            }

            if (leaseType == 1) {
                val transferFee = postTransferFeeEt.text
                // Under lease type 1, a blank fee is accepted only when the negotiable-fee box is
                // ticked. For example, a blank fee with the box unticked shows the transfer fee
                // toast.
                if ((transferFee == null || transferFee.isBlank()) && !postTransferFeeRb.isSelected) {
                    toast("请输入转让费")
                    return@setOnClickListener
                }
            }

            val tagStr = postShopTagTv.text
            if (tagStr == null || tagStr.isBlank()) {
                toast("请选择商铺标签")
                return@setOnClickListener
            }

            val title = postTitleEt.text
            if (title == null || title.isBlank()) {
                toast("请输入标题")
                return@setOnClickListener
            }

            var shopVideo: String? = null
            val imageList = ArrayList<String>()
            // The video is cleared first, so a video set on an earlier pass is dropped when none
            // remains in the list. Entries with a null resultUrl are skipped.
            postOutShopApi.setShopVideo(null)
            // Items are read from the adapter, so images are listed in the grid order, including
            // any order changed by dragging. When there are several type 0 entries, the last one
            // wins.
            for (item in postPhotoAdapter.data) {
                if (item.resultUrl != null) {
                    if (item.type == PhotoBean.TYPE_VIDEO) {
                        shopVideo = item.resultUrl.toString()
                    } else {
                        imageList.add(item.resultUrl.toString())
                    }
                }
            }
            shopVideo?.let { shopVideo ->
                postOutShopApi.setShopVideo(shopVideo)
            }

            postOutShopApi.setShopImages(imageList)
            // The location values come from the last selectLoc result and stay null if no location
            // was picked.
            postOutShopApi.setAddress(locAddress)
            postOutShopApi.setLatitude(locLatitude)
            postOutShopApi.setLongitude(locLongitude)
            postOutShopApi.setLeaseType(leaseType)
            // The tag is a String from the project picker, and toInt turns it back into the
            // numeric id.
            if (postProjectTv.tag != null) {
                postOutShopApi.setProjectId(postProjectTv.tag.toString().toInt())
            }
            postOutShopApi.setProjectName(postProjectTv.text.toString())
            postOutShopApi.setArea(postAreaEt.text.toString().toDouble())
            // A negotiable rent is sent as null together with setRentNegotiable(true). Otherwise
            // the text is parsed, so "3500" becomes 3500.0.
            if (!postUnitPriceRb.isSelected) {
                postOutShopApi.setRent(postSellFeeEt.text.toString().toDouble())
            } else {
                postOutShopApi.setRent(null)
            }
            postOutShopApi.setRentNegotiable(postUnitPriceRb.isSelected)
            // A fee is sent only for lease type 1 with non-blank text and the negotiable box
            // unticked. For example, type 1 with "2000" and the box unticked sends 2000.0 and
            // negotiable false. With the box ticked it sends null and negotiable true. Type 0
            // always sends null and false.
            if (leaseType == 1) {
                if ((postTransferFeeEt.getText() != null && !postTransferFeeEt.getText()
                        .isBlank()) && !postTransferFeeRb.isSelected
                ) {
                    postOutShopApi.setTransferFee(postTransferFeeEt.text.toString().toDouble())
                } else {
                    postOutShopApi.setTransferFee(null)
                }
            } else {
                postOutShopApi.setTransferFee(null)
            }
            postOutShopApi.setTransferFeeNegotiable(leaseType == 1 && postTransferFeeRb.isSelected)

            // The existing requirement object is reused, so values already on it are kept. A new
            // one starts with contact gender 0.
            var requirementDTO = postOutShopApi.requirement
            if (requirementDTO == null) {
                requirementDTO = PostOutShopApi.RequirementDTO()
                requirementDTO.setContactGender(0)
            }
            requirementDTO.setTitle(postTitleEt.text.toString())
            // postDistrictTv.tag must hold a district code whose toString parses as an Int. The
            // district dialog and the location lookup both store it there.
            requirementDTO.setDistricts(listOf(postDistrictTv.tag.toString().toInt()))

            postOutShopApi.setRequirement(requirementDTO)

            val intent = Intent(this, OutShopTwoPostActivity::class.java)
            val bundle = Bundle()
            // The whole request object travels to the next screen through Serializable. shopDetail
            // is added only when it is set.
            bundle.putSerializable("shopApi", postOutShopApi)
            if (shopDetail != null) {
                bundle.putSerializable("shopDetail", shopDetail)
            }
            intent.putExtras(bundle)
            // When the second screen returns RESULT_CANCELED with a "shopApi" extra, that object
            // replaces postOutShopApi. Edits made there are then kept if the user comes back and
            // presses next again.
            startActivityForResult(intent) { resultCode, data ->
                if (resultCode == RESULT_CANCELED) {
                    val shopApi =
                        data?.getSerializableExtra("shopApi")
                    if (shopApi != null) {
                        postOutShopApi = shopApi as PostOutShopApi
                    }
                }

            }
        }

        setOnClickListener(postLocTv, postDistrictTv, postProjectTv)

        // Built once here, so onClick can call dismiss on it before the district dialog has ever
        // been shown.
        districtDialog = DistrictDialog.Builder(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View?) {
        if (view == postLocTv) {
            // Uses the permission set defined on FactionBrowserFragment. The location picker opens
            // only when all of those permissions are granted.
            val hasPermission = XXPermissions.isGranted(this, FactionBrowserFragment.permissions)
            if (hasPermission) {
                // 获取位置信息
                selectLoc()
            } else {
                // 申请权限
                XXPermissions.with(this)
                    .permission(FactionBrowserFragment.permissions)
                    .request(object : PermissionCallback() {

                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            if (all) {
                                // 获取位置信息
                                selectLoc()
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        }
                    })
            }
        } else if (view == postDistrictTv) {
            // Dismisses the dialog built earlier and builds a fresh one on each click. The new one
            // preselects the current district code, or 0 when the tag is null, and the current
            // business district.
            districtDialog.dismiss()

            districtDialog = DistrictDialog.Builder(this)
                .setTitle("所在区域")
                .setSelDistrict(postDistrictTv.tag?.toString()?.toInt() ?: 0)
                .setSelHotDistrict(postOutShopApi.businessDistrict)
                .setOnDistrictConfirmListener { dialog, dictrictMap ->
                    val keys = dictrictMap.keys
                    // Only the first key of the confirmed map is used, along with the name of the
                    // first entry under it. For key K with an entry named X, the text becomes the
                    // name for K followed by " | X", and the tag becomes K.
                    if (keys.isNotEmpty()) {
                        val key: Int = keys.toList()[0]
                        val distStr = StringBuilder()
                        distStr.append(DistrictEnum.getNameByCode(key))

                        var businessDistrict: String? = null
                        val filterHotBeans = dictrictMap[key]
                        if (filterHotBeans != null && filterHotBeans.size > 0) {
                            businessDistrict = filterHotBeans[0].name
                            if (businessDistrict != null) {
                                distStr.append(" | $businessDistrict")
                            }
                        }
                        postDistrictTv.setText(distStr)
                        postDistrictTv.tag = key

                        // Creates the requirement object if it does not exist yet, then stores the
                        // chosen code as the only district. This mirrors what the next button does
                        // later.
                        var requirementDTO = postOutShopApi.requirement
                        if (requirementDTO == null) {
                            requirementDTO = PostOutShopApi.RequirementDTO()
                            requirementDTO.setContactGender(0)
                            postOutShopApi.setRequirement(requirementDTO)
                        }
                        requirementDTO.setDistricts(listOf(key))

                        postOutShopApi.setBusinessDistrict(businessDistrict)
                        updateTitleText()
                    }
                }
            districtDialog.show()
        } else if (view == postProjectTv) {
            val intent = Intent(this, ProjectMapActivity::class.java)
            // The id is parsed with toInt here and written to the request right away, and the
            // String tag is kept for the next button to parse again.
            startActivityForResult(intent) { resultCode, data ->
                if (resultCode == RESULT_OK) {
                    val projectId =
                        data?.getStringExtra("projectId")
                    if (projectId != null) {
                        postProjectTv.tag = projectId

                        postOutShopApi.setProjectId(projectId.toInt())
                    }

                    val projectName = data?.getStringExtra("projectName")
                    if (projectName != null) {
                        postProjectTv.text = projectName

                        postOutShopApi.setProjectName(projectName)
                    }


                }

            }
        }
    }


    /**
     * Opens the map picker with type 1. On RESULT_OK it stores the name, address and coordinates,
     * and shows the address.
     */
    private fun selectLoc() {
        val intent = Intent(getActivity(), NearbyMapActivity::class.java)
        intent.putExtra("type", 1)
        startActivityForResult(intent) { resultCode, data ->
            if (resultCode == RESULT_OK) {
                locName = data?.getStringExtra("name")
                locAddress = data?.getStringExtra("address")
                // getDoubleExtra falls back to 0.0, so both coordinates are null only when no
                // result Intent came back. In that case no business district lookup happens.
                locLatitude = data?.getDoubleExtra("latitude", 0.0)
                locLongitude = data?.getDoubleExtra("longitude", 0.0)

                if (locAddress != null) {
                    postLocTv.setText(locAddress)
                }

                postOutShopApi.setAddress(locAddress)
                postOutShopApi.setLatitude(locLatitude)
                postOutShopApi.setLongitude(locLongitude)

                if (locLatitude != null && locLongitude != null) {
                    getBusinessDistrictApi(locLatitude!!, locLongitude!!)
                }

            }

        }
    }

    /**
     * Looks up the district and business district for the coordinates. On success it fills the
     * district text, tag and requirement in the same way as the district dialog. The title is not
     * regenerated, and a null business district leaves the request's previous value unchanged.
     */
    private fun getBusinessDistrictApi(latitude: Double, longitude: Double) {
        val businessDistrictApi = BusinessDistrictApi()
        businessDistrictApi.setLatitude(latitude)
        businessDistrictApi.setLongitude(longitude)
        EasyHttp.get(context as LifecycleOwner)
            .api(businessDistrictApi)
            .request(object : HttpCallback<HttpData<BusinessDistrictApi.Bean>>(null) {

                override fun onSucceed(result: HttpData<BusinessDistrictApi.Bean>) {
                    val data = result.getData()
                    if (data != null) {
                        val district = data.district

                        // A null district code leaves the district text, tag and requirement
                        // untouched.
                        if (district != null) {
                            val distStr = StringBuilder()
                            distStr.append(DistrictEnum.getNameByCode(district))

                            val businessDistrict = data.businessDistrict
                            if (businessDistrict != null) {
                                distStr.append(" | $businessDistrict")

                                postOutShopApi.setBusinessDistrict(businessDistrict)
                            }

                            postDistrictTv.setText(distStr)
                            postDistrictTv.tag = district
                            var requirementDTO =
                                postOutShopApi.requirement
                            if (requirementDTO == null) {
                                requirementDTO =
                                    PostOutShopApi.RequirementDTO()
                                requirementDTO.setContactGender(0)
                                postOutShopApi.setRequirement(requirementDTO)
                            }
                            requirementDTO.setDistricts(listOf(district))
                        }
                    }
                }

            })
    }

    /**
     * With an "id" extra the screen loads that shop and shows a delete action on the right of the
     * title bar. The rent-free period is set to 1 in both cases.
     */
    override fun initData() {
        val id = getString("id")
        if (id != null) {
            getShopDetail(id)
            setRightTitle("删除")
        }
        postOutShopApi.setRentFreePeriod(1)
    }

    /**
     * Deletes the shop with the same "id" extra that initData used, then shows a toast and closes
     * the screen on success.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)
        EasyHttp.delete(context as LifecycleOwner)
            .api(ShopDeleteApi().setId(getString("id")))
            .request(object : HttpCallback<HttpData<String>>(null) {

                override fun onSucceed(result: HttpData<String>) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()

                    finish()
                }
            })
    }

    /**
     * When set, it is passed along to OutShopTwoPostActivity with the request.
     */
    var shopDetail: ShopDetailApi.Bean? = null

    /**
     * Fills the form from an existing shop, its photos and video included (ShopDetailCallback).
     */
    private fun getShopDetail(id: String) {
        EasyHttp.get(this)
            .api(ShopDetailApi().setId(id))
            .request(ShopDetailCallback(this))
    }

    /**
     * Storage permission checked before the media picker opens.
     */
    val permissions = arrayOf(Permission.MANAGE_EXTERNAL_STORAGE)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }


    var locLatitude: Double? = null
    var locLongitude: Double? = null
    private var locName: String? = null
    var locAddress: String? = null


    /**
     * Passed to the tag dialog as its preselected positions.
     */
    var selTagPositions = mutableListOf<Int>()
    var selDistrictPostion = 0
    private lateinit var districtDialog: DistrictDialog.Builder

    /**
     * The single request object that every handler in this screen writes into. It is replaced
     * wholesale when the second screen returns cancelled.
     */
    var postOutShopApi = PostOutShopApi()

    /**
     * Rebuilds the title from the district text with every "|" and space removed, the area
     * followed by m², and a word chosen by leaseType. For example, district "A | B", area "120"
     * and type 0 give "AB120m²商铺出租". Anything the user typed in the title field is overwritten.
     */
    fun updateTitleText() {
        var districtStr = postDistrictTv.text.toString()
        districtStr = districtStr.replace("|", "")
        districtStr = districtStr.replace(" ", "")

        var areaStr = postAreaEt.text.toString()
        if (!areaStr.isBlank()) {
            areaStr = "${areaStr}m²"
        }

        postTitleEt.setText("${districtStr}${areaStr}商铺${if (leaseType == 0) "出租" else "转让"}")
    }

    internal fun nextImage() {
        val selectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.titleBackgroundColor = Color.parseColor("#F42523")
        selectorStyle.titleBarStyle = titleBarStyle

        val modal = PictureSelector.create(context).openGallery(SelectMimeType.ofAll())
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .isAutoVideoPlay(false)
            .isLoopAutoVideoPlay(false)
            .isPageSyncAlbumCount(true)
            .setQueryFilterListener { path: LocalMedia? -> false }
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
        // The limit shrinks as entries are added. With a count of 3, at most 6 more items can be
        // picked.
        modal.setMaxSelectNum(9 - postPhotoAdapter.count)
        modal.setMaxVideoSelectNum(1)

        // Only one video is allowed, so block further videos once one is present
        if (postPhotoAdapter.getData() != null) {
            val isVideo = postPhotoAdapter.getData().any { it.type == PhotoBean.TYPE_VIDEO }
            if (isVideo) {
                modal.setMaxVideoSelectNum(0)
            }
        }

        modal.forResult(object :
            OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                // Each picked file gets a fresh UUID tag and goes into photoMap before its upload
                // starts, so the first progress callback can already find it.
                val tempBeans = arrayListOf<PhotoBean>()
                for (item in result) {
                    val photoBean = PhotoBean()
                    val tag = UUID.randomUUID().toString()
                    photoBean.tag = tag
                    photoBean.progress = 0
                    photoBean.progressVisible = View.VISIBLE
                    photoMap[tag] = photoBean

                    val mimeType = PictureMimeType.getMimeType(item.mimeType)
                    // A video is inserted at position 0 and uses realPath. Images are appended and
                    // use compressPath, so the compressed file is what gets uploaded.
                    if (mimeType == SelectMimeType.TYPE_VIDEO) {
                        photoBean.type = PhotoBean.TYPE_VIDEO
                        photoBean.content = item.realPath
                        photoBean.fileUrl = item.realPath

                        postPhotoAdapter.addItem(0, photoBean)
                    } else {
                        photoBean.type = PhotoBean.TYPE_IMAGE
                        photoBean.content = item.compressPath
                        photoBean.fileUrl = item.compressPath

                        postPhotoAdapter.addItem(photoBean)
                    }

                    tempBeans.add(photoBean)
                }

                postPhotoAdapter.notifyDataSetChanged()

                // Uploads start 150 ms later, after the grid has been refreshed, one upload per
                // picked file.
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
     * 上传文件
     */
    private fun uploadFile(tag: String, path: String) {
        // Upload callbacks are moved to the UI thread because they change PhotoBean fields and
        // refresh the adapter. Each one looks up its entry by tag, so it does nothing if the entry
        // was deleted in the meantime.
        val aliyunOss = AliyunOss.getInstance()
        aliyunOss.uploadOss(
            context,
            tag,
            path,
            object : AliyunOss.OnOssListener {

                override fun onProgress(progress: Int) {
                    runOnUiThread {
                        val item = photoMap[tag]
                        if (item != null) {
                            item.progressVisible =
                                View.VISIBLE
                            item.progress = progress
                            postPhotoAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onSucceed(
                    request: PutObjectRequest,
                    result: PutObjectResult,
                ) {
                    runOnUiThread {
                        // The result URL is a fixed prefix followed by the tag. Setting resultUrl
                        // is what lets the next button's upload check pass for this entry.
                        val data = "https://media-bucket.example/" + tag

                        val item = photoMap[tag]
                        if (item != null) {
                            item.progressVisible = View.GONE
                            item.resultUrl = data
                            postPhotoAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    runOnUiThread {
                        // A failed file leaves the list, so the post does not wait for it; it can
                        // be picked again.
                        val item = photoMap.remove(tag)
                        if (item != null) {
                            postPhotoAdapter.removeItem(item)
                            postPhotoAdapter.notifyDataSetChanged()
                            toast("上传失败")
                        }
                    }
                }
            })
    }

    /**
     * Adds the same pixel gap on all four sides of every cell. Two neighbouring cells therefore
     * end up twice that gap apart, 10 pixels with the 5 used in initView.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State,
        ) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }
}
