/*
 * Shows a pull-to-refresh list of nearby projects and opens a detail screen for the tapped one.
 * initView hides the search bar, sets up a one-column grid with dividers, and registers this
 * activity as the refresh and item-click listener. initData then loads with type 1. getListData
 * fills the shared query object and requests it through EasyHttp. The callback replaces or appends
 * adapter data and ends the matching refresh animation, and load-more is turned off in initView.
 */
package com.zalrevex.watchshop.ui.activity

import android.os.Bundle
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.http.api.ProjectCoordinatesAroundApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.BuyProjectListAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HomeProjectActivity : AppActivity(), OnRefreshListener, BaseAdapter.OnItemClickListener {

    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    lateinit var listAdapter: BuyProjectListAdapter
    /**
     * Resolved lazily on first access, which happens in initView after the layout from getLayoutId
     * has been set.
     */
    private val search_ll: LinearLayout by lazy { findViewById(R.id.search_ll) }

    var type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_project
    }

    override fun initView() {
        search_ll.visibility =View.GONE
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        listAdapter = BuyProjectListAdapter(context)
        listAdapter.setOnItemClickListener(this)

        val layoutManager = GridLayoutManager(getActivity(), 1)
        mRecyclerView.layoutManager = layoutManager
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.let { decoration.setDrawable(it) }
        mRecyclerView.addItemDecoration(decoration)
        mRecyclerView.adapter = listAdapter

        mRefreshLayout.setOnRefreshListener(this)
        // With load-more disabled, only pull-to-refresh calls getListData, always with type 1.
        mRefreshLayout.setEnableLoadMore(false)
    }

    override fun initData() {
        getListData(1)
    }

    // type: 1 refresh, 2 load more
    private fun getListData(type: Int) {
        // Location and filter are read by key on every call and written into the same query
        // object, so a refresh resends the current values.
        val latitude = getDouble("latitude")
        val longitude = getDouble("longitude")
        requirementQueryDTO.setLatitude(latitude)
        requirementQueryDTO.setLongitude(longitude)
        requirementQueryDTO.setLevels("1,2,3")

        // The filter maps 1 to the for-sale flag and 2 to the for-lease flag. Any other value,
        // including the default 0, sets neither flag. Flags set on this reused object are never
        // cleared.
        val filterType: Int = getInt("type", 0)
        // 可交易项目  （出售的）
        if (filterType == 1) {
            requirementQueryDTO.setHasSalesShop(1)
        }
        // 可招商项目
        if (filterType == 2) {
            requirementQueryDTO.setHasLeaseOutShop(1)
        }
        EasyHttp.get(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<List<ProjectCoordinatesAroundApi.Bean>>>(this) {

                override fun onSucceed(result: HttpData<List<ProjectCoordinatesAroundApi.Bean>>) {
                    val resultData = result.data
                    // Type 1 clears the list and then sets it, so refreshing twice never shows
                    // duplicates.
                    if (type == 1) {
                        listAdapter.clearData()
                        listAdapter.setData(resultData)
                        mRefreshLayout.finishRefresh()
                    }
                    // Type 2 appends and then marks no more data, so at most one extra page can
                    // follow.
                    if (type == 2) {
                        listAdapter.addData(resultData)
                        mRefreshLayout.finishLoadMore()
                        mRefreshLayout.setNoMoreData(true)
                    }
                }

                // The animation for the failed type is stopped so the spinner does not hang.
                // Adapter data is left as it was.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore()
                    }
                }

            })
    }
    /**
     * This is one query instance per activity, built at construction and shared by every
     * getListData call.
     */
    private val requirementQueryDTO = ProjectCoordinatesAroundApi()


    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val bean: ProjectApi.Bean = listAdapter.getItem(position)
        // Items whose type is SHOPPING_CENTER open the mall screen. All others open the project
        // screen. Both pass projectId as an Int under the same key.
        if(bean.projectType.equals("SHOPPING_CENTER")){
            val intent = Intent(context, MallDetailActivity::class.java)
            intent.putExtra("projectId", bean.projectId.toInt())
            startActivity(intent)
        }else{
            val intent = Intent()
            intent.setClass(this, ProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", bean.projectId.toInt())
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Pull-to-refresh reloads the whole list through the type 1 path.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getListData(1)
    }
}
