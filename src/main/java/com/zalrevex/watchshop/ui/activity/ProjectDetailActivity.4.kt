package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.demo.ui.adapter.DetailOutShopAdapter
import com.hjq.http.EasyHttp
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.api.ProjectProgressSubscribeApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.watchshop.other.QrCodeUtil
import com.zalrevex.watchshop.other.ScreenShotUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailDynamicHorAdapter
import com.zalrevex.watchshop.ui.adapter.DetailDynamicVerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailInfoAdapter
import com.zalrevex.watchshop.ui.adapter.DetailInfoTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailNewsAdapter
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
import com.zalrevex.watchshop.ui.msg.ProjectContentMessage
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.youth.banner.listener.OnPageChangeListener

import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import java.io.Serializable
import java.util.Locale

/**
 *    desc   : 项目详情
 */
class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {
    private lateinit var interactionRunnable: Runnable
    private val anchorList = mutableListOf<View>()
    private var caiNum: Int = 0
    private var zanNum: Int = 0
    private var wuNum: Int = 0
    private var projectInfo: ProjectDetailApi.Bean? = null
    var interactionListData: InteractionListApi.Bean? = null
    var projectId: Int = 0
    private var detailBannerData = mutableListOf<BannerBean>()
    private var detailBannerAdapter: DetailBannerAdapter? = null
    private lateinit var detailTopBtMap: MutableMap<Int, Button>
    private var buyShopAdapter: DetailBuyShopAdapter? = null
    private var outShopAdapter: DetailOutShopAdapter? = null
    var meFunAdapter: MeFunAdapter? = null
    lateinit var detailNewsAdapter: DetailNewsAdapter
    private var telMap: Map<String, String> = mapOf("400-000-0000" to "400-000-0000", "010-000" to "010-000")
    private lateinit var detailInfoTabAdapter: DetailInfoTabAdapter
    private lateinit var detailInfoAdapter: DetailInfoAdapter
    lateinit var detailDynamicHorAdapter: DetailDynamicHorAdapter
    lateinit var detailDynamicVerAdapter: DetailDynamicVerAdapter
    private var tabAdapter: DetailTabAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    var detailOtherAdapter: DetailOtherAdapter? = null
    private var isScroll = false
    override fun initView() {
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (uri != null) {
                // 完整的url信息
                val id = uri.getQueryParameter("id")
                if (id != null) {
                    // A non-numeric id in the deep link makes toInt throw a NumberFormatException.
                    projectId = id.toInt()
                }
            }
        } else {
            //正常启动
            projectId = getInt("projectId")
        }
        // projectId comes from the deep link's "id" query parameter or from the "projectId" extra.
        // Zero or a negative value means no usable project.
        if (projectId <= 0) {
            finish()
        }
        // The keys are banner item types. selectBanner and onPageSelected use the same codes, so
        // each button stays tied to one type: 21, 22, 1, 2, 31, 3.
        detailTopBtMap = mutableMapOf(
            21 to getDetailTopDroneBt(),
            22 to getDetailTopVrBt(),
            1 to getDetailTopVideoBt(),
            2 to getDetailTopImageBt(),
            31 to getDetailTopLiveBt(),
            3 to getDetailTopTxtBt()
        )
        getMapContainer().setScrollView(getDetailContentSs())
        getDetailTabDynamicMoreTv().setOnClickListener {
            val intent = Intent(this, ProjectDynamicListActivity::class.java)
            val bundle = Bundle()
            // This requires the project details to be loaded. The !! throws while projectInfo or
            // its projectId is null.
            bundle.putInt("projectId", projectInfo?.projectId!!)
            bundle.putString("projectName", projectInfo?.projectName)
            bundle.putSerializable("projectInfo", projectInfo)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        getDetailNewsMoreBt().setOnClickListener {
            val intent = Intent(this, ProjectNewsListActivity::class.java)
            val bundle = Bundle()
            // Same precondition: projectInfo must already be loaded.
            bundle.putInt("projectId", projectInfo?.projectId!!)
            bundle.putString("projectName", projectInfo?.projectName)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        getDetailBackIb().setOnClickListener {
            finish()
        }
        getDetailMsgIb().setOnClickListener {
            RouteUtils.routeToConversationListActivity(getActivity(), "")
        }
        getDetailShareIb().setOnClickListener {
            val view =
                LayoutInflater.from(this).inflate(R.layout.dialog_share, FrameLayout(this), false)
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(view)
                .setOnClickListener(R.id.poster_share_wx_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    val imageList = mutableListOf<String>()
                    projectInfo?.multimedia?.apply {
                        // Categories are collected in a fixed order, and the first image found
                        // becomes the shared poster image. Homepage images win whenever any exist.
                        // A null entry inside a list makes the !! throw.
                        if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                            images.homepageImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.housePlanImages != null && images.housePlanImages.isNotEmpty()) {
                            images.housePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.locationMapImages != null && images.locationMapImages.isNotEmpty()) {
                            images.locationMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.realMapImages != null && images.realMapImages.isNotEmpty()) {
                            images.realMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.renderingImages != null && images.renderingImages.isNotEmpty()) {
                            images.renderingImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sandTableImages != null && images.sandTableImages.isNotEmpty()) {
                            images.sandTableImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sitePlanImages != null && images.sitePlanImages.isNotEmpty()) {
                            images.sitePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.otherImages != null && images.otherImages.isNotEmpty()) {
                            images.otherImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                    }
                    // With no images at all, the share does nothing after the dialog closes.
                    if (imageList.isNotEmpty()) {
                        Glide.with(this)
                            .asBitmap()
                            .load(imageList[0])
                            .into(PosterWxTarget(this))
                    }
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    WxLoginUtil.shareWeb(
                        H5Contant.projectUrl + projectId,
                        projectInfo?.projectName,
                        projectInfo?.address,
                        "WXSceneTimeline"
                    )
                })
                .setOnClickListener(R.id.poster_share_cancel_tv, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                })
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .show()

        }
        getDetailCollectIb().setOnClickListener {
            // The button's selected state marks the current favourite. Selected sends a delete,
            // unselected sends an add with business type "PROJECT".
            if (it.isSelected) {
                val delCollectApi = DelCollectApi()
                delCollectApi.setId(projectId.toString())
                EasyHttp.delete(this)
                    .api(delCollectApi)
                    .request(DelCollectCallback(this, it))
            } else {
                val addCollectApi = AddCollectApi()
                addCollectApi.setFavoriteId(projectId.toString())
                addCollectApi.setBusinessType("PROJECT")
                EasyHttp.post(this)
                    .api(addCollectApi)
                    .request(AddCollectCallback(this, it))
            }
        }
        // 头部banner
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        getDetailTopBanner().setAdapter(detailBannerAdapter, false)
        // This sets the banner's page-switch scroll time to 1200.
        getDetailTopBanner().setScrollTime(1200)
        getDetailTopBanner().setOnBannerListener { data, position ->
            val bannerBean = detailBannerAdapter?.getData(position)
            // Types 21 and 22 both open the VR browser and 31 opens the in-app browser. Every
            // other type opens the photo list built from all of the project's media.
            if (bannerBean?.type == 21) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl)
            } else if (bannerBean?.type == 22) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl)
            } else if (bannerBean?.type == 31) {
                AppBrowserActivity.start(getActivity(), bannerBean.fileUrl)
            } else {
                // Each group starts with a header PhotoBean(0) whose content is the group title,
                // followed by its items. The video group's item is also contentType 0: it carries
                // the cover in content and the video URL in fileUrl. For example, one video plus
                // two homepage images gives: "视频" header, cover, "首页" header, image, image.
                val photoList = mutableListOf<PhotoBean>()
                projectInfo?.multimedia?.apply {
                    // 视频
                    if (videos != null && videos.video != null && videos.video.isNotBlank()) {
                        var photoBean = PhotoBean(0)
                        photoBean.content = "视频"
                        photoList.add(photoBean)
                        photoBean = PhotoBean(contentType = 0)
                        photoBean.content = videos.videoCover
                        photoBean.fileUrl = videos.video
                        photoList.add(photoBean)
                    }
                    // 图片
                    if (images != null) {
                        if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "首页"
                            photoList.add(photoBean)
                            images.homepageImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.renderingImages != null && images.renderingImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "效果图"
                            photoList.add(photoBean)
                            images.renderingImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.housePlanImages != null && images.housePlanImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "户型图"
                            photoList.add(photoBean)
                            images.housePlanImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.locationMapImages != null && images.locationMapImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "区位图"
                            photoList.add(photoBean)
                            images.locationMapImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.realMapImages != null && images.realMapImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "实景图"
                            photoList.add(photoBean)
                            images.realMapImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.sandTableImages != null && images.sandTableImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "沙盘图"
                            photoList.add(photoBean)
                            images.sandTableImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.sitePlanImages != null && images.sitePlanImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "规划图"
                            photoList.add(photoBean)
                            images.sitePlanImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.otherImages != null && images.otherImages.isNotEmpty()) {
                            var photoBean = PhotoBean(0)
                            photoBean.content = "其他"
                            photoList.add(photoBean)
                            images.otherImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                    }
                    // 文章
                    if (articles != null && articles.article != null && articles.article.isNotBlank()) {
                        var photoBean = PhotoBean(0)
                        photoBean.content = "文章"
                        photoList.add(photoBean)
                        photoBean = PhotoBean()
                        photoBean.content = articles.article
                        photoList.add(photoBean)
                    }
                }
                val intent = Intent(this, PhotoListActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("photoList", photoList as Serializable)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        getDetailTopBanner().addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The position indexes detailBannerData directly, so the adapter must be showing
                // this same list.
                val bannerBean = detailBannerData[position]
                for (key in detailTopBtMap.keys) {
                    val button = detailTopBtMap[key]
                    button?.isSelected = bannerBean.type == key
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        getDetailTopDroneBt().setOnClickListener {
            selectBanner(21)
        }
        getDetailTopVrBt().setOnClickListener {
            selectBanner(22)
        }
        getDetailTopVideoBt().setOnClickListener {
            selectBanner(1)
        }
        getDetailTopImageBt().setOnClickListener {
            selectBanner(2)
        }
        getDetailTopLiveBt().setOnClickListener {
            selectBanner(31)
        }
        getDetailTopTxtBt().setOnClickListener {
            selectBanner(3)
        }
        getDetailCallLl().setOnClickListener {
            MenuDialog.Builder(this)
                .setList(telMap.keys.toList())
                .setListener(MenuDialog.OnListener<String> { dialog, position, string ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    // The menu lists the map's keys, and the number dialed is the value mapped to
                    // the chosen key.
                    val tel = "tel:" + telMap[string]
                    intent.data = Uri.parse(tel)
                    startActivity(intent)
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show()
        }
        getDetailTopTitleTv().setOnClickListener {

        }
        getDetailProjectCommentMoreTv().setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 0)
            intent.putExtra("uniqueId", projectId.toString())
            startActivity(intent)
        }
        tabAdapter = DetailTabAdapter(this)
        getDetailTabRv()?.adapter = tabAdapter
        anchorList.add(getDetailContent1())
        anchorList.add(getDetailContent3())
        anchorList.add(getDetailContent4())
        anchorList.add(getDetailContent51())
        // Returning false leaves the touch to the scroll view, so scrolling still works. Only
        // after a finger has gone down does scrolling move the tab selection.
        getDetailContentSs().setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //手指按下的时候
                isScroll = true
            }
            false
        }
        getDetailContentSs()
            .setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                // 如果是手指触摸的滚动，就触发tab的移动
                if (isScroll) {
                    // This walks the anchors from the bottom up and selects the last section whose
                    // top is above the scroll offset. For example, with anchor tops 0, 800, 1600
                    // and 2400, a scrollY of 1000 selects index 1. The tab count must not exceed
                    // anchorList.size (4 here), or the lookup goes out of bounds.
                    for (index in tabAdapter!!.itemCount - 1 downTo 0) {
                        if (scrollY > anchorList[index].top) {
                            setScrollPos(index)
                            break
                        }
                    }
                }
            }
        // 设置沉浸式
        ImmersionBar.setTitleBar(this, getDetailTopTb())
        // 设置标题栏的渐变
        getDetailTopXtl().setOnScrimsListener(this)
        // 周边招商
        getDetailTabShopMoreTv().setOnClickListener {
            val intent = Intent(this, BuyShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            // Requires loaded project details, as above.
            bundle.putInt("projectId", projectInfo?.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        buyShopAdapter = DetailBuyShopAdapter(this)
        buyShopAdapter?.setOnItemClickListener { _, _, position ->
            val item: SellShopListApi.Bean.RowsDTO = buyShopAdapter!!.getItem(position)
            val intent = Intent(this, BuyShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", item.requirement.requirementId)
            bundle.putInt("projectId", item.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        getDetailBuyShopRv().adapter = buyShopAdapter
        getDetailTabOutShopMoreTv().setOnClickListener {
            val intent = Intent(this, OutShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            // Requires loaded project details, as above.
            bundle.putInt("projectId", projectInfo?.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        outShopAdapter = DetailOutShopAdapter(this)
        outShopAdapter?.setOnItemClickListener { _, _, position ->
            val item: OutShopListApi.Bean.RowsDTO = outShopAdapter!!.getItem(position)
            val intent = Intent(this, OutShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", item.requirement.requirementId)
            bundle.putInt("projectId", item.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        getDetailOutShopRv().adapter = outShopAdapter
        //配套
        meFunAdapter = MeFunAdapter(this)
        getDetailFacilRv().adapter = meFunAdapter
        // Five columns, where 1 is the vertical orientation.
        getDetailFacilRv().layoutManager = StaggeredGridLayoutManager(5, 1)
        // Taps are counted locally. Each tap cancels the pending runnable and schedules it again
        // after 2 s, so a burst of taps leads to one run once taps stop for 2 s. The label shows
        // the server count plus local taps: a count of 10 after 3 taps shows 13.
        getProjectZanTv().setOnClickListener {
            zanNum++
            getProjectZanTv().text = "点赞" + (interactionListData?.satisfied?.plus(zanNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000L)
        }
        getProjectCaiTv().setOnClickListener {
            caiNum++
            getProjectCaiTv().text = "踩踏" + interactionListData?.dissatisfied?.plus(caiNum)
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000L)
        }
        getProjectWuTv().setOnClickListener {
            wuNum++
            getProjectWuTv().text = "无感" + interactionListData?.notInterested?.plus(wuNum)
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000L)
        }
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        getDetailTypeTabRv().adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        getDetailTypeRltRv().adapter = detailTypeRltAdapter
        detailOtherAdapter = DetailOtherAdapter(this)
        detailOtherAdapter?.setOnItemClickListener { _, _, position ->
            val item = detailOtherAdapter!!.getItem(position)
            val intent = Intent()
            intent.setClass(this, ProjectDetailActivity::class.java)
            val bundle = Bundle()
            // This opens another instance of this activity, keyed only by the tapped project's id.
            bundle.putInt("projectId", item.project.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        getDetailOtherRv().adapter = detailOtherAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider11)
        drawable?.let { itemDecoration.setDrawable(it) }
        getDetailOtherRv().addItemDecoration(itemDecoration)
        getDetailDuibiBtn().visibility = View.VISIBLE
        getDetailDuibiBtn().setOnClickListener {
            val userInfo = UserManager.getUser()
            // Comparing needs a logged-in user. Otherwise the one-tap login flow starts and the
            // compare screen is not opened.
            if (userInfo == null) {
                toast("请先登录～～")
                OneLoginBuilder.getInstance().loginAuth(this)
            } else {
                val intent = Intent(this, ProjectCompareListActivity::class.java)
                val bundle = Bundle()
                bundle.putString("projectName", projectInfo?.projectName)
                // Requires loaded project details, as above.
                bundle.putInt("projectId", projectInfo?.projectId!!)
                bundle.putSerializable("projectInfo", projectInfo)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        getDetailHaibaoBtn().setOnClickListener {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_project_poster2, FrameLayout(this), false)
            val contentLl: LinearLayout = view.findViewById(R.id.poster_content_ll)
            val titleTv: AppCompatTextView = view.findViewById(R.id.poster_project_title_tv)
            val tagTv: AppCompatTextView = view.findViewById(R.id.poster_project_tag_tv)
            val ratioTv: AppCompatTextView = view.findViewById(R.id.poster_house_ratio_tv)
            val typeTv: AppCompatTextView = view.findViewById(R.id.poster_shop_type_tv)
            val ttAreaTv: TextView = view.findViewById(R.id.poster_shop_tt_area_tv)
            val areaTv: TextView = view.findViewById(R.id.poster_shop_area_tv)
            val imageIv: AppCompatImageView = view.findViewById(R.id.poster_shop_image_iv)
            val addressTv: AppCompatTextView = view.findViewById(R.id.poster_shop_address_tv)
            val wxmAppIv: AppCompatImageView = view.findViewById(R.id.poster_wx_app_iv)
            val line: View = view.findViewById(R.id.bottomDrawer)
            val wxLl: LinearLayout = view.findViewById(R.id.poster_share_wx_ll)
            val wxPyqLl: LinearLayout = view.findViewById(R.id.poster_share_wx_pyq_ll)
            val bdLl: LinearLayout = view.findViewById(R.id.poster_share_bd_ll)
            val cancelTv: AppCompatTextView = view.findViewById(R.id.poster_share_cancel_tv)

            titleTv.text = projectInfo?.projectName
            tagTv.text = projectInfo?.slogan
            ratioTv.text = projectInfo?.businessResidentialRate.toString()
            // "-" appears only when businessType is null. An empty list joins to an empty string.
            typeTv.text = projectInfo?.businessType?.joinToString(",") ?: "-"
            val ttArea: String =
                if (projectInfo?.businessBuildingArea != null) (projectInfo?.businessBuildingArea!! / 10000.0).let {
                    String.format(
                        "%.1f",
                        it
                    )
                } else "0"
            ttAreaTv.text = ttArea
            // Both bounds must be present and positive; otherwise the poster shows "暂无".
            if (projectInfo?.rangeMinArea != null && projectInfo?.rangeMinArea!! > 0 && projectInfo?.rangeMaxArea != null && projectInfo?.rangeMaxArea!! > 0) {
                val s: String = projectInfo?.rangeMinArea.toString() + "-" + projectInfo?.rangeMaxArea
                areaTv.text = s
            } else {
                areaTv.text = "暂无"
            }
            val imageList = mutableListOf<String>()
            projectInfo?.multimedia?.apply {
                if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                    images.homepageImages.forEach {
                        imageList.add(it!!)
                    }
                }
            }
            if (imageList.isNotEmpty()) {
                GlideApp.with(this.context).load(imageList[0]).error(
                    getImageError(
                        this,
                        this.context
                    )
                ).placeholder(
                    getImageLoading(
                        this,
                        this.context
                    )
                ).fallback(getImageError(this, this.context)).into(imageIv)
            }
            // The QR code encodes the same project page URL used for timeline sharing, drawn at
            // 480 x 480 pixels.
            val wxmAppBitmap = QrCodeUtil.createQRCodeBitmap(
                H5Contant.projectUrl + projectId,
                480,
                480
            )
            wxmAppIv.setImageBitmap(wxmAppBitmap)
            val addressStr = StringBuilder()
            // The district code is turned into its name before the address text is appended.
            addressStr.append(DistrictEnum.getNameByCode(projectInfo?.district))
            addressStr.append(" ")
            addressStr.append(projectInfo?.address)
            addressTv.text = addressStr

            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(view)
                .setOnClickListener(R.id.poster_share_wx_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    // The poster is captured from contentLl at tap time, so it shows whatever the
                    // image view holds at that moment.
                    val bitmap = ScreenShotUtil.loadBitmapFromView(contentLl)
                    // The two share handlers differ only in the last argument, 0 here and 1 below.
                    // The second argument is half the bitmap width.
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 0)
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(contentLl)
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 1)
                })
                .setOnClickListener(R.id.poster_share_bd_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(contentLl)
                    // The image is saved under the project name before the success toast is shown.
                    ScreenShotUtil.saveBitmap2Gallery(projectInfo?.projectName, bitmap)
                    toast("保存成功")
                })
                .setOnClickListener(R.id.poster_share_cancel_tv, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                })
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .show()
        }
        getDetailZixunLl().setOnClickListener {
            // Unlike the compare button, this sends a logged-out user to the home screen's tab
            // with index 2.
            if (UserManager.getUser() == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
            } else {
                val createdBy = projectInfo?.createdBy
                // !== compares by reference, which against null behaves the same as !=.
                if (createdBy !== null) {
                    val imageList = mutableListOf<String>()
                    projectInfo?.multimedia?.apply {
                        if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                            images.homepageImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.housePlanImages != null && images.housePlanImages.isNotEmpty()) {
                            images.housePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.locationMapImages != null && images.locationMapImages.isNotEmpty()) {
                            images.locationMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.realMapImages != null && images.realMapImages.isNotEmpty()) {
                            images.realMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.renderingImages != null && images.renderingImages.isNotEmpty()) {
                            images.renderingImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sandTableImages != null && images.sandTableImages.isNotEmpty()) {
                            images.sandTableImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sitePlanImages != null && images.sitePlanImages.isNotEmpty()) {
                            images.sitePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.otherImages != null && images.otherImages.isNotEmpty()) {
                            images.otherImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                    }
                    // The card message is sent, and the conversation opened, only when the project
                    // has at least one image. imageList[0] becomes the card's image.
                    if (imageList.isNotEmpty()) {
                        val positionStr = StringBuilder()
                        val dis = projectInfo?.district
                        if (dis != null) {
                            positionStr.append(DistrictEnum.getNameByCode(dis))
                        }
                        // 板块
                        val address = projectInfo?.plate
                        if (address != null) {
                            positionStr.append("-")
                            positionStr.append(address)
                        }
                        //价格
                        var priceStr = "暂无"
                        // Both price bounds must be positive. For example, 100 and 200 give
                        // "100-200万元", and the span covers the last two characters, "万元".
                        if (projectInfo?.rangeMinPrice != null && projectInfo?.rangeMinPrice!! > 0 && projectInfo?.rangeMaxPrice != null && projectInfo?.rangeMaxPrice!! > 0) {
                            val price =
                                "" + projectInfo?.rangeMinPrice + "-" + projectInfo?.rangeMaxPrice + "万元"
                            val spannableString = SpannableString(price)
                            val relativeSizeSpan = RelativeSizeSpan(0.75f)
                            spannableString.setSpan(
                                relativeSizeSpan,
                                price.length - 2,
                                price.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            priceStr = spannableString.toString()
                        }
                        //面积
                        var areaStr = "暂无"
                        // Same rule as price. For example, 50 and 120 give "50-120m²", and the
                        // span covers "m²", which is two characters.
                        if (projectInfo?.rangeMinArea != null && projectInfo?.rangeMinArea!! > 0 && projectInfo?.rangeMaxArea != null && projectInfo?.rangeMaxArea!! > 0) {
                            val price =
                                "" + projectInfo?.rangeMinArea + "-" + projectInfo?.rangeMaxArea + "m²"
                            val spannableString = SpannableString(price)
                            val relativeSizeSpan = RelativeSizeSpan(0.75f)
                            spannableString.setSpan(
                                relativeSizeSpan,
                                price.length - 2,
                                price.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            areaStr = spannableString.toString()
                        }
                        val conversationType: Conversation.ConversationType =
                            Conversation.ConversationType.PRIVATE
                        val content = ProjectContentMessage.obtain(
                            projectInfo?.projectName,
                            imageList[0],
                            positionStr.toString(),
                            areaStr,
                            priceStr
                        )
                        // The project id is appended to a fixed prefix to build the message's
                        // extra field.
                        content.extra =
                            "PROJECT-DSKPFGX-PROJECT-DSKPFGX-" + projectInfo?.projectId.toString()
                        // The project's createdBy value is the private conversation target, for
                        // both the message and the opened conversation.
                        val message = Message.obtain(
                            createdBy,
                            conversationType,
                            content
                        )
                        // The project name, held in content.title, is passed for both of the two
                        // text arguments that follow the message.
                        IMCenter.getInstance().sendMessage(
                            message,
                            content.title,
                            content.title,
                            null
                        )
                        // 跳转
                        val intent = Intent(this, MyConversationActivity::class.java)
                        intent.putExtra(
                            "ConversationType",
                            Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.getDefault())
                        )
                        intent.putExtra("targetId", createdBy)
                        intent.putExtra("title", projectInfo?.nickname)
                        intent.putExtra("disableSystemEmoji", false)
                        startActivity(intent)
                    }
                }
            }
        }
        getDetailInfoTabRv().layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        detailInfoTabAdapter = DetailInfoTabAdapter(context)
        // Tab positions 0 to 3 follow this insertion order and are passed straight to
        // updateInfoVisibility.
        detailInfoTabAdapter.addItem("销售信息")
        detailInfoTabAdapter.addItem("招商信息")
        detailInfoTabAdapter.addItem("基本信息")
        detailInfoTabAdapter.addItem("土地信息")
        detailInfoTabAdapter.setOnItemClickListener { _, _, position ->
            detailInfoTabAdapter.setMSelectedPosition(position)
            updateInfoVisibility(position)
        }
        getDetailInfoTabRv().adapter = detailInfoTabAdapter
        getDetailInfoRv().layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        detailInfoAdapter = DetailInfoAdapter(context)
        detailInfoAdapter.setOnItemClickListener { _, _, position ->
            val item: MutableMap<String, Any> =
                (detailInfoAdapter.getItem(position) as MutableMap<String, Any>)
            // Only rows tagged 2 open the navigation chooser. The cast to Int throws if "tag"
            // holds a different type.
            if (item.containsKey("tag") && item["tag"] as Int == 2) {
                val data = mutableListOf<String>("百度","高德","腾讯")
                MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(data)
                    .setListener(MapNavListener(this,this))
                    .show()
            }
        }
        getDetailInfoRv().adapter = detailInfoAdapter
        detailDynamicHorAdapter = DetailDynamicHorAdapter(context)
        getDetailDynamicHorRv().layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        getDetailDynamicHorRv().adapter = detailDynamicHorAdapter
        detailDynamicVerAdapter = DetailDynamicVerAdapter(context)
        getDetailDynamicVerRv().layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        getDetailDynamicVerRv().adapter = detailDynamicVerAdapter
        detailNewsAdapter = DetailNewsAdapter(context)
        detailNewsAdapter.setOnItemClickListener { _, _, position ->
            val item = detailNewsAdapter.getItem(position)
            AppBrowserActivity.start(
                getActivity(),
                H5Contant.circleDetailUrl + item.id
            )
        }
        // The same divider decoration instance is added to both the other-projects list and the
        // news list.
        getDetailNewsRv().addItemDecoration(itemDecoration)
        getDetailNewsRv().layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        getDetailNewsRv().adapter = detailNewsAdapter
        getDetailDynamicSubMsgBt().setOnClickListener {
            val subApi = ProjectProgressSubscribeApi()
            subApi.setProjectId(projectId)
            // The button's current text decides the request. The exact subscribe prompt sends an
            // add; any other text sends a cancel through DELETE.
            if ((it as Button).text.equals("项目有新消息时提醒我")) {
                subApi.setAdd(true)
                EasyHttp.post(this)
                    .api(subApi)
                    .request(SubscribeAddCallback(this, it))
            } else {
                subApi.setAdd(false)
                EasyHttp.delete(getContext() as LifecycleOwner)
                    .api(subApi)
                    .request(SubscribeCancelCallback(it))
            }
        }
    }
}
