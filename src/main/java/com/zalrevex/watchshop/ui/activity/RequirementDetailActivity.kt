/*
 * Shows a detail header and a paged list of comments for one item identified by the "id" string,
 * and lets the user add a comment. getShopDetail hands the header bean to the adapter. getListData
 * fetches one page of comments and either replaces the list (type 1) or appends to it (type 2).
 * The shared pageIndex counter decides which page is requested and advances only on success.
 * Pull-to-refresh and initData both reset to page 1, load-more continues from pageIndex, and a
 * posted comment triggers a fresh page-1 load so that the new comment shows up.
 */
package com.zalrevex.watchshop.ui.activity

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.RequirementCommentAddApi
import com.zalrevex.watchshop.http.api.RequirementCommentListApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.dialog.InputEditDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RequirementDetailActivity : AppActivity(), OnRefreshLoadMoreListener {


    /**
     * Passed to the adapter; it is taken from the "topType" int, with 10 when absent.
     */
    private var mTopType = 10
    lateinit var shopCommentAdapter: RequirementCommentAdapter
    lateinit var rlRefresh: SmartRefreshLayout
    private lateinit var rvList: RecyclerView
    private lateinit var etCommentInput: ShapeTextView
    /**
     * Next page to request; it is reset to 1 before every full reload and incremented after each
     * successful fetch.
     */
    var pageIndex: Int = 1
    private var pageSize: Int = 10


    override fun getLayoutId(): Int {
        return R.layout.activity_sell_shop_detail
    }
    override fun initView() {
        mTopType = getInt("topType",10)
        rlRefresh = findViewById(R.id.rl_refresh)
        rvList = findViewById(R.id.rv_list)
        etCommentInput = findViewById(R.id.et_comment_input)
        rlRefresh.setOnRefreshLoadMoreListener(this)
        shopCommentAdapter = RequirementCommentAdapter(this,mTopType)
        rvList.adapter = shopCommentAdapter
        etCommentInput.setOnClickListener {

            val mInputEditDialog =
                InputEditDialog(
                    this,
                    R.style.InputDialog,
                    "请输入评论的内容"
                ).apply {
                    setmOnTextSendListener(object : InputEditDialog.OnTextSendListener {
                        override fun onTextSend(msg: String) {
                            // Blank input sends nothing, so no request is made and the list is not
                            // reloaded.
                            if (!TextUtils.isEmpty(msg)) {
                                val api = RequirementCommentAddApi()
                                api.setContent(msg)
                                api.setRequirementId(getString("id"))
                                sendTextComment(api)
                            }
                            //点击发送按钮后，回调此方法,msg为输入框内容
                        }

                        override fun onTextChanged(msg: String) {
                        }
                    })
                }
            showInputMsgDialog(this, mInputEditDialog)


        }

    }
    /**
     * Stretches the dialog to the screen width and asks for the soft keyboard to show with the
     * window panned rather than resized, so the input field stays visible above it. The context
     * must be an Activity, or the cast fails.
     */
    private fun showInputMsgDialog(context: Context, mInputEditDialog: InputEditDialog) {
        val window = (context as Activity).windowManager
        val d = window.defaultDisplay  //为获取屏幕宽、高
        val p = mInputEditDialog.window!!.attributes  //获取对话框当前的参数值
        p.width = d.width
        mInputEditDialog.window!!.attributes = p  // 设置宽度
        mInputEditDialog.setCancelable(true)
        mInputEditDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mInputEditDialog.show()
    }

    fun sendTextComment(api: RequirementCommentAddApi) {
        EasyHttp.post(context as LifecycleOwner)
            .api(api)
            .request(object : HttpCallback<HttpData<String>>(null) {

                override fun onSucceed(data: HttpData<String>) {
                    val string = data.getData()
                    // Going back to page 1 and replacing the list is what makes the new comment
                    // appear.
                    pageIndex = 1
                    getListData(1)
                }
            })

    }
    override fun initData() {
        val string = getString("id")
        getShopDetail(string)
        pageIndex = 1
        getListData(1)
    }

    private fun getShopDetail(id:String){
        EasyHttp.get(this)
            .api(ShopDetailApi().setId(id))
            .request(object : HttpCallback<HttpData<ShopDetailApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<ShopDetailApi.Bean>) {
                    val resultData = data.getData()
                    shopCommentAdapter.setDetailBean(resultData)
                }
            })
    }
    private fun getListData(type: Int) {
        val api = RequirementCommentListApi()
        api.pageIndex = pageIndex
        api.pageSize = pageSize
        api.requirementId = getString("id")

        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<RequirementCommentListApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<RequirementCommentListApi.Bean>) {
                    val resultData = data.getData()

                    val rows = resultData.rows
                    if (type == 1) {
                        shopCommentAdapter.clearData()
                        shopCommentAdapter.setData(rows)
                        rlRefresh.finishRefresh()
                    }
                    if (type == 2) {
                        shopCommentAdapter.addData(rows)
                        rlRefresh.finishLoadMore()
                        // The list is complete once the loaded count reaches total. With 10 per
                        // page and a total of 23, the third page brings the count to 23, and
                        // load-more is switched off.
                        shopCommentAdapter.setLastPage(shopCommentAdapter.count >= resultData.total)
                        rlRefresh.setNoMoreData(shopCommentAdapter.isLastPage)
                    }
                    // This runs for both types. After initData loads page 1, pageIndex is 2, so
                    // the next load-more asks for page 2.
                    pageIndex++
                }

                // pageIndex is left unchanged, so a retry asks for the same page. The false
                // argument ends the refresh or load-more indicator as failed.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        rlRefresh.finishRefresh(false)
                    }
                    if (type == 2) {
                        rlRefresh.finishLoadMore(false)
                    }
                }
            })
    }

    /**
     * Repeats initData: reloads the header and replaces the comment list from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val string = getString("id")
        getShopDetail(string)
        pageIndex = 1
        getListData(1)
    }

    /**
     * Appends the page numbered by pageIndex without reloading the header.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

}
