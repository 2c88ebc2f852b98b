/*
 * Shows a searchable, paged list of projects in a pull-to-refresh list and opens a detail screen
 * when a row is tapped. initView reads the keyword and type that newInstance stored in the
 * arguments, wires the adapter and listeners, then loads page 1. refreshListData reruns that first
 * load with a new keyword. getListData fills one shared query object from pageIndex, pageSize and
 * keyword and sends a GET request. Its mode argument 1 replaces the adapter rows and 2 appends
 * them. Each successful response advances pageIndex, updates a tab title in BuyTipResultActivity,
 * and adds or removes an empty-state header.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.request.GetRequest
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.ProjectPageApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyTipResultActivity
import com.zalrevex.watchshop.ui.activity.MallDetailActivity
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity
import com.zalrevex.watchshop.ui.adapter.BuyProjectListAdapter
import com.zalrevex.watchshop.ui.model.SortInfo
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @desc 项目列表
 */
class BuyProjectListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener{

    lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Holds the empty-state header while it is shown and is null otherwise; it is kept so the
     * header can be removed before another is added.
     */
    var headerView: View? = null
    lateinit var mRecyclerView: WrapRecyclerView
    lateinit var listAdapter: BuyProjectListAdapter
    /**
     * Read from the arguments and passed to the adapter's setDetailType; it is separate from the
     * mode parameter of getListData.
     */
    var type: Int = 0

    /**
     * One query object is reused for every request; each call overwrites its paging, name and sort
     * fields.
     */
    private val requirementQueryDTO = ProjectPageApi()

    private var keyword: String = ""// 查询条件
    /**
     * The next page to request: it is reset to 1 for a refresh and incremented after each
     * successful response.
     */
    var pageIndex: Int = 1// 分页索引
    private var pageSize: Int = 10// 分页大小


    companion object {
        /**
         * The bundle keys written here must match the getString and getInt reads in initView and
         * refreshListData.
         */
        fun newInstance(keyword: String,type: Int): BuyProjectListFragment{
            val fragment = BuyProjectListFragment()
            val bundle = Bundle()
            bundle.putString("keyword",keyword)
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_project_list
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        listAdapter = BuyProjectListAdapter(requireContext())
        listAdapter.setOnItemClickListener(this)
        // A span count of 1 gives a single-column list.
        mRecyclerView.layoutManager =
            GridLayoutManager(activity, 1)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable is set only if the resource resolves; otherwise the decoration
        // keeps its default.
        ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)
            ?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = listAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
        keyword = getString("keyword")
        type = getInt("type")
        listAdapter.setDetailType(type)
        pageIndex = 1
        getListData(1)
    }

    override fun initData() {
    }

    /**
     * The type is read again from the original arguments, so only the keyword changes between
     * searches.
     */
    fun refreshListData(keyword: String){
        this.keyword = keyword
        type = getInt("type")
        listAdapter.setDetailType(type)
        pageIndex = 1
        getListData(1)
    }

    /**
     * The parameter shadows the field type inside this method. Mode 1 means replace and 2 means
     * append; any other value updates neither the adapter nor the refresh indicator but still
     * advances pageIndex.
     */
    private fun getListData(type: Int){
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.projectName = keyword

        // Rows sort by level ascending, then by updated_time descending; the list is rebuilt on
        // every call.
        val orderByFieldsArr = arrayListOf<SortInfo>()
        orderByFieldsArr.add(SortInfo("level",  "asc"))
        orderByFieldsArr.add(SortInfo("updated_time",  "desc"))
        requirementQueryDTO.orderByFields = orderByFieldsArr

        (EasyHttp.get(this)
            .api(requirementQueryDTO) as GetRequest)
            .request(object : HttpCallback<HttpData<ProjectPageApi.Bean>>(this@BuyProjectListFragment) {
                override fun onSucceed(result: HttpData<ProjectPageApi.Bean>) {
                    // 分页数据对象
                    val resultData = result.data

                    if (type == 1){
                        listAdapter.clearData()
                        listAdapter.setData(resultData.rows)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2){
                        listAdapter.addData(resultData.rows)
                        mRefreshLayout.finishLoadMore()
                        // Example: with a total of 23 and a page size of 10, the third append
                        // brings the count to 23, which is at least 23, so loading more is turned
                        // off.
                        listAdapter.setLastPage(listAdapter.count >= resultData.total)
                        mRefreshLayout.setNoMoreData(listAdapter.isLastPage)
                    }

                    // After a refresh of page 1 this becomes 2, so the next load-more requests
                    // page 2.
                    pageIndex += 1
                    if (activity is BuyTipResultActivity) {
                        val activity1: BuyTipResultActivity =
                            activity as BuyTipResultActivity
                        // The tab shows the number of loaded rows, not the server total.
                        activity1.refreshTabItem(1,"项目(${listAdapter.count})")
                    }
                    // On an empty result, refresh and load-more are disabled. Any old header is
                    // removed before the status header is added, so headers never stack.
                    if (listAdapter.count <= 0) {
                        mRefreshLayout.setEnableRefresh(false)
                        mRefreshLayout.setEnableLoadMore(false)
                        headerView?.let {
                            mRecyclerView.removeHeaderView(it)
                        }
                        headerView = mRecyclerView.addHeaderView(R.layout.item_status_header_3)
                    } else {
                        headerView?.let {
                            mRecyclerView.removeHeaderView(it)
                        }
                        headerView = null
                        mRefreshLayout.setEnableRefresh(true)
                        mRefreshLayout.setEnableLoadMore(true)
                    }
                }

                // pageIndex is not advanced on failure, so a retry requests the same page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val project = listAdapter.getItem(position)

        // Level 3 shows a toast and stops, so no detail screen opens.
        if (project.level != null){
            project.level?.let {
                if (it == 3){
                    toast("数据采集中")
                    return
                }
            }
        }


        // Both branches pass projectId as an Int extra named "projectId". Only the target activity
        // differs.
        if (project.projectType.equals("SHOPPING_CENTER")){
            val intent = Intent(context, MallDetailActivity::class.java)
            val projectId: Int = project.projectId
            intent.putExtra("projectId", projectId)
            startActivity(intent)
        }else{
            val intent = Intent()
            intent.setClass(getAttachActivity(), ProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", project.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * This uses the current pageIndex without resetting it, so it continues from the last
     * successful page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
