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

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 首页：底部导航与各个页签
 */
public final class HomeActivity extends AppActivity {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_TYPE = "type";

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;

    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private final List<String> mTitles = new ArrayList<>();
    private int mSelected;

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, fragmentClass, 0);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, int type) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(INTENT_KEY_IN_TYPE, type);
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
        // the tabs, in the order of the navigation; each area's fragment joins here
        mViewPager.setAdapter(mPagerAdapter);
        mNavigationView.setLayoutManager(new GridLayoutManager(this, Math.max(1, mTitles.size())));
        mNavigationView.setAdapter(new NavigationAdapter());
    }

    @Override
    protected void initData() {
        switchFragment(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchFragment(intent);
    }

    /**
     * Shows the tab of the fragment class that the intent names, if it is one of the tabs.
     */
    private void switchFragment(Intent intent) {
        Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS);
        if (fragmentClass == null) {
            return;
        }
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            if (mPagerAdapter.getItem(i).getClass() == fragmentClass) {
                select(i);
                return;
            }
        }
    }

    private void select(int index) {
        mSelected = index;
        mViewPager.setCurrentItem(index, false);
        mNavigationView.getAdapter().notifyDataSetChanged();
    }

    public RecyclerView getNavigationView() {
        return mNavigationView;
    }

    /** The bottom navigation: one title a tab. */
    private final class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_navigation_item, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView title = (TextView) holder.itemView;
            title.setText(mTitles.get(position));
            title.setTextColor(ContextCompat.getColor(HomeActivity.this,
                    position == mSelected ? R.color.home_nav_selected_color : R.color.home_nav_text_color));
            title.setOnClickListener(v -> select(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mTitles.size();
        }
    }
}
