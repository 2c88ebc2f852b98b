/*
 * Runs a keyword search and shows the results in one list, grouped into sections, and opens a
 * detail screen when a result is tapped. initView creates the ViewModel and adapter. initData then
 * binds the views, adds the spacing decoration and starts the first request. Each pull-to-refresh
 * repeats that request, and a successful reply rebuilds the adapter from scratch: a header, the
 * content rows and a footer for each non-empty category, in a fixed order. When nothing was added,
 * an empty-state header view is shown instead. onItemClick sends content rows to a detail
 * activity, chosen by view type, with the item's ids as extras.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.api.InShopListApi
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.http.api.SearchCompositeApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity
import com.zalrevex.watchshop.ui.activity.LandCjDetailActivity
import com.zalrevex.watchshop.ui.activity.LandLpDetailActivity
import com.zalrevex.watchshop.ui.activity.LandNgyDetailActivity
import com.zalrevex.watchshop.ui.activity.MallDetailActivity
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.adapter.SearchCompositeAdapter
import com.zalrevex.watchshop.ui.model.SearchBean
import com.zalrevex.watchshop.ui.model.SearchContentBean
import com.zalrevex.watchshop.ui.model.SearchContentType
import com.zalrevex.watchshop.ui.model.SearchFooterBean
import com.zalrevex.watchshop.ui.model.SearchHeaderBean
import com.zalrevex.watchshop.ui.model.SearchItemType
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Implements both the refresh listener and the adapter click listener, so the fragment registers
 * itself with the refresh layout and the adapter in initData.
 */
final class SearchCompositeFragment : AppFragment<AppActivity>(), OnRefreshListener, BaseAdapter.OnItemClickListener {
    /**
     * Both views are assigned only in initData, so nothing may touch them before that runs,
     * including the decoration and the HTTP callbacks.
     */
    private lateinit var recyclerView: WrapRecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * Created in initView, which must run before initData, because initData attaches this adapter
     * to the list and registers the click listener on it.
     */
    private lateinit var shopAdapter: SearchCompositeAdapter
    /**
     * Holds the empty-state view added as a RecyclerView header when a search returns nothing, and
     * is null otherwise. It is removed and cleared before each new result is shown, so at most one
     * is attached at a time.
     */
    var headerView: View? = null

