/*
 * Shows the progress feed for one project: a three-column grid of six category tabs, a paged list
 * below it with pull-to-refresh and load-more, and a call button for the project's phone numbers.
 * initData reads projectId and projectInfo from the launch extras, starts the statistics request
 * that fills the tab labels, and loads page 1. Tab taps, refresh and load-more all go through
 * getListData, which shares the mutable fields type and pageIndex. The call button offers the
 * entries of telMap, which initData fills from projectInfo.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Rect
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeButton
import com.zalrevex.base.BaseAdapter
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.api.ProjectProgressGroupPageApi
import com.zalrevex.watchshop.http.api.ProjectProgressStatisticsApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.ui.adapter.ProjectDynamicListAdapter
import com.zalrevex.watchshop.ui.adapter.ProjectDynamicTabAdapter
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.model.ProgressGroupBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ProjectDynamicListActivity : AppActivity() , OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener{

    private val projectNameTv by lazy { findViewById<TextView>(R.id.project_name_tv) }
    private val projectDistrictTv by lazy { findViewById<TextView>(R.id.project_district_tv) }

    private val dynamicTabRv by lazy { findViewById<RecyclerView>(R.id.dynamic_tab_rv) }
    val dynamicListRl by lazy { findViewById<SmartRefreshLayout>(R.id.dynamic_list_rl)}
    private val dynamicListRv by lazy { findViewById<RecyclerView>(R.id.dynamic_list_rv) }
    private val projectCallTv by lazy { findViewById<ShapeButton>(R.id.project_call_tv) }

    /**
     * Created in initView and filled only from getListData's callbacks, so initView must run
     * before any list request returns.
     */
    lateinit var projectDynamicListAdapter: ProjectDynamicListAdapter
    /**
     * Maps tab position to the category sent to the server, in the same order getStatisticsData
     * adds the tabs. For example, position 2 gives type 1. Position 0 gives 0, which getListData
     * treats as no filter.
     */
    var typeParams = listOf(0,5,1,4,2,3);
    /**
     * Keys are the labels shown in the call menu (label plus number) and values are the bare
     * numbers. The same number under two labels makes two entries.
     */
    var telMap = mutableMapOf<String,String>()
    /**
     * The next page to request. It is reset to 1 before every refresh and advanced only when a
     * response for the current category succeeds.
     */
    var pageIndex = 1
    private val pageSize = 10

    lateinit var projectDynamicTabAdapter: ProjectDynamicTabAdapter

    private var projectId: Int = 0
    var projectInfo: ProjectDetailApi.Bean? = null
    private var type: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_project_dynamic_list
    }

    override fun initView() {
        // 动态分类tab
        projectDynamicTabAdapter = ProjectDynamicTabAdapter(this)
        // A tab tap switches the category and restarts the list from page 1 as a full refresh.
        projectDynamicTabAdapter.setOnItemClickListener{ recyclerView, itemView, position ->
            type = typeParams[position]
            projectDynamicTabAdapter.mSelectedPosition = position
            pageIndex = 1
            getListData(1)
        }
        dynamicTabRv.adapter = projectDynamicTabAdapter
        // Three columns, so the six tabs fill two rows.
        dynamicTabRv.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        dynamicListRl.setOnRefreshLoadMoreListener(this)
        // 装饰，设置item之间的距离
        val divider = DensityUtil.dip2px(this, 10)
        val gridItemDecoration = object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // This can be NO_POSITION (-1). In Kotlin, -1 % 3 is -1, so such a view gets only
                // the bottom gap.
                val position = parent.getChildAdapterPosition(view)
                // 列数为3
                outRect.bottom = divider
                // The remainder picks the column. Halving the divider on the inner sides gives
                // neighbouring columns one full divider between them, for example 5 + 5 px when
                // the divider is 10 px.
                if (position % 3 == 0 || position % 3 == 1 || position % 3 == 2){
                    // 如果是第一列，就设置右边距
                    if (position % 3 == 0) {
                        outRect.right = divider / 2
                    }
                    //如果是第二列，就设置右左两边都边距
                    if (position % 3 == 1) {
                        outRect.left = divider / 2
                        outRect.right = divider / 2
                    }
                    //如果是第三列，就设置左边边距
                    if (position % 3 == 2) {
                        outRect.left = divider / 2
                    }

                    outRect.bottom = divider
                }
            }
        }
        dynamicTabRv.addItemDecoration(gridItemDecoration)

        //动态列表
        projectDynamicListAdapter = ProjectDynamicListAdapter(this)
        dynamicListRv.adapter = projectDynamicListAdapter
        dynamicListRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        //拨打电话按钮
        projectCallTv.setOnClickListener {
            // The menu lists the telMap labels, and the chosen label is looked up again to get the
            // bare number to dial.
            MenuDialog.Builder(this)
                    .setList(telMap.keys.toList())
                    .setListener(MenuDialog.OnListener<String> { dialog, position, string ->
                        // 直接调用系统拨号盘
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data: Uri = Uri.parse("tel:"+telMap[string])
                        intent.data = data
                        startActivity(intent)
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                    .show()
        }
    }

    override fun initData() {
        // With the default 0, neither request sets a project id.
        projectId = getInt("projectId",0)
        // The result is null when the extra is absent. A value of another type would throw
        // ClassCastException here.
        projectInfo = getSerializable("projectInfo") as ProjectDetailApi.Bean?
        getStatisticsData()
        pageIndex = 1
        // The statistics and first-page requests run side by side. The tabs stay empty until
        // statistics succeeds.
        getListData(1)
        // 电话
        projectInfo?.let {
            // Null or empty numbers are skipped. The same rule applies to the three blocks below.
            if ((it.salesCenterTel?.length ?: 0) > 0){
                telMap["售楼部:" + it.salesCenterTel] = it.salesCenterTel
            }
        }
        projectInfo?.let {
            if ((it.investmentTel?.length ?: 0) > 0){
                telMap["招商电话:" + it.investmentTel] = it.investmentTel
            }
        }
        projectInfo?.propertyManagement?.let {
            if ((it.propertyManagementTel?.length ?: 0) > 0){
                telMap["物业电话:" + it.propertyManagementTel] = it.propertyManagementTel
            }
        }
        projectInfo?.salesContactUser?.let {
            if ((it.mobile?.length ?: 0) > 0){
                telMap["销售电话:" + it.mobile] = it.mobile
            }
        }
        // With no number found, the button is greyed out and disabled rather than opening an empty
        // menu.
        if ((telMap.keys.size ?: 0) <= 0){
            updateViewColor(this!!.projectCallTv)
        }
        projectNameTv.text = projectInfo?.projectName
        projectDistrictTv.text= DistrictEnum.getNameByCode(projectInfo?.district) + " | " + projectInfo?.plate
    }

    /**
     * Greys out a view and disables it so it ignores clicks.
     */
    fun updateViewColor(view: View) {
        val cm = ColorMatrix()
        cm.setSaturation(0.0f)
        // R G B 不变，透明度 0.6f
        cm.postConcat(ColorMatrix().apply { setScale(1.0f, 1.0f, 1.0f, 0.6f) })
        val paint = Paint()
        paint.setColorFilter(ColorMatrixColorFilter(cm))
        // The layer paint's colour filter applies to everything the view draws, including its
        // background and text.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

    private fun getStatisticsData(){
        val api = ProjectProgressStatisticsApi()
        if (projectId > 0){
            api.setProjectId(projectId)
        }
        EasyHttp.get(this)
                .api(api)
                .request(object : HttpCallback<HttpData<ProjectProgressStatisticsApi.Bean>>(this) {
                    override fun onSucceed(result: HttpData<ProjectProgressStatisticsApi.Bean>?) {
                        // Throws if the response is null. The six labels must be added in
                        // typeParams order.
                        val resultData = result!!.getData()
                        projectDynamicTabAdapter.addItem("全部动态("+(resultData.total?:0)+")")
                        projectDynamicTabAdapter.addItem("施工进度("+(resultData.constructionCount?:0)+")")
                        projectDynamicTabAdapter.addItem("销售信息("+(resultData.salesCount?:0)+")")
                        projectDynamicTabAdapter.addItem("楼盘资讯("+(resultData.estateInfoCount?:0)+")")
                        projectDynamicTabAdapter.addItem("户型更新("+(resultData.houseUpdatedCount?:0)+")")
                        projectDynamicTabAdapter.addItem("交房时间("+(resultData.deliveryCount?:0)+")")
                    }
                })
    }

    /**
     * Here the type parameter is the mode (1 means refresh, 2 means load more), while this.type is
     * the category filter.
     */
    private fun getListData(type: Int){
        val api = ProjectProgressGroupPageApi()
        if (projectId > 0){
            api.setProjectId(projectId)
        }
        if (this.type > 0){
            api.setType(this.type)
        }
        api.setPageIndex(pageIndex)
        api.setPageSize(pageSize)
        // Records the category at request time so a response from a tab the user has since left
        // can be recognised.
        val category = this.type
        EasyHttp.post(this)
                .api(api)
                .request(object : HttpCallback<HttpData<ProjectProgressGroupPageApi.Bean>>(this) {
                    override fun onSucceed(result: HttpData<ProjectProgressGroupPageApi.Bean>?) {
                        // A stale response only stops the spinner. It neither changes the list nor
                        // advances pageIndex.
                        if (category != this@ProjectDynamicListActivity.type) {
                            if (type == 1) dynamicListRl.finishRefresh() else dynamicListRl.finishLoadMore()
                            return
                        }
                        val resultData = result!!.getData()
                        val rows = resultData.rows;
                        // Each group becomes one header row (view type 1, with its createdTime)
                        // followed by one row (type 2) for each progress item. A refresh first
                        // clears the old rows.
                        if (type == 1){
                            // 刷新
                            projectDynamicListAdapter.clearData()
                            rows.forEach {
                                projectDynamicListAdapter.addItem(ProgressGroupBean(1, it.createdTime, null))
                                it.progressVOS.forEach {
                                    projectDynamicListAdapter.addItem(ProgressGroupBean(2, null, it))
                                }
                            }
                            dynamicListRl.finishRefresh()
                        }
                        if (type == 2){
                            rows.forEach {
                                projectDynamicListAdapter.addItem(ProgressGroupBean(1, it.createdTime, null))
                                it.progressVOS.forEach {
                                    projectDynamicListAdapter.addItem(ProgressGroupBean(2, null, it))
                                }
                            }
                            dynamicListRl.finishLoadMore()
                            // 设置是否是最后一页
                            var count = 0
                            for (index in 0 until projectDynamicListAdapter.count){
                                if (projectDynamicListAdapter.getItemViewType(index) == 1) {
                                    count++
                                }
                            }
                            projectDynamicListAdapter.isLastPage = count >= resultData.total
                            dynamicListRl.setNoMoreData(projectDynamicListAdapter.isLastPage)
                        }
                        // Runs after either mode, so the next load-more asks for the following
                        // page.
                        pageIndex++
                    }

                    // The callback cannot tell which mode failed, so both indicators are stopped.
                    // pageIndex is unchanged, so a retry asks for the same page.
                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        dynamicListRl.finishRefresh()
                        dynamicListRl.finishLoadMore()
                    }
                })
    }

    /**
     * [BaseAdapter.OnItemClickListener]
     *
     * @param recyclerView RecyclerView 对象
     * @param itemView     被点击的条目对象
     * @param position     被点击的条目位置
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Reads the tapped tab's item from the tab adapter.
        var item = projectDynamicTabAdapter.getItem(position)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh always restarts from page 1 in the current category.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more requests pageIndex as it stands, since successful responses already advanced
        // it.
        getListData(2)
    }
}
