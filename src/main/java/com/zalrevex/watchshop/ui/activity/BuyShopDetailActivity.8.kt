package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.CompareHistoryApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.ProjectShopSaleAroundListApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.ext.Ext
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import java.util.Arrays

class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    companion object {
        fun start(context: Context, requirementData: ShopDetailApi.Bean, requirementId: String) {
            startActivity(context, Bundle().apply {
                // The Bean is stored under "requirementId" and the id string under
                // "requirementId2". initView reads back these exact keys.
                putParcelable("requirementId", requirementData)
                putString("requirementId2", requirementId)
            }, BuyShopDetailActivity::class.java)
        }
    }

    private var requirementData: ShopDetailApi.Bean? = null
    private var requirementId: String? = null
    /**
     * The order must match the tab positions, because a tab index is used directly as an index
     * into this list.
     */
    private val anchorList = mutableListOf<View>() // 锚点数据
    private var tabAdapter: DetailTabAdapter? = null

    /**
     * This holds the last successful project-sales response and stays null until one arrives.
     */
    var projectSales: ProjectSalesApi.Bean? = null

    // 商铺列表数据
    private var pageIndex = 1
    private var pageSize = 10
    private var isAsc = false
    private var orderBy: String? = null
    private var detailBuyShopAdapter: LookBuyShopListAdapter? = null

    private var aMap: AMap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_detail_layout
    }

    override fun initView() {
        requirementData = getParcelable<ShopDetailApi.Bean>("requirementId")
        requirementId = getString("requirementId2")

        initShopBaseData()

        initMap()

        getProjectSales(requirementData?.projectId ?: 0)

        getShopListData()

        initBottomTabView()

        getInteractionListData(requirementData?.projectId ?: 0)

        getShopProperty()

        getProjectPeripheralData(requirementData?.projectId ?: 0)

        getProjectCommentData()
    }

    private fun initShopBaseData() {
       getProjectSales(requirementData?.projectId ?: 0)
        getProjectCommentData()
    }

    private fun getProjectSales(projectId:Int){
        EasyHttp.get(this@BuyShopDetailActivity)
            .api(ProjectSalesApi().setProjectId(projectId))
            .request(object : OnHttpListener<HttpData<ProjectSalesApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectSalesApi.Bean>?) {
                    val data = result?.data ?: return
                    projectSales = data
                    initProjectData(data)
                    // The around list is requested only after project sales succeed, so it always
                    // follows a loaded project.
                    getShopAroundListData()
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun initProjectData(bean: ProjectSalesApi.Bean) {
        val projectName = bean.projectName
        getDetailTopProjectNameTv().text = if (projectName != null) "所属项目："+projectName else "-"

        getProjectTimeTv().text = bean.firstOpeningDate ?: "-"
        // 住宅+ 公寓 户
        val sbHouse = StringBuilder()
        if(bean.plannedResidentialNum != null){
            sbHouse.append("住宅").append(bean.plannedResidentialNum).append("户")
            sbHouse.append(",")
        }
        // Without apartments, the trailing comma left by the residential part is removed. For
        // example, 120 and 30 give "住宅120户,公寓30户", 120 and 0 give "住宅120户", and null and null give
        // "-".
        if(bean.plannedApartmentNum == null || bean.plannedApartmentNum <= 0){
            // 小于等于0 删除逗号
            if(sbHouse.isNotEmpty()){
                sbHouse.deleteCharAt(sbHouse.length-1)
            }
        } else {
            sbHouse.append("公寓").append(bean.plannedApartmentNum).append("户")
        }
        if(sbHouse.isEmpty()){
            sbHouse.append("-")
        }
        getProjectHouseNumTv().text = sbHouse

        getProjectHouseRatioTv().text = if (bean.businessResidentialRate != null) bean.businessResidentialRate.toString()+"%" else "-"

        getProjectAddressTv().text = bean.address ?: "-"

        getProjectAreaTv().text = if (bean.totalBuildingArea != null) Ext.formatNumber(bean.totalBuildingArea) + "m²" else "-"

        getProjectBusAreaTv().text = if (bean.businessBuildingArea != null) Ext.formatNumber(bean.businessBuildingArea) + "m²" else "-"

        getProjectYearsTv().text = if (bean.propertyRightsYears != null) bean.propertyRightsYears.toString() + "年" else "-"

        getProjectVolumeTv().text = if (bean.plotRate != null) bean.plotRate.toString() else "-"

        getProjectCopyrightNameTv().text = bean.recordName ?: "-"

        getProjectDeveNameTv().text = bean.developerName ?: "-"

        getProjectUseAreaTv().text = if (bean.totalSiteArea != null) bean.totalSiteArea.toString() + "m²" else "-"

        getProjectRealNameTv().text = if (bean.propertyManagement != null &&
                bean.propertyManagement.propertyManagementCompany != null) bean.propertyManagement.propertyManagementCompany else "-"

        getProjectBuildNameTv().text = bean.constructionCompany ?: "-"

        getProjectDestTv().text = bean.projectIntroduction ?: "-"
        val latitude = bean.latitude
        val longitude = bean.longitude
        // The marker is added only when both coordinates are present. This runs in a network
        // callback after initMap() in initView, and aMap!! throws if aMap is still null then.
        if(latitude != null && longitude != null) {
            val sourcePoint = LatLng(latitude, longitude)
            // 添加标记
            val markerView = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val markerTitle = markerView.findViewById<View>(R.id.title) as TextView
            markerTitle.text = bean.projectName
            // fromView renders the inflated layout into a bitmap, so the title text must be set
            // before this call.
            aMap!!.addMarker(MarkerOptions().position(sourcePoint).icon(BitmapDescriptorFactory.fromView(markerView)))
        }

    }

    private fun getShopListData(){
        val data = SellShopListApi()
        data.setPageIndex(pageIndex)
        data.setPageSize(pageSize)
        data.setAsc(isAsc)
        data.setOrderBy(listOf(orderBy))
        // This is a one-element list. requirementData!! throws if the extra was absent.
        val projectId = Arrays.asList(requirementData!!.projectId)
        data.setProjectIds(projectId)
        EasyHttp.post(this)
            .api(data)
            .request(object : OnHttpListener<HttpData<SellShopListApi.Bean>> {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>?) {
                    val response = result?.data ?: return
                    initShopListData(response.rows)
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun getShopAroundListData(){
        EasyHttp.get(this)
            .api(ProjectShopSaleAroundListApi().setProjectId(requirementData!!.projectId))
            .request(object : OnHttpListener<HttpData<ProjectShopSaleAroundListApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectShopSaleAroundListApi.Bean>?) {
                    val beans = result?.data ?: return
                    getProjectSaleCount()?.text = beans.rows.size.toString()
                    // Each successful response creates a new adapter and attaches it, so rows set
                    // on the earlier adapter no longer show.
                    detailBuyShopAdapter = LookBuyShopListAdapter(this@BuyShopDetailActivity)
                    getAroundSaleShopListRv().adapter = detailBuyShopAdapter
                    detailBuyShopAdapter!!.setSalesList()

                    detailBuyShopAdapter!!.setData(beans.rows)
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun initShopListData(shopDatas: MutableList<SellShopListApi.Bean.RowsDTO>?){
        // While detailBuyShopAdapter is still null this does nothing. The adapter is only created
        // once the around-list response arrives.
        detailBuyShopAdapter?.setData(shopDatas)
    }

    private fun getInteractionListData(projectId: Int){
        EasyHttp.get(this)
            .api(InteractionListApi().setUniqueId(projectId.toString()))
            .request(object : OnHttpListener<HttpData<MutableList<InteractionListApi.Bean>>> {
                // The response body is not read. Any success calls initInteractionData.
                override fun onSucceed(result: HttpData<MutableList<InteractionListApi.Bean>>?) {
                    initInteractionData()
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private var zanNum: Int = 0
    private var caiNum: Int = 0
    private var wuNum: Int = 0
    private fun addInteractionData(){
        val data = InteractionInsetApi()
        data.setUniqueId(requirementData!!.projectId.toString())
        // The three counters are sent as they stand, with no check on their values.
        data.setSatisfied(zanNum)
        data.setDissatisfied(caiNum)
        data.setNotInterested(wuNum)
        EasyHttp.post(this)
            .api(data)
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // The interaction view is refreshed only after the server accepts the counts.
                    initInteractionView()
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun getShopProperty(){
        val data = ShopPropertyApi()
        data.setShopId(requirementId.toString())
        EasyHttp.get(this)
            .api(data)
            .request(object : OnHttpListener<HttpData<ShopPropertyApi.BeanData>> {
                override fun onSucceed(result: HttpData<ShopPropertyApi.BeanData>?) {
                    val propertyData = result?.data ?: return
                    initShopPropertyData(propertyData)
                    getShopPropertyAllBin()
                }

                override fun onFail(e: Exception?) {
                }
            })
    }


    /**
     * funTitles and funIcs are parallel arrays read with the same index, so valid indices are 0 to
     * 2.
     */
    private val funTitles = arrayOf("地址", "建面", "租金")
    private val funIcs = arrayOf(R.drawable.dynamic_map_ic, R.drawable.buildarea_ic, R.drawable.rental_ic)
    /**
     * Each call appends one map to the given list and returns that same list, so calls can be
     * chained. An index outside 0 to 2 throws.
     */
    private fun setFunListData(funList: MutableList<MutableMap<String, Any>>, index:Int):MutableList<MutableMap<String, Any>>{
        val item = HashMap<String, Any>()
        item["title"] = funTitles[index] // 标题
        item["ic"] = funIcs[index] // 图标
        funList.add(item)
        return funList
    }

    private fun getProjectPeripheralData(projectId: Int){
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(projectId.toString()))
            .request(object : OnHttpListener<HttpData<LandPeripheralDataApi.BeanData>> {
                override fun onSucceed(result: HttpData<LandPeripheralDataApi.BeanData>?) {
                    val data = result?.data ?: return
                    initPeripheralData(data.patriphericFacilityVOList)
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun getProjectCommentData(){
        val data = UserCommentListApi()
        data.setReviewType(1)
        data.setUniqueId(requirementId)
        EasyHttp.get(this)
            .api(data)
            .request(object : OnHttpListener<HttpData<UserCommentListApi.Bean>> {
                override fun onSucceed(result: HttpData<UserCommentListApi.Bean>?) {
                    val commentData = result?.data ?: return
                    initCommentData(commentData.rows)
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Nothing is requested without a logged-in user. Because onResume calls this, the history is
     * refreshed each time the screen returns.
     */
    private fun getCompareHistoryData(){
        if (UserManager.getUser() == null) return

        val data = CompareHistoryApi()
        data.setBusinessType("SALE")
        EasyHttp.get(this)
            .api(data)
            .request(object : OnHttpListener<HttpData<List<CompareHistoryApi.Bean>>> {
                override fun onSucceed(result: HttpData<List<CompareHistoryApi.Bean>>?) {
                    val dataList = result?.data ?: return
                    updateHistoryData(dataList)
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The map view gets each lifecycle call from this activity, in the same order.
        getMapView().onResume()
        // Registering here and unregistering in onPause keeps the gyroscope registration paired
        // with the visible state.
        GyroscopeManager.getInstance().register(this)
        getCompareHistoryData()
    }

    override fun onPause() {
        super.onPause()
        getMapView().onPause()
        GyroscopeManager.getInstance().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        getMapView().onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        getMapView().onDestroy()
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // While isScroll is false, onGetScrimsSize returns at once, so offsets reported during
        // this smooth scroll do not overwrite the tab chosen here.
        isScroll = false
        // position must be a valid index into anchorList, or this throws.
        val view = anchorList[position]
        getDetailContentSs().smoothScrollTo(0, view.top)
        return true
    }

    private var lastPos = 0
    private var isScroll = false
    /**
     * scrimsSize is added to each anchor's top, so it acts as a negative scroll offset. It needs
     * at least one anchor, because anchorList[0] is read unguarded.
     */
    override fun onGetScrimsSize(collapsingToolbarLayout: XCollapsingToolbarLayout, scrimsSize: Int) {
        if (!isScroll) {
            return
        }

        val tabHeight = getDetailScrimSizeTv().height
        val scrimTopPos = anchorList[0]
        // This fires once the offset passes the first anchor's top plus the tab height, less the
        // toolbar height. With top 800, tab 100 and toolbar 200, that means scrimsSize <= -700,
        // and the last tab is then selected.
        if (scrimsSize <= - ((scrimTopPos.top + tabHeight) -collapsingToolbarLayout.height)){
            val moveHeight :Int = if((anchorList.size - 1) > 0){
                scrimsSize + anchorList[anchorList.size - 1].top
            } else {
                scrimsSize + anchorList[0].top
            }
            setScrollPos(anchorList.size -1) // 最后一条数据
            if(moveHeight < 0){
                getDetailScrimSizeLeaveTv()!!.translationY = 0.0f
            } else if (moveHeight < scrimsSize) {
                // Integer division halves moveHeight before it is subtracted. With scrimsSize -300
                // and moveHeight -401, the result is -300 - (-200) = -100.
                getDetailScrimSizeLeaveTv()!!.translationY = (scrimsSize -moveHeight / 2).toFloat()
            }else {
                getDetailScrimSizeLeaveTv()!!.translationY = scrimsSize.toFloat()
            }
        } else {
            // This picks the first anchor still below the top edge. With tops 0, 500 and 1200 and
            // scrimsSize -600, the sums are -600, -100 and 600, so index 2 is chosen.
            for (i in anchorList.indices){
                val position: Int = anchorList[i].top + scrimsSize
                if (position <= 0) continue
                setScrollPos(i)
                break
            }
        }
    }

    private fun setScrollPos(newPos: Int) {
        // The adapter is told only when the selection changes, but lastPos is updated on every
        // call.
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    /**
     * 获取屏幕的高度
     */
    private fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * 获取状态栏的高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        // getIdentifier returns 0 when the dimen is not found, and the height then stays 0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 获取虚拟导航栏的高度
     */
    private fun getNavigationBarHeight(): Int {
        // getIdentifier returns 0 when the dimen is absent, and looking up id 0 throws
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"))
    }
}
