/*
 * Lists posts fetched through MePostApi with requirement type LEASE_OUT, ten per page, inside a
 * refresh layout that supports both pull-to-refresh and load-more. Every fetch goes through
 * getListData. Its type argument chooses between replacing the list (1: first load, resume,
 * refresh) and appending to it (2: load more). Each successful fetch advances the shared pageIndex
 * counter. A header with a post button is attached only while the server reports zero posts, and
 * tapping a row opens OutShopDetailActivity.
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
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity
import com.zalrevex.watchshop.ui.activity.OutShopPostActivity
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MeOutShopListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {


    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: WrapRecyclerView
    /**
     * Next page to request. It is reset to 1 before every replacing fetch and incremented only on
     * success, so a failed load-more asks for the same page again.
     */
    private var pageIndex = 1
    private val pageSize = 10
    private lateinit var shopAdapter: LookOutShopListAdapter
    private lateinit var headerView: View



    companion object {

        @JvmStatic
        fun newInstance() = MeOutShopListFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_me_out_shop_list

    override fun initView() {
        refreshLayout = findViewById(R.id.shop_refresh_rl)
        recyclerView = findViewById(R.id.shop_list_rv)

        shopAdapter = LookOutShopListAdapter(context)
        shopAdapter.setType(1)
        shopAdapter.setOnItemClickListener(this)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)
        drawable?.let {
            dividerItemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = shopAdapter
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Inflated against the list so it gets proper layout params, but not attached here;
        // getListData adds or removes it once the total is known.
        headerView = layoutInflater.inflate(R.layout.item_status_post_header, recyclerView, false)
        headerView.findViewById<AppCompatButton>(R.id.post_bt).setOnClickListener {
            val intent = Intent(context, OutShopPostActivity().javaClass)
            startActivity(intent)
        }
    }

    override fun initData() {
        pageIndex = 1
        getListData(1)
    }
    /**
     * Reloading from page 1 on every resume brings the list up to date after returning from
     * another screen, such as the post or detail screen.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        pageIndex = 1
        getListData(1)
    }
    /**
     * type 1 clears the adapter and ends a refresh, type 2 appends and ends a load-more; any other
     * value only advances the page and toggles the header.
     */
    private fun getListData(type: Int) {
        EasyHttp.get(this).api(MePostApi().apply {
            requirementType = "LEASE_OUT"
            pageIndex = this@MeOutShopListFragment.pageIndex
            pageSize = this@MeOutShopListFragment.pageSize
        })
            .request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    val data = result.getData()
                    val list = data.rows
                    if(type == 1){
                        shopAdapter.clearData()
                        shopAdapter.setData(list)
                        refreshLayout.finishRefresh()
                    }
                    if(type == 2){
                        shopAdapter.addData(list)
                        refreshLayout.finishLoadMore()
                        // Compares the rows held so far against the server total. With a total of
                        // 23, pages of 10, 10 and 3 give a count of 23, so the list is marked last
                        // and load-more is disabled.
                        shopAdapter.isLastPage = shopAdapter.count >= data.total
                        refreshLayout.setNoMoreData(shopAdapter.isLastPage)
                    }
                    // After a refresh sets pageIndex to 1, success makes it 2, so the next
                    // load-more requests page 2.
                    pageIndex++



                    // The post header is shown only while the list is empty
                    val count = data.total
                    // Uses the server total rather than the size of this page, so an empty later
                    // page does not bring the header back.
                    if(count > 0){
                        recyclerView.removeHeaderView(headerView)
                    }else{
                        recyclerView.addHeaderView(headerView)
                    }

                }

                // Passing false stops the spinner and marks the attempt as failed; pageIndex is
                // left unchanged.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if(type == 1){
                        refreshLayout.finishRefresh(false)
                    }
                    if(type == 2){
                        refreshLayout.finishLoadMore(false)
                    }
                }
            })
    }
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val bean: OutShopListApi.Bean.RowsDTO = shopAdapter.getItem(position)
        val intent = Intent(context, OutShopDetailActivity().javaClass)
        val bundle = Bundle()
        // The detail screen receives the row's requirement id under the key "id".
        bundle.putString("id", bean.requirement.requirementId)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Does not reset pageIndex, so it continues from the page after the last successful fetch.
        getListData(2)
    }
}
