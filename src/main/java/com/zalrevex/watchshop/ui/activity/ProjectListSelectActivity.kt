/*
 * Lets the user pick a project from a searchable, paged list and returns the choice to the caller
 * as an activity result. Typing in the search bar, pull-to-refresh and the first load all restart
 * at page 1 and replace the list, while load-more appends the next page. getListData is the single
 * request path. It shares pageIndex with the other methods and advances it only after a response
 * it accepts.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectPageApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.ProjectListSelectAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ProjectListSelectActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }

    /**
     * Reused for every request, and getListData overwrites its name, page index and page size
     * before each call.
     */
    private var requirementQueryDTO = ProjectPageApi()
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    lateinit var listAdapter: ProjectListSelectAdapter
    /**
     * Next page to request. It is reset to 1 before each replacing load and raised by one after
     * each accepted response, so after a refresh the first load-more asks for page 2.
     */
    var pageIndex = 1
    private var pageSize = 20
    private var keyword:String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_project_select_2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        searchBarEt.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit restarts at page 1 and clears the no-more-data flag, so load-more works
            // again for the new keyword.
            override fun afterTextChanged(s: Editable) {
                keyword = searchBarEt.text.toString()
                pageIndex = 1
                mRefreshLayout.setNoMoreData(false)
                getListData(1)
            }
        })

        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        listAdapter = ProjectListSelectAdapter(getContext())
        listAdapter.setOnItemClickListener(this)
        mRecyclerView.layoutManager = GridLayoutManager(getActivity(), 1)
        val divider = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
        var borderDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        borderDrawable?.let {
            divider.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = listAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        pageIndex = 1
        getListData(1)
    }

    // type 1 replaces the list (refresh), type 2 appends the next page (load more)
    private fun getListData(type: Int) {
        requirementQueryDTO.projectName = keyword
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        // Keeps the keyword this request was sent with, so a response overtaken by later typing
        // can be detected.
        val requestKeyword = keyword
        EasyHttp.get(this)
            .api(requirementQueryDTO)
            .request(object :
                HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<ProjectPageApi.Bean>) {
                    val resultData = result.getData()
                    // A stale response is dropped without touching the list or pageIndex, but the
                    // refresh or load indicator is still finished so it stops spinning.
                    if (requestKeyword != keyword) {
                        if (type == 1) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadMore()
                        return
                    }
                    if (type == 1) {
                        listAdapter.clearData()
                        listAdapter.setData(resultData.rows)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        listAdapter.addData(resultData.rows)
                        mRefreshLayout.finishLoadMore()
                        // Example with total 45 and pageSize 20: the list holds 20, then 40, then
                        // 45 items. The last page is marked only at 45, where the count reaches
                        // total.
                        listAdapter.setLastPage(listAdapter.getCount() >= resultData.total)
                        mRefreshLayout.setNoMoreData(listAdapter.isLastPage())
                    }
                    pageIndex ++
                }

                // pageIndex stays unchanged on failure, so the next load-more asks for the same
                // page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadMore()
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        var item = listAdapter.getItem(position)
        var projectId = item.projectId.toString()
        var projectName = item.projectName
        // The projectId goes back as a string, together with projectName, under these extra keys.
        setResult(RESULT_OK, Intent().putExtra("projectId", projectId).putExtra("projectName", projectName))
        finish()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Uses pageIndex as the last accepted response left it, without resetting it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
