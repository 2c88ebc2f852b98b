package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.demo.ui.adapter.DetailOutShopAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.CompareHistoryApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.LionReportPageApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.api.ProjectListApi
import com.zalrevex.watchshop.http.api.ProjectProgressApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager

// This file shows part 8 of the ProjectDetailActivity class: the loading of shop, comment,
// property and progress data, the tab and scroll handling, and the map point search.
// Members used here but declared in other parts:
// private fun getDetailTopTb(): Toolbar
// private fun getDetailBackIb(): ImageView
// private fun getDetailMsgIb(): ImageView
// private fun getDetailCollectIb(): ImageView
// private fun getDetailShareIb(): ImageView
// private fun getDetailTabRv(): RecyclerView
// private fun getDetailContentSs(): NestedScrollView
// private fun getDetailContent2(): View
// private fun getDetailContent21(): View
// private fun getDetailContent22(): View
// private fun getDetailTabShopTitleTv(): TextView
// private fun getDetailTabOutShopTitleTv(): TextView
// private fun getDetailOutShopRv(): RecyclerView
// private fun getMapView(): MapView
// internal fun initMapData(type: Int)
// class ViewPoiOverlay : PoiOverlay
class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {
    // Renamed getters avoid a clash with getShopListData() / getOutShopListData()
    @get:JvmName("getShopListData_2")
    var shopListData: SellShopListApi.Bean? = null
    @get:JvmName("getOutShopListData_2")
    var outShopListData: OutShopListApi.Bean? = null
    private var buyShopAdapter: DetailBuyShopAdapter? = null
    private var outShopAdapter: DetailOutShopAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    /**
     * Parallel to funIcs: entry i here is the title for icon i, so both arrays must keep the same
     * order and length.
     */
    private val funTitles =
        arrayOf("卡片", "问答", "销售楼栋", "在售商铺", "租售承诺", "未来配套", "视频", "周边", "广场", "相册/看房", "对比", "客服")

    private val funIcs =
        arrayOf(
            R.mipmap.detail_type_01,
            R.mipmap.detail_type_02,
            R.mipmap.detail_type_03,
            R.mipmap.detail_type_04,
            R.mipmap.detail_type_05,
            R.mipmap.detail_type_06,
            R.mipmap.detail_type_07,
            R.mipmap.detail_type_08,
            R.mipmap.detail_type_09,
            R.mipmap.detail_type_10,
            R.mipmap.detail_type_11,
            R.mipmap.detail_type_12
        )

