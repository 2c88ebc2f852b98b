/*
 * Collects the second step of a shop-sale listing: the delivery date, shop tags and optional
 * current lease details, all written into a serializable PostSellShopApi draft. initData loads the
 * draft into the views, then a ShopDetailApi.Bean if one is passed, whose values override it. The
 * date and tag dialogs fill text views, keeping lease years in startYear/endYear and the tag
 * string in the view's tag. The next button validates, copies view state into the draft and starts
 * SellShopThreeActivity; back copies the same state without validation and returns it as
 * RESULT_CANCELED.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.PostSellShopApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.ui.dialog.DateDialog
import com.zalrevex.watchshop.ui.dialog.MultiDialog
import java.text.SimpleDateFormat
import java.util.Calendar

class SellShopNextPostActivity : AppActivity() {
    private val postTimeTv: TextView by lazy { findViewById(R.id.post_time_tv) }
    private val sellPostProtocolRg: RadioGroup by lazy { findViewById(R.id.sell_post_protocol_rg) }
    private val sellPostProtocolYesRb: RadioButton by lazy { findViewById(R.id.sell_post_protocol_yes_rb) }
    private val sellPostProtocolNoRb: RadioButton by lazy { findViewById(R.id.sell_post_protocol_no_rb) }
    private val sellPostProtocolLl: LinearLayout by lazy { findViewById(R.id.sell_post_protocol_ll) }
    private val postBrandEt: EditText by lazy { findViewById(R.id.post_brand_et) }
    private val postRentEt: EditText by lazy { findViewById(R.id.post_rent_et) }
    private val postAdditionalEt: EditText by lazy { findViewById(R.id.post_additional_et) }
    private val sellPostStartTv: TextView by lazy { findViewById(R.id.post_start_time) }
    private val sellPostEndTv: TextView by lazy { findViewById(R.id.post_end_time) }
    private val postShopTagTv: TextView by lazy { findViewById(R.id.post_shop_tag_tv) }
    private val postNextBt: AppCompatButton by lazy { findViewById(R.id.post_next_bt) }
    /**
     * Draft carried between the sale steps. It is read from extras in initData, updated by the
     * next and back handlers, and replaced when the following screen returns cancelled. Every
     * write uses ?., so a null draft is skipped without error.
     */
    var postSellShopApi: PostSellShopApi? = null
    /**
     * Existing shop data passed in with the draft. initData fills the views from it after the
     * draft, so its values win, and it is forwarded to the next step as received.
     */
    var shopDetail: ShopDetailApi.Bean? = null

    /**
     * The tag dialog reports selected positions, which are mapped back to these labels. The draft
     * stores the labels themselves, joined with commas.
     */
    private val tags = listOf(
        "临街铺", "拐角铺", "出入口铺",
        "内街铺", "近学校", "近地铁", "近医院",
        "近写字楼", "有窗户", "铺中无柱子",
        "格局周正", "可停车", "可餐饮"
    )


    /**
     * Years of the chosen lease start and end dates, used only to compute the lease length. They
     * stay 0 until a date is picked or restored.
     */
    private var startYear = 0
    private var endYear = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_sell_shop_next_post
    }

    override fun initView() {
        postTimeTv.setOnClickListener {
            DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        // The dialog gives a 1-based month, so it is shifted to Calendar's 0-based
                        // field: month 3 is stored as 2 and printed as 03. The other calendar
                        // fields keep the current time, which the pattern drops.
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        postTimeTv.text = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        toast("取消了")
                    }
                })
                .show()
        }

        // Shows the lease block only while yes is checked. The next and back handlers test
        // sellPostProtocolYesRb directly, so text in a hidden block is ignored, not cleared.
        sellPostProtocolRg.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.sell_post_protocol_yes_rb -> sellPostProtocolLl.visibility = View.VISIBLE
                R.id.sell_post_protocol_no_rb -> sellPostProtocolLl.visibility = View.GONE
            }
        }

        sellPostStartTv.setOnClickListener {
            DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        // Kept beside the displayed text because the lease length is computed from
                        // these years, not by parsing the text again.
                        startYear = year
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        sellPostStartTv.text = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        toast("取消了")
                    }
                })
                .show()
        }

        sellPostEndTv.setOnClickListener {
            DateDialog.Builder(this)
                .setTitle(getString(R.string.date_title))
                .setConfirm(getString(R.string.common_confirm))
                .setListener(object : DateDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        // Pairs with startYear: an end year equal to the start year gives a length
                        // of 1.
                        endYear = year
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month - 1)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        sellPostEndTv.text = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        toast("取消了")
                    }
                })
                .show()
        }

        postShopTagTv.setOnClickListener {
            MultiDialog.Builder(this)
                .setTitle("商铺标签")
                .setList(tags)
                .setListener(object : MultiDialog.OnListener {
                    override fun onSelected(dialog: BaseDialog?, data: MutableList<Int>?) {
                        data?.let {
                            // An empty selection leaves the previous label and tag as they were.
                            if (it.size > 0) {
                                // Builds labels in the order the dialog reports positions;
                                // positions 0 and 2 give the first and third labels with a comma
                                // between them. The trailing comma is then removed.
                                val stringBuilder = StringBuilder()
                                for (i in it) {
                                    stringBuilder.append(tags[i])
                                    stringBuilder.append(",")
                                }
                                if (stringBuilder.length > 0) {
                                    stringBuilder.deleteCharAt(stringBuilder.length - 1)
                                }
                                postShopTagTv.text = stringBuilder
                                // The tag holds the same text so the next and back handlers can
                                // split it back into the tag list. initData restores both from the
                                // draft.
                                postShopTagTv.tag = stringBuilder
                            }
                        }
                    }
                })
                .show()
        }

        // Checks run in order and stop at the first empty field with a toast. Lease fields are
        // required only when the yes option is checked.
        postNextBt.setOnClickListener {
            if (postTimeTv.text.isNullOrBlank()) {
                toast("请选择交付日期")
                return@setOnClickListener
            }

            if (postShopTagTv.text.isNullOrBlank()) {
                toast("请选择商铺标签")
                return@setOnClickListener
            }

            if (sellPostProtocolYesRb.isChecked) {
                if (postBrandEt.text.isNullOrBlank()) {
                    toast("请输入在租品牌")
                    return@setOnClickListener
                }

                if (postRentEt.text.isNullOrBlank()) {
                    toast("请输入租金")
                    return@setOnClickListener
                }

                if (postAdditionalEt.text.isNullOrBlank()) {
                    toast("请输入附加条款")
                    return@setOnClickListener
                }

                if (sellPostStartTv.text.isNullOrBlank()) {
                    toast("请选择起始日期")
                    return@setOnClickListener
                }

                if (sellPostEndTv.text.isNullOrBlank()) {
                    toast("请选择结束日期")
                    return@setOnClickListener
                }

                postSellShopApi?.hasLease = true

                // Reuses the first existing lease object so its other fields survive, or creates
                // one. The list is then replaced by this single entry, dropping any further
                // leases.
                val data = postSellShopApi?.leases?.getOrNull(0) ?: PostSellShopApi.LeasesDTO()
                data.apply {
                    additionalItem = postAdditionalEt.text.toString()
                    brand = postBrandEt.text.toString()
                    rent = postRentEt.text.toString()
                    // Lease length counts both end years: a start in 2020 and an end in 2022 give
                    // 3. Both years start at 0 and are set when a date is picked in the dialogs
                    // or when dates are restored in initData.
                    years = (endYear - startYear) + 1
                    beginDate = sellPostStartTv.text.toString()
                    endDate = sellPostEndTv.text.toString()
                }
                postSellShopApi?.leases = listOf(data)
            } else {
                postSellShopApi?.hasLease = false
            }

            postSellShopApi?.deliveryTime = postTimeTv.text.toString()

            // Splitting the comma-joined tag text rebuilds the list, so a,b gives two entries.
            postSellShopApi?.tags =
                postShopTagTv.tag.toString().split(",").toList()

            // Both objects travel as Serializable extras under the same keys initData reads.
            val intent = Intent(this, SellShopThreeActivity().javaClass)
            val bundle = Bundle()
            bundle.putSerializable("shopApi", postSellShopApi)
            bundle.putSerializable("shopDetail", shopDetail)
            intent.putExtras(bundle)
            // A cancelled return carries the draft as the next step left it, and it replaces this
            // one so later edits are kept when this screen is submitted again.
            startActivityForResult(intent, { resultCode, data ->
                if (resultCode == RESULT_CANCELED) {
                    val extra = data?.getSerializableExtra("shopApi")
                    if (extra != null) {
                        postSellShopApi = extra as PostSellShopApi
                    }
                }
            })
        }
    }

    /**
     * Saves unvalidated view state into the draft, the same way as the next button, so partial
     * input survives going back.
     */
    override fun onBackPressed() {

        if (sellPostProtocolYesRb.isChecked) {
            postSellShopApi?.hasLease = true

            // Mirrors the lease handling in the next button; a change to one should be made in
            // both.
            val data = postSellShopApi?.leases?.getOrNull(0) ?: PostSellShopApi.LeasesDTO()
            data.apply {
                additionalItem = postAdditionalEt.text.toString()
                brand = postBrandEt.text.toString()
                rent = postRentEt.text.toString()
                years = (endYear - startYear) + 1
                beginDate = sellPostStartTv.text.toString()
                endDate = sellPostEndTv.text.toString()
            }
            postSellShopApi?.leases = listOf(data)
        } else {
            postSellShopApi?.hasLease = false
        }

        postSellShopApi?.deliveryTime = postTimeTv.text.toString()

        // No tag chosen yet leaves the tags unset.
        postSellShopApi?.tags =
            postShopTagTv.tag?.toString()?.split(",")?.toList()

        // The draft is put on this activity's own intent and returned as RESULT_CANCELED. It
        // reaches the previous step the same way the next step's result reaches this one.
        intent.putExtra("shopApi", postSellShopApi)
        setResult(RESULT_CANCELED, intent)

        super.onBackPressed()
    }

    override fun initData() {
        // The draft is required, and without it the activity finishes. The rest of this method
        // still runs, guarded by the null checks below.
        postSellShopApi = getSerializable("shopApi") as PostSellShopApi?
        if (postSellShopApi == null) {
            finish()
        }
        postSellShopApi?.let {
            postTimeTv.text = it.deliveryTime
            // A non-empty lease list selects yes and fills the lease fields from its first entry.
            if (!it.leases.isNullOrEmpty()) {
                sellPostProtocolYesRb.isChecked = true
                sellPostProtocolNoRb.isChecked = false

                val data = postSellShopApi?.leases?.get(0)
                data?.let {
                    postBrandEt.setText(it.brand)
                    postRentEt.setText(it.rent)
                    postAdditionalEt.setText(it.additionalItem)
                    sellPostStartTv.text = it.beginDate
                    sellPostEndTv.text = it.endDate
                    // Years are parsed from the first four characters of the stored dates,
                    // matching the yyyy-MM-dd text the pickers write. Anything that is not a
                    // number gives 0.
                    startYear = sellPostStartTv.text.toString().take(4).toIntOrNull() ?: 0
                    endYear = sellPostEndTv.text.toString().take(4).toIntOrNull() ?: 0
                }
            } else {
                sellPostProtocolYesRb.isChecked = false
                sellPostProtocolNoRb.isChecked = true
            }
            // Text and tag both receive one comma-joined string. A null list sets both to null.
            postShopTagTv.text = it.tags?.joinToString(",")
            postShopTagTv.tag = it.tags?.joinToString(",")
        }
        // Runs after the draft, so any fields filled from this object overwrite what the draft
        // set.
        shopDetail = getSerializable("shopDetail") as ShopDetailApi.Bean?
        shopDetail?.let {
            postTimeTv.text = it.deliveryTime
            if (!it.leases.isNullOrEmpty()) {
                sellPostProtocolYesRb.isChecked = true
                sellPostProtocolNoRb.isChecked = false
                val data = it.leases?.get(0)
                data?.let {
                    postBrandEt.setText(it.brand)
                    postRentEt.setText(it.rent)
                    postAdditionalEt.setText(it.additionalItem)
                    sellPostStartTv.text = it.beginDate
                    sellPostEndTv.text = it.endDate
                    startYear = sellPostStartTv.text.toString().take(4).toIntOrNull() ?: 0
                    endYear = sellPostEndTv.text.toString().take(4).toIntOrNull() ?: 0
                }
            } else {
                sellPostProtocolYesRb.isChecked = false
                sellPostProtocolNoRb.isChecked = true
            }
            postShopTagTv.text = it.tags?.joinToString(",")
            postShopTagTv.tag = it.tags?.joinToString(",")
        }
    }
}
