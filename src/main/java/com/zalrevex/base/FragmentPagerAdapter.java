package com.zalrevex.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : FragmentPagerAdapter 封装; only the shown page is RESUMED, so a page's
 *             onResume runs when it is shown
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    /** Fragment 集合 */
    private final List<F> mFragmentSet = new ArrayList<>();
    /** Fragment 标题 */
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();
    /** The ViewPager last passed to startUpdate */
    private ViewPager mViewPager;
    /** Offscreen page limit for that ViewPager; 0 leaves its own */
    private int mLazyPageLimit;

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentPagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager && container != mViewPager) {
            mViewPager = (ViewPager) container;
            if (mLazyPageLimit > 0) {
                // Posted, since setOffscreenPageLimit lays the pages out again.
                ViewPager viewPager = mViewPager;
                viewPager.post(() -> viewPager.setOffscreenPageLimit(mLazyPageLimit));
            }
        }
    }

    /**
     * 添加 Fragment
     */
    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
    }

    /**
     * Sets how many pages on each side of the shown one the ViewPager keeps created: on the
     * ViewPager already passed to startUpdate, or else on the next one.
     */
    public void setLazyPageLimit(int limit) {
        mLazyPageLimit = limit;
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(limit);
        }
    }
}