    private lateinit var viewModel: SearchCompositeViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_composite
    }

    override fun initView() {
        // Obtained through ViewModelProvider(this), so the instance is scoped to this fragment
        // rather than to the host activity.
        viewModel = ViewModelProvider(this).get(SearchCompositeViewModel::class.java)
        shopAdapter = SearchCompositeAdapter(requireContext())
    }

    override fun initData() {
        refreshLayout = findViewById(R.id.shop_refresh_rl)
        recyclerView = findViewById(R.id.shop_list_rv)
        shopAdapter.setOnItemClickListener(this)
        recyclerView.setAdapter(shopAdapter)
        // Puts a 3-pixel gap under each content row and no gap under section headers, section
        // footers or wrapper header views.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The child's layout position also counts the wrapper's own header views, so
                // subtracting them gives the adapter position. For example, with the empty-state
                // header attached, a child at layout position 1 maps to adapter position 0. A
                // negative result means the child is a wrapper header, which is treated like a
                // section header.
                val position: Int = parent.getChildLayoutPosition(view) - recyclerView.getHeaderViewsCount()
                val itemType: Int = if (position < 0) SearchItemType.Header.getValue() else shopAdapter.getItemViewType(position)
                if (itemType == SearchItemType.Header.getValue() || itemType == SearchItemType.Footer.getValue()) {
                    outRect.bottom = 0
                } else {
                    // Rect offsets are in pixels, so this gap is the same 3 pixels whatever the
                    // screen density.
                    outRect.bottom = 3
                }
            }
        })
        refreshLayout.setOnRefreshListener(this)
        // The whole result arrives in one response, so only pull-to-refresh is offered and paging
        // is switched off.
        refreshLayout.setEnableLoadMore(false)
        // The first load runs as soon as the views are wired, without waiting for a user refresh.
        getListData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getListData()
    }

    /**
     * 获取列表数据
     */
    private fun getListData() {
        // The keyword is read with the same "keyword" key that newInstance writes into the
        // fragment arguments.
        val paramObj = SearchCompositeApi()
        paramObj.setKeyword(getString("keyword"))
        EasyHttp.get(this)
            .api(paramObj)
            .request(
                object : HttpCallback<HttpData<SearchCompositeApi.Bean>>(this) {
                    // Stops the refresh spinner on failure. The adapter is not cleared, so the
                    // previous results stay visible.
                    override fun onFail(e: Exception) {
                        super.onFail(e)
                        refreshLayout.finishRefresh()
                    }

                    override fun onSucceed(result: HttpData<SearchCompositeApi.Bean>) {
                        refreshLayout.finishRefresh()
                        // Clearing first makes each response replace the list rather than append
                        // to it, which is what makes refresh idempotent.
                        shopAdapter.clearData()
                        val data = result.data
                        // Each category follows the same pattern. A null or empty list adds
                        // nothing. Otherwise the list gets a header, one content row per element
                        // and a footer, all tagged with the same content type. For example, 2
                        // projects and an empty sale list give header, row, row, footer. A null
                        // element makes the !! throw.
                        data.project?.let { projectList ->
                            if (projectList.isNotEmpty()) {
                                shopAdapter.addItem(SearchHeaderBean(SearchContentType.Project))
                                for (i in projectList.indices) {
                                    val bodyBean = SearchContentBean(SearchContentType.Project)
                                    bodyBean.bean = projectList[i]!!
                                    shopAdapter.addItem(bodyBean)
                                }
                                shopAdapter.addItem(SearchFooterBean(SearchContentType.Project))
                            }
                        }
                        // The sale list is tagged Buy, and onItemClick later casts Buy rows to
                        // SellShopListApi.Bean.RowsDTO, so the tag and the cast must stay paired.
                        data.sale?.let { saleList ->
                            if (saleList.isNotEmpty()) {
                                shopAdapter.addItem(SearchHeaderBean(SearchContentType.Buy))
                                for (i in saleList.indices) {
                                    val bodyBean = SearchContentBean(SearchContentType.Buy)
                                    bodyBean.bean = saleList[i]!!
                                    shopAdapter.addItem(bodyBean)
                                }
                                shopAdapter.addItem(SearchFooterBean(SearchContentType.Buy))
                            }
                        }
                        // The purchase list is tagged Sell, and its rows are read back as
                        // BuyShopListApi.Bean.RowsDTO on click.
                        data.purchase?.let { purchaseList ->
                            if (purchaseList.isNotEmpty()) {
                                shopAdapter.addItem(SearchHeaderBean(SearchContentType.Sell))
                                for (i in purchaseList.indices) {
                                    val bodyBean = SearchContentBean(SearchContentType.Sell)
                                    bodyBean.bean = purchaseList[i]!!
                                    shopAdapter.addItem(bodyBean)
                                }
                                shopAdapter.addItem(SearchFooterBean(SearchContentType.Sell))
                            }
                        }
                        // The lease_out list is tagged Out, and its rows are read back as
                        // OutShopListApi.Bean.RowsDTO on click.
                        data.lease_out?.let { lease_outList ->
                            if (lease_outList.isNotEmpty()) {
                                shopAdapter.addItem(SearchHeaderBean(SearchContentType.Out))
                                for (i in lease_outList.indices) {
                                    val bodyBean = SearchContentBean(SearchContentType.Out)
                                    bodyBean.bean = lease_outList[i]!!
                                    shopAdapter.addItem(bodyBean)
                                }
                                shopAdapter.addItem(SearchFooterBean(SearchContentType.Out))
                            }
                        }
                        // The lease_in list is tagged In, and its rows are read back as
                        // InShopListApi.Bean.RowsDTO on click.
                        data.lease_in?.let { lease_inList ->
                            if (lease_inList.isNotEmpty()) {
                                shopAdapter.addItem(SearchHeaderBean(SearchContentType.In))
                                for (i in lease_inList.indices) {
                                    val bodyBean = SearchContentBean(SearchContentType.In)
                                    bodyBean.bean = lease_inList[i]!!
                                    shopAdapter.addItem(bodyBean)
                                }
                                shopAdapter.addItem(SearchFooterBean(SearchContentType.In))
                            }
                        }
                        // The land list comes last, so land results always appear at the bottom of
                        // the list.
                        data.land?.let { landList ->
                            if (landList.isNotEmpty()) {
                                shopAdapter.addItem(SearchHeaderBean(SearchContentType.Land))
                                for (i in landList.indices) {
                                    val bodyBean = SearchContentBean(SearchContentType.Land)
                                    bodyBean.bean = landList[i]!!
                                    shopAdapter.addItem(bodyBean)
                                }
                                shopAdapter.addItem(SearchFooterBean(SearchContentType.Land))
                            }
                        }
                        // The old empty-state view is removed before deciding again, so a refresh
                        // that now has results drops it and an empty refresh does not stack a
                        // second one.
                        if (null != headerView) {
                            recyclerView.removeHeaderView(headerView)
                            headerView = null
                        }
                        if (shopAdapter.getCount() <= 0) {
                            // The returned view is kept so the next successful response can remove
                            // exactly this header.
                            headerView = recyclerView.addHeaderView(R.layout.item_status_header_4)
                        }
                    }
                })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Content rows carry their SearchContentType value as the view type, so the comparisons
        // below select the branch. Header and footer rows fail the SearchContentBean check and do
        // nothing on click.
        val viewType: Int = shopAdapter.getItemViewType(position)
        val searchBean = shopAdapter.getItem(position) as SearchBean
        if (searchBean is SearchContentBean) {
            val bodyBean: SearchContentBean = searchBean
            if (viewType == SearchContentType.Project.value) {
                val projectBean = bodyBean.bean as ProjectApi.Bean
                // Projects at level 3 show only a toast and never open a detail screen.
                if (projectBean.level != null && projectBean.level == 3) {
                    toast("数据采集中")
                    return
                }
                // Shopping-centre projects open MallDetailActivity with projectId as a direct
                // extra. All other projects open ProjectDetailActivity with projectId passed
                // inside a Bundle.
                if (projectBean.projectType.equals("SHOPPING_CENTER")) {
                    startActivity(Intent(getContext(), MallDetailActivity::class.java).apply {
                        this.putExtra("projectId", projectBean.projectId)
                    })
                } else {
                    startActivity(Intent().also {
                        it.setClass(getAttachActivity(), ProjectDetailActivity::class.java)
                        it.putExtras(Bundle().also { bundle ->
                            bundle.putInt("projectId", projectBean.projectId)
                        })
                    })
                }
            }
            if (viewType == SearchContentType.Buy.value) {
                // The cast must match the row type stored for Buy in getListData; any other type
                // would throw ClassCastException here.
                val selfBean = bodyBean.bean as SellShopListApi.Bean.RowsDTO
                startActivity(Intent(activity, BuyShopDetailActivity::class.java).also { it2 ->
                    it2.putExtras(
                        Bundle().also {
                            it.putString("id", selfBean.requirement.requirementId)
                            it.putInt("projectId", selfBean.projectId)
                        })
                })
            }
            if (viewType == SearchContentType.Sell.value) {
                val selfBean = bodyBean.bean as BuyShopListApi.Bean.RowsDTO
                // Sell and In rows open the same RequirementDetailActivity, told apart only by the
                // topType value placed in the extras.
                startActivity(Intent(getContext(), RequirementDetailActivity().javaClass).also {
                    it.putExtras(Bundle().also {
                        it.putString("id", selfBean.requirement.requirementId)
                        it.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE)
                    })
                })
            }
            if (viewType == SearchContentType.Out.value) {
                val selfBean = bodyBean.bean as OutShopListApi.Bean.RowsDTO
                startActivity(Intent(getContext(), OutShopDetailActivity().javaClass).also {
                    it.putExtras(Bundle().also {
                        it.putString("id", selfBean.requirement.requirementId)
                        it.putInt("projectId", selfBean.projectId)
                    })
                })
            }
            if (viewType == SearchContentType.In.value) {
                val selfBean = bodyBean.bean as InShopListApi.Bean.RowsDTO
                startActivity(Intent(getContext(), RequirementDetailActivity().javaClass).also {
                    it.putExtras(Bundle().also {
                        it.putString("id", selfBean.requirement.requirementId)
                        it.putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE)
                    })
                })
            }
            if (viewType == SearchContentType.Land.value) {
                val selfBean = bodyBean.bean as LionLandListApi.Bean.RowsDTO
                // A null landStatus opens nothing. Otherwise 108 opens LandCjDetailActivity, 106
                // opens LandNgyDetailActivity, and any other value falls back to
                // LandLpDetailActivity, each receiving the landId as "id".
                selfBean.auctions.landStatus?.let { landStatus ->
                    when (landStatus.toInt()) {
                        108 -> {
                            startActivity(
                                Intent(getContext(), LandCjDetailActivity::class.java).also {
                                    it.putExtra("id", selfBean.landId)
                                })
                        }

                        106 -> {
                            startActivity(
                                Intent(getContext(), LandNgyDetailActivity::class.java).also {
                                    it.putExtra("id", selfBean.landId)
                                })
                        }

                        else -> {
                            startActivity(
                                Intent(getContext(), LandLpDetailActivity::class.java).also {
                                    it.putExtra("id", selfBean.landId)
                                })
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The keyword is stored in the arguments under "keyword" so that it survives fragment
         * recreation, and getListData reads it back on every request.
         */
        fun newInstance(keyword: String): SearchCompositeFragment {
            val fragment = SearchCompositeFragment()
            fragment.arguments = Bundle().apply { putString("keyword", keyword) }
            return fragment
        }
    }
}
