/*
 * Shows one property project handed in at launch: a header card with its name, district and plate,
 * then either price and area ranges (type 0) or business type (type 1). initView reads type,
 * keyword and projectInfo first, because every later step depends on them. replaceFragment then
 * places the matching shop list into fragment_container, passing it the keyword and project id.
 * Tapping the card opens ProjectDetailActivity, and tapping the search bar closes this screen.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.fragment.BuyShopListFragment
import com.zalrevex.watchshop.ui.fragment.OutShopListFragment

/**
 * desc:买卖提 楼盘界面 展示楼盘信息及其商铺列表
 */
class BuyTipProjectActivity : AppActivity() {

    private val searchBarEt: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.search_bar_et) }

    //楼盘详情的布局
    private val projectContentLl: LinearLayout by lazy { findViewById<LinearLayout>(R.id.project_content_ll) }
    private val imageIv: ImageView by lazy { findViewById<ImageView>(R.id.image_iv) }
    private val titleTv: TextView by lazy { findViewById<TextView>(R.id.title_tv) }
    private val districtTv: TextView by lazy { findViewById<TextView>(R.id.district_tv) }
    private val businessTypeTv: TextView by lazy { findViewById<TextView>(R.id.business_type_tv) }
    private val totalPriceTv: TextView by lazy { findViewById<TextView>(R.id.total_price_tv) }
    private val areaTv: TextView by lazy { findViewById<TextView>(R.id.area_tv) }

    private val fragmentContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.fragment_container) }

    /**
     * Only the values 0 and 1 trigger a branch in initView; any other value leaves both info
     * blocks as the layout defines them and adds no shop list.
     */
    private var type = 0 //0:买铺 1:卖铺
    private var keyword: String? =null  //搜索关键字，可能为空

    private lateinit var projectInfo: ProjectApi.Bean //传递过来的楼盘信息数据


    override fun getLayoutId(): Int {
        return R.layout.activity_buy_tip_project
    }

    override fun initView() {

        searchBarEt.setOnClickListener{BuyTipProjectActivity@ finish()}


        type = getInt("type")
        keyword = getString("keyword")
        // The as cast throws if the stored value is missing or is not a ProjectApi.Bean, so the
        // screen cannot run without one.
        projectInfo = getSerializable("projectInfo") as ProjectApi.Bean
        searchBarEt.text = projectInfo.projectName

        //楼盘
        projectContentLl.setOnClickListener {
            startActivity(Intent().apply {
                setClass(this@BuyTipProjectActivity, ProjectDetailActivity::class.java)
                // Only projectId is forwarded, so the detail screen works from the id rather than
                // from this bean.
                putExtras(Bundle().apply { putInt("projectId", projectInfo.projectId) })
            })
        }
        titleTv.setText(projectInfo.projectName)
        val district = DistrictEnum.getNameByCode(projectInfo.district)
        districtTv.setText(district + " | " + projectInfo.plate)
        if (type == 0) { //买铺
            totalPriceTv.setVisibility(View.VISIBLE)
            val totalPriceStr = StringBuilder()
            // Both bounds must be non-null and above zero. For example, min 120 and max 300 give
            // "120-300万元", while a missing or zero bound leaves the builder empty and the text
            // falls back to a bold "暂无".
            if (null != projectInfo.rangeMinPrice && projectInfo.rangeMinPrice!! > 0 && null != projectInfo.rangeMaxPrice && projectInfo.rangeMaxPrice!! > 0) {
                totalPriceStr.append((projectInfo.rangeMinPrice.toString() + "-" + projectInfo.rangeMaxPrice + "万元"))
            }
            if (totalPriceStr.length > 0) {
                totalPriceTv.setText(totalPriceStr)
            } else {
                totalPriceTv.text = "暂无"
                totalPriceTv.setTypeface(Typeface.DEFAULT_BOLD)
            }

            val areaStr = StringBuilder()
            if (null != projectInfo.rangeMinArea && projectInfo.rangeMinArea!! > 0 && null != projectInfo.rangeMaxArea && projectInfo.rangeMaxArea!! > 0) {
                if (areaStr.length > 0) areaStr.append("  ")
                areaStr.append((projectInfo.rangeMinArea.toString() + "-" + projectInfo.rangeMaxArea + "m²"))
            }
            // When there is no valid range, the area line is hidden entirely, whereas the price
            // line shows a placeholder.
            if (areaStr.length > 0) {
                areaTv.setVisibility(View.VISIBLE)
                areaTv.setText(areaStr)
            } else {
                areaTv.setVisibility(View.GONE)
            }
            //店铺列表
            replaceFragment(BuyShopListFragment.newInstance(keyword?:"", projectInfo.projectId))
        }
        if (type == 1) { //卖铺
            businessTypeTv.setVisibility(View.VISIBLE)
            // A null businessType shows a bold "暂无" instead of the prefixed label.
            if (null != projectInfo.businessType) {
                businessTypeTv.setText("商业类型：" + projectInfo.businessType)
            } else {
                businessTypeTv.text = "暂无"
                businessTypeTv.setTypeface(Typeface.DEFAULT_BOLD)
            }
            //店铺列表
            replaceFragment(OutShopListFragment.newInstance(keyword?:"", projectInfo.projectId))
        }
    }

    override fun initData() {
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so a repeat call swaps the list
        // rather than stacking one on another. commit schedules the change instead of running it
        // at once.
        transaction.replace(R.id.fragment_container, fragment) //替换Fragment
        transaction.commit()
    }
}
