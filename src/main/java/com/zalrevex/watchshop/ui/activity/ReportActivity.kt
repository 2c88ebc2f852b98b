/*
 * Shows a fixed list of report reasons, lets the user pick exactly one, and posts the choice as a
 * report. initData fills the adapter with ten reasons and preselects the first. The item listener
 * moves the single selection by clearing the old index and marking the new one. The submit button
 * sends the business id from the "id" string together with the selected position. initView must
 * run before initData, because initData adds items to reportAdapter, which initView assigns.
 */
package com.zalrevex.watchshop.ui.activity

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ReportApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.ReportAdapter
import com.zalrevex.watchshop.ui.model.FilterHotBean

/**
 * 文件名: ReportActivity
 * 描述:  举报
 */
class ReportActivity : AppActivity() {

    private val listRv: RecyclerView by lazy { findViewById(R.id.list_rv) }
    private val submitBtn: AppCompatButton by lazy { findViewById(R.id.submit_btn) }

    private lateinit var reportAdapter: ReportAdapter
    /**
     * Index of the selected reason; it starts at 0 to match the item preselected in initData.
     */
    private var mSelPosition = 0
    private lateinit var id:String
    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun initView() {
        reportAdapter = ReportAdapter(context)
        reportAdapter.setOnHotDistrictListener { recyclerView, position ->
            reportAdapter.getItem(mSelPosition).selected = false
            reportAdapter.getItem(position).selected = true
            mSelPosition = position
            return@setOnHotDistrictListener true
        }
        listRv.adapter = reportAdapter

        submitBtn.setOnClickListener {
            val mapParams = ReportApi()
            mapParams.setBusinessId(id.toInt())
            // Report types are one-based: choosing the third reason (index 2) sends 3.
            mapParams.setReportType(mSelPosition+1)
            mapParams.setSubjectType(1)
            EasyHttp.post(this)
                .api(mapParams)
                .request(object : HttpCallback<HttpData<String>>(null) {

                    override fun onSucceed(data: HttpData<String>) {
                        toast("举报成功")
                        finish()
                    }
                })
        }
    }

    override fun initData() {
        id = getString("id")
        if (id.isEmpty()){
            finish()
        }
        val testData = listOf<String>(
            "色情低俗",
            "违法犯罪",
            "政治敏感",
            "违规营销",
            "不实信息",
            "危害人身安全",
            "未成年相关",
            "侵犯权益",
            "以上没有我想举报对类型（其它）",
            "反馈不规范表达问题"
        );
        // Only index 0 starts selected, which keeps the single selection in step with
        // mSelPosition.
        for (index in testData.indices) {
            reportAdapter.addItem(
                FilterHotBean(
                    name = testData[index], selected = index == 0
                )
            )
        }
    }
}
