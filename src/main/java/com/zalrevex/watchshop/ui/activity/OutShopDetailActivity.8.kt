package com.zalrevex.watchshop.ui.activity

import android.annotation.SuppressLint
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
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.CompareHistoryApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ProjectShopLeaseAroundListApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager

class OutShopDetailActivity :
    AppActivity(),DetailTabAdapter.OnTabListener,XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private var requirementData: ShopDetailApi.Bean? = null
    var tabAdapter: DetailTabAdapter? = null
    private var lastPos = 0
    private var isScroll = false
    private var pageIndex = 0
    private var pageSize = 0
    private var isAsc = false
    private var orderBy: String? = null
    var projectLeases: ProjectLeasesApi.Bean? = null//项目信息
    private var zanNum = 0//点赞数量
    private var caiNum = 0//点踩数量
    private var wuNum = 0//秒否数量

    var mShown = false
        private set

    private val anchorList: MutableList<View> = ArrayList()

    private var aMap: AMap? = null

    fun getProjectLeases(projectId: Int) {
        EasyHttp.get(this).api(
            ProjectLeasesApi()
                .setProjectId(projectId)
        ).request(ProjectLeasesListener(this))
    }

    @SuppressLint("SetTextI18n")
    fun initProjectData(projectInfo: ProjectLeasesApi.Bean) {

        detailTopProjectNameTv.visibility = View.VISIBLE
        // Every field falls back to "-" when its value is null.
        detailTopProjectNameTv.text = if (projectInfo.projectName != null) "所属项目："+projectInfo.projectName else "-"
        projectBuildNumTv.text = if (projectInfo.totalBuildingsNum != null) projectInfo.totalBuildingsNum.toString() + "栋" else "-"

        val houseNumStr = StringBuilder()
        if (projectInfo.plannedResidentialNum != null) {
            houseNumStr.append("住宅${projectInfo.plannedResidentialNum}户")
        }
        // The apartment count is shown only when it is above zero. A residential count of 0 is
        // still shown.
        if (projectInfo.plannedApartmentNum != null && projectInfo.plannedApartmentNum>0) {
            // The comma is added only when a residential part is already there, so the text never
            // starts with one.
            if (houseNumStr.isNotEmpty()) houseNumStr.append(",")
            houseNumStr.append("公寓${projectInfo.plannedApartmentNum}户")
        }
        // Shows "-" only when neither count was added. For example, 120 residential and 30
        // apartments give "住宅120户,公寓30户", and 120 residential with 0 apartments gives "住宅120户".
        houseNumStr.ifEmpty { houseNumStr.append("-") }
        projectHouseNumTv.text =  houseNumStr
        projectAddressTv.text = if (projectInfo.address != null) projectInfo.address else "-"
        projectHouseRatioTv.text = if (projectInfo.businessResidentialRate != null) projectInfo.businessResidentialRate.toString() + "%" else "-"
        projectShopTypeTv.text = if (projectInfo.businessType != null) projectInfo.businessType.joinToString(",") else "-"
        projectBuildingAreaTv.text = if (projectInfo.businessBuildingArea != null) projectInfo.businessBuildingArea.toString() + "m²" else "-"
        projectInvestmentTv.text = if (projectInfo.investmentFormat != null) projectInfo.investmentFormat else "-"
        projectReleaseTimeTv.text = if (projectInfo.residenceDeliverTime != null) projectInfo.residenceDeliverTime.toString() else "-"
        projectParkingSpaceTv.text = if (projectInfo.parkingSpaceDescription != null) projectInfo.parkingSpaceDescription else "-"
        // The fee is shown only when both the management object and its fee are present.
        projectPropertyFeeTv.text = if (projectInfo.propertyManagement != null && projectInfo.propertyManagement.propertyManagementFee!=null) projectInfo.propertyManagement.propertyManagementFee.toString()+ "元/㎡/月" else "-"
        projectCopyrightNameTv.text = if (projectInfo.projectName != null) projectInfo.projectName else "-"
        projectDeveNameTv.text = if (projectInfo.developerBrand != null) projectInfo.developerBrand else "-"
        projectRealNameTv.text = if (projectInfo.propertyManagement != null && projectInfo.propertyManagement.propertyManagementCompany!=null) projectInfo.propertyManagement.propertyManagementCompany else "-"
        projectBuildNameTv.text = if (projectInfo.businessManagementCompany != null) projectInfo.businessManagementCompany else "-"
        projectDestTv.text = if (projectInfo.projectIntroduction != null) projectInfo.projectIntroduction else "-"

        val lat = projectInfo.latitude
        val lon = projectInfo.longitude
        // The marker is added only when both coordinates are present. aMap must already be set by
        // this point, because the `!!` throws otherwise.
        if (lat != null && lon != null) {
            val projectLatLng = LatLng(lat.toDouble(), lon.toDouble())
            val customMarketView =  View.inflate(context, R.layout.detail_map_market_view, null)
            val titleTv = customMarketView.findViewById<TextView>(R.id.title)
            titleTv.text = projectInfo.projectName
            // The marker icon is a bitmap rendered from the inflated layout, showing the project
            // name.
            val markerOptions: MarkerOptions = MarkerOptions().position(projectLatLng).icon(BitmapDescriptorFactory.fromView(customMarketView))
            aMap!!.addMarker(markerOptions)
        }
    }

    fun getShopListData() {
        val requirementQueryDTO = OutShopListApi()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        // This always sends a one-element list. The element is null when no sort field has been
        // chosen.
        requirementQueryDTO.setOrderBy(listOf(orderBy))

        // requirementData must already be loaded before this call, or the `!!` throws. The list
        // query is limited to this one project.
        requirementQueryDTO.setProjectIds(listOf(requirementData!!.projectId))

        EasyHttp.post(this).api(
            requirementQueryDTO
        ).request(ShopListListener(this))
    }

    private fun getShopAroundListData() {
        EasyHttp.get(this).api(
            ProjectShopLeaseAroundListApi()
                .setProjectId(requirementData!!.projectId)
        ).request(ShopAroundListListener(this))
    }

    //查询点赞，采，否列表信息
    fun getInteractionListData(projectId: Int) {
        EasyHttp.get(this).api(
            InteractionListApi().setUniqueId(projectId.toString())
        ).request(InteractionListListener(this))
    }

    //添加点赞，采，否
    private fun addInteractionData() {
        val interactionInsetApi = InteractionInsetApi()
        interactionInsetApi.setUniqueId(requirementData!!.projectId.toString())
        // The current values of all three counters are sent together in one request.
        interactionInsetApi.satisfied = zanNum
        interactionInsetApi.dissatisfied = caiNum
        interactionInsetApi.notInterested = wuNum

        EasyHttp.post(this).api(
            interactionInsetApi
        ).request(InteractionInsertListener(this))
    }

    var requirementId:String?=null
    /**
     * funTitles and funIcs are parallel arrays. Index i of one pairs with index i of the other, so
     * both must keep the same length and order.
     */
    private val funTitles = arrayOf(
        "位置", "区位图", "点评",
        "数据", "物业"
    )
    private val funIcs = arrayOf(
        R.mipmap.discover_jwxz, R.mipmap.discover_jwxz, R.mipmap.discover_siming,
        R.mipmap.discover_shiwu, R.mipmap.discover_zhuxv
    )

    fun getShopProperty(){
        val shopPropertyApi = ShopPropertyApi()
        shopPropertyApi.setShopId(requirementId.toString())
        EasyHttp.get(this).api(
             shopPropertyApi
        ).request(ShopPropertyListener(this))
    }



    /**
     * position must be between 0 and 4 to index both arrays. The passed list is changed in place
     * and then returned, not copied.
     */
    fun setFunListData(titleList: MutableList<MutableMap<String, Any>>,position: Int):MutableList<MutableMap<String, Any>>{
        val map1: MutableMap<String, Any> = HashMap()
        map1["title"] = funTitles[position]
        map1["ic"] = funIcs[position]
        titleList.add(map1)
        return titleList
    }

    /**
     * 获取周边信息
     */
    fun getProjectPeripheralData(projectId: Int){
        EasyHttp.get(this).api(
            LandPeripheralDataApi().setLandId(projectId.toString())
        ).request(PeripheralDataListener(this))
    }

    /**
     * 获取项目标签评论信息
     */
    fun getProjectCommentData(){
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.setReviewType(1)
        userCommentListApi.setUniqueId(requirementId)

        EasyHttp.get(this).api(
            userCommentListApi
        ).request(CommentDataListener(this))
    }

    private fun getCompareHistoryData() {
        // Compare history is fetched only for a logged-in user. Because this runs from onResume,
        // it refreshes each time the screen returns to the foreground.
        if (UserManager.getUser() == null) {
            return
        }

        val compareHistoryApi = CompareHistoryApi()
        compareHistoryApi.setBusinessType("LEASE_OUT")

        EasyHttp.get(this).api(
            compareHistoryApi
        ).request(CompareHistoryListener(this))
    }

    override fun onResume() {
        super.onResume()
        // The MapView lifecycle calls must be forwarded from the activity so the map renders and
        // releases its resources.
        mapView.onResume()
        // Registering here and unregistering in onPause keeps the gyroscope listener active only
        // while the screen is in the foreground.
        GyroscopeManager.getInstance().register(this)
        getCompareHistoryData()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        GyroscopeManager.getInstance().unregister(this)

    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }


    /******************************************tab*********************************************************/
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        // The flag is cleared before the smooth scroll that the tab tap starts.
        isScroll = false
        // Index i of anchorList must be the section view for tab i. The scroll target is that
        // view's top offset.
        val targetHeight = anchorList[position].top
        detailContentSs.smoothScrollTo(0, targetHeight)
        return true
    }
    private fun setScrollPos(newPos: Int) {
        // The adapter is touched only when the position changes, but lastPos is recorded every
        // time.
        if (lastPos != newPos) {
            tabAdapter?.selectedPosition = newPos
        }
        lastPos = newPos
    }
    /******************************************获取屏幕信息*********************************************************/
    /**
     * 获取手机屏幕的高度
     */
    private fun getScreenHeight(): Int {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    /**
     * 状态栏高度;
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, in which case the height stays 0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 导航栏高度;
     */
    private fun getNavigationBarHeight(): Int {
        val resources = resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }


}
