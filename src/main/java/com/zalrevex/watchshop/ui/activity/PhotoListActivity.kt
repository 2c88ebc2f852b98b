/*
 * Shows a three-column grid of photo items grouped under full-width header rows, filled from a
 * serializable list passed in the launching bundle. Header rows take all three spans, and a custom
 * decoration spaces the grid cells relative to the nearest header above them. Taps on body items
 * are routed by type: type 2 opens its file URL in the browser, videos open the player, and images
 * open a swipeable preview of every body image. The adapter is created in initView and filled in
 * initData, and both the span lookup and the click handler read it back at call time.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.PhotoListAdapter
import com.zalrevex.watchshop.ui.model.PhotoBean

class PhotoListActivity : AppActivity() {

    var photoListAdapter: PhotoListAdapter? = null
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun initView() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A null item falls back to a single span.
            override fun getSpanSize(position: Int): Int {
                val photoBean = photoListAdapter?.getItem(position)
                return if (photoBean != null && photoBean.viewType == PhotoBean.VIEW_TYPE_HEADER) 3 else 1
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(HorizontalItemDecoration(10, this))
        photoListAdapter = PhotoListAdapter(context)
        photoListAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
            val photoBean = photoListAdapter?.getItem(position)
            if (photoBean != null) {
                // Header rows ignore taps.
                if (photoBean.viewType == PhotoBean.VIEW_TYPE_BODY) {
                    //文件
                    if (photoBean.type == 2) {
                        val url = photoBean.fileUrl
                        AppBrowserActivity.start(activity, url)
                    }

                    //视频
                    if (photoBean.type == PhotoBean.TYPE_VIDEO) {
                        VideoPlayActivity.Builder()
                            .setVideoTitle("视频")
                            .setVideoSource(photoBean.fileUrl)
                            .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .start(activity)
                    }
                    //图片
                    if (photoBean.type == PhotoBean.TYPE_IMAGE) {
                        // The preview index counts only body images, not adapter positions: for
                        // [header, image A, video, image B], tapping B gives list [A, B] and index
                        // 1.
                        val imageList = photoListAdapter?.data
                            ?.filter { it.type == PhotoBean.TYPE_IMAGE && it.viewType == PhotoBean.VIEW_TYPE_BODY }
                            ?.map { it.content }
                        // indexOf returns the first match, so repeated content opens at its first
                        // occurrence.
                        val currentPosition = imageList?.indexOf(photoBean.content)
                        if (currentPosition != -1) {
                            ImagePreviewActivity.start(activity, imageList, currentPosition!!)
                        }
                    }
                }
            }
        }
        recyclerView.adapter = photoListAdapter
    }

    override fun initData() {
        val title = getString("title")
        title?.let { setTitle(it) }
        // Without a "photoList" extra the screen closes and initData returns early.
        val serializable = bundle?.getSerializable("photoList") ?: run {
            finish()
            return
        }
        val photoList = serializable as List<PhotoBean>
        photoListAdapter?.addData(photoList)
    }

    // 定义HorizontalItemDecoration
    class HorizontalItemDecoration(space: Int, mContext: Context) :
        RecyclerView.ItemDecoration() {
        /**
         * Spacing is converted from dp to pixels once, at construction.
         */
        private val space: Int = dip2px(space.toFloat(), mContext)
        /**
         * Filled as header rows get their offsets, so a header must pass through getItemOffsets
         * before the cells below it; repeated entries do no harm because only the largest
         * qualifying one is used.
         */
        private val headerPositions: MutableList<Int> = ArrayList()
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            // View type 0 is handled as a full-width row with no horizontal inset.
            if (adapter?.getItemViewType(itemPosition) == 0) {
                outRect.right = 0
                outRect.left = 0
                headerPositions.add(itemPosition)
                return
            }
            var useType = 0
            // Picks the nearest recorded header at or above this item; if none is recorded,
            // useType stays 0.
            for (headerPosition in headerPositions) {
                if (headerPosition > itemPosition) {
                    continue
                } else {
                    useType = maxOf(useType, headerPosition)
                }
            }
            // Column index counted from the row after that header: with a header at 4, item 5
            // gives 0 (first column) and item 9 gives 4, where 4 % 3 = 1 (middle column).
            val gridPosition = itemPosition - (useType + 1)
            //列
            // 如果是第一列，则左边设置为0，右边设置为间距的一半
            if (gridPosition % 3 == 0) {
                outRect.left = 0
                outRect.right = space / 2
            } else if ((gridPosition + 1) % 3 == 0) {
                //是否是最后一列
                outRect.left = space / 2
                outRect.right = 0
            } else {
                outRect.right = space / 2
                outRect.left = space / 2
            }

            //行
            outRect.top = space / 2
            outRect.bottom = space / 2
        }

        fun dip2px(dpValue: Float, context: Context): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
            // 27.5 + 0.5 = 28.
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
