/*
 * Shows the user's browsing history for one business category as a date-grouped list, and opens
 * the matching detail screen when an entry is tapped. newInstance stores the category in the
 * arguments. initData reads it, sets the tags and labels of two toggle buttons, selects the left
 * one and copies its tag into requirementType before the first fetch. getListData sends
 * requirementType with the request and rebuilds the adapter from the response, adding header rows
 * where the date changes. Button clicks and pull-to-refresh both re-run getListData, and
 * onItemClick parses each row's stored history JSON into the bean its view type calls for.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeButton
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.api.InShopListApi
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.api.MeHistoryApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity
import com.zalrevex.watchshop.ui.activity.LandCjDetailActivity
import com.zalrevex.watchshop.ui.activity.LandLpDetailActivity
import com.zalrevex.watchshop.ui.activity.LandNgyDetailActivity
import com.zalrevex.watchshop.ui.activity.MallDetailActivity
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity
import com.zalrevex.watchshop.ui.adapter.InShopLatestAdapter
import com.zalrevex.watchshop.ui.adapter.MeHistoryListAdapter
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.adapter.SellShopLatestAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.json.JSONObject

/**
 * Acts as its own refresh listener for the SmartRefreshLayout and as the item click listener for
 * the history adapter.
 */
class MeHistoryListFragment : AppFragment<AppActivity>(), OnRefreshListener, BaseAdapter.OnItemClickListener {
    /**
     * Holds the tag of the currently selected top button, which getListData sends as
     * MeHistoryApi.businessType; it stays null if the fragment has no arguments.
     */
    var requirementType: String? = null
    private var inShopLatestAdapter: InShopLatestAdapter? = null
    private var sellShopLatestAdapter: SellShopLatestAdapter? = null


    /**
     * Holds the "favoriteType" argument (PROJECTS, SALES, LEASES or LANDS as handled in initData),
     * not the value sent to the server; it is copied onto every body row.
     */
    var businessType: String? = null

