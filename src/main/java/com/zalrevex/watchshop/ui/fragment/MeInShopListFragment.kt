/*
 * Shows a paged list of the user's own requirement posts of type "LEASE_IN", fetched with
 * MePostApi, with pull-to-refresh and load-more. initData, onActivityResume and onRefresh reset
 * pageIndex to 1 and request a page that replaces the list, while onLoadMore appends the page at
 * the current pageIndex. Each successful response advances pageIndex. When the server total is
 * zero, a header with a posting button is added. Tapping a row opens the detail screen for that
 * requirement.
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
import com.zalrevex.watchshop.http.api.InShopListApi
import com.zalrevex.watchshop.http.api.MePostApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.InShopPostActivity
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity
import com.zalrevex.watchshop.ui.adapter.InShopLatestAdapter
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MeInShopListFragment : AppFragment<AppActivity>() ,OnRefreshLoadMoreListener
    , BaseAdapter.OnItemClickListener{

    companion object {

        fun newInstance(): MeInShopListFragment {
            return MeInShopListFragment()
        }
    }

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: WrapRecyclerView
    lateinit var shopAdapter: InShopLatestAdapter
    lateinit var headerView  : View

    // The next page to request. It is reset to 1 before every replacing fetch and advanced after
    // each success, so after the first load it is 2 and load-more asks for page 2.
    var pageIndex = 1
    private val pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_in_shop_list
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.shop_refresh_rl)
        recyclerView = findViewById(R.id.shop_list_rv)
        shopAdapter = InShopLatestAdapter(context)
        shopAdapter.setType(1)
        shopAdapter.setOnItemClickListener(this)
        recyclerView.setAdapter(shopAdapter)

        refreshLayout.setOnRefreshLoadMoreListener(this)

        //添加 header
        headerView = layoutInflater.inflate(R.layout.item_status_post_header, recyclerView, false)
        // The header is only inflated here. getListData attaches or detaches it depending on the
        // server total.
        val postBT = headerView.findViewById<AppCompatButton>(R.id.post_bt)
        postBT.setOnClickListener {
            val intent =  Intent(context,InShopPostActivity().javaClass)
            startActivity(intent)
        }
    }

    override fun initData() {
        pageIndex=1
        getListData(1)
    }

    // Reloads the first page whenever the host activity resumes, on top of the load in initData.
    override fun onActivityResume() {
        super.onActivityResume()
        pageIndex=1
        getListData(1)
    }

    // type 1 replaces the list (refresh), type 2 appends the next page (load more)
    private fun getListData(type: Int) {
        val postApi =  MePostApi()
        postApi.setRequirementType("LEASE_IN")
        postApi.pageIndex = pageIndex
        postApi.pageSize = pageSize
        EasyHttp.get(this)
            .api(postApi)
        .request(object : HttpCallback<HttpData<InShopListApi.Bean>>(this)    {
            override fun onSucceed(result: HttpData<InShopListApi.Bean>) {
                val resultData = result.data
                val rows = resultData.rows
                // A replacing fetch does not touch isLastPage or the no-more-data flag. Only the
                // load-more branch below sets them.
                if(type ==1 ){
                    shopAdapter.clearData()
                    shopAdapter.data = rows
                    refreshLayout.finishRefresh()
                }
                if(type == 2){
                    shopAdapter.addData(rows)
                    refreshLayout.finishLoadMore()
                    // The end of the list is reached once the loaded row count reaches the server
                    // total. For example, with a total of 23, pages of 10, 10 and 3 give a count
                    // of 23, which is the last page.
                    shopAdapter.isLastPage = shopAdapter.count >= resultData.total.toInt()
                    refreshLayout.setNoMoreData(shopAdapter.isLastPage)

                }

                // This runs for both fetch types, so a refresh also leaves the index pointing at
                // page 2.
                pageIndex++
                if(resultData.total.toInt() > 0){
                    recyclerView.removeHeaderView(headerView)
                }else{
                    recyclerView.addHeaderView(headerView)
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                // pageIndex is not advanced on failure, so the next attempt requests the same page
                // again.
                if (type == 1) refreshLayout.finishRefresh(false) else refreshLayout.finishLoadMore(false)
            }
        })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val shopListBean = shopAdapter.getItem(position)
        val intent =  Intent(context,RequirementDetailActivity().javaClass)
        val bundle = Bundle()
        // The detail screen receives the requirement id under "id" and
        // RequirementCommentAdapter.IN_TOP_TYPE under "topType".
        bundle.putString("id", shopListBean.requirement.requirementId)
        bundle.putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex=1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
