/*
 * Shows a detail page for one commercial project, whose id comes from the launching intent, and
 * wires its header banner, info sections, nearby-facility map, comments and contact actions.
 * initView looks up views, sets click and scroll listeners and creates the adapters. initData then
 * fills the section and category tabs, prepares the map and queues three requests: project info,
 * peripheral data and comments. initProjectData turns a ProjectSalesApi.Bean into banner items,
 * text fields, the contact map and a map marker, while peripheralData feeds the category list and
 * POI overlay through initMapData. projectInfo, detailBannerData, peripheralData, poiOverlay and
 * mShown are shared by many handlers, and the MapView must receive every lifecycle call.
 */
package com.zalrevex.watchshop.ui.activity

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
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.adapter.BrandLogoAdapter
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.dialog.PublicAccountDialog
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.GridSpacingItemDecoration
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import io.rong.imkit.utils.RouteUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import me.hgj.jetpackmvvm.ext.util.dp2px
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

/**
 * 商场详情
 *
 */
class MallDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {
    private val TAG = AppActivity::class.java.simpleName
    /**
     * Each view below is looked up by findViewById on first access and the result is cached, so
     * none of them may be read before the layout is inflated.
     */
    private val detailTopXtl by lazy {
        findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl)
    }
    private val detailTopTb by lazy {
        findViewById<Toolbar>(R.id.detail_top_tb)
    }
    private val detailTopRl by lazy {
        findViewById<RelativeLayout>(R.id.detail_top_rl)
    }

    private val detailBackIb by lazy {
        findViewById<ImageView>(R.id.detail_back_ib)
    }
    private val detailMsgIb by lazy {
        findViewById<ImageView>(R.id.detail_msg_ib)
    }
    private val detailCollectIb by lazy {
        findViewById<ImageView>(R.id.detail_collect_ib)
    }
    private val detailShareIb by lazy {
        findViewById<ImageView>(R.id.detail_share_ib)
    }
    /**
     * Banner holding detailBannerData; its page changes and the type buttons keep each other's
     * selection in step.
     */
    private val detailTopBanner by lazy {
        findViewById<Banner<BannerBean, DetailBannerAdapter>>(R.id.detail_top_banner)
    }
    /**
     * Row holding the six type buttons; initProjectData hides it when the banner holds fewer than
     * two distinct types.
     */
    private val detailTopTabLl by lazy {
        findViewById<LinearLayout>(R.id.detail_top_tab_ll)
    }
    private val detailTopDroneBt by lazy {
        findViewById<Button>(R.id.detail_top_drone_bt)
    }
    private val detailTopVrBt by lazy {
        findViewById<Button>(R.id.detail_top_vr_bt)
    }
    private val detailTopVideoBt by lazy {
        findViewById<Button>(R.id.detail_top_video_bt)
    }
    private val detailTopImageBt by lazy {
        findViewById<Button>(R.id.detail_top_image_bt)
    }
    private val detailTopLiveBt by lazy {
        findViewById<Button>(R.id.detail_top_live_bt)
    }
    private val detailTopTxtBt by lazy {
        findViewById<Button>(R.id.detail_top_txt_bt)
    }

    private val detailTopTitleTv by lazy {
        findViewById<TextView>(R.id.detail_top_title_tv)
    }

    private val detailTopLightTv by lazy {
        findViewById<TextView>(R.id.detail_top_light_tv)
    }
    /**
     * Not private because CommentListListener writes the review count into it.
     */
    val detailProjectCommentTitleTv by lazy {
        findViewById<TextView>(R.id.detail_project_comment_title_tv)
    }
    private val detailProjectCommentMoreTv by lazy {
        findViewById<TextView>(R.id.detail_project_comment_more_tv)
    }

    /**
     * Not private because CommentListListener queues the comment texts on it.
     */
    val detailCommentDv by lazy {
        findViewById<DanmuView>(R.id.detail_comment_dv)
    }
    private val detailAreaTv by lazy {
        findViewById<TextView>(R.id.detail_area_tv)
    }
    private val detailStatusTv by lazy {
        findViewById<TextView>(R.id.detail_status_tv)
    }
    private val detailYearTv by lazy {
        findViewById<TextView>(R.id.detail_year_tv)
    }
    /**
     * The mini-program and official-account rows are greyed and disabled by updateViewColor when
     * their link is null.
     */
    private val detailMiniAppLl by lazy {
        findViewById<LinearLayout>(R.id.detail_mini_app_ll)
    }
    private val detailPublicAccountLl by lazy {
        findViewById<LinearLayout>(R.id.detail_public_account_ll)
    }
    private val detailTabRv by lazy {
        findViewById<RecyclerView>(R.id.detail_tab_rv)
    }

    /**
     * The main scroll view; its scroll position drives the section tab selection, and the map
     * container is handed this view in initView.
     */
    private val detailContentSs by lazy {
        findViewById<NestedScrollView>(R.id.detail_content_ss)
    }
    private val detailContentLl by lazy {
        findViewById<LinearLayout>(R.id.detail_content_ll)
    }
    private val projectClassTv by lazy {
        findViewById<TextView>(R.id.project_class_tv)
    }
    private val projectBusinssAreaTv by lazy {
        findViewById<TextView>(R.id.project_businss_area_tv)
    }
    private val projectFloorTv by lazy {
        findViewById<TextView>(R.id.project_floor_tv)
    }
    private val projectParkingSpaceTv by lazy {
        findViewById<TextView>(R.id.project_parking_space_tv)
    }
    private val projectTimeTv by lazy {
        findViewById<TextView>(R.id.project_time_tv)
    }
    private val projectBusinssManageNameTv by lazy {
        findViewById<TextView>(R.id.project_businss_manage_name_tv)
    }
    private val projectAddressTv by lazy {
        findViewById<TextView>(R.id.project_address_tv)
    }
    private val projectPlateTv by lazy {
        findViewById<TextView>(R.id.project_plate_tv)
    }
    private val projectDestTv by lazy {
        findViewById<TextView>(R.id.project_dest_tv)
    }
    /**
     * The three section views used as scroll anchors; their order in anchorList must match the
     * three tab titles added in initData.
     */
    private val detailContent1 by lazy {
        findViewById<View>(R.id.detail_content_1)
    }
    private val detailContent3 by lazy {
        findViewById<View>(R.id.detail_content_3)
    }
    private val detailContent4 by lazy {
        findViewById<View>(R.id.detail_content_4)
    }
    private val detailFacilRv by lazy {
        findViewById<RecyclerView>(R.id.detail_facil_rv)
    }
    private val mapContainer by lazy {
        findViewById<MapLinearlayout>(R.id.map_container)
    }
    private val mapView by lazy {
        findViewById<MapView>(R.id.map_view)
    }
    private val detailTypeTabRv by lazy {
        findViewById<RecyclerView>(R.id.detail_type_tab_rv)
    }
    private val detailTypeRltRv by lazy {
        findViewById<RecyclerView>(R.id.detail_type_rlt_rv)
    }
    private val detailHaibaoBtn by lazy {
        findViewById<Button>(R.id.detail_haibao_btn)
    }
    /**
     * Consult row; it opens a dial menu built from telMap and is greyed when telMap is empty.
     */
    private val detailZixunLl by lazy {
        findViewById<LinearLayout>(R.id.detail_zixun_ll)
    }

    private var tabAdapter: DetailTabAdapter? = null
    private var detailBannerAdapter: DetailBannerAdapter? = null
    /**
     * The same list instance is handed to DetailBannerAdapter, so initProjectData mutates it in
     * place and then notifies the adapter; onPageSelected and selectBanner read it by index.
     */
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()
    /**
     * Index i is the anchor for tab i; the scroll listener and onTabSelected both index into it.
     */
    private val anchorList: MutableList<View> = arrayListOf()
    /**
     * Read from the intent extra and reused in every request, the comment screen extras and the
     * share URL.
     */
    var projectId = 0
    /**
     * Set to true only by a touch-down on the scroll view and cleared by onTabSelected, so a
     * programmatic smooth scroll after a tab tap does not drive tab selection back.
     */
    private var isScroll = false
    /**
     * Last tab index pushed by setScrollPos, used to skip repeated selection of the same tab.
     */
    private var lastPos = 0
    /**
     * Last scrim state reported by onScrimsStateChange; updateCollectIc uses it to pick the tint
     * of an unselected collect icon.
     */
    var mShown = false
    /**
     * Filled in initView; selectBanner, onPageSelected and initProjectData all read it, so they
     * depend on initView having run.
     */
    private lateinit var detailTopBtMap: MutableMap<Int, Button>
    /**
     * Category labels; positions 0 to 4 match the traffic, school, hospital, park and mall
     * branches of initMapData and the index reported by onTypeTabSelected.
     */
    private val items = arrayOf("交通", "教育", "医疗", "公园", "购物中心")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get the saved state here, and later every resume, pause, save and
        // destroy call, or the map will not render or restore correctly.
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mall_detail
    }

    override fun initView() {

        // A missing or non-positive id closes the page.
        projectId = getInt("projectId")
        if (projectId <= 0) {
            finish()
        }

        // Keys are the banner type codes assigned in initProjectData: 21 panorama, 22 virtual
        // reality, 1 video, 2 image, 31 livestream and 3 article.
        detailTopBtMap = mutableMapOf(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt,
            3 to detailTopTxtBt,
        )

        mapContainer.setScrollView(detailContentSs)

        // Alias of the activity, captured by the Glide and dialog calls inside the listeners
        // below.
        var act = this
        projectAddressTv.setOnClickListener {
            naviAddress()
        }

        detailBackIb.setOnClickListener {
            finish()
        }
        detailMsgIb.visibility = View.GONE
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(getActivity(), "")
        }
        // Share collects every image URL in a fixed order (homepage, house plan, location map,
        // real map, rendering, sand table, site plan, other) and loads only the first as a 300 by
        // 300 bitmap, which ShareBitmapTarget then shares. For example, with no homepage images
        // and house plans [a, b], image a is used. Nothing happens when projectInfo is null or
        // holds no images.
        detailShareIb.setOnClickListener {
            val list: MutableList<String> = mutableListOf()
            projectInfo?.multimedia?.apply {
                if (!images.homepageImages.isNullOrEmpty()) {
                    list.addAll(images.homepageImages!!)
                }
                if (!images.housePlanImages.isNullOrEmpty()) {
                    list.addAll(images.housePlanImages!!)
                }
                if (!images.locationMapImages.isNullOrEmpty()) {
                    list.addAll(images.locationMapImages!!)
                }
                if (!images.realMapImages.isNullOrEmpty()) {
                    list.addAll(images.realMapImages!!)
                }
                if (!images.renderingImages.isNullOrEmpty()) {
                    list.addAll(images.renderingImages!!)
                }
                if (!images.sandTableImages.isNullOrEmpty()) {
                    list.addAll(images.sandTableImages!!)
                }
                if (!images.sitePlanImages.isNullOrEmpty()) {
                    list.addAll(images.sitePlanImages!!)
                }
                if (!images.otherImages.isNullOrEmpty()) {
                    list.addAll(images.otherImages!!)
                }
            }
            if (!list.isEmpty()) {
                Glide.with(act)
                    .asBitmap()
                    .load(list[0])
                    .into(ShareBitmapTarget(act))
            }
        }
        // The selected state picks the request: selected sends a delete, unselected sends an add.
        // The state flips only in the success callbacks, so a failed request leaves the icon as it
        // was.
        detailCollectIb.setOnClickListener {
            if (it.isSelected) {
                val delCollectApi = DelCollectApi()
                delCollectApi.setId("$projectId")
                EasyHttp.delete(this@MallDetailActivity)
                    .api(delCollectApi)
                    .request(DelCollectListener(this@MallDetailActivity, it))
            } else {
                val addCollectApi = AddCollectApi()
                addCollectApi.setFavoriteId("$projectId")
                addCollectApi.setBusinessType("PROJECT")
                EasyHttp.post(this@MallDetailActivity)
                    .api(addCollectApi)
                    .request(AddCollectListener(this@MallDetailActivity, it))
            }
        }

        // The adapter receives the same list object that initProjectData later fills.
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)

        detailTopBanner.apply {
            // 不循环轮播
            setAdapter(detailBannerAdapter, false)

            setScrollTime(1200)
            // Panorama (21), virtual reality (22) and livestream (31) items open VrBrowserActivity
            // with the item's fileUrl; any other item opens the grouped photo list below.
            setOnBannerListener { data, position ->
                val item = detailBannerAdapter?.getData(position)
                if (item?.type == 21) {
                    VrBrowserActivity.start(getActivity(), item.fileUrl)
                    return@setOnBannerListener
                }
                if (item?.type == 22 || item?.type == 31) {
                    VrBrowserActivity.start(getActivity(), item.fileUrl)
                    return@setOnBannerListener
                }
                // Builds a grouped list in which each PhotoBean(VIEW_TYPE_HEADER) is a group label followed by
                // that group's entries. Its group order differs from the banner order, and the
                // tapped position is not passed on.
                var photoList = arrayListOf<PhotoBean>()
                projectInfo?.multimedia?.apply {
                    // The video group is added only when the video URL is non-blank; its single
                    // entry shows the cover as content and carries the video URL as fileUrl.
                    if (videos != null && !videos.video.isNullOrBlank()) {
                        photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                            content = "视频"
                        })
                        photoList.add(PhotoBean(type = PhotoBean.TYPE_VIDEO).apply {
                            content = videos.videoCover
                            fileUrl = videos.video
                        })
                    }
                    if (images != null) {
                        if (!images.homepageImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "首页"
                            })
                            images.homepageImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.renderingImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "效果图"
                            })
                            images.renderingImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.housePlanImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "户型图"
                            })
                            images.housePlanImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.locationMapImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "区位图"
                            })
                            images.locationMapImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.realMapImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "实景图"
                            })
                            images.realMapImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.sandTableImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "沙盘图"
                            })
                            images.sandTableImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.sitePlanImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "规划图"
                            })
                            images.sitePlanImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                        if (!images.otherImages.isNullOrEmpty()) {
                            photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                                content = "其他"
                            })
                            images.otherImages!!.forEach {
                                photoList.add(PhotoBean().apply {
                                    content = it
                                })
                            }
                        }
                    }
                    // The article group holds the article string itself as its one entry.
                    if (articles != null && !articles.article.isNullOrBlank()) {
                        photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                            content = "文章"
                        })
                        photoList.add(PhotoBean().apply {
                            content = articles.article
                        })
                    }
                }
                // The list goes over as a Serializable under "photoList"; if projectInfo is null
                // it is sent empty.
                val intent = Intent(this@MallDetailActivity, PhotoListActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("photoList", photoList)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Selects only the button whose key equals the type of the page now showing. For
                // example, landing on a type 22 item selects the virtual reality button and clears
                // the other five.
                override fun onPageSelected(position: Int) {
                    var item = detailBannerData[position]
                    detailTopBtMap.keys.forEach {
                        detailTopBtMap[it]?.isSelected = item.type == it
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }
        // Each type button jumps to the first banner item of its type through selectBanner.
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
        detailTopTitleTv.setOnClickListener {
        }
        // Opens the full comment list with reviewType 0 and the project id as a string, the same
        // values getProjectCommentData sends.
        detailProjectCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 0)
            intent.putExtra("uniqueId", "$projectId")
            startActivity(intent)
        }
        tabAdapter = DetailTabAdapter(this)
        detailTabRv?.adapter = tabAdapter

        // Anchor order must stay aligned with the tab titles "项目信息", "主力商户" and "周边配套" added in
        // initData.
        anchorList.add(detailContent1);
        anchorList.add(detailContent3)
        anchorList.add(detailContent4);

        // Returning false lets the scroll view still handle the touch; the touch-down only marks
        // that the coming scroll comes from the user.
        detailContentSs.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }
        // Walks the anchors from last to first and selects the first one whose top lies above the
        // scroll offset. With tops 0, 800 and 1600 and scrollY 900, index 2 fails and index 1
        // matches, so tab 1 is chosen. At scrollY 0 nothing matches because the test is strict, so
        // the selection is left unchanged. The bound comes from the tab count, which must not
        // exceed anchorList's size.
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScroll) {
                for (i in tabAdapter!!.getItemCount() - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        break
                    }
                }
            }
        })

        // Lets ImmersionBar offset the toolbar so it sits below the status bar under the immersive
        // style.
        ImmersionBar.setTitleBar(this, detailTopTb)

        detailTopXtl.setOnScrimsListener(this)

        // Shows the mini-program QR image in a dialog; does nothing while the link is null.
        detailMiniAppLl.setOnClickListener {
            projectInfo?.miniProgramLink?.let {
                PublicAccountDialog.Builder(act)
                    .setTitle("打开小程序")
                    .setImageUrl(it)
                    .setDescribe("点击保存二维码→打开微信扫一扫，识别图片二维码→打开小程序")
                    .show()
            }
        }
        // Same dialog flow for the official-account QR image.
        detailPublicAccountLl.setOnClickListener {
            projectInfo?.officialAccountLink?.let {
                PublicAccountDialog.Builder(act)
                    .setTitle("关注公众号")
                    .setImageUrl(it)
                    .setDescribe("点击保存二维码→打开微信扫一扫，识别图片二维码→关注公众号")
                    .show()
            }

        }
        brandLogoAdapter = BrandLogoAdapter(this)
        detailFacilRv.adapter = brandLogoAdapter
        // The decoration's span count must equal the 3 columns given to the GridLayoutManager
        // below, or the spacing is computed for the wrong column layout.
        val spanCount = 3 // 3 columns
        val spacing = dp2px(8)
        val includeEdge = false
        detailFacilRv.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
        detailFacilRv.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

        detailTypeTabAdapter = DetailTypeTabAdapter(this)

        detailTypeTabRv.adapter = detailTypeTabAdapter

        detailTypeRltAdapter = DetailTypeRltAdapter(this)

        detailTypeRltRv.adapter = detailTypeRltAdapter

        detailHaibaoBtn.setOnClickListener {
            naviAddress()
        }

        // Lists the telMap keys; the chosen key is looked up again to get the bare number. For
        // example, the key "售楼部:123" dials "tel:123". ACTION_DIAL only opens the dialer with the
        // number filled in and places no call itself.
        detailZixunLl.setOnClickListener {

            MenuDialog.Builder(act)
                .setList(telMap.keys.toList())
                .setListener(MenuDialog.OnListener<String> { dialog, position, data ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + telMap[data])
                    startActivity(intent)
                })
                .setGravity(Gravity.BOTTOM)
                // 设置动画样式为底部动画
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show()
        }
    }

    /**
     * Offers three map apps; positions 0, 1 and 2 go to the Baidu, Gaode and Tencent helpers in
     * GpsUtils. A choice does nothing unless projectInfo and both of its coordinates are present,
     * and cancelling shows a toast.
     */
    private fun naviAddress() {
        var menus = mutableListOf("百度", "高德", "腾讯")
        MenuDialog.Builder(this)
            .setGravity(Gravity.CENTER)
            .setList(menus)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    var item = projectInfo
                    var lat = item?.latitude
                    var lng = item?.longitude
                    if (item != null && lat != null && lng != null) {
                        if (position == 0) {
                            GpsUtils.gotoBaiduMap(
                                this@MallDetailActivity,
                                lat,
                                lng,
                                item.projectName
                            )
                        }
                        if (position == 1) {
                            GpsUtils.gotoGaodeMap(
                                this@MallDetailActivity,
                                lat,
                                lng,
                                item.projectName
                            )
                        }
                        if (position == 2) {
                            GpsUtils.gotoTengxunMap(
                                this@MallDetailActivity,
                                lat,
                                lng,
                                item.projectName
                            )
                        }
                    }
                }

                override fun onCancel(dialog: BaseDialog) {
                    toast("取消了")
                }
            })
            .show()
    }

    /**
     * A selected icon always takes the primary colour. Otherwise it follows the scrim: the dark
     * icon colour over the white bar when mShown is true, and white over the banner when it is
     * false. This is the same rule onScrimsStateChange applies.
     */
    public fun updateCollectIc() {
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

    /**
     * If no banner item has the type, the current page stays put, but the buttons are still
     * reselected to match the type.
     */
    private fun selectBanner(type: Int) {
        // 跳到第一个该类型的轮播项
        run loop@{
            detailBannerData.forEachIndexed { index, bannerBean ->
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    return@loop
                }
            }
        }
        detailTopBtMap.keys.forEach {
            detailTopBtMap[it]?.isSelected = type == it
        }
    }

    /**
     * Adds the three section tabs matching anchorList and the five category tabs, then prepares
     * the map before the requests, because initProjectData needs aMap to place its marker.
     */
    override fun initData() {
        tabAdapter?.addItem("项目信息")
        tabAdapter?.addItem("主力商户")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.onTabListener = this

        items.forEach {
            detailTypeTabAdapter?.addItem(it)
        }

        detailTypeTabAdapter?.onTypeTabListener = this

        initMap()


        // The three requests are queued through post, and their callbacks may arrive in any order.
        this.post {
            getProjectSales(projectId)
            getProjectPeripheralData(projectId)
            getProjectCommentData()
        }
    }

    /**
     * aMap is fetched and configured only once, while resultData is replaced by a fresh empty list
     * on every call; updateListview does nothing while resultData is null.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener { }
    }

    /**
     * Centres the camera on a fixed point at zoom 14, hides the location dot, and turns off the
     * zoom controls, location button, tilt and rotation, with scale gestures anchored on the map
     * centre.
     */
    private fun setUpMap() {
        var latLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        var myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0)
        myLocationStyle.showMyLocation(false)
        aMap?.myLocationStyle = myLocationStyle
        var settings = aMap?.uiSettings
        settings?.isZoomControlsEnabled = false
        settings?.isMyLocationButtonEnabled = false
        settings?.isGestureScaleByMapCenter = true
        settings?.isTiltGesturesEnabled = false
        settings?.isRotateGesturesEnabled = false
        aMap?.isMyLocationEnabled = true
    }

    /**
     * The response is handled by ProjectSalesListener.
     */
    private fun getProjectSales(projectId: Int) {
        EasyHttp.get(this)
            .api(ProjectSalesApi().setProjectId(projectId))
            .request(ProjectSalesListener(this))
    }

    /**
     * Read by the share, banner click, navigation and QR dialog handlers; each of them does
     * nothing, or sends empty data, while it is null.
     */
    var projectInfo: ProjectSalesApi.Bean? = null
    /**
     * Maps a display label to a bare phone number. Each label embeds its number, so the same
     * number under two different roles appears twice, while repeating the same role and number
     * overwrites a single entry.
     */
    var telMap = mutableMapOf<String, String>()

    /**
     * A hardware layer paint with a color filter greys the view (saturation 0) and dims it, alpha
     * scaled to 0.6. Disabling it stops its click listener from firing.
     */
    fun updateViewColor(view: View) {
        val saturation = 0f
        val hue = 1f

        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(saturation)
        // After saturation is dropped to zero, the scale keeps each colour channel at factor 1 and
        // multiplies alpha by 0.6; postConcat applies this scale after the greyscale matrix.
        cm.postConcat(ColorMatrix().apply { setScale(hue, hue, hue, 0.6f) })
        paint.colorFilter = ColorMatrixColorFilter(cm)
        // A hardware layer drawn with this paint applies the filter to the whole view, children
        // included.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

    fun initProjectData(projectInfo: ProjectSalesApi.Bean) {
        // Each non-null number is added under its role label; telMap is never cleared, so a second
        // call adds to the entries already present.
        projectInfo.salesCenterTel?.apply {
            telMap["售楼部:${this}"] = this
        }
        projectInfo.investmentTel?.apply {
            telMap["招商电话:${this}"] = this
        }
        projectInfo.propertyManagement?.propertyManagementTel?.apply {
            telMap["物业电话:${this}"] = this
        }
        projectInfo.salesContactUser?.mobile?.apply {
            telMap["销售电话:${this}"] = this
        }
        // With no number at all, the consult row is greyed and disabled.
        if (telMap.keys.size <= 0) {
            updateViewColor(detailZixunLl)
        }
        // A null favorite counts as not collected. Only the selected tint is set here; an
        // unselected icon keeps whatever tint it already has.
        detailCollectIb.isSelected = projectInfo.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.common_primary_color
                    )
                )
        }

        detailTopTitleTv.text = projectInfo.projectName
        detailTopLightTv.text = projectInfo.slogan
        // Banner order built here: the video item (type 1, added only when its cover is
        // non-blank), then image lists as type 2 in the order homepage, rendering, house plan,
        // location map, other, real map, sand table, site plan, then livestream (31) appended.
        // Virtual reality (22) and then panorama (21) are inserted at index 0, and the article (3)
        // is appended. For example, a video, two homepage images, a VR cover and a panorama cover
        // give types [21, 22, 1, 2, 2].
        projectInfo.multimedia?.let { multimedia ->
            multimedia.videos?.let { video ->
                if (!video.videoCover.isNullOrBlank()) {
                    var item = BannerBean()
                    item.setType(1)
                    item.setCoverUrl(video.videoCover)
                    item.setFileUrl(video.video)
                    detailBannerData.add(item)
                }
            }
            multimedia.images?.let { images ->
                images.homepageImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.renderingImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.housePlanImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.locationMapImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.otherImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.realMapImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.sandTableImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.sitePlanImages?.let {
                    it.forEach {
                        var item = BannerBean()
                        item.setType(2)
                        item.setCoverUrl(it)
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.livestream?.let {
                    if (!it.isNullOrEmpty()) {
                        var item = BannerBean()
                        item.setType(31)
                        // A livestream item has no cover image, only its stream URL.
                        item.setCoverUrl("")
                        item.setFileUrl(it)
                        detailBannerData.add(item)
                    }
                }

                images.virtualRealityCover?.let {
                    if (!it.isNullOrEmpty()) {
                        var item = BannerBean()
                        item.setType(22)
                        item.setCoverUrl(it)
                        // The VR and panorama items show the cover from images, but the link they
                        // open comes from multimediaConfig and may be null.
                        item.setFileUrl(multimedia.multimediaConfig?.virtualRealityLink)
                        detailBannerData.add(0, item)
                    }
                }

                images.panoramaCover?.let {
                    if (!it.isNullOrEmpty()) {
                        var item = BannerBean()
                        item.setType(21)
                        item.setCoverUrl(it)
                        item.setFileUrl(multimedia.multimediaConfig?.panoramaLink)
                        detailBannerData.add(0, item)
                    }
                }
            }
            multimedia.articles?.let { articles ->
                if (!articles.article.isNullOrBlank()) {
                    var item = BannerBean()
                    item.setType(3)
                    item.setCoverUrl(articles.article)
                    item.setFileUrl(articles.article)
                    detailBannerData.add(item)
                }
            }
        }
        // Collects the distinct types and selects the button of the first item. Buttons show only
        // for types present, and the row hides when one type or none is present. With types [21,
        // 22, 1, 2, 2] four buttons show, the panorama button is selected, and the row stays
        // visible.
        val typeSets = mutableSetOf<Int>()
        detailBannerData.forEachIndexed { index, bannerBean ->
            typeSets.add(bannerBean.type)
            if (index == 0) {
                detailTopBtMap[bannerBean.type]?.isSelected = true
            }
        }
        detailTopBtMap.keys.forEach {
            detailTopBtMap[it]?.visibility = if (typeSets.contains(it)) View.VISIBLE else View.GONE
        }

        if (typeSets.size <= 1) {
            detailTopTabLl.visibility = View.GONE
        } else {
            detailTopTabLl.visibility = View.VISIBLE
        }
        // The list is appended to rather than cleared, so a repeated call would duplicate the
        // banner items.
        detailBannerAdapter?.notifyDataSetChanged()
        // Shows the area divided by 10000 followed by the three-character unit "万m²"; the span
        // covers exactly those last three characters and draws them at 0.75 of the text size.
        if (projectInfo.currentBusinessBuildingArea != null) {
            var info =
                "${(projectInfo.currentBusinessBuildingArea!! / 10000)}万m²"
            var ss = SpannableString(info)
            val sizeSpan1 =
                RelativeSizeSpan(0.75f)   //Set the font size as a multiple of the original font size
            ss.setSpan(
                sizeSpan1,
                (info.length - 3),
                info.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailAreaTv.text = ss
        } else {
            detailAreaTv.text = "暂无"
        }
        // The three known status codes get labels; any other non-null code leaves the text
        // unchanged.
        if (projectInfo.openStatus != null) {
            if (projectInfo.openStatus == "NOT_OPENED") {
                detailStatusTv.text = "未开业"
            }
            if (projectInfo.openStatus == "OPENED") {
                detailStatusTv.text = "已开业"
            }
            if (projectInfo.openStatus == "CLOSED") {
                detailStatusTv.text = "已停业"
            }
        } else {
            detailStatusTv.text = "暂无"
        }
        // Shows only the difference between the calendar-year fields of the opening date and now:
        // a start in year Y and a current year of Y+3 give 3, whatever the months. A parse failure
        // is printed and leaves the text unchanged.
        if (!projectInfo.businessOpeningDate.isNullOrEmpty()) {
            try {
                val sdf = SimpleDateFormat("yyyy-mm-dd")
                val startDate: Date = sdf.parse(projectInfo.businessOpeningDate)
                val difference = getYearDifference(startDate, Date())
                detailYearTv.text = "${difference}年"
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            detailYearTv.text = "-"
        }
        if (projectInfo.miniProgramLink == null) {
            updateViewColor(detailMiniAppLl)
        }
        if (projectInfo.officialAccountLink == null) {
            updateViewColor(detailPublicAccountLl)
        }
        // There is no else branch, so an unrecognised non-null level leaves the text unchanged.
        when (projectInfo.projectLevel) {
            "HIGH_END" -> {
                projectClassTv.text = "高端"
            }
            "SEMI_HIGH_END" -> {
                projectClassTv.text = "中高端"
            }
            "MID_END" -> {
                projectClassTv.text = "中端"
            }
            "MASS_MARKET" -> {
                projectClassTv.text = "大众化"
            }
            null -> {
                projectClassTv.text = "待定"
            }
        }
        // The same area figure as the header, shown here without the smaller unit span.
        if (projectInfo.currentBusinessBuildingArea != null) {
            var info =
                "${(projectInfo.currentBusinessBuildingArea!! / 10000)}万m²"
            projectBusinssAreaTv.text = info
        } else {
            projectBusinssAreaTv.text = "-"
        }
        projectFloorTv.text = projectInfo.commercialFloor
        projectParkingSpaceTv.text = projectInfo.parkingSpaceDescription
        // Prefers the actual opening date, then the estimated one, then the placeholder.
        projectTimeTv.text =
            if (projectInfo.businessOpeningDate != null) projectInfo.businessOpeningDate
            else if (projectInfo.estimateOpeningDate != null) projectInfo.estimateOpeningDate
            else "待定"
        projectBusinssManageNameTv.text = projectInfo.businessManagementCompany
        projectAddressTv.text = projectInfo.address ?: "-"
        projectPlateTv.text = projectInfo.businessCircle
        projectDestTv.text = projectInfo.projectIntroduction ?: "-"

        // The marker is drawn only when both coordinates exist; its icon is the inflated layout
        // carrying the project name. aMap is dereferenced with !!, which relies on initMap having
        // run first in initData.
        var latitude = projectInfo.latitude
        var longitude = projectInfo.longitude
        if (latitude != null && longitude != null) {
            var mk1 = LatLng(latitude, longitude)
            var layout = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            (layout.findViewById<TextView>(R.id.title)).text = projectInfo.projectName
            aMap!!.addMarker(
                MarkerOptions().position(mk1)
                    .icon(BitmapDescriptorFactory.fromView(layout))
            )
        }
        brandLogoAdapter?.setData(projectInfo.commercialBrands)
    }

    /**
     * Subtracts only the YEAR fields, so months and days are ignored, and the result is negative
     * when the start year is after the end year.
     */
    fun getYearDifference(startDate: Date, endDate: Date): Int {
        val startCal = Calendar.getInstance()
        startCal.setTime(startDate)
        val endCal = Calendar.getInstance()
        endCal.setTime(endDate)
        var difference = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)
        return difference
    }

    /**
     * Sends the project id as the land id; PeripheralDataListener stores the result and shows
     * category 0.
     */
    private fun getProjectPeripheralData(projectId: Int) {
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId("$projectId"))
            .request(PeripheralDataListener(this))
    }

    /**
     * Comment request for review type 0 and this project; CommentListListener feeds the result to
     * the comment view and the title.
     */
    private fun getProjectCommentData() {
        var request = UserCommentListApi()
        request.reviewType = 0
        request.uniqueId = "${projectId}"
        EasyHttp.get(this)
            .api(request)
            .request(CommentListListener(this))
    }


    override fun onResume() {
        super.onResume()
        mapView.onResume()

        // Registration here and unregistration in onPause keep the gyroscope listener active only
        // while the page is in the foreground.
        GyroscopeManager.getInstance().register(this);
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()

        GyroscopeManager.getInstance().unregister(this);
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Both save overloads forward to the map, so its state is saved whichever one the system
     * calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Notifies the adapter only when the index actually changes, so continuous scrolling inside
     * one section does not redraw the tabs.
     */
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos;
    }

    private fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * Looks up the platform dimension by name and returns 0 when the id is not found.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Reads the platform navigation bar dimension by name.
     */
    private fun getNavigationBarHeight(): Int {
        val resourceId: Int =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId) //获取NavigationBar的高度
    }

    /**
     * Clears isScroll before the smooth scroll so the scroll listener ignores the animation; the
     * next touch-down turns syncing back on. Returning true accepts the tab selection.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {

        isScroll = false
        detailContentSs.smoothScrollTo(0, anchorList[position].top)

        return true
    }

    /**
     * When the scrim shows, the status bar gets dark text, the toolbar and tabs turn white, and
     * the icons take the dark icon colour; when it hides, everything goes back to transparent with
     * white icons. A selected collect icon keeps the primary colour either way.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        mShown = shown
        statusBarConfig.statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        detailMsgIb.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        detailCollectIb.imageTintList =
            if (detailCollectIb.isSelected) ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.common_primary_color)
            ) else ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        detailShareIb.imageTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
    }

    /**
     * Set once by initMap; the marker and overlay code all go through it.
     */
    private var aMap: AMap? = null
    /**
     * Category label sent as the POI type by doSearchQuery; it starts as the first label.
     */
    private var searchType = items[0] // 要输入的poi搜索类型
    private var searchLatlonPoint //定位
            : LatLonPoint? = null
    private val searchKey = "" // 要输入的查询关键字
    private var query: PoiSearch.Query? = null // Poi查询条件类

    private var poiSearch //POI搜索
            : PoiSearch? = null
    private var currentPage //当前页面，从0开始计数
            = 0

    /**
     * Restarts at page 0 with an empty keyword, the current category as type and no city, asking
     * for three results per page. The search runs only when searchLatlonPoint is set, bounded to a
     * 1000 metre circle around it, and its result arrives in onPoiSearched.
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")
        val poiQuery = query ?: return

        poiQuery.setCityLimit(true) //设置查询是否仅限于城市内;
        poiQuery.pageSize = 3 //设置每页查询结果条目数;
        poiQuery.pageNum = currentPage //设置查询第几页,第一页从0开始;
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, poiQuery)
            poiSearch!!.setOnPoiSearchListener(this)
            poiSearch!!.bound = PoiSearch.SearchBound(searchLatlonPoint!!, 1000, true)
            // 设置搜索区域为以lp点为圆心，其周围1000米范围;
            poiSearch!!.searchPOIAsyn() // 异步搜索
        }
    }

    /**
     * Non-success codes are ignored with no message. A result whose query differs from the current
     * query is dropped so that an older search cannot overwrite a newer one. A match refills the
     * list and replaces the overlay, and an empty match shows the no-result toast.
     */
    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.query != null) {
                if (poiResult.query == query) {
                    poiItems = poiResult.pois

                    if (poiItems!!.size > 0) {
                        updateListview(poiItems)
                        if (poiOverlay != null) {
                            poiOverlay!!.removeFromMap()
                        }
                        poiOverlay =
                            ViewPoiOverlay(getContext(), aMap, poiItems)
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

    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {
    }

    /**
     * At most one overlay is kept; each update removes the previous overlay before adding the new
     * one.
     */
    private var poiOverlay //POI图层
            : ViewPoiOverlay? = null
    private var poiItems //poi数组
            : ArrayList<PoiItem>? = null

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    /**
     * A single list instance that updateListview clears and refills before passing it to the
     * result adapter.
     */
    private var resultData //datalist
            : ArrayList<PoiItem>? = null

    private var brandLogoAdapter: BrandLogoAdapter? = null

    /**
     * Set by PeripheralDataListener; initMapData reads its five category lists from it.
     */
    var peripheralData: LandPeripheralDataApi.Bean? = null

    /**
     * A null input leaves the shared list empty; the adapter then receives that same list object.
     */
    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        resultData?.clear()
        if (poiItems != null) {
            resultData?.addAll(poiItems)
        }

        detailTypeRltAdapter?.setData(resultData)
    }

    /**
     * Tells the result adapter the tab index first, then reloads the list and the overlay for that
     * category.
     */
    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * Only indexes 0 to 4 match a branch. If peripheralData or the chosen category is null, the
     * list and overlay keep their previous contents.
     */
    fun initMapData(type: Int) {
        if (type == 0) {
            peripheralData?.traffic?.let { it ->
                var data = getMapListData(it)
                updateMapListData(data)
            }
        }
        if (type == 1) {
            peripheralData?.school?.let { it ->
                var data = getMapListData(it)
                updateMapListData(data)
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.let { it ->
                var data = getMapListData(it)
                updateMapListData(data)
            }
        }
        if (type == 3) {
            peripheralData?.park?.let { it ->
                var data = getMapListData(it)
                updateMapListData(data)
            }
        }
        if (type == 4) {
            peripheralData?.mall?.let { it ->
                var data = getMapListData(it)
                updateMapListData(data)
            }
        }
    }

    /**
     * Each location string holds longitude first, and LatLonPoint takes latitude first, so the two
     * parts are swapped: "120.5,30.1" gives latitude 30.1 and longitude 120.5. A row without a
     * location throws. The distance string travels in the provinceName field.
     */
    private fun getMapListData(dataList: MutableList<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        var poiItems: ArrayList<PoiItem> = ArrayList<PoiItem>()
        dataList.forEach {
            // location 格式为 "经度,纬度"
            var locStrings = it.location!!.split(",")
            var loc = LatLonPoint(locStrings[1].toDouble(), locStrings[0].toDouble())
            val poiItemV2 = PoiItem(it.id, loc, it.name, it.address)
            poiItemV2.provinceName = it.distance
            poiItems.add(poiItemV2)
        }
        return poiItems
    }

    /**
     * Same replacement steps as a successful search, applied to the locally built POI list.
     */
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {
        updateListview(poiItems)
        if (poiOverlay != null) {
            poiOverlay!!.removeFromMap()
        }
        poiOverlay =
            ViewPoiOverlay(getContext(), aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    /**
     * Overlay that draws every POI with a marker image inflated from a layout, so the marker shows
     * its title text.
     */
    class ViewPoiOverlay(context: Context, aMap: AMap?, list: List<PoiItem?>?) :
        PoiOverlay(aMap, list) {
        var context: Context? = context

        /**
         * 返回该index对应的poi信息，可以重写该方法使用自定义的图标
         */
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            // A new view is inflated on every call, and the selected flag picks bold white text on
            // the selected background or normal dark text on the plain background.
            var layout = View.inflate(context, R.layout.custom_view, null)
            layout.setSelected(isSelected);
            (layout.findViewById<TextView>(R.id.title)).apply {
                text = getTitle(index)
                this.setSelected(isSelected);
                if (isSelected) {
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    this.setTextColor(Color.parseColor("#ffffff"));
                    background = this@ViewPoiOverlay.context?.getDrawable(R.drawable.map_market_bg_sel)
                } else {
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    this.setTextColor(Color.parseColor("#333333"));
                    background = this@ViewPoiOverlay.context?.getDrawable(R.drawable.map_market_bg_nor)
                }
            }
            return BitmapDescriptorFactory.fromView(layout) // marker 的图标
        }

        /**
         * Builds unselected marker options for every POI and adds them in a single call; the true
         * flag asks the map to bring the markers into view. Any Throwable is printed instead of
         * crashing the page.
         */
        override fun addToMap() {
            try {
                val markerOptionsList = ArrayList<MarkerOptions>()
                var i = 0
                val size = mPois.size
                while (i < size) {
                    val markerOptions = getMarkerOptions(i, false)
                    markerOptionsList.add(markerOptions)
                    i++
                }
                val markers = mAMap.addMarkers(markerOptionsList, true)
                mPoiMarks.addAll(markers)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Receives the first share image at 300 by 300, builds the web URL from H5Contant.mallUrl plus
     * the id along with a mini-program path carrying the id, and hands both with the project name
     * and address to WxLoginUtil.
     */
    internal class ShareBitmapTarget(val activity: MallDetailActivity):
        CustomTarget<Bitmap?>(300, 300) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
            val url = H5Contant.mallUrl + activity.projectId
            WxLoginUtil.shareWxWithOpenApp(
                url, activity.projectInfo?.projectName, activity.projectInfo?.address,resource , "pages/centerProjectDetails/centerProjectDetails?id=${activity.projectId}"
            )
        }

        /**
         * Nothing keeps the bitmap, so there is nothing to release here.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * On success, marks the icon as not collected and recolours it; failures are left to the base
     * HttpCallback.
     */
    internal class DelCollectListener(
        private val activity: MallDetailActivity,
        private val view: View
    ) : HttpCallback<HttpData<String>>(activity) {

        override fun onSucceed(result: HttpData<String>) {
            view.isSelected = false
            activity.updateCollectIc()

        }
    }

    /**
     * On success, marks the icon as collected and recolours it.
     */
    internal class AddCollectListener(
        private val activity: MallDetailActivity,
        private val view: View
    ) : HttpCallback<HttpData<String>>(activity) {

        override fun onSucceed(result: HttpData<String>) {
            view.isSelected = true
            activity.updateCollectIc()

        }
    }

    /**
     * Stores the data and loads category 0 into the list and map; the type tab adapter's own
     * selection is not changed here.
     */
    internal class PeripheralDataListener(private val activity: MallDetailActivity) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {

        override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
            val resultDate = result.getData()
            activity.peripheralData=resultDate
            activity.initMapData(0)
        }
    }

    /**
     * Turns each row's content into a Danmu, queues them all on the comment view, and puts the
     * total count in the title. A null data body throws at the first !!.
     */
    internal class CommentListListener (private val activity: MallDetailActivity) : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {

        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            val resultDate = result.getData()
            val dmArray = ArrayList<Danmu>()
            for (rowsBean in resultDate!!.rows) {
                val danmu = Danmu()
                danmu.info = rowsBean.content
                dmArray.add(danmu)
            }
            activity.detailCommentDv.enqueueDanMuList(dmArray)
            activity.detailProjectCommentTitleTv.text = "真实点评(" + resultDate!!.total + "条)"

        }
    }
}
