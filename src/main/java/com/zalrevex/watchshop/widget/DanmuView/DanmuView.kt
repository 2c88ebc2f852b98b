/*
 * Scrolls Danmu items from right to left across the view, one after another, in an endless loop.
 * enqueueDanMuList stores the source list, queues entries not yet queued, and once the width is
 * known shows the first one. createDanMuItemView places a measured item just past the right edge
 * and starts its animation. Each animation releases the next queued item after it has fully
 * entered plus a 20dp gap, refilling the queue from the source when empty. On end it returns its
 * Danmu to the queue and removes its view.
 */
package com.zalrevex.watchshop.widget.DanmuView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zalrevex.watchshop.other.DensityUtil

import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class DanmuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Container width in pixels; 0 means not yet measured, and the first item waits until it is
     * known.
     */
    private var mWidth = 0

    //数据源
    private var mSourceList: ArrayList<Danmu> = ArrayList()

    //弹幕实体类库
    private val mDanMuList = LinkedList<Danmu>()

    //获得数据后显示的库
    private val mVisibleDanMuList = LinkedList<Danmu>()

    /**
     * Stays false until the first animation ends; while false, enqueueDanMuList starts the chain
     * itself.
     */
    private val mIsRunning = AtomicBoolean(false)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
    }

    fun enqueueDanMuList(danMuList: ArrayList<Danmu>) {
        mSourceList = danMuList
        if (mSourceList.size > 0) {
            // The cast requires the parent to be a LinearLayout; reassigning the same params
            // requests a new layout.
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            setLayoutParams(layoutParams)
        }
        // Queue membership uses data-class equality, so identical entries are queued only once.
        for (danMu in danMuList) {
            if (!mDanMuList.contains(danMu))
                mDanMuList.add(danMu)
        }
        // Before the first measure, wait for one global layout pass, then detach the listener so
        // it runs once.
        if (mWidth == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mWidth = measuredWidth
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!mIsRunning.get()) {
                            val poll = mDanMuList.poll()
                            poll ?. apply {
                                mVisibleDanMuList.add(this)
                                createDanMuItemView(this)
                            }
                        }
                    }
                })
        } else {
            // Once the chain is running, animations pull new entries themselves.
            if (!mIsRunning.get()) {
                val poll = mDanMuList.poll()
                poll ?. apply {
                    mVisibleDanMuList.add(this)
                    createDanMuItemView(this)
                }
            }
        }
    }

    private fun startDanMuAnimate(danMuItemView: DanmuItemView) {
        // Ensures each item releases exactly one follower during its animation.
        var isInit = false
        // Starting at left = mWidth, moving by mWidth plus item width ends with the item just off
        // the left edge; duration is fixed at 15 s, so wider items move faster.
        danMuItemView.animate()
            .translationXBy(-(mWidth + danMuItemView.measuredWidth).toFloat())
            .setDuration(1500 * 10)
            .setInterpolator(LinearInterpolator())
            .setUpdateListener {
                // animatedValue is the 0..1 fraction; with width 1000 and item 200 the distance is
                // 1200, so at 0.25 the item has moved 300, past 200 + 20dp (60 px at density 3).
                val danMuTranslateX = (mWidth + danMuItemView.measuredWidth) * (it.animatedValue as Float)
                //弹幕完全进入并留出间距后，放出下一条弹幕
                if (danMuTranslateX >= danMuItemView.measuredWidth + DensityUtil.dip2px(context, 20) && !isInit) {
                    isInit = true
                    // Refill only when empty, so the source list repeats in a loop.
                    if (mDanMuList.isEmpty()){
                        for (danMu in mSourceList) {
                            if (!mDanMuList.contains(danMu))
                                mDanMuList.add(danMu)
                        }
                    }
                    val poll = mDanMuList.poll()
                    poll?.apply {
                        mVisibleDanMuList.add(this)
                        createDanMuItemView(this)
                    }
                }
            }
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!mIsRunning.get()) {
                        mIsRunning.set(true)
                    }
                    // Putting the Danmu back at the tail lets it show again later.
                    val danMu = danMuItemView.danmu
                    danMu ?. apply {
                        mVisibleDanMuList.remove(this)
                        mDanMuList.add(this)
                    }
                    removeView(danMuItemView)
                }
            })
            .start()
    }

    private fun createDanMuItemView(danMu: Danmu) {
        val danMuItemView = DanmuItemView(context)
        danMuItemView.setDanmuEntity(danMu)
        // These sizes come from measure(0, 0) in setDanmuEntity.
        val danMuWidth = danMuItemView.measuredWidth
        val danMuHeight = danMuItemView.measuredHeight
        val params = FrameLayout.LayoutParams(danMuWidth,danMuHeight)
        params.let {
            it.gravity = Gravity.CENTER_VERTICAL  //确认view在容器中的位置：垂直居中
            // A left margin equal to the width places the item just beyond the right edge, hidden
            // at start.
            it.leftMargin = mWidth                //确认view的左边距
        }
        startDanMuAnimate(danMuItemView)
        addView(danMuItemView, params)
    }
}
