package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.watchshop.other.QrCodeUtil
import com.zalrevex.watchshop.other.ScreenShotUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.ext.formatNumber
import com.zalrevex.watchshop.ui.fragment.MeFragment
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.zalrevex.watchshop.ui.msg.ShopContentMessage
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.tagview.TagInfo
import com.zalrevex.watchshop.widget.tagview.TagView
import com.youth.banner.listener.OnPageChangeListener
import io.rong.imkit.IMCenter
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.Serializable
import java.util.Locale

/**
 * Detail screen for one shop listing for sale, identified by requirementId. It drives the banner,
 * the section tabs, sharing, favourites and contact actions.
 */
class BuyShopDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * The same list instance is handed to DetailBannerAdapter and read in onPageSelected.
     */
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null

    private lateinit var detailTopBtMap: MutableMap<Int, Button>

    private var detailBannerAdapter: DetailBannerAdapter? = null

    // 项目详情Tab适配器
    private var tabAdapter: DetailTabAdapter? = null
    /**
     * One anchor view per detail tab, indexed in the same order as tabAdapter.
     */
    private val anchorList = ArrayList<View>()
    private var isScroll = false

    private var meFunAdapter: MeFunAdapter? = null

    private var interactionListData: InteractionListApi.Bean? = null

    /**
     * Taps made on this screen since it opened, added to the server counts for display.
     */
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0

    private var projectSales: ProjectSalesApi.Bean? = null

    private var detailBuyShopAdapter: LookBuyShopListAdapter? = null

    private var requirementData: ShopDetailApi.Bean? = null

    /**
     * Stays empty until initView reads the intent.
     */
    private var requirementId: String = ""

    /**
     * Posted 2 s after the last interaction tap; its body does nothing.
     */
    private val interactionRunnable: Runnable = Runnable { }

    override fun initView() {
        intent.apply {
            val action = this.action
            if (Intent.ACTION_VIEW == action) {
                val uri = data
                if (uri != null) {
                    // Deep links carry the id in the query parameter "id". Other launches pass it
                    // as the "id" extra.
                    this@BuyShopDetailActivity.requirementId = uri.getQueryParameter("id") + ""
                }
            } else {
                this@BuyShopDetailActivity.requirementId = getString("id")
            }
        }
        // finish() only schedules closing; the rest of initView still runs.
        if (requirementId.isNullOrBlank()) {
            finish()
        }

        // Keys are banner type codes. onPageSelected highlights the button whose key equals the
        // current banner's type, and the click handlers below call selectBanner with the same
        // codes. Keep all three in step.
        detailTopBtMap = mutableMapOf(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt
        )

        mapContainer.setScrollView(detailContentSs)
        projectAddressTv.setOnClickListener {
            val menuStr = mutableListOf("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setList(menuStr)
                .setListener(ProjectAddressMenuListener(this, this))
                .show()
        }
        detailTopProjectNameTv.setOnClickListener {
            // For level 3, a toast is shown and the project page is not opened.
            if (projectSales?.level != null && projectSales?.level == 3) {
                toast("数据采集中")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.setClass(this, ProjectDetailActivity::class.java)
            intent.putExtras(Bundle().apply {
                // Requires requirementData to be loaded, since the !! throws otherwise.
                putInt("projectId", requirementData!!.projectId)
            })
            startActivity(intent)
        }
        detailBackIb.setOnClickListener { finish() }
        detailShareIb.setOnClickListener {
            val requirement = requirementData?.requirement
            val bottomSheetView: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_share, FrameLayout(this), false)
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(bottomSheetView)
                .setOnClickListener(R.id.poster_share_wx_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // With no shop images, this button only dismisses the dialog. Otherwise the
                    // first image is loaded as a bitmap for PosterShareTarget.
                    val shopImages = requirementData?.shopImages
                    if (!shopImages.isNullOrEmpty()) {
                        Glide.with(this@BuyShopDetailActivity)
                            .asBitmap()
                            .load(shopImages[0])
                            .into(PosterShareTarget(this@BuyShopDetailActivity, requirement))
                    }
                }
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // The timeline share sends a web page link built from shopUrl plus
                    // requirementId.
                    WxLoginUtil.shareWeb(
                        H5Contant.shopUrl + requirementId,
                        requirement?.title,
                        requirement?.requirementDescribe,
                        "WXSceneTimeline"
                    )
                }
                .setOnClickListener(R.id.poster_share_cancel_tv) { dialog, _ ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .show()
        }
        detailCollectIb.setOnClickListener {
            // The selected state decides the call: selected removes the favourite, unselected adds
            // one.
            if (it.isSelected) {
                EasyHttp.delete(this)
                    .api(DelCollectApi().also {
                        // This `it` is the DelCollectApi, which shadows the clicked view.
                        it.id = requirementId + ""
                    })
                    .request(DelCollectListener(this))
            } else {
                EasyHttp.post(this)
                    .api(AddCollectApi().apply {
                        favoriteId = requirementId + ""
                        businessType = "SALE"
                    })
                    .request(AddCollectListener(this))
            }
        }
        detailBiIb.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                OneLoginBuilder.getInstance().loginAuth(this)
            } else {
                val intent = Intent(this, BuyShopCompareListActivity()::class.java)
                intent.putExtras(Bundle().apply {
                    putSerializable("info", requirementData as Serializable?)
                })
                startActivity(intent)
            }
        }
        detailTuIb.setOnClickListener {
            val bottomSheetView: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_shop_poster, FrameLayout(this), false)
            val posterContentLl: LinearLayout = bottomSheetView.findViewById(R.id.poster_content_ll)
            val posterHeaderIv: AppCompatImageView =
                bottomSheetView.findViewById(R.id.poster_header_iv)
            val posterNameTv: AppCompatTextView = bottomSheetView.findViewById(R.id.poster_name_tv)
            val posterTypeTv: ShapeTextView = bottomSheetView.findViewById(R.id.poster_type_tv)
            val posterShopTitleTv: AppCompatTextView =
                bottomSheetView.findViewById(R.id.poster_shop_title_tv)
            val posterShopTag: TagView = bottomSheetView.findViewById(R.id.poster_shop_tag)
            val posterShopAddressTv: AppCompatTextView =
                bottomSheetView.findViewById(R.id.poster_shop_address_tv)
            val posterShopAreaTv: TextView = bottomSheetView.findViewById(R.id.poster_shop_area_tv)
            val posterShopPriceTv: TextView =
                bottomSheetView.findViewById(R.id.poster_shop_price_tv)
            val posterShopImageIv: AppCompatImageView =
                bottomSheetView.findViewById(R.id.poster_shop_image_iv)
            val posterWxAppIv: AppCompatImageView =
                bottomSheetView.findViewById(R.id.poster_wx_app_iv)
            val posterShareBottomDrawer: View =
                bottomSheetView.findViewById(R.id.bottomDrawer)
            val posterShareWxLl: LinearLayout =
                bottomSheetView.findViewById(R.id.poster_share_wx_ll)
            val posterSharePyqLl: LinearLayout =
                bottomSheetView.findViewById(R.id.poster_share_wx_pyq_ll)
            val posterShareBdLl: LinearLayout =
                bottomSheetView.findViewById(R.id.poster_share_bd_ll)
            val posterShareCancelTv: AppCompatTextView =
                bottomSheetView.findViewById(R.id.poster_share_cancel_tv)

            val requirement = requirementData?.requirement
            // Only contactGender 1 selects the woman avatar. A null requirement or any other value
            // uses the default head.
            if (requirement != null && requirement.contactGender == 1) {
                posterHeaderIv.setImageResource(R.drawable.me_head_woman_ic)
            } else {
                posterHeaderIv.setImageResource(R.drawable.me_head_ic)
            }

            posterNameTv.text = requirement?.contactName
            posterTypeTv.text = "${requirement?.contactIdentity}"
            posterShopTitleTv.text = requirement?.title
            val userTag = requirementData?.tags
            if (!userTag.isNullOrEmpty()) {
                // Only the first four tags become chips. For example, six tags give four chips;
                // the loop still visits the rest but adds nothing.
                var maxTagNum = 0
                val tagList = mutableListOf<TagInfo>()
                userTag.forEach {
                    if (maxTagNum < 4) {
                        maxTagNum++
                        val tagInfo = TagInfo(it.toString())
                        tagInfo.radius = 1f
                        tagInfo.layoutColor = Color.TRANSPARENT
                        tagInfo.layoutBorderColor = Color.parseColor("#CDCDCD")
                        tagInfo.layoutBorderSize = 0.5f
                        tagInfo.tagTextColor = Color.parseColor("#333333")

                        tagInfo.tagTextSize = 13f

                        tagList.add(tagInfo)
                    }
                }
                posterShopTag.addTags(tagList)
            } else {
                // Without tags, the TagView is removed from the layout rather than left empty.
                posterShopTag.visibility = View.GONE
            }
            val addressStr = StringBuilder()
            val districts = requirement?.districts
            if (!districts.isNullOrEmpty()) {
                // "位于" is prefixed only when there are districts. District names are joined with
                // no separator, and the plate follows after a space.
                addressStr.append("位于")
                for (i in districts) {
                    val name = DistrictEnum.getNameByCode(i)
                    addressStr.append(name)
                }
            }
            val plate = requirement?.plate
            if (plate != null) {
                addressStr.append(" ")
                addressStr.append(plate)
            }
            addressStr.append(" ")
            addressStr.append(projectSales?.projectName)
            posterShopAddressTv.text = addressStr
            val area = requirementData?.area
            if (area != null) {
                val areaStr = "${formatNumber(area)}m²"
                val spannableString = SpannableString(areaStr)
                // The span covers the last two characters, "m²", drawing the unit at 75% size. For
                // example, if formatNumber gives "120", the text is "120m²" and only "m²" shrinks.
                spannableString.setSpan(
                    RelativeSizeSpan(0.75f),
                    areaStr.length - 2,
                    areaStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                posterShopAreaTv.text = spannableString
            } else {
                posterShopAreaTv.text = "暂无"
            }
            val totalSalesPrice = requirementData?.totalSalesPrice
            if (totalSalesPrice != null) {
                // Expresses the price in units of ten thousand, so 1250000 becomes 125 followed by
                // 万元. The span shrinks the two-character unit.
                val areaStr = "${totalSalesPrice / 10000}万元"
                val spannableString = SpannableString(areaStr)
                spannableString.setSpan(
                    RelativeSizeSpan(0.75f),
                    areaStr.length - 2,
                    areaStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                posterShopPriceTv.text = spannableString
            } else {
                posterShopPriceTv.text = "暂无"
            }
            var shopImageUrl = ""
            val shopImages = requirementData?.shopImages
            if (!shopImages.isNullOrEmpty()) {
                shopImageUrl = shopImages[0]
            }
            // Error and fallback use the same drawable, so an empty URL and a failed load look
            // identical.
            GlideApp.with(context)
                .load(shopImageUrl)
                .error(getImageError(context))
                .placeholder(getImageLoading(context))
                .fallback(getImageError(context))
                .into(posterShopImageIv)

            // 生成二维码
            val bitmap: Bitmap = QrCodeUtil.createQRCodeBitmap(H5Contant.shopUrl + requirementId, 480, 480)
            posterWxAppIv.setImageBitmap(bitmap)

            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(bottomSheetView)
                .setOnClickListener(R.id.poster_share_wx_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // The poster is captured at tap time, so it shows whatever image has loaded by
                    // then. The second argument is half the captured width, e.g. 1080 px gives
                    // 540.
                    val sBitmap: Bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(sBitmap, (sBitmap.width * 0.5).toInt(), 0)
                }
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val sBitmap: Bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    // The last argument is 1 here and 0 for the poster_share_wx_ll button. That is
                    // the only difference between the two shares.
                    WxLoginUtil.shareImage(sBitmap, (sBitmap.width * 0.5).toInt(), 1)
                }
                .setOnClickListener(R.id.poster_share_bd_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val sBitmap: Bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    ScreenShotUtil.saveBitmap2Gallery(requirement?.title, sBitmap)
                    toast("保存成功")
                }
                .setOnClickListener(R.id.poster_share_cancel_tv) { dialog, _ ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .show()
        }

        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        detailTopBanner.apply {
            // The false argument turns off infinite looping, so page positions equal indexes into
            // detailBannerData; onPageSelected depends on this.
            setAdapter(detailBannerAdapter, false)
            setScrollTime(1200)
            setOnBannerListener { _, position ->
                val bannerData: BannerBean? =
                    detailBannerAdapter?.getData(position)
                // Types 21, 22 and 31 open the file URL in VrBrowserActivity. Every other type,
                // and a null item, falls through to the photo list.
                if (bannerData != null && bannerData.type == 21) {
                    VrBrowserActivity.start(activity, bannerData.fileUrl)
                    return@setOnBannerListener
                } else if (bannerData != null && bannerData.type == 22) {
                    VrBrowserActivity.start(activity, bannerData.fileUrl)
                    return@setOnBannerListener
                } else if (bannerData != null && bannerData.type == 31) {
                    VrBrowserActivity.start(activity, bannerData.fileUrl)
                    return@setOnBannerListener
                }
                // Order is a "视频" header and the video, then an "图片" header and one entry per
                // image. Each header is added only when its section has content.
                val photoList = mutableListOf<PhotoBean>()
                requirementData?.shopVideo?.let {
                    if (it.isNotEmpty()) {
                        photoList.add(PhotoBean(0).apply {
                            content = "视频"
                        })
                        photoList.add(PhotoBean(fileType = 0).apply {
                            content = it
                            fileUrl = it
                        })
                    }
                }
                requirementData?.shopImages?.let {
                    if (it.isNotEmpty()) {
                        photoList.add(PhotoBean(0).apply {
                            content = "图片"
                        })
                        it.forEach { s ->
                            photoList.add(PhotoBean().apply {
                                content = s
                            })
                        }
                    }
                }
                val intent = Intent(this@BuyShopDetailActivity, PhotoListActivity()::class.java)
                intent.putExtras(Bundle().apply {
                    // mutableListOf returns a java.util.ArrayList, so the cast holds and the list
                    // is Serializable for the Bundle.
                    putSerializable("photoList", photoList as ArrayList)
                })
                startActivity(intent)
            }
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Indexes the list directly, which is only valid while the banner does not
                    // loop and the adapter wraps this same list.
                    val bannerData = detailBannerData[position]
                    detailTopBtMap.forEach {
                        // Exactly one button is selected when its key matches. A banner type
                        // missing from the map deselects them all.
                        it.value.isSelected = bannerData.type == it.key
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        detailTopDroneBt.setOnClickListener {
            // These codes match the keys of detailTopBtMap.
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

        detailCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity()::class.java)
            intent.putExtra("reviewType", 1)
            intent.putExtra("uniqueId", requirementId)
            startActivity(intent)
        }

        // 详情头部Tab分类
        tabAdapter = DetailTabAdapter(this)
        tabAdapter?.setOnTabListener(this)
        detailTabRv?.adapter = tabAdapter

        // Scroll syncing to the tabs starts only after the first touch-down. Returning false
        // leaves the scroll view's own touch handling intact.
        detailContentSs.setOnTouchListener { _, ev ->
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            return@setOnTouchListener false
        }

        detailContentSs.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isScroll) {
                // Walks anchors from last to first and selects the deepest section whose top lies
                // above scrollY. For example, with tops 0, 800 and 1600, scrollY 900 selects tab
                // 1. The comparison is strict, so at scrollY 0 no tab is set. anchorList must hold
                // at least itemCount views.
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        return@setOnScrollChangeListener
                    }
                }
            }
        }
        // Pads the toolbar so it sits below the status bar.
        ImmersionBar.setTitleBar(this, detailTopTb)
        detailTopXtl.setOnScrimsListener(this)

        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.adapter = meFunAdapter
        // Facilities are laid out in five vertical columns.
        detailFacilRv.layoutManager = StaggeredGridLayoutManager(
            5,
            RecyclerView.VERTICAL
        )


        projectZanTv.setOnClickListener {
            zanNum += 1
            // The shown count is the server count plus taps made since this screen opened.
            val currentNum = interactionListData?.satisfied?.plus(zanNum)
            projectZanTv.text = "点赞${currentNum}"

            // Each tap restarts a 2 s timer, so interactionRunnable runs once, 2 s after the last
            // of a burst of taps.
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum += 1
            val currentNum = interactionListData?.dissatisfied?.plus(caiNum)
            projectCaiTv.text = "踩踏${currentNum}"

            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum += 1
            val currentNum = interactionListData?.notInterested?.plus(wuNum)
            projectWuTv.text = "无感${currentNum}"

            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }

        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter

        detailBuyShopAdapter = LookBuyShopListAdapter(this)
        detailBuyShopAdapter!!.setOnItemClickListener { _, _, position ->
            val shopDetailInfo = detailBuyShopAdapter?.getItem(position)
            if (shopDetailInfo != null) {
                val intent = Intent()
                // Opens another instance of this same screen for the tapped listing.
                intent.setClass(this, BuyShopDetailActivity::class.java)
                intent.putExtras(Bundle().apply {
                    putString("id", shopDetailInfo.requirement?.requirementId)
                    // The !! throws if the item has no projectId.
                    putInt("projectId", shopDetailInfo.projectId!!)
                })
                startActivity(intent)
            }
        }
        detailOtherRv.adapter = detailBuyShopAdapter
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        // If the drawable is missing, the divider keeps its default look.
        drawable?.let { divider.setDrawable(it) }
        detailOtherRv.addItemDecoration(divider)

        detailExpand1Bt.setOnClickListener {
            val expandBt = it as Button
            // The current visibility is the toggle state, so the starting state comes from the
            // layout.
            if (detailExpand1Ll.visibility == View.GONE) {
                expandBt.text = "收起"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_less, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                // setCompoundDrawables draws nothing unless the drawable has bounds, which is why
                // setBounds runs first.
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpand1Ll.visibility = View.VISIBLE
            } else {
                expandBt.text = "展开"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_more, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpand1Ll.visibility = View.GONE
            }
        }
        detailExpandBt.setOnClickListener {
            val expandBt = it as Button
            if (detailExpandLl.visibility == View.GONE) {
                expandBt.text = "收起"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_less, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpandLl.visibility = View.VISIBLE
            } else {
                expandBt.text = "展开"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_more, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpandLl.visibility = View.GONE
            }
        }
        detailZhoubianOtherTv.setOnClickListener {
            val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            detailZhoubianOtherTv.typeface = typeface
            detailZhoubianOther2Tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            // The two nearby-list tabs are exclusive: selection, bold text and indicator always
            // change together.
            detailZhoubianOtherTv.isSelected = true
            detailZhoubianOther2Tv.isSelected = false

            detailZhoubianOtherIv.visibility = View.VISIBLE
            detailZhoubianOther2Iv.visibility = View.GONE

            // This tab loads getShopListData, while the other loads getShopAroundListData.
            getShopListData()
        }
        detailZhoubianOther2Tv.setOnClickListener {
            detailZhoubianOtherTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            detailZhoubianOther2Tv.typeface = typeface

            detailZhoubianOtherTv.isSelected = false
            detailZhoubianOther2Tv.isSelected = true

            detailZhoubianOtherIv.visibility = View.GONE
            detailZhoubianOther2Iv.visibility = View.VISIBLE

            getShopAroundListData()
        }

        detailBottomMsgTv.setOnClickListener {
            // A guest is sent to HomeActivity instead of a chat.
            if (UserManager.getUser() == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }
            // createdBy is the private-chat target. When it is null, the tap does nothing.
            val targetId = requirementData?.requirement?.createdBy
            if (targetId != null) {
                val requirementDTO = requirementData?.requirement
                val addressStr = StringBuilder()
                val districts = requirementDTO?.districts
                if (!districts.isNullOrEmpty()) {
                    for (i in districts) {
                        val name = DistrictEnum.getNameByCode(i)
                        addressStr.append(name)
                    }
                }
                val plate = requirementDTO?.plate
                if (plate != null) {
                    addressStr.append(" ")
                    addressStr.append(plate)
                }
                var areaStr = "暂无"
                val area = requirementData?.area
                if (area != null) {
                    val sizeArea = "${formatNumber(area)}m²"
                    val spannableString = SpannableString(sizeArea)
                    spannableString.setSpan(
                        RelativeSizeSpan(0.75f),
                        sizeArea.length - 2,
                        sizeArea.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // toString() keeps no span, so only plain text goes into the message. "暂无" and
                    // "-" are sent when area or price is missing.
                    areaStr = spannableString.toString()
                }
                var priceStr = "-"
                val price = requirementData?.totalSalesPrice
                if (price != null) {
                    val sizePrice = "${price / 10000}万元"
                    val spannableString = SpannableString(sizePrice)
                    spannableString.setSpan(
                        RelativeSizeSpan(0.75f),
                        sizePrice.length - 2,
                        sizePrice.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    priceStr = spannableString.toString()
                }
                var shopImageUrl = ""
                val shopImages = requirementData?.shopImages
                if (!shopImages.isNullOrEmpty()) {
                    shopImageUrl = shopImages[0]
                }
                val messageContent: ShopContentMessage = ShopContentMessage.obtain(
                    requirementDTO?.title,
                    shopImageUrl,
                    requirementData?.projectName,
                    areaStr,
                    priceStr,
                    requirementData?.tags?.joinToString(",")
                )
                // The extra carries this listing's requirementId after a fixed prefix.
                messageContent.setExtra("BUY-DSKPFGX-SHOP-DSKPFGX-$requirementId")
                val msg = Message.obtain(
                    targetId,  //targetId
                    Conversation.ConversationType.PRIVATE,  //会话类型
                    messageContent
                )
                // The title serves as both push content and push data. No callback is passed, and
                // the conversation screen opens without waiting for the send.
                IMCenter.getInstance()
                    .sendMessage(msg, messageContent.title, messageContent.title, null)

                val intent = Intent(this, MyConversationActivity()::class.java)
                // The conversation type is passed as its lowercased name.
                val typeStr: String = Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.getDefault())
                intent.putExtra("ConversationType", typeStr)
                intent.putExtra("targetId", targetId)
                intent.putExtra(
                    "title",
                    requirementData?.requirement?.contactName
                ) // 会话标题
                intent.putExtra("disableSystemEmoji", false) // true 关闭系统表情，false开启系统表情
                startActivity(intent)
            }
        }
        detailBottomCallTv.setOnClickListener {
            val requirement = requirementData?.requirement
            if (requirement != null) {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                val data = Uri.parse("tel:" + requirement.contactNumber)
                intent.data = data
                context.startActivity(intent)
            }
        }
    }
}
