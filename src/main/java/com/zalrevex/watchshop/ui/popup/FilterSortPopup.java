/*
 * Drop-down sort popup that lists sort option strings through FilterSortAdapter and reflects its
 * state on an optional label TextView. Opening marks the label with the open icon and remembers
 * its tag. Picking an option first dismisses, which redraws the icon from the remembered tag, then
 * notifies the listener, then, unless the position is -1, switches the label to the sorted icon
 * and tag 2. The tag left on the label is what the next open reads, so a chosen sort carries over
 * between shows.
 */
package com.zalrevex.watchshop.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.adapter.FilterSortAdapter;

import java.util.List;

public class FilterSortPopup extends PopupWindow {
    private View contentView;
    private Context mContext;

    private RecyclerView filterSortRv;
    private FilterSortAdapter filterSortAdapter;

    private FilterSortPopup.OnSortConfirmListener onSortConfirmListener;
    private TextView mView = null;
    /**
     * Tag read from the label at open; dismiss picks the icon and selection from it, and a sort
     * pick does not change it.
     */
    private Integer mBeforeTag = 0;

    public FilterSortPopup(Context context) {
        mContext = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.filter_sort, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        initView();
    }

    private void initView() {
        filterSortRv = contentView.findViewById(R.id.filter_sort_rv);
        contentView.findViewById(R.id.other_bt).setOnClickListener(v -> dismiss());

        filterSortAdapter = new FilterSortAdapter(mContext);
        filterSortAdapter.setOnSortListener(new FilterSortAdapter.OnSortListener() {

            @Override
            public boolean onSortSelected(RecyclerView recyclerView, int position) {
                // Dismiss runs first so its restore of the pre-open icon happens before the sorted
                // icon set below, which then wins.
                dismiss();
                if (onSortConfirmListener != null) {
                    onSortConfirmListener.onConfirmClick(FilterSortPopup.this, position);
                }
                if (mView != null) {
                    // For position -1 the label keeps the icon dismiss restored and its tag is
                    // left unchanged; the listener has still been called.
                    if (position == -1) {
                        return true;
                    }

                    Drawable drawableRight = getDrawableRight(2);
                    mView.setCompoundDrawables(null, null, drawableRight, null);
                    mView.setSelected(true);
                    mView.setTag(2);
                }
                return true;
            }
        });
        filterSortRv.setAdapter(filterSortAdapter);

    }

    /**
     * A null list is ignored; returning this lets the call chain with setOnSortConfirmListener.
     */
    public FilterSortPopup setList(List<String> mData) {
        if (mData != null) {
            filterSortAdapter.setData(mData);
        }
        return this;
    }

    public FilterSortPopup setOnSortConfirmListener(FilterSortPopup.OnSortConfirmListener onSortConfirmListener) {
        this.onSortConfirmListener = onSortConfirmListener;
        return this;
    }

    public void showPopupAsDropDown(View anchor) {
        showPopupAsDropDown(anchor, null);
    }

    public void showPopupAsDropDown(View anchor, TextView view) {
        showAsDropDown(anchor, 0, 0, Gravity.END);
        if (view != null) {
            mView = view;
            // An untagged label leaves mBeforeTag as it was (0 at first); a present tag is cast to
            // Integer.
            if (mView.getTag() != null) {
                mBeforeTag = (Integer) mView.getTag();
                mView.setTag(mBeforeTag);
            }
            // While open the label shows icon 1 and is selected; dismiss restores it from
            // mBeforeTag.
            Drawable drawableRight = getDrawableRight(1);
            mView.setCompoundDrawables(null, null, drawableRight, null);
            mView.setSelected(true);

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mView != null) {
            Drawable drawableRight = getDrawableRight(mBeforeTag);
            mView.setCompoundDrawables(null, null, drawableRight, null);
            mView.setSelected(mBeforeTag != 0);
        }
    }

    /**
     * Maps a state code to an arrow: 1 open, 2 sorted, any other value normal; bounds are required
     * because setCompoundDrawables draws nothing without them.
     */
    private Drawable getDrawableRight(int type) {
        Drawable sd_icon = ContextCompat.getDrawable(mContext, R.drawable.filter_expand_nor_ic);
        if (type == 1) {
            sd_icon = ContextCompat.getDrawable(mContext, R.drawable.filter_expand_sel_ic);
        }else if (type == 2) {
            sd_icon = ContextCompat.getDrawable(mContext, R.drawable.filter_expand_sel_ic_2);
        }
        sd_icon.setBounds(0, 0, sd_icon.getIntrinsicWidth(), sd_icon.getIntrinsicHeight());
        return sd_icon;
    }

    /**
     * popup排序监听
     */
    public interface OnSortConfirmListener {

        /**
         * Receives this popup, already dismissed, and the picked adapter position, which may be
         * -1.
         */
        void onConfirmClick(PopupWindow popupWindow, int index);

    }
}
