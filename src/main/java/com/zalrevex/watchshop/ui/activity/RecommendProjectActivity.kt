/*
 * Lists projects in a single-column pull-to-refresh list, filtered by a keyword from the launching
 * intent or typed into a search bar, and opens a tapped project in a mall or project detail
 * screen. Every query goes through getListData, which fills one long-lived ProjectPageApi object
 * from the keyword, the page and the intent extras, then sends it as a GET. Typing, onRefresh and
 * refreshListData all restart at page 1 and replace the rows, while onLoadMore appends the next
 * page. The intent's "flag" extra chooses between a location-based query and a recommendation sort
 * order.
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
import com.zalrevex.watchshop.ui.adapter.BuyProjectListAdapter
import com.zalrevex.watchshop.ui.model.SortInfo
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RecommendProjectActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    private lateinit var mRecyclerView: WrapRecyclerView
    lateinit var listAdapter: BuyProjectListAdapter
    lateinit var mRefreshLayout: SmartRefreshLayout
    var type: Int = 0
    /**
     * Resolved on first access, which happens in initView.
     */
    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }
    /**
     * Reused for every request, so a field set once stays set unless a later call overwrites it.
     * Paging, keyword, orderByFields and projectType are rewritten on each call.
     */
    private val requirementQueryDTO = ProjectPageApi()
    private var isAsc = false
    /**
     * Reset to 1 before each full reload and advanced after each successful response.
     */
    var pageIndex: Int = 1
    private var pageSize: Int = 10
    private var keyword: String = ""
    private var orderBy = "created_time"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_project
    }

    override fun initView() {
        searchBarEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 在文本发生改变之前调用
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 在文本发生改变时调用
            }

            override fun afterTextChanged(s: Editable) {
                // 在文本发生改变后调用
                keyword = searchBarEt.text.toString()
                mRefreshLayout.autoRefresh()
            }
        })
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        listAdapter = BuyProjectListAdapter(context)
        listAdapter.setOnItemClickListener(this)
        mRecyclerView.setLayoutManager(GridLayoutManager(getActivity(), 1))

        //设置分隔线
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)

        mRecyclerView.adapter = listAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // Setting the field does not change the search bar's text, so the watcher does not fire
        // here.
        keyword = getString("keyword")
        type = getInt("type")
        // The adapter receives the intent's "type" so it can vary how rows are shown.
        listAdapter.setDetailType(type)
        pageIndex = 1
        // The first load starts here because initData is empty.
        getListData(1)

    }

    override fun initData() {
    }

    /**
     * 筛选或搜索或列表刷新
     */
    fun refreshListData(keyword: String) {
        // Does the same reset as onRefresh, but with a caller-supplied keyword, and re-reads
        // "type" from the extras first.
        this.keyword = keyword
        type = getInt("type")
        listAdapter.setDetailType(type)
        pageIndex = 1
        getListData(1)
    }

    /**
     * @param type  1:下拉刷新  2:上拉加载
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.projectName = keyword
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        // Left empty by the location branch, so no sort fields are sent there.
        val list = ArrayList<SortInfo>()
        // An absent extra reads as 0 and falls into the recommendation branch.
        var flag = getInt("flag", 0)
        when (flag) {
            //定位
            11, 22 -> {
                title = "项目列表"
                val latitude: Double = this.getDouble("latitude")
                val longitude: Double = this.getDouble("longitude")
                requirementQueryDTO.latitude = latitude
                requirementQueryDTO.longitude = longitude
                // flag 11 sends requirementType 2 and flag 22 sends 4; any other flag leaves
                // requirementType as previously set.
                if (flag == 11) {
                    requirementQueryDTO.requirementType = 2
                }
                if (flag == 22) {
                    requirementQueryDTO.requirementType = 4
                }
            }

            //推荐
            else -> {
                // Sort fields are sent in this order: level ascending, then updated_time
                // descending.
                list.add(SortInfo("level", "asc"))
                list.add(SortInfo("updated_time", "desc"))
            }
        }
        // A fresh list replaces the previous one, so sort fields never build up across requests.
        requirementQueryDTO.orderByFields = list
        requirementQueryDTO.projectType = "GENERAL"

        EasyHttp.get(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<ProjectPageApi.Bean>) {
                    val list = result.data.rows

                    // Refresh mode throws away existing rows before showing the first page.
                    if (type == 1) {
                        listAdapter.clearData()
                        listAdapter.setData(list)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        listAdapter.addData(list)
                        mRefreshLayout.finishLoadMore()
                        // With total 12 and pageSize 10, the first load-more adds 2 rows, making
                        // the count 12 and stopping further loading.
                        listAdapter.isLastPage = listAdapter.count >= result.data.total
                        mRefreshLayout.setNoMoreData(listAdapter.isLastPage)
                    }
                    // Not reached on failure, so a retry asks for the same page.
                    pageIndex++
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        // Passing false tells the layout the refresh failed instead of finishing
                        // it as a success.
                        mRefreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore(false)
                    }
                }
            })
    }


    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = listAdapter.getItem(position)
        // Shopping-center projects open MallDetailActivity and every other type opens
        // ProjectDetailActivity.
        if (item.projectType.equals("SHOPPING_CENTER")) {
            val shopping = Intent(getContext(), MallDetailActivity::class.java)
            // The item must carry a projectId, because !! throws on null. Both branches pass it
            // under the same "projectId" key.
            shopping.putExtra("projectId", item.projectId!!)
            startActivity(shopping)
        } else {
            val intent = Intent()
            intent.setClass(this, ProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", item.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
