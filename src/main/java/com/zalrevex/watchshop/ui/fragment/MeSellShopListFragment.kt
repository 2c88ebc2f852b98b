/*
 * Shows the user's own sale posts in a list that supports pull-to-refresh and load-more, fetched
 * page by page from MePostApi with requirement type "SALE". initView sets up the adapter, the
 * divider, the refresh listener and a header whose button opens the posting screen. initData,
 * onActivityResume and onRefresh reset pageIndex to 1 and request in mode 1, which replaces the
 * rows; onLoadMore requests in mode 2, which appends them. Each successful response advances
 * pageIndex. Tapping a row opens the detail screen with that post's requirement id.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.MePostApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity
import com.zalrevex.watchshop.ui.activity.SellShopPostActivity
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 *
 * desc   : 我的
 */
class MeSellShopListFragment :AppFragment<AppActivity>(),
    OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * Rows asked for in each request; the requests use this value and pageIndex.
     */
    private val pageSize = 10

    private lateinit var headerView:View

    private lateinit var refreshLayout:SmartRefreshLayout
    private lateinit var recyclerView: WrapRecyclerView
    private lateinit var shopAdapter: LookBuyShopListAdapter
    //分页码
    private var pageIndex = 1;

    companion object {
        fun newInstance(): MeSellShopListFragment {
            return MeSellShopListFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_sell_shop_list
    }

    override fun initView() {
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.shop_refresh_rl)
        recyclerView = findViewById<WrapRecyclerView>(R.id.shop_list_rv)

        shopAdapter = LookBuyShopListAdapter(getContext())
        shopAdapter.setType(1)
        shopAdapter.setOnItemClickListener(this)
        val itemDecoration:DividerItemDecoration  = DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL)
        val shapeDrawable = ContextCompat.getDrawable(requireContext(),R.drawable.line_divider)
        // getDrawable can return null; in that case the decoration keeps its default divider.
        if(shapeDrawable != null){
            itemDecoration.setDrawable(shapeDrawable)
        }

        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setAdapter(shopAdapter)

        refreshLayout.setOnRefreshLoadMoreListener(this)


        // The header is inflated with attachToRoot false, so it is not shown until the success
        // callback adds it when the total is zero.
        headerView = layoutInflater.inflate(R.layout.item_status_post_header,recyclerView,
            false)
        val postButton: AppCompatButton = headerView.findViewById(R.id.post_bt)
        postButton.setOnClickListener{
            //跳转
            startActivity(Intent(getContext(), SellShopPostActivity().javaClass))
        }

    }

    override fun initData() {

        pageIndex = 1
        getListData(1)
    }

    /**
     * Reloads the first page every time the host activity resumes, so a post made on the posting
     * screen appears after returning.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        pageIndex = 1
        getListData(1)

    }

    /**
     * type 1 clears the adapter, sets the new rows and ends the refresh. type 2 appends rows, ends
     * load-more and sets the no-more-data flag. Any other value only advances pageIndex and
     * updates the header.
     */
    private fun getListData(type:Int){

        val api:MePostApi = MePostApi()
        api.setRequirementType("SALE")
        api.setPageIndex(pageIndex)
        api.setPageSize(pageSize)
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<SellShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    val resultData = result.data
                    val rows = resultData.rows

                    // After a success of either type, pageIndex is incremented. For example, a
                    // refresh fetches page 1 and leaves pageIndex at 2, so the next load-more asks
                    // for page 2.
                    if(type == 1) {
                        shopAdapter.clearData()
                        shopAdapter.setData(rows)
                        refreshLayout.finishRefresh()
                    }

                    if(type == 2) {
                        shopAdapter.addData(rows)
                        refreshLayout.finishLoadMore()
                        // Example: with total 23 and pageSize 10, appending page 3 makes count 23,
                        // and 23 >= 23 marks the last page, which stops further load-more.
                        shopAdapter.setLastPage(shopAdapter.count >= resultData.total.toInt())
                        refreshLayout.setNoMoreData(shopAdapter.isLastPage)
                    }

                    //分页码++
                    pageIndex+=1
                    //有数据时移除header，无数据时添加header
                    if(resultData.total.toInt() > 0){
                        // The header is removed when the server reports any posts. It is added
                        // when the total is not above zero, which leaves the post button as the
                        // only visible row.
                        recyclerView.removeHeaderView(headerView)
                    }
                    else{
                        recyclerView.addHeaderView(headerView)
                    }

                }

                // pageIndex is not advanced on failure, so a retried load-more asks for the same
                // page again. Passing false finishes the gesture as failed.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if(type == 1) {
                        refreshLayout.finishRefresh(false)
                    }
                    if(type == 2) {
                        refreshLayout.finishLoadMore(false)
                    }
                }
            })
    }



    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = shopAdapter.getItem(position)
        // The post's requirementId is passed to the detail screen under the key "id".
        val intent = Intent(getActivity(), BuyShopDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        pageIndex = 1
        getListData(1)


    }

    /**
     * Does not reset pageIndex; it uses the value left by the last successful request.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)


    }

}
