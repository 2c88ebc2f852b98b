/*
 * Shows a paged list of comments for one item, chosen by the reviewType and uniqueId extras, and
 * lets the user open a screen to add a comment. The SmartRefreshLayout drives paging.
 * Pull-to-refresh, the first load and every return to the screen reset pageIndex to 1 and call
 * getListData(1), which replaces the adapter's rows. Load-more calls getListData(2), which appends
 * rows and works out whether the last page has been reached. pageIndex is shared state that only a
 * successful response advances, so a failed page is requested again on the next attempt.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.ui.adapter.UserCommentAdapter
import com.zalrevex.watchshop.ui.fragment.MeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 描述:我的评论
 */
class UserCommentActivity : AppActivity(), OnRefreshLoadMoreListener {

    /**
     * Assigned in initView and used by every response handled in getListData.
     */
    internal lateinit var userCommentAdapter: UserCommentAdapter
    internal val rlRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_refresh) }
    private val rvList: RecyclerView by lazy { findViewById(R.id.rv_list) }
    private val confirBt: AppCompatButton by lazy { findViewById(R.id.confir_bt) }

    private var reviewType: Int = 0
    private var reviewTitle: String? = null
    private lateinit var uniqueId: String
    /**
     * Number of the page the next request asks for, starting at 1; it is set back to 1 before
     * every full reload.
     */
    internal var pageIndex = 1
    private var pageSize = 10


    override fun getLayoutId() = R.layout.activity_user_comment
    override fun initView() {
        rlRefresh.setOnRefreshLoadMoreListener(this)

        userCommentAdapter = UserCommentAdapter(getActivity())
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        rvList.addItemDecoration(divider)
        rvList.adapter = userCommentAdapter

        // With no stored user, the tap sends the user to the home screen's MeFragment instead of
        // the add-comment screen.
        confirBt.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                Toast.makeText(
                    context,
                    "请先登录～～",
                    Toast.LENGTH_SHORT
                ).show()
                HomeActivity.start(context, MeFragment::class.java, 2)
            } else {
                val intent = Intent(this, AddUserCommentActivity().javaClass)
                val bundle = Bundle()
                // The add-comment screen gets the same reviewType and uniqueId, so a new comment
                // belongs to the item listed here.
                bundle.putInt("reviewType", reviewType)
                bundle.putString("uniqueId", uniqueId)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }
    }

    override fun initData() {

        reviewType = getInt("reviewType")
        uniqueId = getString("uniqueId")
        // Without an id there is nothing to list, so the screen closes before any request is made.
        if (uniqueId.isBlank()) {
            finish()
            return
        }

        pageIndex = 1
        getListData(1)
    }
    /**
     * Runs when the user comes back to this screen, for example after adding a comment, so the
     * list is reloaded from page 1.
     */
    override fun onRestart() {
        super.onRestart()
        pageIndex = 1
        getListData(1)
    }

    /**
     * type 1 replaces the list and ends a refresh, while type 2 appends and ends a load-more. Any
     * other value would still fetch and advance pageIndex without changing the list.
     */
    private fun getListData(type: Int) {
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.pageIndex = pageIndex
        userCommentListApi.pageSize = pageSize
        userCommentListApi.reviewType = reviewType
        userCommentListApi.uniqueId = uniqueId
        EasyHttp.get(this)
            .api(userCommentListApi)
            .request(object : HttpCallback<HttpData<UserCommentListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {

                    val resultData = result.data
                    val rows: List<UserCommentListApi.Bean.RowsDTO> = resultData.rows
                    if (type == 1) {
                        userCommentAdapter.clearData()
                        userCommentAdapter.setData(rows)
                        rlRefresh.finishRefresh()
                    }
                    if (type == 2) {
                        userCommentAdapter.addData(rows)
                        rlRefresh.finishLoadMore()
                        // Example with pageSize 10 and total 25: after the refresh the count is
                        // 10. The first load-more makes it 20, which is not the last page. The
                        // second makes it 25, and 25 >= 25 marks the last page, so setNoMoreData
                        // stops further load-more.
                        userCommentAdapter.isLastPage = userCommentAdapter.count >= resultData.total
                        rlRefresh.setNoMoreData(userCommentAdapter.isLastPage
                        )
                    }
                    // This runs only on success, so the next load-more asks for the page after the
                    // one just shown; after a refresh it becomes 2.
                    pageIndex++


                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Passing false tells the layout that the refresh or load failed. pageIndex is
                    // left unchanged, so the same page is requested again.
                    if (type == 1) {
                        rlRefresh.finishRefresh(false)
                    }
                    if (type == 2) {
                        rlRefresh.finishLoadMore(false)
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
