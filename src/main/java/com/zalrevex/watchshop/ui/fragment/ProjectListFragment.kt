/*
 * Shows a pull-to-refresh, paged list of projects filtered by a keyword, loaded from
 * ProjectPageApi through EasyHttp. initView and refreshListData both reset paging and fetch page
 * 1. After that, SmartRefreshLayout's onRefresh and onLoadMore drive later fetches through
 * getListData, whose mode flag decides whether rows replace or extend the adapter. pageIndex is
 * shared state: each successful response advances it, and only a refresh or reload resets it.
 * Tapping a row opens MallDetailActivity for shopping-center projects and ProjectDetailActivity
 * otherwise.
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
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.http.api.ProjectPageApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.MallDetailActivity
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity
import com.zalrevex.watchshop.ui.adapter.BuyProjectListAdapter
import com.zalrevex.watchshop.ui.model.SortInfo
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 买商铺
 */
class ProjectListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    private lateinit var listAdapter: BuyProjectListAdapter

    private var keyword = ""
    /**
     * Detail type read from the "type" argument and passed to the adapter. It is distinct from the
     * refresh/load flag that getListData takes as a parameter of the same name.
     */
    var type = 0

    private var orderBy = "created_time"
    private var isAsc = false
    /**
     * One query object is reused and overwritten before every request, so each call sends the
     * current keyword and page.
     */
    private val requirementQueryDTO = ProjectPageApi()
    /**
     * Next page to request; it starts at 1 and grows by one after each successful response.
     */
    private var pageIndex = 1
    private var pageSize = 10

    companion object {
        /**
         * Packs both values into the fragment arguments, which initView reads back. Creating the
         * fragment any other way leaves "keyword" absent, and the non-null assertion in initView
         * then throws.
         */
        fun newInstance(keyword: String, type: Int): ProjectListFragment {
            val fragment = ProjectListFragment()
            val bundle = Bundle()
            bundle.putString("keyword", keyword)
            bundle.putInt("type", type)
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
        // A one-span grid lays items out as a single vertical column.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = listAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        //加载类型数据
        keyword = getString("keyword")!!
        type = getInt("type")
        listAdapter.setDetailType(type)

        pageIndex = 1
        getListData(1)
    }

    override fun initData() {
    }

    /**
     * Replaces the search keyword and reloads from page 1. The type is re-read from the arguments,
     * so only the keyword can change here.
     */
    fun refreshListData(keyword: String) {
        this.keyword = keyword
        type = getInt("type")
        listAdapter.setDetailType(type)

        pageIndex = 1
        getListData(1)
    }

    //type: 1刷新  2 加载
    private fun getListData(type: Int) {
        requirementQueryDTO.projectName = keyword
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.desc = 1

        val sortInfos = mutableListOf<SortInfo>()
        // Server-side order: level ascending first, then most recently updated first among equal
        // levels.
        sortInfos.add(SortInfo("level", "asc"))
        sortInfos.add(SortInfo("updated_time", "desc"))
        requirementQueryDTO.orderByFields = sortInfos

        EasyHttp.get(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<ProjectPageApi.Bean>) {
                    val resultData = result.getData()
                    if (type == 1) {
                        listAdapter.clearData()
                        listAdapter.setData(resultData.rows)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        listAdapter.addData(resultData.rows)
                        mRefreshLayout.finishLoadMore()
                        // Example: with a total of 25 and pages of 10, the adapter holds 25 items
                        // after the third page, so the list is marked as the last page and further
                        // load-more is disabled.
                        listAdapter.setLastPage(listAdapter.count >= resultData.total)
                        mRefreshLayout.setNoMoreData(listAdapter.isLastPage())
                    }
                    // Advanced only on success, so a failed load-more requests the same page next
                    // time. For example, the initial load fetches page 1 and leaves 2, and the
                    // next load-more fetches page 2.
                    pageIndex++
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        // Passing false ends the refresh or load-more animation as unsuccessful.
                        mRefreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val project: ProjectApi.Bean = listAdapter.getItem(position)
        // "SHOPPING_CENTER" projects go to the mall screen with projectId as an Int extra. All
        // others fall through to the project detail screen, which gets the same key through a
        // Bundle.
        if (project.projectType.equals("SHOPPING_CENTER")) {
            val intent = Intent(context, MallDetailActivity::class.java)
            intent.putExtra("projectId", project.projectId!!.toInt())
            startActivity(intent)
            return
        }

        val intent = Intent()
        intent.setClass(requireActivity(), ProjectDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("projectId", project.projectId!!.toInt())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-down restarts paging so the response replaces the whole list.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }


}
