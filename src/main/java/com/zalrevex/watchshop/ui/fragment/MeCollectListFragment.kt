/*
 * Shows a paged list of the user's saved favorites of one business type and opens a detail screen
 * for a tapped row. The business type arrives through the fragment arguments set by newInstance.
 * initView wires the adapter and the refresh layout, and initData then loads page one.
 * Pull-to-refresh and load-more both go through getListData. Mode 1 replaces the rows and mode 2
 * appends them, and both share pageIndex, which advances after every successful response. On a
 * tap, the row's stored favorite map is turned back into the bean class matching the row's view
 * type, and that bean supplies the ids passed to the detail screen.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.api.MeCollectApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity
import com.zalrevex.watchshop.ui.activity.LandCjDetailActivity
import com.zalrevex.watchshop.ui.activity.LandLpDetailActivity
import com.zalrevex.watchshop.ui.activity.LandNgyDetailActivity
import com.zalrevex.watchshop.ui.activity.MallDetailActivity
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity
import com.zalrevex.watchshop.ui.adapter.MeCollectListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as its own refresh/load-more listener and item click listener, so every list callback is
 * handled in this class.
 */
class MeCollectListFragment : AppFragment<AppActivity>(),
    OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var shopAdapter: MeCollectListAdapter
    /**
     * Next page to request. initData and onRefresh set it to 1, and each successful response
     * increments it. After the first load it is 2, so the first load-more asks for page 2.
     */
    var pageIndex: Int = 1
    private val pageSize: Int = 10
    /**
     * Sent as the business type of the request. It stays null if the arguments carry no
     * "favoriteType" entry.
     */
    private var favoriteType: String? = null

    companion object {
        /**
         * Stores the type under the same "favoriteType" key that initData reads back.
         */
        fun newInstance(favoriteType: String): MeCollectListFragment {
            val fragment = MeCollectListFragment()
            val args = Bundle()
            args.putString("favoriteType", favoriteType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_buy_shop_list
    }

    /**
     * Must run before any request, because the response callbacks use the lateinit refreshLayout
     * and shopAdapter.
     */
    override fun initView() {
        refreshLayout = findViewById(R.id.shop_refresh_rl)
        recyclerView = findViewById(R.id.shop_list_rv)
        shopAdapter = MeCollectListAdapter(context)
        shopAdapter.setOnItemClickListener(this)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)
        // Without the drawable, the decoration keeps its default divider.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = shopAdapter
        refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    /**
     * Reads the business type before the first request, because getListData sends it.
     */
    override fun initData() {
        arguments?.let {
            favoriteType = it.getString("favoriteType")
        }
        pageIndex = 1
        getListData(1)
    }

    /**
     * type 1 clears the adapter and sets the returned rows, then ends the refresh. type 2 appends
     * rows and works out whether the last page was reached. Any other value touches no rows and
     * only advances pageIndex.
     */
    private fun getListData(type: Int) {
        EasyHttp.get(this)
            .api(MeCollectApi().apply {
                this.setBusinessType(this@MeCollectListFragment.favoriteType)
                this.setPageIndex(this@MeCollectListFragment.pageIndex)
                this.setPageSize(this@MeCollectListFragment.pageSize)
            })
            .request(object : HttpCallback<HttpData<MeCollectApi.Bean?>>(this) {
                override fun onSucceed(result: HttpData<MeCollectApi.Bean?>) {
                    val resultData = result.getData()
                    if (type == 1) {
                        shopAdapter.clearData()
                        // A null data payload leaves the list empty after the clear.
                        resultData?.let {
                            shopAdapter.setData(it.rows)
                        }
                        refreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        resultData?.let {
                            shopAdapter.addData(it.rows)
                            // The list is on its last page once the adapter holds at least total
                            // rows. With total 23, pages of 10, 10 and 3 give a count of 23, which
                            // is 23 or more, so it is the last page.
                            shopAdapter.setLastPage((shopAdapter.count >= it.total.toInt()))
                        }
                        // Telling the layout there is no more data stops further load-more calls.
                        // If the data was null, the flag from the previous page is reused.
                        refreshLayout.setNoMoreData(shopAdapter.isLastPage())
                        refreshLayout.finishLoadMore()
                    }
                    // Runs in both modes, so a refresh that loads page 1 leaves pageIndex at 2.
                    pageIndex += 1
                }

                // pageIndex is not advanced here, so the next attempt asks for the same page
                // again. Passing false ends the spinner as a failed load.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        refreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        refreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    /**
     * The row's view type picks the bean class. The favorite is held as a Gson LinkedTreeMap, so
     * it is written back to JSON and parsed into that class to reach typed fields.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val itemViewType = shopAdapter.getItemViewType(position)
        if (itemViewType == MeCollectListAdapter.SALES_TYPE_PROJECT) {
            val collectRowsDTO: MeCollectApi.Bean.RowsDTO = shopAdapter.getItem(position)
            val favorite = collectRowsDTO.favorite as LinkedTreeMap<*, *>
            val jsonString = GsonFactory.getSingletonGson().toJson(favorite)
            val projectBean: ProjectSalesApi.Bean = GsonFactory.getSingletonGson().fromJson(
                jsonString,
                ProjectSalesApi.Bean::class.java
            ) ?: return
            // SHOPPING_CENTER projects open the mall screen with projectId as a plain extra. All
            // other project types open the project screen with projectId in a bundle.
            if (projectBean.projectType.equals("SHOPPING_CENTER")) {
                val intent = Intent(context, MallDetailActivity::class.java)
                intent.putExtra("projectId", projectBean.projectId)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(attachActivity, ProjectDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("projectId", projectBean.projectId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        if (itemViewType == MeCollectListAdapter.SALES_TYPE_SHOP) {
            val collectRowsDTO: MeCollectApi.Bean.RowsDTO = shopAdapter.getItem(position)
            // A shop row with no favorite opens nothing.
            val favorite = collectRowsDTO.favorite ?: return
            val jsonString = GsonFactory.getSingletonGson().toJson(favorite as LinkedTreeMap<*, *>)
            val rowsDTO: SellShopListApi.Bean.RowsDTO = GsonFactory.getSingletonGson().fromJson(
                jsonString,
                SellShopListApi.Bean.RowsDTO::class.java
            )
            val intent = Intent(activity, BuyShopDetailActivity::class.java)
            val bundle = Bundle()
            // The detail screen gets the requirement id as "id" and the project id as "projectId".
            bundle.putString("id", rowsDTO.requirement.requirementId)
            bundle.putInt("projectId", rowsDTO.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Lease projects always open the project screen, keyed only by projectId.
        if (itemViewType == MeCollectListAdapter.LEASE_TYPE_PROJECT) {
            val collectRowsDTO: MeCollectApi.Bean.RowsDTO = shopAdapter.getItem(position)
            val favorite = collectRowsDTO.favorite as LinkedTreeMap<*, *>
            val jsonString = GsonFactory.getSingletonGson().toJson(favorite)
            val rowsDTO: ProjectLeasesApi.Bean = GsonFactory.getSingletonGson().fromJson(
                jsonString,
                ProjectLeasesApi.Bean::class.java
            )
            val intent = Intent()
            intent.setClass(attachActivity, ProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", rowsDTO.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        if (itemViewType == MeCollectListAdapter.LEASE_TYPE_SHOP) {
            val collectRowsDTO: MeCollectApi.Bean.RowsDTO = shopAdapter.getItem(position)
            val favorite = collectRowsDTO.favorite as LinkedTreeMap<*, *>
            val jsonString = GsonFactory.getSingletonGson().toJson(favorite)
            val rowsDTO: OutShopListApi.Bean.RowsDTO = GsonFactory.getSingletonGson().fromJson(
                jsonString,
                OutShopListApi.Bean.RowsDTO::class.java
            )
            // Lease shops pass the same "id" and "projectId" pair as the sale shop branch, but to
            // a different screen.
            val intent = Intent(context, OutShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", rowsDTO.requirement.requirementId)
            bundle.putInt("projectId", rowsDTO.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Land rows are routed by the auction's landStatus, converted to an Int.
        if (itemViewType == MeCollectListAdapter.TYPE_LAND) {
            val collectRowsDTO: MeCollectApi.Bean.RowsDTO = shopAdapter.getItem(position)
            val favorite = collectRowsDTO.favorite as LinkedTreeMap<*, *>
            val jsonString = GsonFactory.getSingletonGson().toJson(favorite)
            val rowsDTO: LionLandListApi.Bean.RowsDTO = GsonFactory.getSingletonGson().fromJson(
                jsonString,
                LionLandListApi.Bean.RowsDTO::class.java
            )
            // The land status picks the detail screen; no status opens nothing
            when (rowsDTO.auctions.landStatus?.toInt()) {
                // Only the values 108 and 106 have their own screens, and every other non-null
                // status uses the else branch. Each branch passes landId as "id".
                108 -> {
                    val intent = Intent(context, LandCjDetailActivity::class.java)
                    intent.putExtra("id", rowsDTO.landId)
                    startActivity(intent)
                }

                106 -> {
                    val intent = Intent(context, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", rowsDTO.landId)
                    startActivity(intent)
                }

                null -> {}

                else -> {
                    val intent = Intent(context, LandLpDetailActivity::class.java)
                    intent.putExtra("id", rowsDTO.landId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Starts over from page 1 in replace mode, so the rows loaded earlier are cleared when the
     * response arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Requests the current pageIndex in append mode without resetting it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

}
