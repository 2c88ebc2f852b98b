/*
 * Shows a single text view that opens H5Contant.landUrl in AppBrowserActivity when tapped.
 */
package com.zalrevex.watchshop.ui.fragment

import com.hjq.shape.view.ShapeTextView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity
import com.zalrevex.watchshop.ui.contant.H5Contant
import kotlin.jvm.JvmStatic

class LandFragment : AppFragment<AppActivity>() {

    companion object {
        @JvmStatic
        fun newInstance(): LandFragment {
            return LandFragment()
        }
    }

    /**
     * Resolved lazily on first use in initView, after the layout has been inflated.
     */
    private val dataTv: ShapeTextView by lazy { findViewById(R.id.data_tv) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_land
    }

    override fun initView() {
        dataTv.setOnClickListener {
            AppBrowserActivity.start(activity, H5Contant.landUrl)
        }
    }

    override fun initData() {

    }
}
