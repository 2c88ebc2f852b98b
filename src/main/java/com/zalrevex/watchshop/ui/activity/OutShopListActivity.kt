/*
 * Sets up a list screen with a LookBuyShopListAdapter, spacing between items and a
 * refresh/load-more listener, but initData, onRefresh and onLoadMore have empty bodies, so no code
 * here fills the adapter. analogData can build placeholder labels numbered on from the adapter's
 * current count.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.widget.SpacesItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 资源列表
 */
class OutShopListActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: LookBuyShopListAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_out_shop_list
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        mAdapter = LookBuyShopListAdapter(this)
        mAdapter.setOnItemClickListener(this)
        //设置适配器间隔
        mRecyclerView.addItemDecoration(SpacesItemDecoration(SpacesItemDecoration.px2dp(5.0f)))
        mRecyclerView.adapter = mAdapter

        //刷新监听
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
    }

    /**
     * 模拟数据
     */
    private fun analogData() : List<String> {
        val data = ArrayList<String>()
        // Three labels numbered from the current count: with 5 items already present they are
        // numbered 5, 6 and 7.
        for (i in mAdapter.count until mAdapter.count + 3) {
            data.add("我是第" + i + "条目")
        }
        return data
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Shows the tapped item itself as a toast.
        toast(mAdapter.getItem(position))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
