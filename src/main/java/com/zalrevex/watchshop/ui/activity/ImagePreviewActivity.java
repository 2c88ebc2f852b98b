/*
 * Shows a list of image URLs or local paths full screen, one ViewPager page per image, with an
 * "n/total" indicator. start copies the list and a checked start index into the intent. initData
 * reads them back, finishes at once when the list is missing or empty, and otherwise builds the
 * pager and moves to the start page. The activity is its own page-change listener, so
 * onPageSelected keeps the indicator in step with the page. The listener is added in initData and
 * removed in onDestroy.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc   : 查看大图; pages through the images (urls or local paths), opening at the given index
 */
public final class ImagePreviewActivity extends AppActivity
        implements ViewPager.OnPageChangeListener {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    /**
     * Previews a single image, starting on it.
     */
    public static void start(Context context, String url) {
        start(context, Collections.singletonList(url), 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        // A null or empty list starts nothing.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // An index outside the list opens the first image
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index >= 0 && index < urls.size() ? index : 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private TextView mIndicatorView;
    private List<String> mImages;

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    protected void initData() {
        // An intent without the list yields null, which the check below turns into an immediate
        // finish.
        mImages = getStringArrayList(INTENT_KEY_IN_IMAGE_LIST);
        if (mImages == null || mImages.isEmpty()) {
            finish();
            return;
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(this);
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        mViewPager.setCurrentItem(index);
        // Called directly because the pager sends no page-change callback when the start index is
        // already its current item, as with index 0.
        onPageSelected(index);
        // 只有一张图片时不显示指示器
        mIndicatorView.setVisibility(mImages.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // false asks for light status-bar icons on this screen.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Positions start at 0, so the third of five images shows "3/5".
        mIndicatorView.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onDestroy() {
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    /**
     * 图片页面: one ImageView per image, a tap closes the preview
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so a view
            // matches only itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            // MATCH_PARENT in both directions lets FIT_CENTER scale the whole image into the page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            GlideApp.with(ImagePreviewActivity.this)
                    .load(mImages.get(position))
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the pages that the pager drops from its offscreen window, since
            // instantiateItem added them itself.
            container.removeView((View) object);
        }
    }
}