    /**
     * These views are resolved on first access through findViewById, so they can only be touched
     * once the fragment's layout exists.
     */
    private val topLl: ShapeLinearLayout by lazy { findViewById(R.id.top_ll) }
    private val topLeftBtn: ShapeButton by lazy { findViewById(R.id.top_left_btn) }
    private val topRightBtn: ShapeButton by lazy { findViewById(R.id.top_right_btn) }
    /**
     * Assigned in initView; getListData's callbacks call finishRefresh on it, so initView must
     * have run before any request is made.
     */
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    lateinit var shopAdapter: MeHistoryListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_history_list
    }

    /**
     * Each button click moves the selection, takes the tag that initData assigned to that button
     * as the new requirementType and reloads the list.
     */
    override fun initView() {
        topLeftBtn?.setOnClickListener {
            topLeftBtn?.setSelected(true)
            topRightBtn?.setSelected(false)
            requirementType=topLeftBtn?.tag as String

            getListData()
        }
        topRightBtn?.setOnClickListener {
            topLeftBtn?.setSelected(false)
            topRightBtn?.setSelected(true)
            requirementType=topRightBtn?.tag as String
            getListData()

        }

        refreshLayout = findViewById(R.id.shop_refresh_rl)
        recyclerView = findViewById(R.id.shop_list_rv)

        shopAdapter = MeHistoryListAdapter(requireContext())
        shopAdapter.setOnItemClickListener(this)
        recyclerView.setAdapter(shopAdapter)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val itemDecorator = ContextCompat.getDrawable(requireContext(),R.drawable.line_divider)
        if (itemDecorator != null) {
            dividerItemDecoration.setDrawable(itemDecorator)
        }
        // Spacing is taken from the adapter's view type at the child's layout position, so header
        // rows get none and every other row gets 3 pixels below it.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                val viewType = shopAdapter.getItemViewType(position)
                // date headers get no bottom spacing
                if (viewType == MeHistoryListAdapter.HISTORY_HEADER){
                    outRect.bottom=0
                }else{
                    outRect.bottom=3
                }
            }

        })
        // Only pull-down refresh is active, and it reloads the whole list through onRefresh;
        // load-more is switched off.
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)


    }

    /**
     * Maps the category to button tags and labels, for example SALES gives the tags PURCHASE and
     * SALE, and requirementType starts as PURCHASE. PROJECTS and LANDS give both buttons the same
     * tag and hide the button bar, so only one list exists for them.
     */
    override fun initData() {
        val args = arguments
        if (args != null) {
            businessType = args.getString("favoriteType")
            // Kotlin's String?.equals is null-safe here, so a missing "favoriteType" simply
            // matches no branch.
            if (businessType.equals("PROJECTS")) {
                topLeftBtn?.setTag("PROJECT")
                topRightBtn?.setTag("PROJECT")
                topLeftBtn?.text="项目"
                topRightBtn?.text="项目"

                topLl.visibility=View.GONE
            }
            if (businessType.equals("SALES")) {
                topLeftBtn?.setTag("PURCHASE")
                topRightBtn?.setTag("SALE")
                topLeftBtn?.text="买铺"
                topRightBtn?.text="卖铺"
            }
            if (businessType.equals("LEASES")) {
                topLeftBtn?.setTag("LEASE_OUT")
                topRightBtn?.setTag("LEASE_IN")
                topLeftBtn?.text="出租"
                topRightBtn?.text="求租"

            }
            if (businessType.equals("LANDS")) {
                topLeftBtn?.setTag("LAND")
                topRightBtn?.setTag("LAND")
                topLeftBtn?.text="出租"
                topRightBtn?.text="求租"
                topLl.visibility=View.GONE
            }
            // The left button is always the initial selection, so the first request uses its tag.
            topLeftBtn?.setSelected(true)
            requirementType=topLeftBtn?.tag as String
        }
        getListData()

    }

    /**
     * requirementType is copied into a local when the request is built, so rows from this response
     * are labelled with the type actually requested even if the user switches buttons before the
     * reply arrives.
     */
    private fun getListData() {
        val api = MeHistoryApi()
        val requestType = requirementType
        api.businessType = requestType
        EasyHttp.get(this).api(api)
            .request(object : HttpCallback<JSONObject>(this) {
                override fun onSucceed(result: JSONObject) {
                    // The adapter is cleared only when "data" is present, so a response without it
                    // leaves the previous list on screen.
                    if (!result.isNull("data")) {
                        val jsonArray = result.getJSONArray("data")
                        if (jsonArray != null) {
                            // Clearing first makes each successful load replace the list instead
                            // of appending to it.
                            shopAdapter.clearData()
                            // For example, entries dated A, A, B produce five rows: header A, two
                            // bodies, header B, one body.
                            for (i in 0 until jsonArray.length()) {
                                val jsObj: JSONObject = jsonArray.getJSONObject(i)
                                // A header row is added before the first entry and before each
                                // entry whose date differs from the previous entry's, labelled
                                // with that entry's date.
                                if (i == 0 || jsObj.getString("date") != jsonArray.getJSONObject(i - 1).getString("date")) {
                                    val headerBean = MeHistoryApi.HeaderBean()
                                    headerBean.setDate(jsObj.getString("date"))
                                    shopAdapter.addItem(headerBean)
                                }
                                val bodyBean = MeHistoryApi.BodyBean()
                                // Each body row keeps the category, the request type and the raw
                                // history object, and onItemClick later parses that object again.
                                bodyBean.businessType = businessType
                                bodyBean.requirementType=requestType
                                bodyBean.history = jsObj.getJSONObject("history")
                                shopAdapter.addItem(bodyBean)

                            }
                        }
                    }
                    // The refresh is ended here on success, and in onFail when the request fails.
                    refreshLayout.finishRefresh()
                }

                // The default failure handling runs first, then the refresh animation is stopped
                // so the spinner does not stay up after a failed request.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refreshLayout.finishRefresh()
                }
            })
    }

    /**
     * Each branch compares the tapped row's view type with one adapter constant, casts the item to
     * BodyBean, turns its history JSONObject back into a string and lets Gson parse it into the
     * bean of the list screen that row came from.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val viewType: Int = shopAdapter.getItemViewType(position)

        // Purchase project rows open MallDetailActivity when projectType is SHOPPING_CENTER and
        // ProjectDetailActivity otherwise; either way projectId is passed as an Int.
        if (viewType == MeHistoryListAdapter.SALES_TYPE_PURCHASE_PROJECT) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val project = GsonFactory.getSingletonGson().fromJson(favoriteStr, ProjectSalesApi.Bean::class.java)
            // If Gson returns null for the history, nothing is opened.
            if (project==null) return
            if (project.projectType.equals("SHOPPING_CENTER")){
                val intent = Intent(context, MallDetailActivity::class.java)
                intent.putExtra("projectId",project.projectId.toInt())
                startActivity(intent)
            }else{
                val intent = Intent()
                intent.setClass(attachActivity, ProjectDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("projectId", project.projectId.toInt())
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }
        // Purchase shop rows open BuyShopDetailActivity with the requirement id as "id" and the
        // project id as an Int.
        if (viewType == MeHistoryListAdapter.SALES_TYPE_PURCHASE_SHOP) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val data = GsonFactory.getSingletonGson().fromJson(favoriteStr, SellShopListApi.Bean.RowsDTO::class.java)
            val shopType = data.shopType
            val intent = Intent(activity, BuyShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", data.requirement.requirementId)
            bundle.putInt("projectId", data.projectId.toInt())

            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Sale rows open the shared requirement detail screen, and topType SELL_TOP_TYPE tells it
        // which kind of requirement to show.
        if (viewType == MeHistoryListAdapter.SALES_TYPE_SALE) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val buyItem = GsonFactory.getSingletonGson().fromJson(favoriteStr, BuyShopListApi.Bean.RowsDTO::class.java)
            val intent = Intent(context, RequirementDetailActivity().javaClass)
            val bundle = Bundle()
            bundle.putString("id", buyItem.requirement.requirementId)
            bundle.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Lease-out project rows always open ProjectDetailActivity, with no shopping-center check.
        if (viewType == MeHistoryListAdapter.LEASE_TYPE_OUT_PROJECT) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val project = GsonFactory.getSingletonGson().fromJson(favoriteStr, ProjectLeasesApi.Bean::class.java)
            val intent = Intent()
            intent.setClass(attachActivity, ProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", project.projectId.toInt())
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Lease-out shop rows pass the requirement id and project id, the same keys as the
        // purchase shop branch.
        if (viewType == MeHistoryListAdapter.LEASE_TYPE_OUT_SHOP) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val data = GsonFactory.getSingletonGson().fromJson(favoriteStr, OutShopListApi.Bean.RowsDTO::class.java)
            val intent = Intent(context, OutShopDetailActivity().javaClass)
            val bundle = Bundle()
            bundle.putString("id", data.requirement.requirementId)
            bundle.putInt("projectId", data.projectId.toInt())

            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Lease-in rows reuse RequirementDetailActivity with topType IN_TOP_TYPE instead of
        // SELL_TOP_TYPE.
        if (viewType == MeHistoryListAdapter.LEASE_TYPE_IN) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val requirementBean = GsonFactory.getSingletonGson().fromJson(favoriteStr, InShopListApi.Bean.RowsDTO::class.java)
            val intent = Intent(context, RequirementDetailActivity().javaClass)
            val bundle = Bundle()
            bundle.putString("id", requirementBean.requirement.requirementId)
            bundle.putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // The land detail screen is picked from auctions.landStatus: 108 opens
        // LandCjDetailActivity, 106 opens LandNgyDetailActivity and any other value opens
        // LandLpDetailActivity, each with the land id as an Int under "id". A null status opens
        // nothing.
        if (viewType == MeHistoryListAdapter.TYPE_LAND) {
            val bean = shopAdapter.getItem(position) as MeHistoryApi.BodyBean
            val favoriteStr = bean.history.toString()
            val data = GsonFactory.getSingletonGson().fromJson(favoriteStr, LionLandListApi.Bean.RowsDTO::class.java)
            val status = data.auctions.landStatus
            if (status != null) {
                if (status.toInt() == 108){
                    val intent = Intent(context, LandCjDetailActivity::class.java)
                    val did = data.getLandId()
                    intent.putExtra("id", did.toInt())
                    startActivity(intent)
                }else if (status.toInt() == 106){
                    val intent = Intent(context, LandNgyDetailActivity::class.java)
                    val did = data.getLandId()
                    intent.putExtra("id", did.toInt())
                    startActivity(intent)
                }else{
                    val intent = Intent(context, LandLpDetailActivity::class.java)
                    val did = data.getLandId()
                    intent.putExtra("id", did.toInt())
                    startActivity(intent)
                }

            }
        }
    }




    /**
     * Reloads using whichever button is currently selected.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getListData()
    }


    companion object {
        /**
         * Creates the fragment with the category under "favoriteType", the key initData reads;
         * only PROJECTS, SALES, LEASES and LANDS set up the buttons there.
         */
        fun newInstance(favoriteType: String): MeHistoryListFragment {
            val fragment = MeHistoryListFragment()
            val args = Bundle()
            args.putString("favoriteType", favoriteType)
            fragment.setArguments(args)
            return fragment
        }
    }

}
