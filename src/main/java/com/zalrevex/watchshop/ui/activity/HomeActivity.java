/*
 * Hosts the home screen's six tab fragments in a ViewPager, with a single-row bottom navigation
 * drawn by a RecyclerView, and loads the project list once in the background. initView fills the
 * pager adapter and mTitles together, so index i of each list refers to the same tab. initData
 * starts the project request and then shows the tab named by the launching intent, and onNewIntent
 * does the same for later intents. select keeps mSelected, the pager page and the title colours in
 * step. getProjectList hands the loaded projects to other threads through a one-shot latch that is
 * released whether the request succeeds or fails.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.contant.H5Contant;
import com.zalrevex.watchshop.ui.fragment.FactionBrowserFragment;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;
import com.zalrevex.watchshop.ui.fragment.LookShopFragment;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.fragment.RecommendFragment;
import com.zalrevex.watchshop.ui.fragment.VideoFragment;
import com.zalrevex.watchshop.widget.sortrv.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * desc   : 首页：底部导航与各个页签
 */
public final class HomeActivity extends AppActivity {

    /**
     * Extra keys that start writes and switchFragment reads; the fragment class travels as a
     * Serializable extra.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_TYPE = "type";

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;

    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    /**
     * Tab titles in tab order; the navigation takes its item count from this list.
     */
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Index of the highlighted tab; only select writes it, and onBindViewHolder compares each
     * position against it.
     */
    private int mSelected;

    /** The projects of the A-Z lists, loaded once; see {@link #getProjectList()}. */
    private final CountDownLatch mProjectLatch = new CountDownLatch(1);
    /**
     * Starts empty and stays empty when the request fails or returns null data, so getProjectList
     * never returns null.
     */
    private List<SortModel> mProjectList = new ArrayList<>();

    /**
     * Type 0 means switchFragment selects the tab without asking the Me tab to log in.
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, fragmentClass, 0);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, int type) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(INTENT_KEY_IN_TYPE, type);
        // A context that is not an Activity, such as a Service or the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // the tabs, in the order of the navigation
        addTab(HomeFragment.newInstance(), R.string.home_nav_index);
        addTab(RecommendFragment.Companion.newInstance(), R.string.home_nav_recommend);
        addTab(LookShopFragment.newInstance(), R.string.home_nav_look);
        addTab(VideoFragment.newInstance(), R.string.home_nav_video);
        addTab(FactionBrowserFragment.newInstance(H5Contant.circleUrl), R.string.home_nav_faction);
        addTab(MeFragment.newInstance(), R.string.home_nav_me);
        // every tab keeps its view: the recommend tab builds its pages once, in initView
        mPagerAdapter.setLazyPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        // One grid column per tab puts all titles in one row; Math.max keeps the span count at 1
        // or more, which GridLayoutManager requires.
        mNavigationView.setLayoutManager(new GridLayoutManager(this, Math.max(1, mTitles.size())));
        mNavigationView.setAdapter(new NavigationAdapter());
    }

    /**
     * Appends to the pager adapter and the title list in one step so their indices stay aligned.
     */
    private void addTab(AppFragment<?> fragment, int titleId) {
        mPagerAdapter.addFragment(fragment);
        mTitles.add(getString(titleId));
    }

    @Override
    protected void initData() {
        // The request is asynchronous; threads calling getProjectList wait on the latch until it
        // finishes.
        loadProjectList();
        switchFragment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one instead of the intent
        // that first started the activity.
        setIntent(intent);
        switchFragment(intent);
    }

    /**
     * Shows the tab of the fragment class that the intent names, if it is one of the tabs. A type
     * other than 0 comes with the Me tab when a screen needs a login (1 from the home tabs, 2 from
     * the other screens): the Me tab then offers the login at once.
     */
    private void switchFragment(Intent intent) {
        // An intent without this extra leaves the pager on its current tab.
        Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS);
        if (fragmentClass == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // Classes are compared exactly, so a subclass of a tab's fragment does not match, and
            // the first matching tab wins.
            if (mPagerAdapter.getItem(i).getClass() == fragmentClass) {
                select(i);
                // The login runs only when the matched tab is the MeFragment; a non-zero type with
                // any other fragment class is ignored.
                if (intent.getIntExtra(INTENT_KEY_IN_TYPE, 0) != 0 && mPagerAdapter.getItem(i) instanceof MeFragment) {
                    ((MeFragment) mPagerAdapter.getItem(i)).login();
                }
                return;
            }
        }
    }

    private void select(int index) {
        mSelected = index;
        // false jumps straight to the page with no scroll animation.
        mViewPager.setCurrentItem(index, false);
        // Rebinds every title so both the old and the new selection change colour.
        mNavigationView.getAdapter().notifyDataSetChanged();
    }

    public RecyclerView getNavigationView() {
        return mNavigationView;
    }

    private void loadProjectList() {
        EasyHttp.get(this)
                .api(new ProjectApi())
                .request(new HttpCallback<HttpData<List<SortModel>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<SortModel>> result) {
                        // Null data keeps the empty list.
                        if (result.getData() != null) {
                            mProjectList = result.getData();
                        }
                        mProjectLatch.countDown();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Counting down here as well means a failed request cannot leave
                        // getProjectList waiting forever; waiting threads get the empty list.
                        mProjectLatch.countDown();
                    }
                });
    }

    /**
     * The projects for the A-Z lists of the look-shop tab; waits until they have loaded (or failed
     * to), so call it off the main thread.
     */
    public List<SortModel> getProjectList() throws InterruptedException {
        // Once the latch has reached zero, every later call returns at once; an interrupt while
        // waiting throws InterruptedException.
        mProjectLatch.await();
        return mProjectList;
    }

    /** The bottom navigation: one title a tab. */
    private final class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the
            // inflated item root is the TextView that onBindViewHolder casts.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_navigation_item, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView title = (TextView) holder.itemView;
            title.setText(mTitles.get(position));
            title.setTextColor(ContextCompat.getColor(HomeActivity.this,
                    position == mSelected ? R.color.home_nav_selected_color : R.color.home_nav_text_color));
            // The position is read when the title is clicked, not captured at bind time, so it
            // stays correct after rebinding.
            title.setOnClickListener(v -> select(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mTitles.size();
        }
    }
}
