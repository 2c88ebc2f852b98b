package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.services.poisearch.PoiSearch
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.http.EasyHttp
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.glide.GlideApp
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
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.youth.banner.listener.OnPageChangeListener
import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.util.Locale

/**
 * Project detail screen. It listens for tab taps, toolbar scrim changes, POI search results and
 * type-tab taps, and wires every view handler in initView.
 */
class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    private val anchorList: MutableList<View> = ArrayList()

    private var tabAdapter: DetailTabAdapter? = null

    private var isScroll = false

    var projectId: Int = 0

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null

    private var detailBannerAdapter: DetailBannerAdapter? = null

    private var detailBannerData: List<BannerBean>

    private var shopListData: SellShopListApi.Bean? = null

    private var projectInfo: ProjectSalesApi.Bean? = null

    var detailOtherAdapter: DetailOtherAdapter? = null

    private var buyShopAdapter: DetailBuyShopAdapter? = null

    var meFunAdapter: MeFunAdapter? = null

    private lateinit var detailTopBtMap: Map<Int, Button>

    private var telMap: Map<String, String>

    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0

    var interactionListData: InteractionListApi.Bean? = null

    private val interactionRunnable: Runnable

    override fun initView() {
        // The project id comes from the launch extras. A missing or non-positive id finishes the
        // screen.
        projectId = getInt("projectId")
        if (projectId <= 0) {
            finish()
        }

        // The keys are banner type codes that onPageSelected compares with BannerBean.type. Keep
        // them in step with the selectBanner calls further down and the type checks in the banner
        // click handler.
        detailTopBtMap = mutableMapOf(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt,
            3 to detailTopTxtBt
        )

        mapContainer.setScrollView(detailContentSs)

        projectAddressTv.setOnClickListener {
            // The menu reports the chosen entry by position and text, so reordering these names
            // changes what each position means to ProjectAddressMenuListener.
            val mapNameList = mutableListOf("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setList(mapNameList)
                .setListener(ProjectAddressMenuListener(this, this))
                .show()
        }

        detailBackIb.setOnClickListener { finish() }
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(activity, "")
        }
        // The share link is H5Contant.projectUrl followed by the numeric id. Title and content are
        // null until projectInfo has been loaded.
        detailShareIb.setOnClickListener { view ->
            val shareUrl = H5Contant.projectUrl + projectId
            val shareTitle = projectInfo?.projectName
            val shareContent = projectInfo?.address
            WxLoginUtil.shareWeb(shareUrl, shareTitle, shareContent, "WXSceneSession")
        }
        // The button's selected state decides whether this deletes or adds the favourite. Both
        // listeners receive the clicked view. The add request sends the id as a string with
        // business type "PROJECT".
        detailCollectIb.setOnClickListener { view ->
            if (view.isSelected) {
                EasyHttp.delete(this).api(DelCollectApi().apply { setId(projectId.toString()) }).request(CollectDeleteListener(this, view))
            } else {
                EasyHttp.post(this).api(AddCollectApi().apply {
                    setFavoriteId(projectId.toString())
                    setBusinessType("PROJECT")
                }).request(CollectAddListener(this, view))
            }
        }

        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        detailTopBanner.setAdapter(detailBannerAdapter, false)
        // This is the page-switch animation time in milliseconds.
        detailTopBanner.setScrollTime(1200)
        // Types 21, 22 and 31 open the VR browser with the item's fileUrl. Any other type opens
        // PhotoListActivity with a grouped list built from projectInfo.multimedia. If projectInfo
        // or its multimedia is null, an empty list is still sent.
        detailTopBanner.setOnBannerListener { data: Any?, position: Int ->
            val bannerBean = detailBannerAdapter?.getData(position)
            if (bannerBean?.type == 21) {
                VrBrowserActivity.start(activity, bannerBean.fileUrl)
                return@setOnBannerListener
            }
            if (bannerBean?.type == 22 || bannerBean?.type == 31) {
                VrBrowserActivity.start(activity, bannerBean.fileUrl)
                return@setOnBannerListener
            }
            // Type 2 entries are section headers, with the label in content. A video entry (type
            // 1) keeps its cover in content and its URL in fileUrl. Image and article entries
            // (type 3) keep their value in content. Groups follow a fixed order: video, the seven
            // image groups, then article. A header is added only when its group has content. For
            // example, 2 homepage images and 1 site plan image give header, image, image, header,
            // image.
            val list = mutableListOf<PhotoBean>()
            if(projectInfo?.multimedia != null) {
                if(projectInfo?.multimedia?.videos != null && !projectInfo?.multimedia?.videos?.video.isNullOrBlank()) {
                    list.add(PhotoBean(0, 0, 2, null).apply { content = "视频" })
                    list.add(
                        PhotoBean(0, 0, 1, null).apply {
                            content = projectInfo?.multimedia?.videos?.videoCover
                            fileUrl = projectInfo?.multimedia?.videos?.video
                        }
                    )
                }
                if(projectInfo?.multimedia?.images != null) {
                    if (!projectInfo?.multimedia?.images?.homepageImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "首页" })
                        projectInfo?.multimedia?.images?.homepageImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.housePlanImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "户型图" })
                        projectInfo?.multimedia?.images?.housePlanImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.locationMapImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "区位图" })
                        projectInfo?.multimedia?.images?.locationMapImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.realMapImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "实景图" })
                        projectInfo?.multimedia?.images?.realMapImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.renderingImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "效果图" })
                        projectInfo?.multimedia?.images?.renderingImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.sandTableImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "沙盘图" })
                        projectInfo?.multimedia?.images?.sandTableImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.sitePlanImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "规划图" })
                        projectInfo?.multimedia?.images?.sitePlanImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.otherImages.isNullOrEmpty()) {
                        list.add(PhotoBean(0, 0, 2, null).apply { content = "其他" })
                        projectInfo?.multimedia?.images?.otherImages?.forEach {
                            list.add(
                                PhotoBean(0, 0, 3, null).apply { content = it }
                            )
                        }
                    }
                }
                if(projectInfo?.multimedia?.articles != null && !projectInfo?.multimedia?.articles?.article.isNullOrBlank()) {
                    list.add(PhotoBean(0, 0, 2, null).apply { content = "文章" })
                    list.add(
                        PhotoBean(0, 0, 3, null).apply { content = projectInfo?.multimedia?.articles?.article }
                    )
                }
            }
            val intent = Intent(this@BuyProjectDetailActivity, PhotoListActivity::class.java)
            val bundle = Bundle()
            // The list is copied into an ArrayList so the extra is stored as a Serializable under
            // "photoList".
            bundle.putSerializable("photoList", ArrayList(list))
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailTopBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // none
            }

            // Only the button whose key equals the selected page's type is highlighted. A type
            // with no key clears every button.
            override fun onPageSelected(position: Int) {
                val pBanner = detailBannerData[position]
                detailTopBtMap.keys.forEach {
                    detailTopBtMap[it]?.isSelected = pBanner.type == it
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // none
            }
        })
        detailTopDroneBt.setOnClickListener { selectBanner(21) }
        detailTopVrBt.setOnClickListener { selectBanner(22) }
        detailTopVideoBt.setOnClickListener { selectBanner(1) }
        detailTopImageBt.setOnClickListener { selectBanner(2) }
        detailTopLiveBt.setOnClickListener { selectBanner(31) }
        detailTopTxtBt.setOnClickListener { selectBanner(3) }

        // The keys of telMap are the labels shown in the menu, and its values are the numbers
        // dialled. ACTION_DIAL only opens the dialer with the number filled in and places no call.
        detailTopTelTv.setOnClickListener {
            MenuDialog.Builder(this)
                .setList(telMap.keys.toList())
                .setListener { _: BaseDialog?, _: Int, item: String? ->
                    val intent = Intent()
                    intent.action = Intent.ACTION_DIAL
                    intent.data = Uri.parse("tel:" + telMap[item])
                    startActivity(intent)
                }
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show()
        }

        // Without a logged-in user, this shows a toast and opens HomeActivity on the MeFragment
        // tab (index 2) instead of chatting.
        detailTopMsgTv.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }

            // This chat goes to the sales contact. The consult button below uses createdBy
            // instead. With no target id the tap does nothing.
            val myTargetId = projectInfo?.salesContactUser?.userId
            if (myTargetId != null) {
                val type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
                val txtContent: TextMessage = TextMessage.obtain(projectInfo?.projectName + "-->>点击此消息可查看详情")
                // The extra holds comma-separated fields, "BUY,PROJECT,<projectId>". The text
                // tells the recipient that tapping the message shows the details.
                txtContent.setExtra("BUY,PROJECT," + projectInfo?.projectId.toString())
                val sendMqSg: Message = Message.obtain(myTargetId, type, txtContent)
                // The message is sent before the conversation screen opens, so it is already in
                // the chat when the screen appears.
                IMCenter.getInstance().sendMessage(sendMqSg, null, null, null)

                // 跳转到聊天界面
                val intent = Intent(this, MyConversationActivity::class.java)
                // conversationType 对应 {@link Conversation#getConversationType}
                intent.putExtra("ConversationType", type.getName().toLowerCase(Locale.getDefault()))
                // targetId 对应 {@link Conversation#getTargetId}
                intent.putExtra("targetId", myTargetId)
                // title 对应 {@link Conversation#getConversationTitle}
                intent.putExtra("title", projectInfo?.salesContactUser?.username)
                intent.putExtra("disableSystemEmoji", false)
                startActivity(intent)
            }
        }

        detailTopTitleTv.setOnClickListener {
        }

        detailProjectCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            // Review type 0 goes with the project id, passed as a string under "uniqueId".
            intent.putExtra("reviewType", 0)
            intent.putExtra("uniqueId", projectId.toString())
            startActivity(intent)
        }

        tabAdapter = DetailTabAdapter(this)
        detailTabRv?.adapter = tabAdapter
        // The anchor order must match the tab order, because the scroll handler uses a tab index
        // directly as an anchor index. The tab adapter must therefore report no more than these
        // four items.
        anchorList.add(detailContent1)
        anchorList.add(detailContent2)
        anchorList.add(detailContent3)
        anchorList.add(detailContent4)
        // Tab syncing only runs once a touch-down has set isScroll, so scrolls that start without
        // a touch leave the tabs alone. Returning false lets the scroll view still handle the
        // touch.
        detailContentSs.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isScroll) {
                // Scanning from the last anchor downward picks the deepest section whose top is
                // above scrollY. For example, with tops 0, 800, 1500 and 2200, a scrollY of 1600
                // selects index 2. At a scrollY of 0 no top is strictly smaller, so the tab stays
                // as it is.
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        return@OnScrollChangeListener
                    }
                }
            }
        })

        // This adds status bar height to the toolbar so it sits below the status bar.
        ImmersionBar.setTitleBar(this, detailTopTb)
        detailTopXtl.setOnScrimsListener(this)

        detailTabShopMoreTv.setOnClickListener {
            val intent = Intent(this, BuyShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            // This requires projectInfo and its projectId to be loaded, since !! throws otherwise.
            bundle.putInt("projectId", projectInfo!!.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        buyShopAdapter = DetailBuyShopAdapter(this)
        buyShopAdapter!!.setOnItemClickListener { adapter, _, position ->
            val shopDetail = buyShopAdapter!!.getItem(position)
            val intent = Intent(this, BuyShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", shopDetail.requirement.requirementId)
            bundle.putInt("projectId", shopDetail.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailBuyShopRv.adapter = buyShopAdapter

        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.adapter = meFunAdapter
        // Facilities are laid out in 5 vertical columns.
        detailFacilRv.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)

        // Taps are counted locally and shown added to the server total. For example, satisfied =
        // 10 and three taps show "点赞13". All three buttons share one runnable and re-post it on
        // every tap, so it runs once, 2000 ms after the last tap on any of them.
        projectZanTv.setOnClickListener {
            zanNum += 1
            projectZanTv.text = "点赞" + (interactionListData?.satisfied?.plus(zanNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum += 1
            projectCaiTv.text = "踩踏" + (interactionListData?.dissatisfied?.plus(caiNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum += 1
            projectWuTv.text = "无感" + (interactionListData?.notInterested?.plus(wuNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter
        detailOtherAdapter = DetailOtherAdapter(this)
        // Tapping a related project opens another instance of this screen on top of the current
        // one. It requires the item's projectId to be non-null.
        detailOtherAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = detailOtherAdapter!!.getItem(position)
            val intent = Intent()
            intent.setClass(this, BuyProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", item.project.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailOtherRv.adapter = detailOtherAdapter
        // If the drawable can't be loaded, the decoration keeps its default divider.
        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        val lineDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (lineDrawable != null) {
            dividerItemDecoration.setDrawable(lineDrawable)
        }
        detailOtherRv.addItemDecoration(dividerItemDecoration)

        // The current visibility of detailExpandLl decides the direction, so the button label and
        // icon always follow the panel state.
        detailExpandBt.setOnClickListener {
            val bt = it as Button
            if (detailExpandLl.visibility == View.GONE) {
                bt.text = "收起"
                val less = resources.getDrawable(R.drawable.detail_expend_less, null)
                // setCompoundDrawables uses the drawable's own bounds, so they must be set here or
                // the icon is not drawn.
                less.setBounds(0, 0, less.getMinimumWidth(), less.getMinimumHeight())
                bt.setCompoundDrawables(null, null, less, null)
                detailExpandLl.visibility = View.VISIBLE
            } else {
                bt.text = "展开"
                val less = resources.getDrawable(R.drawable.detail_expend_more, null)
                less.setBounds(0, 0, less.getMinimumWidth(), less.getMinimumHeight())
                bt.setCompoundDrawables(null, null, less, null)
                detailExpandLl.visibility = View.GONE
            }
        }


        detailDuibiBtn.setOnClickListener {
            val intent = Intent(this, ProjectCompareListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            // Like the nearby-shops link, this needs projectInfo and its projectId to be loaded.
            bundle.putInt("projectId", projectInfo!!.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }


        detailHaibaoBtn.setOnClickListener {

            // Inflating against a throwaway FrameLayout without attaching lets the root's layout
            // params resolve while leaving the view free for the dialog.
            val posterDialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_project_poster, FrameLayout(this), false)
            val contentLl: LinearLayout = posterDialogView.findViewById(R.id.poster_content_ll)
            val projectTitleTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_project_title_tv)
            val projectTagTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_project_tag_tv)
            val houseRatioTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_house_ratio_tv)
            val shopNumTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_shop_num_tv)
            val shopPriceTv: TextView = posterDialogView.findViewById(R.id.poster_shop_price_tv)
            val shopAreaTv: TextView = posterDialogView.findViewById(R.id.poster_shop_area_tv)
            val shopImageIv: AppCompatImageView = posterDialogView.findViewById(R.id.poster_shop_image_iv)
            val projectAddressTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_shop_address_tv)
            val projectWxAppIv: AppCompatImageView = posterDialogView.findViewById(R.id.poster_wx_app_iv)
            val socialDrawerLayout: View = posterDialogView.findViewById(R.id.bottomDrawer)
            val socialWxLl: LinearLayout = posterDialogView.findViewById(R.id.poster_share_wx_ll)
            val socialPyqLl: LinearLayout = posterDialogView.findViewById(R.id.poster_share_wx_pyq_ll)
            val socialBdLl: LinearLayout = posterDialogView.findViewById(R.id.poster_share_bd_ll)
            val socialCancelTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_share_cancel_tv)


            projectTitleTv.text = projectInfo?.projectName
            projectTagTv.text = projectInfo?.slogan
            houseRatioTv.text = "" + projectInfo?.businessResidentialRate + "%"
            shopNumTv.text = "" + shopListData?.total
            // Prices are shown in units of 10000. For example, min 1500000 and max 3000000 display
            // as 150 to 300. A missing or non-positive max shows "暂无" even if min is set.
            if ((projectInfo?.priceRange?.max ?: 0) > 0) {
                shopPriceTv.text = "" + (projectInfo?.priceRange?.min?.div(10000)) + "-" + (projectInfo?.priceRange?.max?.div(10000))
            } else {
                shopPriceTv.text = "暂无"
            }
            // Like the price, the area range shows "暂无" unless max is positive.
            if ((projectInfo?.areaRange?.max ?: 0) > 0) {
                shopAreaTv.text = "" + (projectInfo?.areaRange?.min) + "-" + (projectInfo?.areaRange?.max)
            } else {
                shopAreaTv.text = "暂无"
            }
            // Only the first homepage image is loaded into the poster. With none, the image view
            // keeps its layout content.
            val list = mutableListOf<String>()
            if(projectInfo?.multimedia != null) {
                if (!projectInfo?.multimedia?.images?.homepageImages.isNullOrEmpty()) {
                    projectInfo?.multimedia?.images?.homepageImages?.forEach {
                        list.add(it)
                    }
                }
            }
            if (list.isNotEmpty()) {
                GlideApp.with(context)
                    .load(list[0])
                    .error( getImageError(this, context))
                    .placeholder(getImageLoading(this, context))
                    .fallback(getImageError(this, context))
                    .into(shopImageIv)
            }

            val strAddress = StringBuilder()
            // The address shows the district name from its code, a space, then the street address.
            strAddress.append(DistrictEnum.getNameByCode(projectInfo?.district))
            strAddress.append(" ")
            strAddress.append(projectInfo?.address)
            projectAddressTv.text = strAddress

            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(posterDialogView)
                .setOnClickListener(R.id.poster_share_wx_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // Only contentLl is captured, so the share drawer and cancel row stay out of
                    // the image. Half the bitmap width is passed as the second argument, and the
                    // last argument is 0 here.
                    val shareBit = ScreenShotUtil.loadBitmapFromView(contentLl)
                    WxLoginUtil.shareImage(shareBit, (shareBit.width * 0.5).toInt(), 0)
                }
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val shareBit = ScreenShotUtil.loadBitmapFromView(contentLl)
                    // The same capture is used, with 1 as the last argument for the
                    // poster_share_wx_pyq_ll entry.
                    WxLoginUtil.shareImage(shareBit, (shareBit.width * 0.5).toInt(), 1)
                }
                .setOnClickListener(R.id.poster_share_bd_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val saveBit = ScreenShotUtil.loadBitmapFromView(contentLl)
                    // The project name goes to saveBitmap2Gallery along with the captured bitmap.
                    ScreenShotUtil.saveBitmap2Gallery(projectInfo?.projectName, saveBit)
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

        // Unlike the message button above, this chat targets the project's createdBy user and uses
        // projectInfo.nickname as the title. The login check and sent message are the same.
        detailZixunLl.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }

            val myTargetId = projectInfo?.createdBy
            if (myTargetId != null) {
                val type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
                val txtContent: TextMessage = TextMessage.obtain(projectInfo?.projectName + "-->>点击此消息可查看详情")
                txtContent.setExtra("BUY,PROJECT," + projectInfo?.projectId.toString())
                val sendMqSg: Message = Message.obtain(myTargetId, type, txtContent)
                IMCenter.getInstance().sendMessage(sendMqSg, null, null, null)

                // 跳转到聊天界面
                val intent = Intent(this, MyConversationActivity::class.java)
                // conversationType 对应 {@link Conversation#getConversationType}
                intent.putExtra("ConversationType", type.getName().toLowerCase(Locale.getDefault()))
                // targetId 对应 {@link Conversation#getTargetId}
                intent.putExtra("targetId", myTargetId)
                // title 对应 {@link Conversation#getConversationTitle}
                intent.putExtra("title", projectInfo?.nickname)
                intent.putExtra("disableSystemEmoji", false)
                startActivity(intent)
            }
        }
    }

}