    /**
     * Paging and sort come from the activity fields pageIndex, pageSize, isAsc and orderBy, so
     * those must be set before this is called.
     */
    private fun getShopListData() {
        val requirementQueryDTO = SellShopListApi()
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        requirementQueryDTO.setProjectIds(listOf(projectId))
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : OnHttpListener<HttpData<SellShopListApi.Bean>> {
                override fun onHttpSuccess(result: HttpData<SellShopListApi.Bean>) {
                    if (null != result.getData()) {
                        initShopListData(result.getData())
                    }
                }

                override fun onHttpFail(e: Exception) {

                }

            })
    }

    /**
     * getDetailContent2 is only ever set visible, here and in initOutShopListData. It stays shown
     * if either list had rows, and an empty list hides only its own section.
     */
    private fun initShopListData(shopData: SellShopListApi.Bean) {
        shopListData = shopData
        getDetailTabShopTitleTv().text = "在售商铺(${shopData.total}个)"
        buyShopAdapter?.setData(shopData.getRows())
        if (shopData.rows.isNotEmpty()) {
            getDetailContent2().setVisibility(View.VISIBLE)
            getDetailContent21().setVisibility(View.VISIBLE)
        } else {
            getDetailContent21().setVisibility(View.GONE)
        }
    }

    /**
     * Always asks for the first 10 rented shops, newest first by created_time.
     */
    private fun getOutShopListData() {
        val requirementQueryDTO = OutShopListApi()
        requirementQueryDTO.setPageIndex(1)
        requirementQueryDTO.setPageSize(10)
        requirementQueryDTO.setAsc(false)
        requirementQueryDTO.setOrderBy(listOf("created_time"))
        requirementQueryDTO.setProjectIds(listOf(projectId))
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : OnHttpListener<HttpData<OutShopListApi.Bean>> {
                override fun onHttpSuccess(result: HttpData<OutShopListApi.Bean>) {
                    if (null != result.getData()) {
                        initOutShopListData(result.getData())
                    }
                }

                override fun onHttpFail(e: Exception) {

                }

            })

    }

    /**
     * Same pattern as initShopListData. An empty list hides the rented section and its list but
     * leaves getDetailContent2 as it was.
     */
    private fun initOutShopListData(shopData: OutShopListApi.Bean) {
        outShopListData = shopData
        getDetailTabOutShopTitleTv().text = "在租商铺(${shopData.total}个)"
        outShopAdapter?.setData(shopData.getRows())
        if (shopData.rows.isNotEmpty()) {
            getDetailContent2().setVisibility(View.VISIBLE)
            getDetailContent22().setVisibility(View.VISIBLE)
            getDetailOutShopRv().setVisibility(View.VISIBLE)
        } else {
            getDetailContent22().setVisibility(View.GONE)
            getDetailOutShopRv().setVisibility(View.GONE)
        }
    }

    private var projectId:Int = 0

    private var zanNum:Int = 0
    private var caiNum:Int = 0
    private var wuNum:Int = 0

    @Suppress("FunctionName")
    internal fun getInteractionListData(projectId:Int) {
         EasyHttp.get(this)
            .api(InteractionListApi().setUniqueId(projectId.toString() + ""))
            .request(object : OnHttpListener<HttpData<InteractionListApi.Bean?>> {
                override fun onHttpSuccess(result:HttpData<InteractionListApi.Bean?>) {
                    // When the data or its records are null, the method returns before
                    // showSetCount(), so the counters and the display keep their previous values.
                    val listBeans:List<InteractionListApi.Bean.RecordsBean> = result.getData()?.getRecords() ?:return
                    for (r in listBeans) {
                        // For the current user's record with a click type, each counter is copied
                        // from the record unless the click type is that counter's own type ("like"
                        // keeps zanNum, "oppose" keeps caiNum, "not_interested" keeps wuNum).
                        // Every other record overwrites all three, so the last record in the list
                        // decides the final values. A record whose getCreatedBy() is null throws
                        // here.
                        if (r.getCreatedBy()!!.getId() == UserManager.getUser().getId() && !TextUtils.isEmpty(
                                r.getClickType()
                            )
                        ) {
                            if (!TextUtils.equals(
                                    "like",
                                    r.getClickType()
                                )
                            ) {
                                zanNum = r.getSatisfied()
                            }
                            if (!TextUtils.equals(
                                    "oppose",
                                    r.getClickType()
                                )
                            ) {
                                caiNum = r.getDissatisfied()
                            }
                            if (!TextUtils.equals(
                                    "not_interested",
                                    r.getClickType()
                                )
                            ) {
                                wuNum = r.getNotInterested()
                            }
                        } else {
                            zanNum = r.getSatisfied()
                            caiNum = r.getDissatisfied()
                            wuNum = r.getNotInterested()
                        }
                    }
                    showSetCount()
                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }


    /**
     * Sends the counters as they stand, so they must be updated before the call. The response is
     * ignored.
     */
    private fun addInteractionData() {
        val interactionInsetApi = InteractionInsetApi()
        interactionInsetApi.setUniqueId(projectId.toString())
        interactionInsetApi.setSatisfied(zanNum)
        interactionInsetApi.setDissatisfied(caiNum)
        interactionInsetApi.setNotInterested(wuNum)
         EasyHttp.post(this)
            .api(interactionInsetApi)
            .request(object : OnHttpListener<HttpData<Any?>> {
                override fun onHttpSuccess(result:HttpData<Any?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }

    private fun getProjectProperty() {
        val projectPropertyApi = ProjectPropertyApi()
        projectPropertyApi.setProjectId(projectId.toString())
         EasyHttp.get(this)
            .api(projectPropertyApi)
            .request(object : OnHttpListener<HttpData<ProjectPropertyApi.Bean?>> {
                override fun onHttpSuccess(result:HttpData<ProjectPropertyApi.Bean?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }

    /**
     * funTitles and funIcs are read at the same index, so index must lie in 0..11. The list passed
     * in is changed and returned, not copied.
     */
    internal fun setFunListData(
        funList:MutableList<MutableMap<String, Any?>>,
        index:Int
    ):MutableList<MutableMap<String, Any?>> {
        val item = HashMap<String, Any?>()
        item["title"] = funTitles.get(index)
        item["ic"] = funIcs.get(index)
        funList.add(item)
        return funList
    }

    @Suppress("FunctionName")
    private fun getProjectAroundListData(projectId:Int) {
         EasyHttp.get(this)
            .api(ProjectAroundListApi().setProjectId(projectId.toString()))
            .request(object : OnHttpListener<HttpData<MutableList<ProjectAroundListApi.Bean>?>> {
                override fun onHttpSuccess(result:HttpData<MutableList<ProjectAroundListApi.Bean>?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }

    @Suppress("FunctionName")
    private fun getProjectPeripheralData(projectId:Int) {
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(projectId.toString()))
            .request(object : OnHttpListener<HttpData<LandPeripheralDataApi.Bean?>> {
                override fun onHttpSuccess(result:HttpData<LandPeripheralDataApi.Bean?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }


    private fun getProjectCommentData() {
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.setReviewType(0)
        userCommentListApi.setUniqueId(projectId.toString())
         EasyHttp.get(this)
            .api(userCommentListApi)
            .request(object : OnHttpListener<HttpData<MutableList<UserCommentListApi.Bean?>?>> {
                override fun onHttpSuccess(result:HttpData<MutableList<UserCommentListApi.Bean?>?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }

    /**
     * A page size of 1000 with topping set requests effectively all pinned progress entries in one
     * page.
     */
    @Suppress("FunctionName")
    private fun getProjectDynamicHor(projectId:Int) {
        val projectProgressApi = ProjectProgressApi()
        projectProgressApi.setProjectId(projectId)
        projectProgressApi.setPageIndex(1)
        projectProgressApi.setPageSize(1000)
        projectProgressApi.setTopping(true)
         EasyHttp.post(this)
            .api(projectProgressApi)
            .request(object : OnHttpListener<HttpData<ProjectProgressApi.Bean?>> {
                override fun onHttpSuccess(result:HttpData<ProjectProgressApi.Bean?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }

    /**
     * Fetches only the first 10 progress entries, without the topping filter.
     */
    @Suppress("FunctionName")
    private fun getProjectDynamicVer(projectId:Int) {
        val projectProgressApi = ProjectProgressApi()
        projectProgressApi.setProjectId(projectId)
        projectProgressApi.setPageIndex(1)
        projectProgressApi.setPageSize(10)
         EasyHttp.post(this)
            .api(projectProgressApi)
            .request(object : OnHttpListener<HttpData<ProjectProgressApi.Bean?>> {
                override fun onHttpSuccess(result:HttpData<ProjectProgressApi.Bean?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }


    @Suppress("FunctionName")
    private fun getLionReportPage(projectId:Int) {
         val requestDTO:LionReportPageApi = LionReportPageApi()
        // The project id is sent only when positive. Otherwise the field is left unset. Type 4 is
        // always sent.
        if (projectId > 0) {
            requestDTO.setProjectId(projectId)
        }
        requestDTO.setType(4)
        requestDTO.setPageIndex(1)
        requestDTO.setPageSize(10)

         EasyHttp.post(this).api(requestDTO)
            .request(object : OnHttpListener<HttpData<MutableList<LionReportPageApi.Bean?>?>> {
                override fun onHttpSuccess(result:HttpData<MutableList<LionReportPageApi.Bean?>?>) {

                }

                override fun onHttpFail(e:Exception) {

                }
            })
    }

    private fun getCompareHistoryData() {
        // Skipped when no user is logged in.
        if (UserManager.getUser() == null) return
        val api = CompareHistoryApi()
        api.setBusinessType("PROJECT")
        EasyHttp.get(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<MutableList<ProjectListApi.Bean.RecordBean>?>> {
                override fun onHttpSuccess(result:HttpData<MutableList<ProjectListApi.Bean.RecordBean>?>) {

                }

                override fun onHttpFail(e:Exception?) {

                }
            })
    }

    /**
     * The map view needs the activity's lifecycle forwarded to it. The gyroscope is registered
     * here and unregistered in onPause so the two calls always pair up. Compare history is
     * reloaded on every resume.
     */
    override fun onResume() {
        super.onResume()
        getMapView().onResume()
        GyroscopeManager.getInstance().register(this)
        getCompareHistoryData()
    }

    override fun onPause() {
        super.onPause()
        getMapView().onPause()
        GyroscopeManager.getInstance().unregister(this)
    }

    /**
     * Android calls this two-argument overload only for activities that use persistableMode
     * persistAcrossReboots.
     */
    override fun onSaveInstanceState(outState:Bundle, outPersistentState:PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        getMapView().onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        getMapView().onDestroy()
    }

    private val anchorList:MutableList<View> = mutableListOf()

    private var lastPos:Int = 0
    private var tabAdapter:DetailTabAdapter? = null

    /**
     * The adapter is notified only when the position changes, so repeated scroll events for the
     * same section don't reselect the tab. lastPos is always updated.
     */
    private fun setScrollPos(newPos:Int) {
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    private var isScroll = false

    private fun getScreenHeight(): Int {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    private fun getStatusBarHeight(context:Context): Int {
        var result = 0
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource doesn't exist, so the height falls back to 0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Unlike getStatusBarHeight(), this has no fallback. If the platform lacks
     * navigation_bar_height, getIdentifier returns 0 and getDimensionPixelSize throws.
     */
    private fun getNavigationBarHeight(): Int {
        val resourceId =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * The tab position indexes anchorList directly, so anchors must be added in tab order. A
     * position past the list's end throws. `top` is measured from the anchor's parent, so the
     * scroll target is right only when that parent is the scroll view's content. isScroll is
     * cleared because this scroll comes from a tab tap.
     */
    override fun onTabSelected(recyclerView:RecyclerView?, position:Int):Boolean {
        isScroll = false
        val top = anchorList.get(position).top
        getDetailContentSs().smoothScrollTo(0, top)
        return true
    }

    var mShown:Boolean = false

    /**
     * When the scrim is shown, the bars turn white and the icons take the dark icon colour.
     * Otherwise the bars are transparent and the icons are white.
     */
    override fun onScrimsStateChange(layout:XCollapsingToolbarLayout?, shown:Boolean) {
        this.mShown = shown
        statusBarConfig.statusBarDarkFont(shown).init()
        getDetailTopTb().setBackgroundResource(
            if (shown) R.color.white else R.color.transparent
        )
        getDetailTabRv()?.setBackgroundResource(
            if (shown) R.color.white else R.color.transparent
        )
        getDetailBackIb().setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
        getDetailMsgIb().setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
        // A selected collect icon keeps the primary colour whatever the scrim state, so the
        // collected state stays visible.
        getDetailCollectIb().setImageTintList(if (getDetailCollectIb().isSelected())
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.common_primary_color
                )
            )
        else
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
        getDetailShareIb().setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
    }
    private var currentPage = 0// 当前页面，从0开始计数
    private var query:PoiSearch.Query? = null// Poi查询条件类
    private var poiSearch:PoiSearch? = null

    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        // Each new search starts again from page 0.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.setCityLimit(true)
        // Asks for the first page (currentPage is 0), 3 results per page, limited to the city.
        query?.setPageSize(3)
        query?.setPageNum(currentPage)
        // A search is sent only when a centre point is set. Otherwise the new query is stored but
        // no request goes out, and poiSearch keeps its earlier instance.
        searchLatlonPoint?.let {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // 设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch?.setBound(
                PoiSearch.SearchBound(
                    searchLatlonPoint,
                    1000,
                    true
                )
            )
            poiSearch?.searchPOIAsyn()// 异步搜索
        }
    }

    /**
     * POI信息查询回调
     */
    override fun onPoiSearched(result:PoiResult?, rCode:Int) {
        // 1000 is the AMap services success code. Any other code ends here with no message to the
        // user.
        if (rCode == 1000) {
            if (result != null && result.query != null) {
                // Only results for the query currently held in `query` are used. doSearchQuery()
                // replaces that query on every call, so callbacks from earlier searches are
                // dropped.
                if (result.query == query) {// 是否是同一条
                    poiItems = result.pois// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems?.size!! > 0) {
                        updateListview(poiItems)
                        // 如果搜索到了数据，就在地图上标记出搜索点
                        //添加marker标签
                        poiOverlay?.removeFromMap()
                        poiOverlay =
                            ViewPoiOverlay(context, aMap, poiItems)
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

    private var resultData:ArrayList<PoiItem>? = null

    /**
     * Refills resultData in place rather than replacing it. While resultData is null, neither the
     * clear nor the addAll runs and the adapter receives null.
     */
    private fun updateListview(items:java.util.ArrayList<PoiItem>?) {
        resultData?.let {
            it.clear()
        }
        items?.let {
            resultData?.addAll(it)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    override fun onPoiItemSearched(item:PoiItem?, rCode:Int) {
    }

    override fun onTypeTabSelected(recyclerView:RecyclerView?, position:Int):Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }
    private var poiItems:ArrayList<PoiItem>? = null// poi数据
    private var searchType:String? = null// 搜索类型
    private val searchKey:String = "公园"
    private var aMap:AMap? = null// 地图对象
    private var poiOverlay:ViewPoiOverlay? = null
    private var searchLatlonPoint:LatLonPoint? = null// 地图当前点的坐标
    private var pageIndex:Int = 0
    private var pageSize:Int = 0
    private var isAsc:Boolean = false
    private var orderBy:String? = null


}
