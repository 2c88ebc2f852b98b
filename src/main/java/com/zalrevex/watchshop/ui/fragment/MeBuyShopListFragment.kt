/*
 * Shows the signed-in user's own posts of requirement type "PURCHASE" as a paged list inside a
 * pull-to-refresh layout. First load, activity resume and pull-to-refresh all reset the shared
 * pageIndex to 1 and request type 1, which replaces the adapter's rows. Load-more requests type 2,
 * which appends rows and turns off further loading once the adapter holds the server's total. When
 * the total is zero, a header with a post button is added, and tapping a row opens its detail
 * screen.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.api.MePostApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyShopPostActivity
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.adapter.SellShopLatestAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * desc   : 我的帖子列表
 */
class MeBuyShopListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: WrapRecyclerView
    private lateinit var shopAdapter: SellShopLatestAdapter
    private lateinit var headerView :View
    /**
     * Next page to request. It is reset to 1 before every type 1 request and advanced only on
     * success, so a failed load-more retries the same page.
     */
    private var pageIndex = 1
    private val pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_buy_shop_list
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.shop_refresh_rl)
        recyclerView = findViewById(R.id.shop_list_rv)
        shopAdapter = SellShopLatestAdapter(requireContext())
        shopAdapter.setType(1)
        shopAdapter.setOnItemClickListener(this)
        recyclerView.adapter = shopAdapter
        refreshLayout.setOnRefreshLoadMoreListener(this)


        // 创建头部，列表为空时才显示
        headerView = layoutInflater.inflate(R.layout.item_status_post_header, recyclerView, false)
        // This button opens the post screen, but it is reachable only while the header is
        // attached, that is, when the server reports zero posts.
        val contentTv :AppCompatButton = headerView.findViewById(R.id.post_bt)
        contentTv.setOnClickListener {
            startActivity(Intent(context, BuyShopPostActivity().javaClass))
        }

    }

    override fun initData() {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Reloads from page 1 on each resume, so the list is fresh after returning from the post or
     * detail screen.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        pageIndex = 1
        getListData(1)
    }

    // type 1: 刷新，type 2: 加载更多
    private fun getListData(type: Int){
        val postApi = MePostApi()
        postApi.requirementType = "PURCHASE"
        postApi.pageIndex = pageIndex
        postApi.pageSize = pageSize
        EasyHttp.get(this)
            .api(postApi)
            .request(object : HttpCallback<HttpData<BuyShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<BuyShopListApi.Bean>) {
                    val resultData = result.data
                    val rows = resultData.rows
                    // A refresh clears and then sets the rows, so old pages never mix with page 1.
                    if(type == 1) {
                        shopAdapter.clearData()
                        shopAdapter.setData(rows)
                        refreshLayout.finishRefresh()
                    }
                    if (type == 2){
                        shopAdapter.addData(rows)
                        refreshLayout.finishLoadMore()
                        // For example, with a total of 23, a third page of 3 rows brings the count
                        // to 23, so loading stops.
                        shopAdapter.isLastPage = (shopAdapter.count >= resultData.total)
                        refreshLayout.setNoMoreData(shopAdapter.isLastPage)
                    }

                    // This runs for both types, so after a refresh of page 1 the next load-more
                    // asks for page 2.
                    pageIndex += 1
                    // Uses the server's total rather than the adapter's count, and re-applies the
                    // header on every response.
                    if (resultData.total >0) {
                        recyclerView.removeHeaderView(headerView)
                    }else{
                        recyclerView.addHeaderView(headerView)
                    }
                }

                // Only stops the spinner that matches the request type; pageIndex and the rows
                // stay unchanged.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        refreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }


    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = shopAdapter.getItem(position)
        val intent = Intent(context, RequirementDetailActivity().javaClass)
        val bundle = Bundle()
        // The detail screen gets the requirement id under "id" plus a top type constant under
        // "topType".
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Does not reset pageIndex; it fetches the page after the last successful one.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    companion object {
        fun newInstance(): MeBuyShopListFragment {
            return MeBuyShopListFragment()
        }
    }
}
