/*
 * Shows one project's detail page: initView reads the positive projectId extra and wires every
 * click handler, and initData then queues the HTTP requests. Each listener class below feeds its
 * response back into the activity's shared fields and views. The project's multimedia is flattened
 * into BannerBean entries whose numeric type codes decide which top buttons detailTopBtMap shows
 * and selects. A four-entry tab strip and the NestedScrollView stay in sync through anchorList and
 * the isScroll flag. The map shows a project marker and a ViewPoiOverlay that is rebuilt whenever
 * a peripheral category tab is picked. initView must run before initData, because initData uses
 * the adapters and the button map that initView creates.
 */
package com.zalrevex.watchshop.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.poisearch.PoiSearch.Query
import com.amap.api.services.poisearch.PoiSearch.SearchBound
import com.google.gson.JsonElement
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.ui.adapter.DetailOutShopAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.view.ShapeButton
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.http.model.HttpResult
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.ScreenShotUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailOtherAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.fragment.MeFragment
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.DanmuView.Danmu
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import java.io.Serializable
import java.util.Arrays
import java.util.Locale

/**
 * Acts as the listener for four things: the section tab strip (onTabSelected), the collapsing
 * toolbar scrim (onScrimsStateChange), the map POI search (onPoiSearched) and the peripheral
 * category tabs (onTypeTabSelected).
 */
class OutProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener
    ,XCollapsingToolbarLayout.OnScrimsListener,PoiSearch.OnPoiSearchListener
    , DetailTypeTabAdapter.OnTypeTabListener {

    // Every view below is found on first read and then cached by the lazy delegate, so the first
    // read must come after the layout has been set. Views read by the nested listener classes are
    // not private, so those classes can reach them.
    private val detailTopXtl: XCollapsingToolbarLayout by lazy { findViewById(R.id.detail_top_xtl) }
    private val detailTopTb: Toolbar by lazy { findViewById(R.id.detail_top_tb) }
    private val detailTopRl: RelativeLayout by lazy { findViewById(R.id.detail_top_rl) }
    private val detailBackIb: ImageView by lazy { findViewById(R.id.detail_back_ib) }
    private val detailMsgIb: ImageView by lazy { findViewById(R.id.detail_msg_ib) }
    private val detailCollectIb: ImageView by lazy { findViewById(R.id.detail_collect_ib) }
    private val detailShareIb: ImageView by lazy { findViewById(R.id.detail_share_ib) }
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter> by lazy { findViewById(R.id.detail_top_banner) }
    // Maps a BannerBean type code to its banner-jump button. It is filled in initView, and reading
    // it earlier throws because the property is lateinit. selectBanner, onPageSelected and
    // initProjectData all look buttons up by the same codes.
    private lateinit var detailTopBtMap: MutableMap<Int, Button>
    private val detailTopTabLl: LinearLayout by lazy { findViewById(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt: Button by lazy { findViewById(R.id.detail_top_drone_bt) }
    private val detailTopVrBt: Button by lazy { findViewById(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt: Button by lazy { findViewById(R.id.detail_top_video_bt) }
    private val detailTopImageBt: Button by lazy { findViewById(R.id.detail_top_image_bt) }
    private val detailTopLiveBt: Button by lazy { findViewById(R.id.detail_top_live_bt) }
    private val detailTopTxtBt: Button by lazy { findViewById(R.id.detail_top_txt_bt) }
    private val detailTopTitleTv: TextView by lazy { findViewById(R.id.detail_top_title_tv) }
    private val detailTopLightTv: TextView by lazy { findViewById(R.id.detail_top_light_tv) }
    private val detailTopTelTv: ShapeButton by lazy { findViewById(R.id.detail_top_tel_tv) }
    private val detailTopMsgTv: ShapeButton by lazy { findViewById(R.id.detail_top_msg_tv) }
    val detailProjectCommentTitleTv: TextView by lazy { findViewById(R.id.detail_project_comment_title_tv) }
    private val detailProjectCommentMoreTv: TextView by lazy { findViewById(R.id.detail_project_comment_more_tv) }
    val detailCommentDv: DanmuView by lazy { findViewById(R.id.detail_comment_dv) }
    private val detailTypeTv: TextView by lazy { findViewById(R.id.detail_type_tv) }
    private val detailReleaseTimeTv: TextView by lazy { findViewById(R.id.detail_release_time_tv) }
    // The only nullable view lookup, so every use of it goes through a safe call.
    private val detailTabRv: RecyclerView? by lazy { findViewById(R.id.detail_tab_rv) }
    private val detailContentSs: NestedScrollView by lazy { findViewById(R.id.detail_content_ss) }
    private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }
    private val projectBuildNumTv: TextView by lazy { findViewById(R.id.project_build_num_tv) }
    private val projectHouseNumTv: TextView by lazy { findViewById(R.id.project_house_num_tv) }
    private val projectAddressTv: TextView by lazy { findViewById(R.id.project_address_tv) }
    private val projectHouseRatioTv: TextView by lazy { findViewById(R.id.project_house_ratio_tv) }
    private val projectBusAreaTv: TextView by lazy { findViewById(R.id.project_bus_area_tv) }
    private val projectInvestmentTv: TextView by lazy { findViewById(R.id.project_investment_tv) }
    private val projectReleaseTimeTv: TextView by lazy { findViewById(R.id.project_release_time_tv) }
    private val projectParkingSpaceTv: TextView by lazy { findViewById(R.id.project_parking_space_tv) }
    private val projectPropertyFeeTv: TextView by lazy { findViewById(R.id.project_property_fee_tv) }
    private val projectCopyrightNameTv: TextView by lazy { findViewById(R.id.project_copyright_name_tv) }
    private val projectDeveNameTv: TextView by lazy { findViewById(R.id.project_deve_name_tv) }
    private val projectRealNameTv: TextView by lazy { findViewById(R.id.project_real_name_tv) }
    private val projectBuildNameTv: TextView by lazy { findViewById(R.id.project_build_name_tv) }
    private val projectDestTv: TextView by lazy { findViewById(R.id.project_dest_tv) }
    private val detailExpandLl: LinearLayout by lazy { findViewById(R.id.detail_expand_ll) }
    private val detailExpandBt: Button by lazy { findViewById(R.id.detail_expand_bt) }
    private val detailContent1: View by lazy { findViewById(R.id.detail_content_1) }
    private val detailContent2: View by lazy { findViewById(R.id.detail_content_2) }
    private val detailContent3: View by lazy { findViewById(R.id.detail_content_3) }
    private val detailContent4: View by lazy { findViewById(R.id.detail_content_4) }
    private val detailTabShopTitleTv: TextView by lazy { findViewById(R.id.detail_tab_shop_title_tv) }
    private val detailTabShopMoreTv: TextView by lazy { findViewById(R.id.detail_tab_shop_more_tv) }
    private val detailBuyShopRv: RecyclerView by lazy { findViewById(R.id.detail_buy_shop_rv) }
    private val detailFacilRv: RecyclerView by lazy { findViewById(R.id.detail_facil_rv) }
    private val mapContainer: MapLinearlayout by lazy { findViewById(R.id.map_container) }
    private val mapView: MapView by lazy { findViewById(R.id.map_view) }
    private val detailTypeTabRv: RecyclerView by lazy { findViewById(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv: RecyclerView by lazy { findViewById(R.id.detail_type_rlt_rv) }
    val projectZanTv: TextView by lazy { findViewById(R.id.project_zan_tv) }
    val projectCaiTv: TextView by lazy { findViewById(R.id.project_cai_tv) }
    val projectWuTv: TextView by lazy { findViewById(R.id.project_wu_tv) }
    private val detailOtherRv: RecyclerView by lazy { findViewById(R.id.detail_other_rv) }
    private val detailDuibiBtn: Button by lazy { findViewById(R.id.detail_duibi_btn) }
    private val detailHaibaoBtn: Button by lazy { findViewById(R.id.detail_haibao_btn) }
    private val detailZixunLl: LinearLayout by lazy { findViewById(R.id.detail_zixun_ll) }

    private val TAG = "AppActivity"
    // True while the collapsing toolbar shows its scrim. updateCollectIc reads it so that an
    // unselected collect icon gets the same tint as the other toolbar icons.
    var mShown = false
    // Stays null until ProjectLeasesListener stores the response. Click handlers read it with safe
    // calls, so a tap made before loading passes nulls, or falls back to projectId where an elvis
    // operator is used.
    var projectInfo: ProjectLeasesApi.Bean? = null
    // This is the same list instance that is handed to DetailBannerAdapter in initView. Entries
    // that initProjectData appends show up in the banner once notifyDataSetChanged is called, and
    // a banner position indexes straight into this list.
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()
    private var detailBannerAdapter: DetailBannerAdapter? = null
    // Holds the four section views in the same order as the tabs added in initData, so tab index i
    // scrolls to anchorList[i], and scrolling past anchorList[i] selects tab i.
    private val anchorList: MutableList<View> = ArrayList()
    private var tabAdapter: DetailTabAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    // The tab index that scroll syncing last picked. setScrollPos compares against it so that the
    // adapter is told only when the index changes.
    private var lastPos = 0
    // Becomes true when the user touches the scroll view and false when a tab is tapped, so that
    // the smooth scroll started by a tap does not re-select tabs while it animates.
    private var isScroll = false
    // Holds the facility labels. It is index-aligned with funTags and funIcs, so one index gives
    // the tag, the label and the icon together.
    private val funTitles: Array<String> = arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络","中央空调")
    // Holds the server field names for the facilities. ProjectPropertyListener finds an index here
    // with indexOf and passes it to setFunListData. For example, "network" sits at index 10, which
    // selects funTitles[10] and funIcs[10], detail_facility_net_ic.
    val funTags: Array<String> = arrayOf("waterSupply", "naturalGas", "fluePipe", "drainContaminationPipe", "parkingSpace", "outdoorBusinessArea", "elevator","terrace","openFlame", "threePhaseAlternatingCurrent", "network","centralAirConditioning")
    // Holds the facility icons, twelve entries in the same order as funTags. Adding a facility
    // means adding an entry at the same position in all three arrays.
    private val funIcs: Array<Int> =
        arrayOf(R.drawable.detail_facility_water_ic,R.drawable.detail_facility_gas_ic,
            R.drawable.detail_facility_ciga_ic, R.drawable.detail_facility_dirt_ic,
            R.drawable.detail_facility_p_ic, R.drawable.detail_facility_outer_ic,
            R.drawable.detail_facility_ele_ic, R.drawable.detail_facility_l_ic,
            R.drawable.detail_facility_mh_ic, R.drawable.detail_facility_380_ic,
            R.drawable.detail_facility_net_ic,R.drawable.detail_facility_kt_ic)
    // Holds the peripheral category tab labels. Index 0 to 4 matches the branches of initMapData:
    // traffic, school, hospital, park and mall.
    private val items: Array<String> = arrayOf("交通", "教育", "医疗", "公园", "购物中心")
    // Used only as the POI type argument of the query built in doSearchQuery.
    private var searchType = items[0]
    private val searchKey = ""
    val typeList = listOf<String>("社区底商", "商业街", "购物中心", "独栋商业", "写字楼公寓配套", "专业市场")
    private var buyShopAdapter: DetailOutShopAdapter? = null
    // The page number for doSearchQuery, which resets it to 0 before each search.
    private var currentPage = 0
    private var aMap: AMap? = null
    private var query: Query? = null
    private var poiSearch: PoiSearch? = null
    private var searchLatlonPoint: LatLonPoint? = null
    // Keeps the overlay that is on the map now, so it can be removed before a new one is drawn and
    // the markers do not pile up.
    private var poiOverlay: ViewPoiOverlay? = null
    private var poiItems: ArrayList<PoiItem>? = null
    // The list that is passed to detailTypeRltAdapter. initMap creates it, and updateListview
    // clears and refills it in place each time.
    private var resultData: ArrayList<PoiItem>? = null
    // Read from the intent extras in initView. A value of 0 or less closes the screen, and
    // initData then skips loading.
    internal var projectId = 0
    internal var shopListData: OutShopListApi.Bean? = null
    internal var interactionListData: InteractionListApi.Bean? = null
    // The taps on the three interaction buttons that have not been sent yet. They are added to the
    // server counts for display, sent together by interactionRunnable, and then set back to zero.
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0
    internal var detailOtherAdapter: DetailOtherAdapter? = null
    internal var peripheralData: LandPeripheralDataApi.Bean? = null

    // Paging and sorting for the shop list request: page 1 of 10 rows, ordered by created_time
    // with isAsc false.
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "created_time"
    private var isAsc = false

    // Maps a menu label to a bare phone number. Each label holds its number, so the same number
    // under two different labels gives two entries. mutableMapOf keeps insertion order, which the
    // tel menu shows as is.
    var telMap: MutableMap<String, String> = mutableMapOf()

    // mapView is first resolved here, after super.onCreate, and the saved state is passed on so
    // the map can restore itself.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)// 此方法必须重写
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_out_project_detail
    }

    // Reads the project id and stops at once for a non-positive one. After that it only creates
    // adapters and listeners; no data is requested here.
    override fun initView() {
        projectId = getInt("projectId")
        if (projectId <= 0) {
            finish()
            return
        }
        // The keys are the BannerBean type codes used in initProjectData: 21 and 22 for the
        // entries inserted at the front, 1 for video, 2 for images, 31 for the livestream and 3
        // for the article.
        detailTopBtMap = mutableMapOf<Int, Button>(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt,
            3 to detailTopTxtBt
        )
        // Hands the scroll view to the map container. How the container uses it lives in
        // MapLinearlayout.
        mapContainer.setScrollView(detailContentSs)
        val mContext = this@OutProjectDetailActivity
        // Opens a menu of three navigation choices. The chosen position goes to
        // WxLoginUtil.navigation with the address and coordinates. If the project has not loaded,
        // the coordinates fall back to 0.0, 0.0.
        projectAddressTv.setOnClickListener {
            var itemList = mutableListOf<String>("百度", "高德", "腾讯")
            MenuDialog.Builder(this@OutProjectDetailActivity)
                .setGravity(Gravity.CENTER)
                .setList(itemList)
                .setListener(MenuDialog.OnListener<String> { dialog, position, string ->
                    WxLoginUtil.navigation(this@OutProjectDetailActivity,
                        position,
                        projectInfo?.getAddress(),
                        detailMsgIb,
                        LatLng(projectInfo?.getLatitude() ?: 0.0, projectInfo?.getLongitude() ?: 0.0))
                })
                .show()
        }
        detailBackIb.setOnClickListener {
            finish()
        }
        // Opens the conversation list screen with an empty title argument.
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(getActivity(), "")
        }
        // The shared link is H5Contant.projectUrl followed by the id as text, so id 57 adds "57".
        // Name and address are null until the project has loaded.
        detailShareIb.setOnClickListener {
            WxLoginUtil.shareWeb(
                H5Contant.projectUrl + projectId,
                projectInfo?.getProjectName(),
                projectInfo?.getAddress(),
                "WXSceneSession"
            )
        }
        // The selected state of the icon stands for "favorited". A selected icon sends
        // DelCollectApi as a DELETE; an unselected one posts AddCollectApi with business type
        // "PROJECT". Either way, the state flips only on success.
        detailCollectIb.setOnClickListener {
            if (it.isSelected) {
                EasyHttp.delete(mContext)
                    .api(DelCollectApi().apply {
                        id = projectId.toString()
                    })
                    .request(object : HttpCallbackProxy<HttpResult<JsonElement?>>(mContext) {
                        // Shows the loading dialog for the length of the request. onEnd hides it
                        // whether the request succeeds or fails.
                        override fun onStart(api: IRequestApi?) {
                            super.onStart(api)
                            showDialog()
                        }

                        override fun onHttpSuccess(result: HttpResult<JsonElement?>) {

                            // `it` is the clicked collect view, captured by the lambda. It is
                            // toggled only here, so a failed delete leaves the icon selected.
                            it.isSelected = !it.isSelected()
                            updateCollectIc()
                        }

                        override fun onEnd(api: IRequestApi?) {
                            hideDialog()
                            super.onEnd(api)
                        }
                    })
            } else {

                EasyHttp.post(mContext)
                    .api(AddCollectApi().apply {
                        setFavoriteId(projectId.toString())
                        setBusinessType("PROJECT")
                    })
                    .request(object : HttpCallbackProxy<HttpResult<String?>>(mContext) {
                        override fun onStart(api: IRequestApi?) {
                            super.onStart(api)
                            showDialog()
                        }

                        // This is the same toggle as the delete branch: a successful add flips the
                        // icon to selected and retints it.
                        override fun onHttpSuccess(result: HttpResult<String?>) {
                            it.isSelected = !it.isSelected()
                            updateCollectIc()
                        }

                        override fun onEnd(api: IRequestApi?) {
                            hideDialog()
                            super.onEnd(api)
                        }
                    })
            }
        }
        // Passes detailBannerData by reference, so the adapter and the activity share one list.
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        detailTopBanner.setAdapter(detailBannerAdapter, false)
        detailTopBanner.setScrollTime(1200)
        // A tap on a type 21, 22 or 31 entry opens VrBrowserActivity with that entry's fileUrl. A
        // tap on anything else ignores the tapped entry and builds the full media list for
        // PhotoListActivity.
        detailTopBanner.setOnBannerListener { data, position ->
            val bannerBean = detailBannerAdapter?.getData(position)
            if (bannerBean != null && bannerBean.type == 21) {
                VrBrowserActivity.start(
                    getActivity(),
                    bannerBean.fileUrl
                )
                return@setOnBannerListener
            }
            if (bannerBean != null && bannerBean.type == 22) {
                VrBrowserActivity.start(
                    getActivity(),
                    bannerBean.fileUrl
                )
                return@setOnBannerListener
            }
            if (bannerBean != null && bannerBean.type == 31) {

                VrBrowserActivity.start(
                    getActivity(),
                    bannerBean.fileUrl
                )
                return@setOnBannerListener
            }

            // Builds a flat list in which each group starts with a type 2 header entry, followed
            // by type 1 (video with cover and URL) or type 3 (image or article) entries. For
            // example, one video and two homepage images give header, video, header, image, image.
            val photoList: MutableList<PhotoBean> = ArrayList()
            val multimedia = projectInfo?.getMultimedia()
            // When projectInfo or its multimedia is null, the list stays empty and
            // PhotoListActivity is still started.
            if (multimedia != null) {
                if (multimedia.getVideos() != null) {
                    val video: String? = multimedia.getVideos()?.getVideo()
                    if (!(video.isNullOrBlank())) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "视频"
                        })
                        photoList.add(PhotoBean().apply {
                            type = 1
                            content = multimedia.getVideos()?.getVideoCover()
                            fileUrl = multimedia.getVideos()?.getVideo()
                        })
                    }
                }
                // The image groups appear here in this order: homepage, house plan, location,
                // real, rendering, sand table, site plan, other. initProjectData puts other images
                // fourth in the banner, so the two orders differ.
                if (multimedia.getImages() != null) {//首页，户型图，区位图，实景图，效果图，沙盘图，规划图，其他
                    val homepageImages = multimedia.getImages()?.getHomepageImages()
                    if (homepageImages != null && !homepageImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "首页"
                        })
                        for (item in homepageImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val housePlanImages = multimedia.getImages()?.getHousePlanImages()
                    if (housePlanImages != null && !housePlanImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "户型图"
                        })
                        for (item in housePlanImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val locationMapImages = multimedia.getImages()?.getLocationMapImages()
                    if (locationMapImages != null && !locationMapImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "区位图"
                        })
                        for (item in locationMapImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val realMapImages = multimedia.getImages()?.getRealMapImages()
                    if (realMapImages != null && !realMapImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "实景图"
                        })
                        for (item in realMapImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val renderingImages = multimedia.getImages()?.getRenderingImages()
                    if (renderingImages != null && !renderingImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "效果图"
                        })
                        for (item in renderingImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val sandTableImages = multimedia.getImages()?.getSandTableImages()
                    if (sandTableImages != null && !sandTableImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "沙盘图"
                        })
                        for (item in sandTableImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val sitePlanImages = multimedia.getImages()?.getSitePlanImages()
                    if (sitePlanImages != null && !sitePlanImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "规划图"
                        })
                        for (item in sitePlanImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                    val otherImages = multimedia.getImages()?.getOtherImages()
                    if (otherImages != null && !otherImages.isEmpty()) {
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "其他"
                        })
                        for (item in otherImages) {
                            photoList.add(PhotoBean().apply {
                                type = 3
                                content = item
                            })
                        }
                    }
                }
                // The article text is added only when it is not blank, as one header and one type
                // 3 entry.
                val articles = multimedia.getArticles()
                if(articles !=null){
                    if(!(articles.getArticle().isNullOrBlank())){
                        photoList.add(PhotoBean().apply {
                            type = 2
                            content = "文章"
                        })
                        photoList.add(PhotoBean().apply {
                            type = 3
                            content = articles?.getArticle()
                        })
                    }
                }
            }
            val intent = Intent(this@OutProjectDetailActivity, PhotoListActivity::class.java)
            val bundle = Bundle()
            // The list goes through the bundle as Serializable under "photoList", which is the key
            // the receiving screen must read.
            bundle.putSerializable("photoList", photoList as Serializable)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailTopBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Highlights the button whose type code matches the entry now showing and clears the
            // rest. For example, landing on a type 2 image selects detailTopImageBt.
            override fun onPageSelected(position: Int) {
                val bannerBean = detailBannerData[position]
                detailTopBtMap.keys.forEach {
                    detailTopBtMap[it]?.isSelected = bannerBean.type == it
                }
            }

        })
        // Each button jumps the banner to the first entry of its type code (see selectBanner).
        detailTopDroneBt.setOnClickListener {
            selectBanner(21)
        }
        detailTopVrBt.setOnClickListener {
            selectBanner(22)
        }
        detailTopVideoBt.setOnClickListener {
            selectBanner(1)
        }
        detailTopImageBt.setOnClickListener {
            selectBanner(2)
        }
        detailTopLiveBt.setOnClickListener {
            selectBanner(31)
        }
        detailTopTxtBt.setOnClickListener {
            selectBanner(3)
        }
        // Lists the telMap labels. The chosen label is looked up to get its bare number, and
        // ACTION_DIAL opens the dialer with it filled in, without placing the call. When telMap is
        // empty, initProjectData has already disabled this button.
        detailTopTelTv.setOnClickListener {
            MenuDialog.Builder(this)
                .setList(telMap.keys.toList())
                .setListener(MenuDialog.OnListener<String> { dialog, position, string ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    // The label string is the map key here, so the dialer receives only the number
                    // part.
                    val data = Uri.parse("tel:" + telMap.get(string));
                    intent.setData(data)
                    startActivity(intent)
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show()
        }
        // Without a logged-in user it shows a toast and opens HomeActivity on MeFragment with
        // index 2. Otherwise it messages the leases contact user; nothing happens when that user
        // or their id is missing.
        detailTopMsgTv.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }
            if(projectInfo?.getLeasesContactUser() !=null){
                val targetId = projectInfo?.getLeasesContactUser()?.getUserId()
                if(targetId !=null){
                    val content: TextMessage =
                        TextMessage.obtain("${projectInfo?.getProjectName()}-->>点击此消息可查看详情")
                    // The extra "OUT,PROJECT,<id>" goes with the text message. The receiving side
                    // can read it to find the project.
                    content.setExtra("OUT,PROJECT,${projectInfo?.getProjectId()}")
                    val message: Message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content)
                    // All three callbacks are null, so the send result is not observed here. The
                    // conversation screen opens right after, whether or not the send worked.
                    IMCenter.getInstance().sendMessage(message, null, null, null)
                    val intent: Intent = Intent(this, MyConversationActivity::class.java)
                    //会话类型，需要与聊天会话页面对应上的类型一样
                    val sss: String = Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.getDefault())
                    // The conversation type name is lowercased with the default locale before it
                    // goes into the extra.
                    intent.putExtra("ConversationType", sss)
                    intent.putExtra("targetId", targetId)
                    intent.putExtra("title", projectInfo?.getLeasesContactUser()?.getUsername())
                    intent.putExtra("disableSystemEmoji", false)
                    //启动会话界面
                    startActivity(intent)
                }
            }
        }
        detailTopTitleTv.setOnClickListener {
        }
        // Opens the full comment list with the same reviewType 0 and uniqueId that
        // getProjectCommentData uses for the preview.
        detailProjectCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 0)
            intent.putExtra("uniqueId", projectId.toString())
            startActivity(intent)
        }
        tabAdapter = DetailTabAdapter(this)
        detailTabRv?.setAdapter(tabAdapter)
        // The order here must match the tab labels added in initData, because both sides use the
        // same index.
        anchorList.add(detailContent1)
        anchorList.add(detailContent2)
        anchorList.add(detailContent3)
        anchorList.add(detailContent4)
        // ACTION_DOWN turns on scroll-driven tab syncing. Returning false leaves the event to the
        // scroll view, so scrolling still works.
        detailContentSs.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }
        // While syncing is on, it picks the last section whose top lies above scrollY. For
        // example, with tops 0, 800, 1500 and 2200, scrollY 1600 checks i=3 (fails) and then i=2
        // (passes), so tab 2 is selected.
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScroll) {
                // Counts down from the tab count, so the adapter must never hold more tabs than
                // anchorList holds views. Before initData adds the tabs, the count is 0 and the
                // loop does nothing.
                for (i in tabAdapter!!.itemCount-1 downTo 0) {
                    // The comparison is strict, so at scrollY 0 no anchor passes and the tab stays
                    // as it was.
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        break
                    }
                }
            }
        })
        // Lets the immersion bar library offset the toolbar under the status bar.
        ImmersionBar.setTitleBar(this, detailTopTb)
        // Scrim changes call onScrimsStateChange, which swaps colours and sets mShown.
        detailTopXtl.setOnScrimsListener(this)
        //周边商铺
        detailTabShopMoreTv.setOnClickListener {
            // Passes the project name and id to the nearby-shop screen. The id falls back to the
            // intent's projectId if the project has not loaded.
            val intent = Intent(this, OutShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.getProjectName())
            bundle.putInt("projectId", projectInfo?.getProjectId() ?: projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        buyShopAdapter = DetailOutShopAdapter(this)
        // Opens the shop detail screen with the row's requirement id and its project id. Both come
        // from the adapter row at the tapped position.
        buyShopAdapter?.setOnItemClickListener { recyclerView, itemView, position -> //跳转商铺详情
            val appAdapter = buyShopAdapter!!
            val item = appAdapter.getItem(position)
            val intent = Intent(this, OutShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", item.requirement.requirementId)
            bundle.putInt("projectId", item?.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailBuyShopRv.setAdapter(buyShopAdapter)
        // The facility grid has five columns. Its rows come from ProjectPropertyListener through
        // meFunAdapter.data.
        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.adapter = meFunAdapter
        detailFacilRv.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // Each tap shows the server count plus the local pending count. For example, with a server
        // value of 10, three taps show 11, 12 and 13.
        projectZanTv.setOnClickListener {
            zanNum++
            val dataPlus = interactionListData?.getSatisfied()?.plus(zanNum)
            projectZanTv.text = "点赞${dataPlus}"
            // Shared debounce: all three buttons cancel and repost the same runnable, so one
            // request is sent 2000 ms after the last tap on any of them.
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum++
            val dataPlus = interactionListData?.getDissatisfied()?.plus(caiNum)
            projectCaiTv.text = "踩踏${dataPlus}"
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum++
            val dataPlus = interactionListData?.getNotInterested()?.plus(wuNum)
            projectWuTv.text = "无感${dataPlus}"
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        // Type tab taps reach onTypeTabSelected, and the result list shows whatever updateListview
        // last passed in.
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.setAdapter(detailTypeTabAdapter)
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.setAdapter(detailTypeRltAdapter)
        detailOtherAdapter = DetailOtherAdapter(this)
        // Detail type 2 is set on the adapter before it is attached.
        detailOtherAdapter?.setDetailType(2)
        // Opens a new instance of this same activity for the tapped project, so these screens can
        // stack.
        detailOtherAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
            val item = detailOtherAdapter?.getItem(position)
            val intent = Intent()
            intent.setClass(this@OutProjectDetailActivity,OutProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", item?.project?.projectId!!)
            intent.putExtras(bundle)
            this@OutProjectDetailActivity.startActivity(intent)
        }
        detailOtherRv.setAdapter(detailOtherAdapter)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)
            ?.let { divider.setDrawable(it) }
        detailOtherRv.addItemDecoration(divider)

        // The visibility of detailExpandLl decides the direction: GONE expands it and VISIBLE
        // collapses it. The button's text and trailing arrow drawable change with it.
        detailExpandBt.setOnClickListener {
            val bt = it as Button
            if (detailExpandLl.visibility == View.GONE) {
                bt.text = "收起"
                val drawable = this.resources.getDrawable(R.drawable.detail_expend_less, null);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first, or the icon would not show.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                bt.setCompoundDrawables(null, null, drawable, null)
                detailExpandLl.visibility = View.VISIBLE
            } else {
                bt.text = "展开"
                val drawable = this.resources.getDrawable(R.drawable.detail_expend_more, null);
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                bt.setCompoundDrawables(null, null, drawable, null)
                detailExpandLl.visibility = View.GONE
            }
        }
        detailDuibiBtn.setOnClickListener {
            val intent = Intent(this, ProjectCompareListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.getProjectName())
            bundle.putInt("projectId", projectInfo?.getProjectId() ?: projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Builds a poster from the loaded project data inside a dialog. Each share option captures
        // posterContentLl as a bitmap.
        detailHaibaoBtn.setOnClickListener {

            // A FrameLayout is passed as parent only to give the root its layout params.
            // attachToRoot is false, so the view stays detached until the dialog takes it.
            val dialogView =
                LayoutInflater.from(this).inflate(R.layout.dialog_project_poster_out, FrameLayout(this), false)
            val posterContentLl = dialogView.findViewById<LinearLayout>(R.id.poster_content_ll)
            val posterProjectTitleTv = dialogView.findViewById<AppCompatTextView>(R.id.poster_project_title_tv)
            val posterProjectTagTv = dialogView.findViewById<AppCompatTextView>(R.id.poster_project_tag_tv)
            val posterHouseRatioTv = dialogView.findViewById<AppCompatTextView>(R.id.poster_house_ratio_tv)
            val posterShopNumTv = dialogView.findViewById<AppCompatTextView>(R.id.poster_shop_num_tv)
            val posterShopPriceTv = dialogView.findViewById<TextView>(R.id.poster_shop_price_tv)
            val posterShopAreaTv = dialogView.findViewById<TextView>(R.id.poster_shop_area_tv)
            val posterShopImageIv = dialogView.findViewById<AppCompatImageView>(R.id.poster_shop_image_iv)
            val posterShopAddressTv = dialogView.findViewById<AppCompatTextView>(R.id.poster_shop_address_tv)
            val posterWxAppIv = dialogView.findViewById<AppCompatImageView>(R.id.poster_wx_app_iv)
            val posterShareBd = dialogView.findViewById<View>(R.id.bottomDrawer)
            val posterShareWxLl = dialogView.findViewById<LinearLayout>(R.id.poster_share_wx_ll)
            val posterShareWxPyqLl = dialogView.findViewById<LinearLayout>(R.id.poster_share_wx_pyq_ll)
            val posterShareBdLl = dialogView.findViewById<LinearLayout>(R.id.poster_share_bd_ll)
            val posterShareCancel = dialogView.findViewById<AppCompatTextView>(R.id.poster_share_cancel_tv)
            posterProjectTitleTv.setText(projectInfo?.getProjectName())
            posterProjectTagTv.setText(projectInfo?.getSlogan())
            // Shows the rate followed by "%".
            posterHouseRatioTv.setText(projectInfo?.getBusinessResidentialRate().toString() + "%")
            posterShopNumTv.setText(shopListData?.getTotal().toString())
            // posterShopPriceTv is filled with the business building area.
            posterShopPriceTv.setText(projectInfo?.getBusinessBuildingArea().toString())
            // A null or empty business type list shows "-"; otherwise the entries are joined with
            // "、".
            val businessType = if (projectInfo?.getBusinessType().isNullOrEmpty()) {
                    "-"
                } else {
                    projectInfo?.getBusinessType()?.joinToString("、")
                }
            posterShopAreaTv.setText(businessType)
            // Collects homepage images only, and only the first one becomes the poster picture.
            // With no homepage images the image view keeps its layout default.
            val imageList = arrayListOf<String?>()
            val multimedia = projectInfo?.getMultimedia()
            if (multimedia != null) {
                val homepageImages = multimedia.getImages()?.getHomepageImages()
                if (homepageImages != null && !homepageImages.isEmpty()) {
                    for (item in homepageImages) {
                        imageList.add(item)
                    }
                }
            }
            if(imageList.isNotEmpty()){
                GlideApp.with(getContext())
                    .load(imageList.get(0))
                    .error(getImageError(getContext()))
                    .placeholder(getImageLoading(getContext()))
                    .fallback(getImageError(getContext()))
                    .into(posterShopImageIv);
            }
            // The address is the district name, looked up from the district code, then a space,
            // then the street address.
            val addressStr = StringBuilder()
            val districtName = DistrictEnum.getNameByCode(projectInfo?.getDistrict())
            addressStr.append(districtName)
            addressStr.append(" ")
            addressStr.append(projectInfo?.getAddress())
            posterShopAddressTv.setText(addressStr)
            // The QR image comes from H5Contant.wxQrUrl, with no placeholder or error image set.
            GlideApp.with(getContext())
                .load(H5Contant.wxQrUrl)
                .into(posterWxAppIv)
            // Every action dismisses the dialog first. Share targets 0 and 1 send the captured
            // bitmap through WxLoginUtil.shareImage, and the third option saves it to the gallery
            // under the project name.
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                // 设置内容
                .setContentView(dialogView)
                .setOnClickListener(R.id.poster_share_wx_ll,BaseDialog.OnClickListener { dialog, view ->
                    dialog?.dismiss()
                    val viewBitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    // The second argument is half the bitmap width, so an 800 px capture passes
                    // 400.
                    WxLoginUtil.shareImage(viewBitmap, (viewBitmap.width * 0.5).toInt(), 0)
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll,BaseDialog.OnClickListener { dialog, view ->
                    dialog?.dismiss()
                    val viewBitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(viewBitmap, (viewBitmap.width * 0.5).toInt(), 1)
                })
                .setOnClickListener(R.id.poster_share_bd_ll,BaseDialog.OnClickListener { dialog, view ->
                    dialog?.dismiss()
                    val viewBitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    ScreenShotUtil.saveBitmap2Gallery(projectInfo?.getProjectName(), viewBitmap)
                    toast("保存成功")
                })
                .setOnClickListener(R.id.poster_share_cancel_tv,BaseDialog.OnClickListener { dialog, view -> dialog?.dismiss() })
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .show()
        }
        // Works like detailTopMsgTv, but the target is the project's createdBy id and the title is
        // its nickname. It does nothing when createdBy is null.
        detailZixunLl.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }
            val targetId = projectInfo?.getCreatedBy()
            if(targetId!=null){
                val content: TextMessage =
                    TextMessage.obtain("${projectInfo?.getProjectName()}-->>点击此消息可查看详情")
                    content.setExtra("OUT,PROJECT,${projectInfo?.getProjectId()}")
                val message: Message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content)
                IMCenter.getInstance().sendMessage(message, null, null, null)
                val intent: Intent = Intent(this, MyConversationActivity::class.java)
                //会话类型，需要与聊天会话页面对应上的类型一样
                val sss: String = Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.getDefault())
                intent.putExtra("ConversationType", sss)
                intent.putExtra("targetId", targetId)
                intent.putExtra("title", projectInfo?.getNickname())
                intent.putExtra("disableSystemEmoji", false)
                //启动会话界面
                startActivity(intent)
            }
        }
    }

    // Moves the banner to the first entry with the given type and marks only that type's button.
    // For example, types [21, 22, 1, 2, 2] with type 2 move to index 3. When no entry matches, the
    // banner stays where it is but the buttons still change.
    private fun selectBanner(type: Int) {
        for ((index, mutable) in detailBannerData.withIndex()) {
            if (type == mutable.type) {
                detailTopBanner.setCurrentItem(index)
                break
            }
        }
        // Runs even when no entry matched, so the button highlight can differ from the entry on
        // screen.
        detailTopBtMap.keys.forEach {
            detailTopBtMap[it]?.isSelected = type == it
        }
    }

    // The collect icon takes the primary colour when selected; otherwise it follows the other
    // toolbar icons, dark under the scrim and white without it.
    fun updateCollectIc() {
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) {
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else {
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (mShown) R.color.common_icon_color else R.color.white
                )
            )
        }
    }

    override fun initData() {
        // initView finished the screen for a missing id; nothing is loaded for it.
        if (projectId <= 0) {
            return
        }
        // These four labels line up with anchorList entries 0 to 3. Scroll syncing and
        // onTabSelected depend on that match.
        tabAdapter?.addItem("项目信息")
        tabAdapter?.addItem("在租商铺")
        tabAdapter?.addItem("物业设施")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.setOnTabListener(this)
        // Adds one type tab per entry in items, so tab position 0 to 4 is the category index used
        // by initMapData.
        items.forEach {
            detailTypeTabAdapter?.addItem(it)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)
        // The map must exist before any response arrives, because initProjectData and
        // updateMapListData use aMap.
        initMap()
        // The requests are posted to run after the current message finishes. They run
        // independently, and their listeners may complete in any order.
        post {
            getProjectLeases(projectId)
            getShopListData()
            getProjectProperty()
            getInteractionListData(projectId)
            getProjectProperty()
            getProjectAroundListData(projectId)
            getProjectPeripheralData(projectId)
            getProjectCommentData()
        }
    }

    // aMap is fetched and set up once. resultData is reset on every call, and the map-loaded
    // callback is left empty.
    private fun initMap() {
        if (aMap == null) {
            aMap = mapView.getMap(); //获取 AMap （地图控制器）对象。
            setUpMap(); //设置地图属性
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener { //地图初始化完成后调用
        }
    }

    private fun setUpMap() {
        // The initial camera sits at this fixed point with zoom 14.
        val zoomPostion = LatLng(28.23, 112.94) //设置地图缩放级别
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(zoomPostion, 14.0f))
        //对amap添加系统定位蓝点
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0) //只定位一次
        myLocationStyle.showMyLocation(false) //不显示定位蓝点
        // Uses one-time location with the location dot hidden (see the inline comments).
        // setMyLocationEnabled below then turns locating on under this style.
        aMap?.setMyLocationStyle(myLocationStyle)
        // Turns off zoom buttons, the location button, tilt and rotation, and centres pinch zoom
        // on the map centre.
        val mUiSettings = aMap?.getUiSettings() //实例化UiSettings类
        mUiSettings?.setZoomControlsEnabled(false) //是否显示地图中放大缩小按钮
        mUiSettings?.setMyLocationButtonEnabled(false) //是否显示默认的定位按钮
        mUiSettings?.setGestureScaleByMapCenter(true) // 以地图中心点为基准进行手势缩放
        mUiSettings?.setTiltGesturesEnabled(false) //禁用倾斜手势
        mUiSettings?.setRotateGesturesEnabled(false) //禁止手势旋转地图
        //可触发定位并显示定位层
        aMap?.setMyLocationEnabled(true);
    }

    // The result is handled by ProjectLeasesListener, which stores projectInfo and calls
    // initProjectData.
    private fun getProjectLeases(projectId: Int) {
        EasyHttp.get(this)
            .api(
                ProjectLeasesApi().setProjectId(projectId)
            )
            .request(ProjectLeasesListener(this@OutProjectDetailActivity))
    }

    // Greys out a view and disables it. A hardware layer paint with a colour matrix filter makes
    // the whole view render through the matrix.
    fun updateViewColor(view: View) {
        val mPaint: Paint = Paint()
        val cm = ColorMatrix()
        // Saturation 0 turns every colour into grey. The alpha scale of 0.6 applied after it fades
        // the result, so an opaque pixel with alpha 255 ends at 153.
        cm.setSaturation(0.0f);
        cm.postConcat(ColorMatrix().apply { setScale(1.0f, 1.0f, 1.0f, 0.6f) });
        mPaint.setColorFilter(ColorMatrixColorFilter(cm));
        // 为view设置灰度画笔
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        // Disabling the view also stops clicks, which matters for the tel button when there are no
        // numbers.
        view.setEnabled(false);
    }

    // Fills every static part of the page from one project response: phone menu entries, collect
    // state, banner entries and buttons, info fields and the map marker.
    fun initProjectData(projectInfo: ProjectLeasesApi.Bean) {
        // Phone numbers are added in this order: sales centre, investment, property management,
        // leases contact. Each key is a label prefix plus the number, and each value is the bare
        // number.
        if (projectInfo?.getSalesCenterTel() != null) {
            telMap.put("售楼部:${projectInfo?.getSalesCenterTel()}", projectInfo?.getSalesCenterTel()!!)
        }
        if (projectInfo?.getInvestmentTel() != null) {
            telMap.put("招商电话:${projectInfo?.getInvestmentTel()}", projectInfo?.getInvestmentTel()!!)
        }
        if (projectInfo?.getPropertyManagement() != null) {
            if (projectInfo?.getPropertyManagement()?.getPropertyManagementTel() != null) {
                telMap.put(
                    "物业电话:${projectInfo.getPropertyManagement()?.getPropertyManagementTel()}",
                    projectInfo.getPropertyManagement()?.getPropertyManagementTel()!!
                )
            }
        }
        if (projectInfo?.getLeasesContactUser() != null) {
            if (projectInfo?.getLeasesContactUser()?.getMobile() != null) {
                telMap.put(
                    "销售电话:${projectInfo?.getLeasesContactUser()?.getMobile()}",
                    projectInfo?.getLeasesContactUser()?.getMobile()!!
                )
            }
        }
        // With no number at all, the tel button is greyed out and disabled instead of opening an
        // empty menu.
        if (telMap.keys.size <= 0) {
            updateViewColor(detailTopTelTv)
        }
        // The server's favourite flag sets the selected state, with null treated as false. Only
        // the selected case is tinted here, because the unselected tint comes from the scrim
        // handler.
        detailCollectIb.isSelected = projectInfo?.getFavorite()?:false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        }
        detailTopTitleTv.setText(projectInfo?.getProjectName())
        detailTopLightTv.setText(projectInfo?.getSlogan())
        // Builds the banner order: video (type 1) first when its cover is not blank, then type 2
        // images in group order, then the livestream (31). VR (22) and panorama (21) are inserted
        // at index 0, and the article (3) goes last.
        val multimedia = projectInfo.getMultimedia()
        if (multimedia != null && multimedia.getVideos() != null) {
            val videoCover: String? = multimedia.getVideos()?.getVideoCover()
            if (!(videoCover.isNullOrBlank())) {
                val bannerBean = BannerBean()
                bannerBean.type = 1
                bannerBean.coverUrl = multimedia.getVideos()?.getVideoCover()
                bannerBean.fileUrl = multimedia.getVideos()?.getVideo()
                detailBannerData.add(bannerBean)
            }
        }
        // Image groups go in this order: homepage, house plan, location, other, real, rendering,
        // sand table, site plan. Cover and file URL are the same image.
        if (multimedia != null && multimedia.getImages() != null) {
            val homepageImages = multimedia.getImages()?.getHomepageImages()
            if (homepageImages != null && !homepageImages.isEmpty()) {
                for (item in homepageImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }
            val housePlanImages = multimedia.getImages()?.getHousePlanImages()
            if (housePlanImages != null && !housePlanImages.isEmpty()) {
                for (item in housePlanImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)

                }
            }
            val locationMapImages = multimedia.getImages()?.getLocationMapImages()
            if (locationMapImages != null && !locationMapImages.isEmpty()) {
                for (item in locationMapImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }
            val otherImages = multimedia.getImages()?.getOtherImages()
            if (otherImages != null && !otherImages.isEmpty()) {
                for (item in otherImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }
            val realMapImages = multimedia.getImages()?.getRealMapImages()
            if (realMapImages != null && !realMapImages.isEmpty()) {
                for (item in realMapImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }

            val renderingImages = multimedia.getImages()?.getRenderingImages()
            if (renderingImages != null && !renderingImages.isEmpty()) {
                for (item in renderingImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }

            val sandTableImages = multimedia.getImages()?.getSandTableImages()
            if (sandTableImages != null && !sandTableImages.isEmpty()) {
                for (item in sandTableImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }

            val sitePlanImages = multimedia.getImages()?.getSitePlanImages()
            if (sitePlanImages != null && !sitePlanImages.isEmpty()) {
                for (item in sitePlanImages) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 2
                    bannerBean.coverUrl = item
                    bannerBean.fileUrl = item
                    detailBannerData.add(bannerBean)
                }
            }
            // The livestream entry has an empty cover, and its URL is stored as fileUrl for
            // VrBrowserActivity.
            val livestream = multimedia.getImages()?.getLivestream()
            if (!(livestream == null || livestream.length == 0)) {
                val bannerBean2 = BannerBean()
                bannerBean2.type = 31
                bannerBean2.coverUrl = ""
                bannerBean2.fileUrl = livestream
                detailBannerData.add(bannerBean2)
            }
            // VR goes to index 0 and panorama is inserted at index 0 after it, so a project with
            // both starts with panorama (21) and then VR (22).
            val virtualRealityCover = multimedia.getImages()?.getVirtualRealityCover()
            if (!(virtualRealityCover == null || virtualRealityCover.length == 0)) {
                val bannerBean = BannerBean()
                bannerBean.type = 22
                bannerBean.coverUrl = virtualRealityCover
                bannerBean.fileUrl = multimedia.getMultimediaConfig()?.getVirtualRealityLink()
                detailBannerData.add(0,bannerBean)
            }

            val panoramaCover = multimedia.getImages()?.getPanoramaCover()
            if (!(panoramaCover == null||panoramaCover.length==0)) {
                val bannerBean2 = BannerBean()
                bannerBean2.type = 21
                bannerBean2.coverUrl = panoramaCover
                bannerBean2.fileUrl = multimedia.getMultimediaConfig()?.getPanoramaLink()
                detailBannerData.add(0,bannerBean2)
            }
        }
        // The article text is used as both cover and file URL of a type 3 entry.
        if (multimedia != null && multimedia.getArticles() !=null) {
            val articles: String? = multimedia.getArticles()?.getArticle()
            if (!(articles.isNullOrBlank())) {
                val bannerBean = BannerBean()
                bannerBean.type = 3
                bannerBean.coverUrl = multimedia.getArticles()?.getArticle()
                bannerBean.fileUrl = multimedia.getArticles()?.getArticle()
                detailBannerData.add(bannerBean)
            }
        }
        // Gathers the distinct type codes and selects the button of the first entry, which matches
        // what the banner shows first. For example, [21, 2, 2] selects the panorama button.
        val typeSets = LinkedHashSet<Int>()
        detailBannerData.forEachIndexed { index, bannerBean ->
            typeSets.add(bannerBean.type)
            if (index == 0 && detailTopBtMap.containsKey(bannerBean.type)) {
                detailTopBtMap[bannerBean.type]?.isSelected = true
            }
        }
        // Only buttons whose type is present stay visible, so a project without video has no video
        // button.
        detailTopBtMap.keys.forEach {
            if (typeSets.contains(it)) {
                detailTopBtMap[it]?.visibility = View.VISIBLE
            } else {
                detailTopBtMap[it]?.visibility = View.GONE
            }
        }
        // With one type or none, the button strip is hidden, since there would be nothing to
        // switch between.
        if (typeSets.size <= 1) {
            detailTopTabLl.visibility = View.GONE
        } else {
            detailTopTabLl.visibility = View.VISIBLE
        }
        // Needed because entries were added straight into the shared list.
        detailBannerAdapter?.notifyDataSetChanged()
        // Business types are joined with ","; null shows "-".
        detailTypeTv.setText(projectInfo.getBusinessType()?.joinToString(",") ?: "-")
        detailReleaseTimeTv.setText(
            if (projectInfo.getBusinessOpeningDate() != null) projectInfo.getBusinessOpeningDate()
                .toString() else "-"
        )
        projectBuildNumTv.setText(
            if (projectInfo.getBusinessBuildingsNum() != null) projectInfo.getBusinessBuildingsNum()
                .toString() + "栋" else "-"
        )
        // Builds the unit count text. For example, residential 120 and apartment 30 gives both
        // parts joined by a comma; residential 120 and apartment 0 drops the trailing comma; both
        // missing gives "-".
        val houseNumStr = StringBuilder()
        if (projectInfo.getPlannedResidentialNum() != null) {
            houseNumStr.append("住宅" + projectInfo.getPlannedResidentialNum() + "户")
            houseNumStr.append(",")
        }
        // An apartment count of 0 is treated like a missing one.
        if (projectInfo.getPlannedApartmentNum() != null && projectInfo.getPlannedApartmentNum()!! > 0) {
            houseNumStr.append("公寓" + projectInfo.getPlannedApartmentNum() + "户")
        } else {
            if (houseNumStr.length > 0) {
                houseNumStr.deleteCharAt(houseNumStr.length - 1)
            }
        }
        if(houseNumStr.length==0){
            houseNumStr.append("-")
        }
        projectHouseNumTv.setText(houseNumStr)
        projectAddressTv.setText(projectInfo.getAddress() ?: "-")
        projectHouseRatioTv.setText(
            if (projectInfo.getBusinessResidentialRate() != null) projectInfo.getBusinessResidentialRate()
                .toString() + "%" else "-"
        )
        projectBusAreaTv.setText(
            if (projectInfo.getBusinessBuildingArea() != null) projectInfo.getBusinessBuildingArea()
                .toString() + "m²" else "-"
        )
        projectInvestmentTv.setText(projectInfo.getInvestmentFormat() ?: "-")
        projectReleaseTimeTv.setText(
            if (projectInfo.getResidenceDeliverTime() != null) projectInfo.getResidenceDeliverTime()
                .toString() else "-"
        )
        projectParkingSpaceTv.setText(projectInfo.getParkingSpaceDescription() ?: "-")
        // The fee is shown only when both the property management object and its fee exist;
        // otherwise "-".
        projectPropertyFeeTv.setText(
            if (projectInfo.getPropertyManagement() != null && projectInfo.getPropertyManagement()?.getPropertyManagementFee() != null) {
                projectInfo.getPropertyManagement()
                    ?.getPropertyManagementFee().toString() + "元/㎡/月"
            } else {
                "-"
            }
        )
        projectCopyrightNameTv.setText(projectInfo.getProjectName() ?: "-")
        projectDeveNameTv.setText(projectInfo.getDeveloperBrand() ?: "-")
        projectRealNameTv.setText(
            projectInfo.getPropertyManagement()?.getPropertyManagementCompany() ?: "-"
        )
        projectBuildNameTv.setText(projectInfo.getBusinessManagementCompany() ?: "-")
        projectDestTv.setText(projectInfo.getProjectIntroduction() ?: "-")
        //绘制地图
        val latitude = projectInfo?.getLatitude()
        // A marker is drawn only when both coordinates are present. Its icon is a view inflated
        // with the project name and turned into a bitmap.
        val longitude = projectInfo?.getLongitude()
        if (latitude != null && longitude != null) {
            val pos = LatLng(latitude.toDouble(), longitude.toDouble())
            val view: View = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val textView = view.findViewById<TextView>(R.id.title)
            textView.setText(projectInfo?.getProjectName())
            // Relies on initMap having set aMap, which initData does before the request is posted.
            aMap!!.addMarker(
                MarkerOptions().position(pos)
                    .icon(BitmapDescriptorFactory.fromView(view))
            )
        }
    }

    // Asks for one page of shops filtered to this project alone. The response goes to
    // initShopListData through ShopListListener.
    private fun getShopListData() {
        val requirementQueryDTO = OutShopListApi()
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        requirementQueryDTO.setProjectIds(Arrays.asList<Int>(projectId))
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(ShopListListener(this@OutProjectDetailActivity))
    }

    // Keeps the data so the poster can show the total later. The section title shows the total,
    // and the rows go into the shop adapter.
    fun initShopListData(shopData: OutShopListApi.Bean) {
        shopListData = shopData
        detailTabShopTitleTv.setText("在租商铺(${shopData?.getTotal()}个)")
        buyShopAdapter?.setData(shopData?.getRows())
    }

    // Not private, because InteractionInsertListener calls it again after each insert to refresh
    // the server counts.
    fun getInteractionListData(projectId: Int) {
        EasyHttp.get(this)
            .api(
                InteractionListApi().setUniqueId(projectId.toString())
            )
            .request(InteractionListListener(this))
    }

    // Sends the pending counts and then zeroes them. addInteractionData reads the counters while
    // it builds the request, before the reset, so the request carries the values at flush time.
    private val interactionRunnable: Runnable = Runnable {
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

    // All three counters are sent together, zeros included. A flush caused only by likes sends
    // dissatisfied and notInterested as 0.
    private fun addInteractionData() {
        val interactionInsetApi = InteractionInsetApi()
        interactionInsetApi.setUniqueId(projectId.toString())
        interactionInsetApi.setSatisfied(zanNum)
        interactionInsetApi.setDissatisfied(caiNum)
        interactionInsetApi.setNotInterested(wuNum)
        EasyHttp.post(this)
            .api(
                interactionInsetApi
            )
            .request(InteractionInsertListener(this))
    }

    // The response reaches ProjectPropertyListener, which builds the facility grid.
    private fun getProjectProperty() {
        val projectPropertyApi = ProjectPropertyApi()
        projectPropertyApi.setProjectId(projectId.toString())
        EasyHttp.get(this)
            .api(
                projectPropertyApi
            )
            .request(ProjectPropertyListener(this))
    }

    // Created in initView and filled by ProjectPropertyListener, so it is not private.
    var meFunAdapter: MeFunAdapter? = null

    // Appends one grid row, holding a title and an icon resource, for the facility at the given
    // index and returns the same list. The index must be a valid funTags position, because both
    // arrays are read with it directly.
    fun setFunListData(funList: MutableList<MutableMap<String, Any?>>, index: Int): MutableList<MutableMap<String, Any?>> {
        val item: MutableMap<String, Any?> = HashMap<String, Any?>()
        item.put("title", funTitles[index])
        item.put("ic", funIcs[index])
        funList.add(item)
        return funList
    }

    // The response is handled by ProjectAroundListener.
    private fun getProjectAroundListData(projectId: Int) {
        EasyHttp.get(this)
            .api(
                ProjectAroundListApi().setProjectId(projectId.toString())
            )
            .request(ProjectAroundListener(this))
    }

    // The project id goes in as the land id. The response fills peripheralData, and category 0 is
    // drawn at once.
    private fun getProjectPeripheralData(projectId: Int) {
        EasyHttp.get(this)
            .api(
                LandPeripheralDataApi().setLandId(projectId.toString())
            )
            .request(PeripheralDataListener(this))
    }

    // Review type 0 with the project id as uniqueId. The response feeds the comment scroller and
    // the title count.
    private fun getProjectCommentData() {
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.setReviewType(0)
        userCommentListApi.setUniqueId(projectId.toString())
        EasyHttp.get(this)
            .api(userCommentListApi)
            .request(CommentListListener(this))
    }

    // The map view and the gyroscope manager follow the activity lifecycle: resumed and registered
    // here, paused and unregistered in onPause.
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        GyroscopeManager.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        GyroscopeManager.getInstance().unregister(this)
    }

    // Both save overloads forward to the map view, so its state is saved whichever one the system
    // calls.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    // Releases the map view after the activity's own teardown.
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    // Tells the adapter only when the index actually changes, so scroll events inside one section
    // cause no repeated updates.
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            if (tabAdapter != null) {
                tabAdapter!!.setSelectedPosition(newPos)
            }
        }
        lastPos = newPos
    }

    private fun getScreenHeight(): Int {
        return this.getResources().getDisplayMetrics().heightPixels
    }

    // Looks up the system status bar dimension by name and returns 0 when the platform does not
    // define it.
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    // Reads the system navigation bar dimension by name.
    private fun getNavigationBarHeight(): Int {
        return this.getResources().getDimensionPixelSize(
            this.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
        )
    }

    // Turns off scroll syncing before scrolling, so the animated scroll cannot pull the selection
    // back through the sections in between. The next touch turns syncing on again.
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        isScroll = false
        val top = anchorList[position].top
        // Scrolls so the chosen section's top edge, as measured inside the scroll content, reaches
        // the top of the viewport.
        detailContentSs.smoothScrollTo(0, top)
        return true
    }

    // When the scrim shows, the toolbar and tab strip turn white, icons go dark and the status bar
    // font turns dark. When it hides, backgrounds turn transparent and icons turn white.
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        mShown = shown
        statusBarConfig.statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (shown) R.color.common_icon_color else R.color.white
            )
        )
        detailMsgIb.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (shown) R.color.common_icon_color else R.color.white
            )
        )
        // A selected collect icon keeps the primary colour in both states; only an unselected one
        // follows the scrim.
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) {
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.common_primary_color
                )
            )
        } else {
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        }
        detailShareIb.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (shown) R.color.common_icon_color else R.color.white
            )
        )
    }

    // Builds a fresh query for searchType on page 0 with three results per page, limited to the
    // city. It searches only when searchLatlonPoint is set, within 1000 m of it.
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        currentPage = 0
        query = Query(searchKey, searchType, "") // 第二个参数表示POI搜索类型，二者选填其一，选用POITYPE_SEARCH_TYPE时建议同时使用城市限制，应用场景可参考POI搜索旁搜、周边搜、范围搜等
        query?.setCityLimit(true)
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            poiSearch?.setBound(SearchBound(searchLatlonPoint, 1000, true))
            poiSearch?.searchPOIAsyn() // 异步搜索
        }
    }

    // Only successful results are handled. A result whose query is not the current query object is
    // ignored, so an older search finishing late cannot replace newer markers.
    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) { // 搜索poi的结果
                if (poiResult.getQuery() == query) { // 是否是同一条
                    poiItems = poiResult.getPois() // 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems?.size!! > 0) {
                        updateListview(poiItems)
                        // The old overlay is removed before the new one is made, so markers from
                        // earlier searches never pile up.
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(getContext(),aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Refills the shared resultData list in place and hands it to the result adapter. A null input
    // leaves the list empty.
    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        resultData?.clear()
        if (poiItems != null) {
            resultData?.addAll(poiItems)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {
        // POI信息查询
    }

    // A PoiOverlay whose markers are inflated text views instead of default pins. The context is
    // kept only so getBitmapDescriptor can inflate the marker layout.
    class ViewPoiOverlay(context: Context,aMap: AMap?, list: MutableList<PoiItem>?) : PoiOverlay(aMap, list){
        var context: Context? = null

        init {
            this.context = context
        }

        @SuppressLint("MissingInflatedId")
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor? {
            val view: View = View.inflate(context, R.layout.custom_view, null)
            view.isSelected = isSelected
            val textView = view.findViewById<TextView>(R.id.title)
            textView.setText(getTitle(index))
            textView.isSelected = isSelected
            if (isSelected) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                textView.setTextColor(Color.parseColor("#ffffff"))
                textView.setBackground(context?.getDrawable(R.drawable.map_market_bg_sel))
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                textView.setTextColor(Color.parseColor("#333333"))
                textView.setBackground(context?.getDrawable(R.drawable.map_market_bg_nor))
            }
            return BitmapDescriptorFactory.fromView(view)

        }


        /**
         * Builds unselected options for every POI, adds them in one call and records the markers
         * in mPoiMarks so removeFromMap can clear them later. Errors are only printed.
         */
        override fun addToMap() {
            try {
                val markerOptions = ArrayList<MarkerOptions>()
                val size = mPois.size as Int
                for (i in 0 until size) {
                    val markerOption: MarkerOptions = getMarkerOptions(i, false)
                    markerOptions.add(markerOption)
                }
                val markers: List<Marker> = mAMap.addMarkers(markerOptions, true)
                mPoiMarks.addAll(markers)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // Tells the result adapter which category is active, then redraws the list and markers for
    // that category.
    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    // Picks the peripheral list for the category index: 0 traffic, 1 school, 2 hospital, 3 park, 4
    // mall. A null list, or data not yet loaded, leaves the previous list and markers in place.
    fun initMapData(type: Int) {
        if (type == 0) {
            val trafficDTOS = peripheralData?.getTraffic()
            if (trafficDTOS != null) {
                val mapListData = getMapListData(trafficDTOS)
                updateMapListData(mapListData)
            }
        }
        if (type == 1) {
            val rowDTOS = peripheralData?.getSchool()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }
        if (type == 2) {
            val rowDTOS = peripheralData?.getHospital()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }
        if (type == 3) {
            val rowDTOS = peripheralData?.getPark()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }
        if (type == 4) {
            val rowDTOS = peripheralData?.getMall()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }
    }

    // Turns peripheral rows into PoiItems for the list and the overlay. The distance text is
    // stored in provinceName of each item.
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        for (item in dataList) {
            val locationStr = item.getLocation()
            // Location is "longitude,latitude", while LatLonPoint takes latitude first, so the
            // parts are swapped. For example, "112.94,28.23" becomes LatLonPoint(28.23, 112.94).
            val strs: List<String> = locationStr?.split(",")!!
            // location 格式为 "经度,纬度"
            val lonp = LatLonPoint(strs.get(1).toDouble(), strs.get(0).toDouble())
            val poiItem = PoiItem(item.getId(), lonp, item.getName(), item.getAddress())
            poiItem.provinceName = item.getDistance()
            poiItems.add(poiItem)
        }
        return poiItems
    }

    // Refreshes the list first, then swaps the overlay so the old markers go before the new ones
    // are drawn.
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {
        updateListview(poiItems)
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(getContext(),aMap, poiItems)
        poiOverlay?.addToMap()
    }

    // Stores the project and fills the page only when the data is not null. The stored value is
    // what click handlers read later.
    class ProjectLeasesListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<ProjectLeasesApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<ProjectLeasesApi.Bean>) {
            result.let {
                val resultData = it.data
                activity.projectInfo = resultData
                //initData
                activity.projectInfo?.let { bean -> activity.initProjectData(bean) }
            }
        }

    }

    class ShopListListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<OutShopListApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
            result.let {
                val resultData = it.data
                // Passes the shop page to the activity, which stores it for the poster and fills
                // the shop section.
                activity.initShopListData(resultData!!)

            }
        }
    }

    // Stores the counts and writes the three button labels from server values only. Any local
    // pending taps are left out until the next tap redraws its label.
    class InteractionListListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<InteractionListApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<InteractionListApi.Bean>) {
            result.let {
                val resultData = it.data
                activity.interactionListData = resultData
                activity.projectZanTv.text = "点赞"+ activity.interactionListData?.satisfied
                activity.projectCaiTv.text = "踩踏"+ activity.interactionListData?.dissatisfied
                activity.projectWuTv.text = "无感"+ activity.interactionListData?.notInterested

            }
        }
    }

    class InteractionInsertListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<Boolean>>(activity) {
        override fun onSucceed(result: HttpData<Boolean>) {
            result.let {
                val data = it.data
                // Fetches the counts again after every successful insert, so the labels show the
                // server totals that include the flushed taps.
                activity.getInteractionListData(activity.projectId)
            }
        }
    }

    // Adds one grid row for each facility flag equal to 1, in the fixed order below, then hands
    // the list to meFunAdapter.
    class ProjectPropertyListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<ProjectPropertyApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<ProjectPropertyApi.Bean>) {
            result.let {
                // A null data object ends the let block and leaves the grid empty.
                val resultData = it.data ?: return@let
                val supportingFacilities = resultData.supportingFacilities
                var funList = mutableListOf<MutableMap<String, Any?>>()
                // [水]
                if (supportingFacilities.waterSupply == 1) {
                    val index = activity.funTags.indexOf("waterSupply")
                    activity.setFunListData(funList, index)
                }
                // [天然气]
                if (supportingFacilities.naturalGas == 1) {
                    val index = activity.funTags.indexOf("naturalGas")
                    activity.setFunListData(funList, index)
                }
                if (supportingFacilities.fluePipe == 1) {
                    val index = activity.funTags.indexOf("fluePipe")
                    activity.setFunListData(funList, index)
                }
                // [城市排污管道]
                if (supportingFacilities.drainContaminationPipe == 1) {
                    val index = activity.funTags.indexOf("drainContaminationPipe")
                    activity.setFunListData(funList, index)
                }
                // [停车位]
                if (supportingFacilities.parkingSpace == 1) {
                    val index = activity.funTags.indexOf("parkingSpace")
                    activity.setFunListData(funList, index)
                }
                // [户外经营区]
                if (supportingFacilities.outdoorBusinessArea == 1) {
                    val index = activity.funTags.indexOf("outdoorBusinessArea")
                    activity.setFunListData(funList, index)
                }
                // [电梯]
                if (supportingFacilities.elevator == 1) {
                    val index = activity.funTags.indexOf("elevator")
                    activity.setFunListData(funList, index)
                }
                // [露台]
                if (supportingFacilities.terrace == 1) {
                    val index = activity.funTags.indexOf("terrace")
                    activity.setFunListData(funList, index)
                }
                // [明火]
                if (supportingFacilities.openFlame == 1) {
                    val index = activity.funTags.indexOf("openFlame")
                    activity.setFunListData(funList, index)
                }
                // [三相交流电]
                if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
                    val index = activity.funTags.indexOf("threePhaseAlternatingCurrent")
                    activity.setFunListData(funList, index)
                }
                // [网络]
                if (supportingFacilities.network == 1) {
                    val index = activity.funTags.indexOf("network")
                    activity.setFunListData(funList, index)
                }
                // [中央空调]
                if (supportingFacilities.centralAirConditioning == 1) {
                    val index = activity.funTags.indexOf("centralAirConditioning")
                    activity.setFunListData(funList, index)
                }
                // Setting data replaces the grid contents in one step.
                activity.meFunAdapter?.data = funList
            }
        }
    }

    class PeripheralDataListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
            result.let {
                val resultData = it.data
                activity.peripheralData = resultData
                // Draws category 0 at once, which matches the first type tab.
                activity.initMapData(0)
            }
        }
    }

    class CommentListListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            result.let {
                val resultData = it.data
                var dmArray = ArrayList<Danmu>()
                // Each comment row's content becomes one scrolling entry, in response order.
                for (item in resultData.rows) {
                    var dm = Danmu()
                    dm.info = item.content
                    dmArray.add(dm)
                }
                activity.detailCommentDv.enqueueDanMuList(dmArray)
                // The title shows the server's total, which can be larger than the number of rows
                // in this page.
                activity.detailProjectCommentTitleTv.text = "真实点评(" + resultData.total + "条)"
            }

        }
    }

}
