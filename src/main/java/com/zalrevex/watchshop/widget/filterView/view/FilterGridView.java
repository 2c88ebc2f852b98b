/*
 * Builds a filter panel in code: a ListView driven by FilterListViewAdapter over a list shared
 * with it, above a bar holding a reset and a confirm button. The adapter changes selections on the
 * beans directly, and this view only passes the adapter's text callback on, clears all choices on
 * reset, and on confirm walks the groups once to collect the chosen ids and labels. onMeasure caps
 * the height, and the list gives up space so the bar stays visible.
 */
package com.zalrevex.watchshop.widget.filterView.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevex.watchshop.widget.filterView.adapter.FilterListViewAdapter;
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多筛选面板: the FiltrateBean groups in a list over a 重置 / 确定 bar. Confirm reports, for
 * every group with a real choice (not "不限"), the group index mapped to the chosen ids, plus the
 * chosen labels and ids of all groups in order. At most 70% of the screen high.
 */
public class FilterGridView extends LinearLayout {

    /**
     * The very list object the adapter holds, so it is only changed in place; its beans are the
     * caller's own objects, so taps and reset change the caller's data.
     */
    private final List<FiltrateBean> dictList = new ArrayList<>();
    private final FilterListViewAdapter adapter;

    private OnConfirmClickListener onConfirmClickListener;
    private OnCheckedTextChangeClickListener onCheckedTextChangeClickListener;

    public FilterGridView(Context context) {
        this(context, null);
    }

    public FilterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new FilterListViewAdapter(context, dictList);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list only the height the bottom bar leaves, so the
        // buttons stay visible under the height cap.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottomView = new LinearLayout(context);
        bottomView.setOrientation(HORIZONTAL);
        bottomView.setPadding(dp(15), dp(10), dp(15), dp(10));
        TextView btnReset = createButton("重置", Color.parseColor("#333333"), Color.parseColor("#F2F2F2"));
        TextView btnConfirm = createButton("确定", Color.WHITE, Color.parseColor("#FF7043"));
        // Weights 1 and 2 split the width left after the 10 dp gap: reset gets one third, confirm
        // two thirds.
        LayoutParams resetParams = new LayoutParams(0, dp(40), 1);
        resetParams.rightMargin = dp(10);
        bottomView.addView(btnReset, resetParams);
        bottomView.addView(btnConfirm, new LayoutParams(0, dp(40), 2));
        addView(bottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Passes each tap's label and new state straight on, if a listener is set.
        adapter.setCheckedTextChangeListener((text, b) -> {
            if (onCheckedTextChangeClickListener != null) {
                onCheckedTextChangeClickListener.onCheckedClick(text, b);
            }
        });
        btnReset.setOnClickListener(v -> reset());
        btnConfirm.setOnClickListener(v -> confirm());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView createButton(String text, int textColor, int background) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(textColor);
        button.setBackgroundColor(background);
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With heightPixels 2000 the cap is 1400: an UNSPECIFIED spec or any spec above 1400
        // becomes AT_MOST 1400, while an EXACTLY 1200 spec is kept as it is.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows these groups; the choices already marked on them stay chosen.
     */
    public void setDatas(List<FiltrateBean> datas) {
        dictList.clear();
        dictList.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置: clears every choice and custom date
     */
    private void reset() {
        // Turns off 不限 choices too, so afterwards no box in any group is marked; no listener is
        // told, and nothing is reported until confirm.
        for (FiltrateBean filtrateBean : dictList) {
            filtrateBean.setStartDate(null);
            filtrateBean.setEndDate(null);
            for (FiltrateBean.Children children : filtrateBean.getChildren()) {
                children.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirm() {
        // LinkedHashMap keeps the keys in group order.
        Map<Integer, List<String>> selMap = new LinkedHashMap<>();
        List<String> textList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        // Example: group 0 with nothing chosen and group 1 with A (id a) and B (id b) chosen give
        // {1=[a, b]}, [A, B] and [a, b].
        for (int i = 0; i < dictList.size(); i++) {
            List<String> selIds = new ArrayList<>();
            for (FiltrateBean.Children children : dictList.get(i).getChildren()) {
                String id = children.getId();
                // Same test as the adapter's isUnlimited, so 不限 choices never reach the result.
                if (children.isSelected() && id != null && !id.isEmpty() && !id.equals("不限")) {
                    selIds.add(id);
                    textList.add(children.getValue());
                    idList.add(id);
                }
            }
            // A group with nothing real chosen gets no key, so an empty map means no filter at
            // all.
            if (!selIds.isEmpty()) {
                selMap.put(i, selIds);
            }
        }
        // Fires even when nothing is chosen, with an empty map and lists; custom dates are not
        // passed and stay on the beans.
        if (onConfirmClickListener != null) {
            onConfirmClickListener.onConfirmClick(selMap, textList, idList);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCheckedTextChangeClickListener(OnCheckedTextChangeClickListener listener) {
        this.onCheckedTextChangeClickListener = listener;
    }

    public interface OnConfirmClickListener {
        /**
         * @param dataMap group index → chosen ids of that group
         * @param list    chosen labels, all groups in order
         * @param ids     chosen ids, lined up with list
         */
        void onConfirmClick(Map<Integer, List<String>> dataMap, List<String> list, List<String> ids);
    }

    public interface OnCheckedTextChangeClickListener {
        void onCheckedClick(String content, boolean is);
    }
}
