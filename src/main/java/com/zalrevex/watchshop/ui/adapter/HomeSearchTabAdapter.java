/*
 * Draws a horizontal row of text tabs with one of them selected. Its look depends on the type
 * (underline or colour only), the fixed flag (tabs split the list's width) and the tag (text
 * sizes). Taps reach onItemClick, which lets an optional OnTabListener refuse the change before
 * setSelectedPosition redraws the old and the new tab. In fixed mode, a layout listener rebinds
 * all tabs when the list's width changes, and each bind recomputes the tab width. A data observer
 * moves the selection back to 0 when the tabs shrink below it.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

/**
 * desc   : 搜索标签适配器, a horizontal row of text tabs. type TYPE_LINE underlines the selected tab,
 *          TYPE_TEXT only colours it; fixed shares the list's width out evenly between the tabs
 *          instead of letting them scroll. The tag picks the text sizes (see setTag).
 */
public class HomeSearchTabAdapter extends AppAdapter<String>
        implements BaseAdapter.OnItemClickListener {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_LINE = 1;

    private final int mType;
    private final boolean mFixed;
    /** 文字大小样式 */
    private int mTag = 0;

    /** 当前选中 */
    private int mSelectedPosition = 0;
    @Nullable
    private OnTabListener mListener;

    public HomeSearchTabAdapter(Context context) {
        // Defaults to underlined tabs that share the width evenly.
        this(context, TYPE_LINE, true);
    }

    public HomeSearchTabAdapter(Context context, int type, boolean fixed) {
        super(context);
        mType = type;
        mFixed = fixed;
        setOnItemClickListener(this);
        // Registered once, here, so the selection check runs on every full data change for this
        // adapter's lifetime.
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 选中的标签字号会变，关掉动画免得闪烁
        recyclerView.setItemAnimator(null);
        if (mFixed) {
            // 宽度定下来后重新平分
            recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom,
                                                    oldLeft, oldTop, oldRight, oldBottom) -> {
                // Only a change in width triggers the rebind, not moves or height changes, so
                // resizing the tabs during the rebind does not start it again.
                if (right - left != oldRight - oldLeft) {
                    // Posted rather than called directly, because RecyclerView does not allow
                    // adapter notifications while it is computing a layout.
                    v.post(this::notifyDataSetChanged);
                }
            });
        }
    }

    /**
     * 1: big tabs (18sp chosen, 16sp others), 2: small tabs (14sp, 14sp), anything else 16sp and
     * 14sp.
     */
    public void setTag(int tag) {
        mTag = tag;
        // Rebinds every tab so each one picks up the new text sizes.
        notifyDataSetChanged();
    }

    public int getTag() {
        return mTag;
    }

    /**
     * Selects the tab without asking the listener.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    @Nullable
    public OnTabListener getOnTabListener() {
        return mListener;
    }

    public void setOnTabListener(@Nullable OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // 询问外层是否要选中这个标签
        if (mListener == null || mListener.onTabSelected(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTitleView;
        private final View mLineView;

        private ViewHolder() {
            super(R.layout.item_tab_title);
            mTitleView = findViewById(R.id.tv_tab_title);
            mLineView = findViewById(R.id.v_tab_line);
        }

        @Override
        public void onBindView(int position) {
            boolean selected = mSelectedPosition == position;
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(selected);
            mTitleView.setTextColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            mTitleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float selectedSize;
            float normalSize;
            // For example, tag 1 gives the selected tab 18sp and the rest 16sp; tag 0, the
            // default, gives 16sp and 14sp.
            if (mTag == 1) {
                selectedSize = 18;
                normalSize = 16;
            } else if (mTag == 2) {
                selectedSize = 14;
                normalSize = 14;
            } else {
                selectedSize = 16;
                normalSize = 14;
            }
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedSize : normalSize);
            if (mType == TYPE_LINE) {
                // INVISIBLE keeps every tab the same height
                mLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            } else {
                // GONE rather than INVISIBLE: with TYPE_TEXT the line never shows, so it takes no
                // space.
                mLineView.setVisibility(View.GONE);
            }

            RecyclerView recyclerView = getRecyclerView();
            // Needs a list to measure and at least one tab, which also keeps the division below
            // from dividing by zero.
            if (mFixed && recyclerView != null && getCount() > 0) {
                // 平分列表宽度
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Integer division: a list 1080px wide with no padding and 4 tabs gives 270px
                // each; with 7 tabs it gives 154px each, with 2px left over.
                int width = (recyclerView.getWidth() - recyclerView.getPaddingLeft()
                        - recyclerView.getPaddingRight()) / getCount();
                // The width is 0 before the list is first laid out, so nothing is set then, and
                // the layout listener's later rebind fills it in. Setting the params only when
                // they differ avoids requesting a layout for no change.
                if (width > 0 && params != null && params.width != width) {
                    params.width = width;
                    itemView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Keeps the selection on an existing tab when the tabs change.
     */
    private final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // Only full changes such as notifyDataSetChanged reach onChanged; range notifications
            // leave the selection as it is. With tab 5 selected and the tabs cut to 3, the
            // selection falls back to 0, and rows bound afterwards read that value.
            if (mSelectedPosition >= getCount()) {
                mSelectedPosition = 0;
            }
        }
    }

    public interface OnTabListener {

        /**
         * 标签被选中
         *
         * @return whether the tab becomes the selected one
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
