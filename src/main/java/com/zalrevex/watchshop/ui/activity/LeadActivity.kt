/*
 * Runs the first-launch guide, a full-screen three-page banner. The next button, or a left fling
 * on its last page, opens the agreement dialog. Confirming stores a per-version flag, starts
 * delayed SDK setup and opens HomeActivity. Cancelling stores the flag as false and finishes every
 * tracked activity. initView builds the lateinit gesture detector before it attaches the touch
 * listener that feeds it.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppApplication
import com.zalrevex.watchshop.manager.ActivityManager
import com.zalrevex.watchshop.other.AppConfig
import com.zalrevex.watchshop.other.StaticDefine
import com.zalrevex.watchshop.ui.adapter.LeadBannerAdapter
import com.zalrevex.watchshop.ui.dialog.AgreeDialog
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * title: 加载页
 */
class LeadActivity : AppActivity() {

    private val mMain: FrameLayout by lazy { findViewById(R.id.main) }
    private val mLeadBanner: Banner<Int, LeadBannerAdapter> by lazy { findViewById(R.id.lead_banner) }
    private val mNextBt: ImageView by lazy { findViewById(R.id.next_bt) }
    private val mBgView: View by lazy { findViewById(R.id.bg_view) }
    private lateinit var bannerAdapter: LeadBannerAdapter
    /**
     * Fed only while the banner shows its last page.
     */
    private lateinit var gestureDetector: GestureDetector

    override fun getLayoutId(): Int {
        return R.layout.activity_lead
    }

    override fun initView() {
        // Three pages, so the last page index is 2, which the touch listener checks.
        val datas = listOf(R.drawable.welcome_bg1, R.drawable.welcome_bg2, R.drawable.welcome_bg3)
        bannerAdapter = LeadBannerAdapter(this, datas)
        // False turns off infinite looping, so page indexes stay 0 to 2.
        mLeadBanner.setAdapter(bannerAdapter, false)
        mLeadBanner.setScrollTime(1200)
        mLeadBanner.indicator = CircleIndicator(this)

        // Only onFling acts; the other callbacks return false or do nothing.
        gestureDetector = GestureDetector(this@LeadActivity, object : GestureDetector.OnGestureListener {

            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {

            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return false
            }

            override fun onScroll(
                e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
            ): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {

            }

            override fun onFling(
                e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
            ): Boolean {
                // A left fling needs more than 150 px of leftward travel; for example, going from
                // x=400 to x=200 travels 200 and calls next().
                if (e1!!.x - e2.x > 150) {
                    next()
                    return true
                }
                return false
            }

        })
        mBgView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // 仅在最后一页响应左滑手势
                if (mLeadBanner.currentItem == 2) {
                    gestureDetector.onTouchEvent(event)
                    // Consuming the down event keeps the rest of the gesture coming here, so the
                    // detector can see a fling.
                    return true
                }
                return false
            }
        })
        mNextBt.setOnClickListener {
            next()
        }
    }

    override fun initData() {}

    /**
     * Hides the status and navigation bars for the guide.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * Empty, so the back key cannot leave the guide.
     */
    override fun onBackPressed() {}

    private fun next() {
        val mVersionName = AppConfig.getVersionName()
        AgreeDialog.Builder(this).setListener(object :
            AgreeDialog.OnListener {
            override fun onConfirm(dialog: BaseDialog) {
                // The key embeds the version name, so each version name keeps its own flag.
                StaticDefine.putBoolean("${mVersionName}_agress", true)
                val application = AppApplication.getInstance()
                // SDK setup starts only after the user confirms.
                application.initSdkDelayed(application)
                startActivity(Intent(this@LeadActivity, HomeActivity::class.java))
            }

            override fun onCancel(dialog: BaseDialog) {
                StaticDefine.putBoolean("${mVersionName}_agress", false)
                ActivityManager.getInstance().finishAllActivities()
            }

        }).show()
    }
}
