/*
 * Lists the land records whose ids arrive in the "landIds" intent extra, and opens a detail screen
 * when a row is tapped. Loading happens on first data init and on every pull-to-refresh: the ids
 * are posted as a JSON body through LionLandBatchApi, and LandListCallback fills landRecordAdapter
 * and stops mRefreshLayout. Both fields are internal so that callback can reach them. A tap is
 * ignored within a second of the previous accepted tap. Otherwise it picks the detail activity
 * from the row's auctions.landStatus, passing landId as "id".
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LionLandBatchApi
import com.zalrevex.watchshop.ui.adapter.LandRecordAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class LandListActivity : AppActivity(), OnRefreshListener, BaseAdapter.OnItemClickListener {
    private val mRecyclerView: WrapRecyclerView by lazy { findViewById(R.id.rv_list) }
    internal val mRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.rl_refresh) }
    /**
     * Assigned in initView; LandListCallback and onItemClick both read it, so it must be set
     * before either runs.
     */
    internal lateinit var landRecordAdapter: LandRecordAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_land_list
    }

    override fun initView() {
        landRecordAdapter = LandRecordAdapter(this, 1)
        landRecordAdapter.setOnItemClickListener(this)
        mRecyclerView.adapter = landRecordAdapter
        mRefreshLayout.setOnRefreshListener(this)
    }

    override fun initData() {
        getListData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getListData()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Example: last accepted tap at 5000 ms and a new tap at 5600 ms gives 600 < 1000, so the
        // tap is dropped without updating lastClickTime.
        if ((System.currentTimeMillis() - lastClickTime) < CLICK_DELAY_TIME) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        val item = landRecordAdapter.getItem(position)
        val statusStr = item.auctions?.landStatus
        // A row without auctions or without a status opens nothing.
        if (statusStr == null) return
        if (statusStr.toInt() == 108) {
            //成交
            val it = Intent(this, LandCjDetailActivity::class.java)
            it.putExtra("id", item.landId)
            startActivity(it)
        } else if (statusStr.toInt() == 106) {
            val it = Intent(this, LandNgyDetailActivity::class.java)
            it.putExtra("id", item.landId)
            startActivity(it)
        } else {
            //流拍
            val it = Intent(this, LandLpDetailActivity::class.java)
            it.putExtra("id", item.landId)
            startActivity(it)
        }
    }

    private var lastClickTime = 0L
    private val CLICK_DELAY_TIME = 1000

    private fun getListData() {
        // Re-read from the intent on every refresh; a missing or empty list closes the screen
        // instead of sending a request.
        val landIds = intent.getStringArrayListExtra("landIds")
        if (landIds == null || landIds.isEmpty()) {
            finish()
            return
        }
        val lionLandListApi = LionLandBatchApi()
        EasyHttp.post(this)
            .api(lionLandListApi)
            .json(landIds)
            .request(LandListCallback(this))
    }
}
