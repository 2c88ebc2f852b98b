package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.http.model.HttpData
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
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.Serializable

class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {
    /**
     * Taps made on this screen, added on top of the server counts in interactionListData.
     */
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0
    private lateinit var detailTopBtMap: MutableMap<Int, Button>
    private var detailBannerAdapter: DetailBannerAdapter? = null
    var tabAdapter: DetailTabAdapter? = null
    var interactionListData: InteractionListApi.Bean? = null
    var meFunAdapter: MeFunAdapter? = null
    /**
     * Set to true by the first touch-down on the content scroll view and not reset in this method.
     * Scroll changes before that first touch leave the tab selection alone.
     */
    private var isScroll: Boolean = false
    var requirementId: String? = null
    private var requirementData: ShopDetailApi.Bean? = null
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()
    private var projectLeases: ProjectLeasesApi.Bean? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    /**
     * Entry i is the section view for tab i. The scroll listener compares scrollY against each
     * entry's top.
     */
    val anchorList: MutableList<View> = mutableListOf()
    private val interactionRunnable: Runnable = Runnable { }

    override fun initView() {
        // A VIEW link supplies the id as a query parameter; any other launch reads it from the
        // "id" extra.
        if (Intent.ACTION_VIEW == getIntent().action) {
            val uri = intent.data
            if (uri != null) {
                requirementId = uri.getQueryParameter("id").toString()
            }
        } else {
            requirementId = getString("id")
        }
        if (requirementId.isNullOrBlank()) {
            finish()
        }

        // The keys are banner type codes. The same codes go to selectBanner below and are compared
        // against BannerBean.type when a page is selected.
        detailTopBtMap = mutableMapOf()
        detailTopBtMap[21] = detailTopDroneBt
        detailTopBtMap[22] = detailTopVrBt
        detailTopBtMap[1] = detailTopVideoBt
        detailTopBtMap[2] = detailTopImageBt
        detailTopBtMap[31] = detailTopLiveBt

        mapContainer.setScrollView(detailContentSs);

        projectAddressTv.setOnClickListener {
            var list = mutableListOf<String>()
            list.add("百度")
            list.add("高德")
            list.add("腾讯")
            MenuDialog.Builder(this@OutShopDetailActivity)
                .setGravity(Gravity.CENTER)
                .setList(list)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    }
                })
                .show()
        }
        //点击项目名查看项目详情
        detailTopProjectNameTv.setOnClickListener {
            // Only level 3 shows the toast. Any other level, a null level or no lease data at all
            // opens the project page.
            if (projectLeases?.level != null && (projectLeases?.level == 3)) {
                toast("数据采集中")
            } else {
                val intent = Intent()
                intent.setClass(this, ProjectDetailActivity::class.java)
                val bundle = Bundle()
                // Requires the detail to have loaded; !! throws while requirementData is null.
                bundle.putInt("projectId", requirementData!!.projectId)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }
        //返回
        detailBackIb.setOnClickListener { this.finish() }
        //分享
        detailShareIb.setOnClickListener {
            // Captured when the dialog opens, so the share text uses the data loaded at that
            // moment.
            val requirement = requirementData?.requirement

            val inflate: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_share, FrameLayout(this), false)

            //弹出弹框
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(inflate)
                .setOnClickListener(R.id.poster_share_wx_ll, { dialog, view ->
                    dialog?.dismiss()
                    val shopImages = requirementData?.shopImages
                    // When there are no shop images, this option only closes the dialog.
                    if (shopImages != null && shopImages.isNotEmpty()) {
                        val shopImageUrl = shopImages[0]
                        Glide.with(this@OutShopDetailActivity).asBitmap()
                            .load(shopImageUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                // The share starts only once the first shop image has loaded. If
                                // the load fails, this callback never runs and nothing is shared.
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val shareUrl = H5Contant.shopUrl + requirementId
                                    WxLoginUtil.shareWeb(
                                        shareUrl, requirement?.title, requirement?.requirementDescribe,
                                        "WXSceneSession"
                                    )
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, view ->
                    dialog?.dismiss()
                    // Unlike the session option, the timeline share does not wait for an image
                    // load.
                    val shareUrl = H5Contant.shopUrl + this.requirementId
                    WxLoginUtil.shareWeb(
                        shareUrl, requirement?.title, requirement?.requirementDescribe,
                        "WXSceneTimeline"
                    )
                }
                .setOnClickListener(R.id.poster_share_cancel_tv) { dialog, view ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .show()
        }
        //收藏
        detailCollectIb.setOnClickListener { view ->
            if (view.isSelected) {
                // view.isSelected is the only record of the collect state. Selected means
                // collected, so a tap removes the collect, and otherwise adds it.
                EasyHttp.delete(this)
                    .api(DelCollectApi().apply { id = requirementId.toString() })
                    .request(object : HttpCallback<HttpData<Any>>(this) {
                        // The collect state flips only on success, so a failed request leaves the
                        // icon as it was.
                        override fun onSucceed(result: HttpData<Any>?) {
                            toast("取消收藏成功")
                            view.isSelected = false
                        }
                    })
            } else {
                EasyHttp.post(this)
                    .api(AddCollectApi().apply {
                        favoriteId = requirementId.toString()
                        businessType = "LEASE_OUT"
                    }).request(object : HttpCallback<HttpData<Any>>(this) {
                        override fun onSucceed(result: HttpData<Any>?) {
                            toast("收藏成功")
                            view.isSelected = true
                        }
                    })
            }
        }
        //对比
        detailBiIb.setOnClickListener {
            val userInfo = UserManager.getUser()
            // A logged-out user only gets the login flow; the compare screen is not opened
            // afterwards.
            if (userInfo == null) {
                toast("请先登录～～")
                OneLoginBuilder.getInstance().loginAuth(this)
            } else {
                val intent = Intent(this, OutShopCompareListActivity::class.java)
                val bundle = Bundle()
                // When the detail has not loaded, the "info" extra is null.
                bundle.putSerializable("info", requirementData as Serializable?)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        //海报
        detailTuIb.setOnClickListener {

            val inflate: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_shop_poster, FrameLayout(this), false)
            val posterContentLl = inflate.findViewById<LinearLayout>(R.id.poster_content_ll)
            val posterHeaderIv = inflate.findViewById<AppCompatImageView>(R.id.poster_header_iv)
            val posterNameTv = inflate.findViewById<AppCompatTextView>(R.id.poster_name_tv)
            val posterTypeTv = inflate.findViewById<ShapeTextView>(R.id.poster_type_tv)
            val posterShopTitleTv = inflate.findViewById<AppCompatTextView>(R.id.poster_shop_title_tv)
            val posterShopTag = inflate.findViewById<TagView>(R.id.poster_shop_tag)
            val posterShopAddressTv = inflate.findViewById<AppCompatTextView>(R.id.poster_shop_address_tv)
            val posterShopAreaTv = inflate.findViewById<TextView>(R.id.poster_shop_area_tv)
            val posterShopPriceTv = inflate.findViewById<TextView>(R.id.poster_shop_price_tv)
            val posterShopPriceUnitTv = inflate.findViewById<TextView>(R.id.poster_shop_price_unit_tv)
            val posterShopImageIv = inflate.findViewById<AppCompatImageView>(R.id.poster_shop_image_iv)
            val posterWxAppIv = inflate.findViewById<AppCompatImageView>(R.id.poster_wx_app_iv)
            val bottomDrawer = inflate.findViewById<View>(R.id.bottomDrawer)
            val posterShareWxLl = inflate.findViewById<LinearLayout>(R.id.poster_share_wx_ll)
            val posterShareWxPyqLl = inflate.findViewById<LinearLayout>(R.id.poster_share_wx_pyq_ll)
            val posterShareBdLl = inflate.findViewById<LinearLayout>(R.id.poster_share_bd_ll)
            val posterShareCancelTv = inflate.findViewById<AppCompatTextView>(R.id.poster_share_cancel_tv)
            val requirement = requirementData?.requirement

            // Only gender 1 uses the woman icon; any other value or null uses the default icon.
            if (requirement?.contactGender == 1) {
                posterHeaderIv.setImageResource(R.drawable.me_head_woman_ic)
            } else {
                posterHeaderIv.setImageResource(R.drawable.me_head_ic)
            }
            posterNameTv.text = requirement?.contactName

            val contactType = requirement?.contactIdentity.toString()
            posterTypeTv.text = contactType

            posterShopTitleTv.text = requirement?.title
            //标签
            val tags = requirementData?.tags
            if (tags != null && tags.isNotEmpty()) {
                val tagList = mutableListOf<TagInfo>()
                tags.forEachIndexed { index, item ->
                    if (index < 4) {
                        var tag = TagInfo(item)
                        tag.setRadius(1F)
                        // A colour of 0 is fully transparent, so a tag is drawn as border and text
                        // only.
                        tag.layoutColor = 0
                        tag.layoutBorderColor = Color.parseColor("#CDCDCD")
                        tag.layoutBorderSize = 0.5F
                        tag.tagTextColor = Color.parseColor("#333333")
                        tag.tagTextSize = 13F
                        tagList.add(tag)
                    }
                }
                posterShopTag.addTags(tagList)
            } else {
                posterShopTag.visibility = View.GONE
            }
            // The district names are joined with no separator, then a space and the plate, then a
            // space and the project name. Districts A and B with plate X and project Y give "位于AB
            // X Y".
            var sb = StringBuilder()
            var districts = requirement?.districts
            if (districts != null && districts.isNotEmpty()) {
                sb.append("位于")
                districts.forEach { item ->
                    val name = DistrictEnum.getNameByCode(item)
                    sb.append(name)
                }
            }
            val plate = requirement?.plate
            if (plate!=null){
                sb.append(" ").append(plate)
            }
            sb.append(" ").append(projectLeases?.projectName)
            posterShopAddressTv.text = sb

            val area = requirementData?.area
            if (area != null) {
                var formatArea = formatNumber(area) + "m²"
                val areaSpan = SpannableString(formatArea)
                // The span covers only the last two characters, "m²", at 0.75 size. For "120m²"
                // that is indices 3 to 5.
                areaSpan.setSpan(RelativeSizeSpan(0.75f), formatArea.length - 2, formatArea.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                posterShopAreaTv.text = areaSpan
            } else {
                posterShopAreaTv.text = "暂无"
            }
            //租金
            val rent = requirementData?.rent
            if (rent != null) {
                var formatArea = ""
                // Rent is truncated to Int, so any rent below 1, such as 0.5, shows as 面议. A rent
                // of 8500.9 shows as "8500元", and the span shrinks only the final "元".
                if (rent.toInt() == 0) {
                    formatArea = "面议"
                    posterShopPriceTv.text = formatArea
                } else {
                    formatArea = rent.toInt().toString() + "元"
                    val priceSpan = SpannableString(formatArea)
                    priceSpan.setSpan(RelativeSizeSpan(0.75f), formatArea.length - 1, formatArea.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    posterShopPriceTv.text = priceSpan
                }
            } else {
                posterShopPriceTv.text = "暂无"
            }
            //封面
            var shopImageUrl = ""
            val shopImages = requirementData?.shopImages
            if (shopImages != null && shopImages.isNotEmpty()) {
                shopImageUrl = shopImages[0]
            }
            GlideApp.with(this.getContext()).load(shopImageUrl)
                .error(getImageError(this@OutShopDetailActivity, this.getContext()))
                .placeholder(getImageLoading(this@OutShopDetailActivity, this.getContext()))
                .fallback(getImageError(this@OutShopDetailActivity, this.getContext()))
                .into(posterShopImageIv);

            //二维码
            val shareUrl = H5Contant.shopUrl + this.requirementId
            // The QR code encodes the same shop URL used for web sharing, at 480 by 480 pixels.
            val qrBitmap = QrCodeUtil.createQRCodeBitmap(shareUrl, 480, 480)
            posterWxAppIv.setImageBitmap(qrBitmap)

            var builder2 = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(inflate)
                .setOnClickListener(R.id.poster_share_wx_ll, { dialog, view ->
                    dialog?.dismiss()
                    // Only posterContentLl is captured, so the share buttons stay out of the
                    // image. The capture is taken at tap time, after any images in it have loaded.
                    val bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 0)
                }).setOnClickListener(R.id.poster_share_wx_pyq_ll, { dialog, view ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 1)
                }).setOnClickListener(R.id.poster_share_bd_ll, { dialog, view ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    ScreenShotUtil.saveBitmap2Gallery(requirement?.title, bitmap)
                    toast("保存成功")
                }).setOnClickListener(R.id.poster_share_cancel_tv, { dialog, view ->
                    dialog?.dismiss()
                }).setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
            builder2.show()
        }

        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        // Looping is off, so page positions are plain indices into detailBannerData.
        // onPageSelected indexes that list directly and depends on this.
        detailTopBanner.setAdapter(detailBannerAdapter, false);
        detailTopBanner.setScrollTime(1200)
        detailTopBanner.setOnBannerListener { data, position ->
            val bannerBean = detailBannerAdapter?.getData(position)
            // Types 21, 22 and 31 open the VR browser with the item's own fileUrl. Every other
            // type opens the full photo list built from the detail data, not from the banner item.
            if (bannerBean != null && bannerBean?.type == 21) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl);
            } else if (bannerBean != null && bannerBean?.type == 22) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl);
            } else if (bannerBean != null && bannerBean?.type == 31) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl);
            } else {
                var photoList = mutableListOf<PhotoBean>()

                val shopVideo = requirementData?.shopVideo
                if (shopVideo != null && shopVideo.isNotEmpty()) {
                    // Type 2 rows are section titles. The video row is type 1 and image rows are
                    // type 3. The video section comes before the images, and an empty section is
                    // left out entirely.
                    var titlePhoto = PhotoBean(0, 0, 2, null).apply {
                        content = "视频"
                    }
                    photoList.add(titlePhoto)
                    var bean = PhotoBean(0, 0, 1, null).apply {
                        content = shopVideo
                        fileUrl = shopVideo
                    }
                    photoList.add(bean)
                }
                val shopImages = requirementData?.shopImages
                if (shopImages != null && shopImages.isNotEmpty()) {
                    var titlePhoto = PhotoBean(0, 0, 2, null).apply {
                        content = "图片"
                    }
                    photoList.add(titlePhoto)
                    for (image in shopImages) {
                        var bean = PhotoBean(0, 0, 3, null).apply {
                            content = image
                        }
                        photoList.add(bean)
                    }
                }
                val intent = Intent(this, PhotoListActivity::class.java)
                var bundle = Bundle()
                bundle.putSerializable("photoList", photoList as Serializable)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        detailTopBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Exactly one top button ends up selected: the one whose key equals this page's
                // type. A type with no button clears them all.
                val bannerBean = detailBannerData[position]
                detailTopBtMap.keys.forEach { type ->
                    val button = detailTopBtMap[type]
                    if (button != null) {
                        button.isSelected = (bannerBean.type == type)
                    }
                }

            }
        })
        detailTopDroneBt.setOnClickListener { selectBanner(21) }
        detailTopVrBt.setOnClickListener { selectBanner(22) }
        detailTopVideoBt.setOnClickListener { selectBanner(1) }
        detailTopImageBt.setOnClickListener { selectBanner(2) }
        detailTopLiveBt.setOnClickListener { selectBanner(31) }

        detailCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 1)
            intent.putExtra("uniqueId", requirementId)
            startActivity(intent)
        }
        // tab设置
        tabAdapter = DetailTabAdapter(this)
        tabAdapter?.setOnTabListener(this)
        detailTabRv?.setAdapter(tabAdapter)

        //滚动锚点定位
        detailContentSs.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            return@OnTouchListener false
        })

        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScroll) {
                var size = tabAdapter!!.getItemCount()
                // Walks the anchors from last to first and selects the first one whose top is
                // above scrollY, which is the section now at the top. anchorList needs at least as
                // many entries as the tab adapter, in tab order. With tops 0, 800 and 1500 and
                // scrollY 1000, tab 1 is picked. When scrollY is at or above the first top, no tab
                // changes.
                for (i in size - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        return@OnScrollChangeListener
                    }
                }
            }
        })

        ImmersionBar.setTitleBar(this, detailTopTb)
        detailTopXtl.setOnScrimsListener(this)
        //设施列表
        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.setAdapter(meFunAdapter)
        // Facilities are laid out in 5 columns.
        detailFacilRv.setLayoutManager(
            StaggeredGridLayoutManager(
                5,
                StaggeredGridLayoutManager.VERTICAL
            )
        )

        projectZanTv.setOnClickListener {
            // The label shows the server count plus this screen's taps. With satisfied at 10 and
            // three taps, it reads "点赞13".
            zanNum++
            val szNum = interactionListData?.satisfied?.plus(zanNum)
            projectZanTv.text = "点赞" + szNum
            // All three buttons share one runnable. Each tap cancels the pending run and reposts
            // it, so it runs once, 2000 ms after the last tap on any of them.
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum++
            val cnNum = interactionListData?.dissatisfied?.plus(caiNum)
            projectCaiTv.text = "踩踏" + cnNum
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum++
            val wnNum = interactionListData?.notInterested?.plus(wuNum)
            projectWuTv.text = "无感" + wnNum
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }

        //商机动态
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.setAdapter(detailTypeTabAdapter)

        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.setAdapter(detailTypeRltAdapter)


        //同类物业
        var itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        val line_divider_green = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (line_divider_green != null) {
            itemDecoration.setDrawable(line_divider_green)
        }
        detailOtherRv.addItemDecoration(itemDecoration);

        //收起展开
        detailExpand1Bt.setOnClickListener { v ->
            val bt = v as Button
            // Only GONE counts as collapsed; any other visibility collapses on tap.
            if (detailExpand1Ll.getVisibility() == View.GONE) {
                bt.setText("收起")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_less, null)
                // setCompoundDrawables draws nothing without bounds, so the bounds are set from
                // the drawable's minimum size first.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight())
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpand1Ll.setVisibility(View.VISIBLE)
            } else {
                bt.setText("展开")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_more, null)
                drawableRight.setBounds(
                    0,
                    0,
                    drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight()
                )
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpand1Ll.setVisibility(View.GONE);
            }
        }

        detailExpandBt.setOnClickListener { v ->
            val bt = v as Button
            if (detailExpandLl.getVisibility() == View.GONE) {
                bt.setText("收起")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_less, null)
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight())
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpandLl.setVisibility(View.VISIBLE)
            } else {
                bt.setText("展开")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_more, null)
                drawableRight.setBounds(
                    0,
                    0,
                    drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight()
                )
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpandLl.setVisibility(View.GONE)
            }
        }

        detailZhoubianOtherTv.setOnClickListener {
            // The two tabs are mutually exclusive, and each tap reloads its list, even on the tab
            // already selected.
            detailZhoubianOtherTv.isSelected = true
            detailZhoubianOther2Tv.isSelected = false
            detailZhoubianOtherIv.visibility = View.VISIBLE
            detailZhoubianOther2Iv.visibility = View.GONE
            getShopListData()
        }
        detailZhoubianOther2Tv.setOnClickListener {
            detailZhoubianOtherTv.isSelected = false
            detailZhoubianOther2Tv.isSelected = true
            detailZhoubianOtherIv.visibility = View.GONE
            detailZhoubianOther2Iv.visibility = View.VISIBLE
            getShopAroundListData()
        }
        detailBottomMsgTv.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
            } else {
                val userId = requirementData?.requirement?.createdBy
                // With no creator id there is no one to message, so the tap does nothing.
                if (userId != null) {
                    val requirement = requirementData?.requirement
                    //area
                    var areaStr = "暂无"
                    val temp = requirementData?.area
                    if (temp != null) {
                        areaStr = formatNumber(temp) + "m²"
                    }
                    //price
                    var priceStr = "面议"
                    val rent = requirementData?.rent
                    if (rent != null) {
                        if (rent.toInt() == 0) {
                            priceStr = "面议"
                        } else {
                            // Unlike the poster, rent is not truncated to Int here, so the card
                            // text follows rent's own toString.
                            priceStr = rent.toString() + "元"
                        }
                    }
                    //封面
                    var shopImageUrl = ""
                    val shopImages = requirementData?.shopImages
                    if (shopImages != null && shopImages.isNotEmpty()) {
                        shopImageUrl = shopImages[0]
                    }
                    val conType = Conversation.ConversationType.PRIVATE
                    val tags = requirementData?.tags
                    // The tags are sent as one comma-joined string; with no tags, this is null.
                    val shopTags = tags?.joinToString(",")
                    val shopMsg = ShopContentMessage.obtain(
                        requirement?.title,
                        shopImageUrl,
                        requirementData?.projectName,
                        areaStr, priceStr, shopTags
                    )
                    // The extra carries the requirement id after a fixed prefix.
                    shopMsg.extra = "OUT-DSKPFGX-SHOP-DSKPFGX-" + requirementId
                    val message: Message = Message.obtain(userId, conType, shopMsg)
                    // The card is sent before the conversation opens, and every tap sends another
                    // card. The title is passed as both push content and push data.
                    IMCenter.getInstance().sendMessage(message, shopMsg.title, shopMsg.title, null)
                    RouteUtils.routeToConversationActivity(
                        this,
                        Conversation.ConversationType.PRIVATE,
                        userId
                    )
                }
            }
        }
        detailBottomCallTv.setOnClickListener {
            val requirement = requirementData?.requirement
            if (requirement != null) {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                intent.setData(Uri.parse("tel:" + requirement.contactNumber))
                context.startActivity(intent)
            }
        }
    }
}
