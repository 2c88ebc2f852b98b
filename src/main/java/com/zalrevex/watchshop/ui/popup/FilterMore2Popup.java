/*
 * Drop-down filter popup that shows FiltrateBean groups in a FilterGridView and mirrors its state
 * onto an optional label TextView. showPopupAsDropDown stores the label's tag and first text and
 * marks it open (icon 1). A confirm in the grid forwards the choice to the outside listener, then
 * sets the label to filtered (icon 2, first group's name) or back to plain (icon 0, original
 * text). dismiss redraws the icon from the stored tag. initListData and setOnConfirmClickListener
 * must both be called before a confirm, because the confirm handler reads mDataList and calls the
 * listener directly.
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

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean;
import com.zalrevex.watchshop.widget.filterView.view.FilterGridView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 筛选弹窗
 */
public class FilterMore2Popup extends PopupWindow {
    private View contentView;
    private Context mContext;
    public FilterGridView mFilterView;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Groups last passed to initListData; the grid's pamMap keys are used as indexes into this
     * list to name the label.
     */
    List<FiltrateBean> mDataList;
    /**
     * Label the popup reflects; set only by the two-argument show, and kept when a later show
     * passes null.
     */
    private TextView mView = null;
    /**
     * The tag the label had when the popup opened, updated when a filter is confirmed. dismiss
     * restores the icon and selection from this value.
     */
    private Integer mBeforeTag = 0;
    /**
     * Captured on the first show only, so later shows do not overwrite it with a filtered title;
     * it is put back when a confirm clears every group.
     */
    String textOld = null;
    public FilterMore2Popup(Context context) {
        mContext = context;

        // Inflated with a null parent, so the root's size comes from setWidth and setHeight below
        // rather than its layout attributes.
        contentView = LayoutInflater.from(context).inflate(R.layout.filter_more_2, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside close the popup through the
        // overridden dismiss, which also restores the label.
        setFocusable(true);
        setOutsideTouchable(true);

        initView();
    }

    private void initView() {
        mFilterView = contentView.findViewById(R.id.fv_content);
        // other_bt closes through the overridden dismiss, so the label's icon is restored as well.
        contentView.findViewById(R.id.other_bt).setOnClickListener(v -> dismiss());

        mFilterView.setOnCheckedTextChangeClickListener(new FilterGridView.OnCheckedTextChangeClickListener() {
            @Override
            public void onCheckedClick(String text, boolean isChecked) {

            }
        });
        mFilterView.setOnConfirmClickListener(new FilterGridView.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(Map<Integer, List<String>> pamMap, List<String> allTextList, List<String> allIDList) {
                // The outside listener hears the choice before the label is changed, and it is
                // called with no null check.
                onConfirmClickListener.onConfirmClick(pamMap, allTextList, allIDList);
                if (mView != null) {
                    // Any selected group counts as filtered: if the key iterator yields 2 then 5,
                    // the label gets icon 2, tag 2 and group 2's type name followed by "...".
                    if (pamMap.keySet().size() > 0) {
                        Drawable drawableRight = getDrawableRight(2);
                        mView.setCompoundDrawables(null, null, drawableRight, null);
                        mView.setSelected(true);
                        mView.setTag(2);
                        // Recording 2 here makes a later dismiss keep the filtered icon and
                        // selection rather than the state seen at open.
                        mBeforeTag = 2;
                        //设置标题text
                        Set<Integer> dataSet = pamMap.keySet();
                        Iterator<Integer> integerIterator = dataSet.iterator();
                        // The key is an index into mDataList, so initListData must have supplied
                        // the same list the grid is showing.
                        Integer index = integerIterator.next();
                        FiltrateBean filtrateBean = mDataList.get(index);
                        StringBuilder text = new StringBuilder();
                        text.append(filtrateBean.getTypeName());
                        if (dataSet.size() > 1) {
                            text.append("...");
                        }

                        mView.setText(text);
                    } else {
                        // An empty map clears the filter: icon 0, unselected, tag 0 and the text
                        // captured at the first show.
                        Drawable drawableRight = getDrawableRight(0);
                        mView.setCompoundDrawables(null, null, drawableRight, null);
                        mView.setSelected(false);
                        mView.setTag(0);
                        mBeforeTag = 0;
                        mView.setText(textOld);
                    }

                }
            }
        });

    }

    public void showPopupAsDropDown(View anchor) {
        showPopupAsDropDown(anchor, null);
    }

    public void showPopupAsDropDown(View anchor, TextView view) {
        // The window is shown first and the label updated after; Gravity.END aligns the popup to
        // the anchor's end edge.
        showAsDropDown(anchor, 0, 0, Gravity.END);
        if (view != null) {
            mView = view;
            // An untagged label leaves mBeforeTag as it was (0 at first); a tag that is present is
            // cast to Integer.
            if (mView.getTag() != null) {
                mBeforeTag = (Integer) mView.getTag();
                mView.setTag(mBeforeTag);
            }
            // While open the label shows icon 1 and is selected whatever its prior state; dismiss
            // undoes this from mBeforeTag.
            Drawable drawableRight = getDrawableRight(1);
            mView.setCompoundDrawables(null, null, drawableRight, null);
            mView.setSelected(true);

            if (textOld == null) {
                textOld = mView.getText().toString();
            }
        }

    }

    @Override
    public void dismiss() {
        // Restores the icon and selection recorded when the popup opened or a filter was last
        // confirmed; selection stays on only for a nonzero tag.
        super.dismiss();
        if (mView != null) {

            Drawable drawableRight = getDrawableRight(mBeforeTag);
            mView.setCompoundDrawables(null, null, drawableRight, null);
            mView.setSelected(mBeforeTag != 0);
        }
    }

    /**
     * Maps a state code to an arrow: 1 open, 2 filtered, any other value the normal icon. Bounds
     * are set to the intrinsic size because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, draws nothing without bounds.
     */
    private Drawable getDrawableRight(int type) {
        Drawable sd_icon = ContextCompat.getDrawable(mContext, R.drawable.filter_expand_nor_ic);
        if (type == 1) {
            sd_icon = ContextCompat.getDrawable(mContext, R.drawable.filter_expand_sel_ic);
        } else if (type == 2) {
            sd_icon = ContextCompat.getDrawable(mContext, R.drawable.filter_expand_sel_ic_2);
        }
        sd_icon.setBounds(0, 0, sd_icon.getIntrinsicWidth(), sd_icon.getIntrinsicHeight());
        return sd_icon;
    }

    public void initListData(List<FiltrateBean> filtrateBeanList) {
        // A null list is ignored, leaving the previous groups in both the grid and mDataList.
        if (filtrateBeanList != null) {
            mDataList = filtrateBeanList;
            mFilterView.setDatas(filtrateBeanList);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(Map<Integer, List<String>> pamMap, List<String> allTextList, List<String> allIDList);

    }
}
