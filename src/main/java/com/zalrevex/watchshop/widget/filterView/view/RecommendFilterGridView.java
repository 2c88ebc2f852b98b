/*
 * A LinearLayout that inflates a filter panel holding a list of filter groups, a reset button and
 * a confirm button, and passes user actions on to listeners the caller supplies. setDatas refills
 * the shared dictList in place, so the adapter built in initView keeps showing the same list
 * object. The reset and confirm handlers both walk that list's groups and their children. Most
 * setters return this so they can be chained, and they pass styling on to the adapter or the two
 * buttons. The three listeners are called without null checks, so callers must set each one before
 * the user can check an item, tap an arrow or confirm.
 */
package com.zalrevex.watchshop.widget.filterView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.widget.filterView.adapter.FilterListViewAdapter;
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFilterGridView extends LinearLayout {
    /**
     * The one list instance handed to the adapter; it is changed in place and never reassigned, so
     * the adapter and both click handlers always read the same data.
     */
    private List<FiltrateBean> dictList = new ArrayList<>();
    private ListView mListView;
    private View bottomView;
    private Button btnConfirm, btnReset;
    private FilterListViewAdapter adapter;
    private Context context;
    /**
     * The whole view is built during construction, so the setters below can be called right after
     * the view is created.
     */
    public RecommendFilterGridView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        context = pContext;
        initView();
    }

    private void initView(){
        // Inflated with no parent and then added as this layout's only child at the end of
        // initView.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_filter_layout,null);
        bottomView = view.findViewById(R.id.bottomView);
        mListView = view.findViewById(R.id.listview);
        btnReset = view.findViewById(R.id.btn_reset);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        adapter = new FilterListViewAdapter(context, dictList);
        mListView.setAdapter(adapter);

        // Must run after the adapter and buttons are assigned above, because it registers
        // callbacks on each of them.
        initListeners();
        this.addView(view);
    }

    /**
     * Clears and refills the shared list instead of replacing it, so the adapter sees the new
     * groups; an empty list leaves the panel with no groups.
     */
    public void setDatas(List<FiltrateBean> datas){
        dictList.clear();
        dictList.addAll(datas);
        Log.d("================","数据：" + datas);
        this.adapter.notifyDataSetChanged();
    }

    private void initListeners(){
        adapter.setCheckedTextChangeListener(new FilterListViewAdapter.OnCheckedTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean b) {
                // Passes the adapter's check-state change straight through; the check listener
                // must already be set.
                onCheckedTextChangeClickListener.onCheckedClick(text,b);
            }
        });

        adapter.setArrowListener(new FilterListViewAdapter.ArrowClickListener() {
            @Override
            public void onArrowClick(String content) {
                // The arrow listener is also called unchecked, so it must be set before any arrow
                // is tapped.
                onRadioClickListener.onRadioClick(content);
            }
        });

        btnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears each group's date range and deselects every child, then refreshes the
                // list. reset() below also deselects but keeps the dates and does not refresh.
                for(int x = 0;x < dictList.size();x ++){
                    FiltrateBean filtrateBean = dictList.get(x);
                    filtrateBean.setStartDate(null);
                    filtrateBean.setEndDate(null);
                    List<FiltrateBean.Children> childrenBeen = filtrateBean.getChildren();
                    for(int y = 0;y < childrenBeen.size();y ++){
                        if(childrenBeen.get(y).isSelected()){
                            childrenBeen.get(y).setSelected(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if group 2 has children 0 and 3 selected, both with real ids, the
                // result is selMap {2:[id0,id3], 10002:["0","3"]}, with their values added to list
                // and their ids to ids. Both lists keep order across all groups.
                Map<Integer, List<String>> selMap = new HashMap<>();
                List<String> list = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for(int i = 0;i < dictList.size();i ++){
                    FiltrateBean filtrateBean = dictList.get(i);
                    List<String> selIdList = new ArrayList<>();
                    List<FiltrateBean.Children> cdList = filtrateBean.getChildren();
                    List<String> selPositions = new ArrayList<>();
                    for(int x = 0;x < cdList.size();x ++){
                        FiltrateBean.Children children = cdList.get(x);
                        if(children.isSelected()){
                            selPositions.add(x + "");
                            // A selected child whose id is empty or "不限" still goes into
                            // selPositions but not into the id or value lists. A group whose only
                            // selections are such children is left out of selMap entirely.
                            if(!children.getId().isEmpty() && !children.getId().equals("不限")){
                                selIdList.add(children.getId());
                                list.add(children.getValue());
                                ids.add(children.getId());
                            }
                        }
                    }
                    // selected positions are stored under the group index offset by 10000
                    if(selIdList.size() > 0){
                        // Group indexes below 10000 keep the ids and do not clash with the
                        // position keys, as long as there are fewer than 10000 groups.
                        selMap.put(i,selIdList);
                        selMap.put(i + 10000,selPositions);
                    }
                }
                // Only the three-argument callback is called here; the one-argument default is
                // never called from this class.
                onConfirmClickListener.onConfirmClick(selMap,list,ids);
            }
        });
    }


    private OnRadioClickListener onRadioClickListener;
    public interface OnRadioClickListener{
        void onRadioClick(String content);
    }

    private OnConfirmClickListener onConfirmClickListener;
    public interface OnConfirmClickListener{
        void onConfirmClick(Map<Integer, List<String>> dataMap,List<String> list, List<String> ids);
        /**
         * An empty default, so implementers need to supply only the three-argument method.
         */
        default void onConfirmClick(Map<Integer, List<String>> dataMap){
        }
    }

    /**
     * The background color is applied whether the bottom view is shown or hidden.
     */
    public RecommendFilterGridView setBottomView(Boolean isShow,int color){
        if(isShow){
            bottomView.setVisibility(View.VISIBLE);
        }else{
            bottomView.setVisibility(View.GONE);
        }
        bottomView.setBackgroundColor(color);
        return this;
    }

    public RecommendFilterGridView setConfirm(String title,int textSize,int textColor,int background){
        btnConfirm.setText(title);
        btnConfirm.setTextSize(textSize);
        btnConfirm.setTextColor(textColor);
        btnConfirm.setBackgroundColor(background);
        return this;
    }

    public RecommendFilterGridView setReset(String title,int textSize,int textColor,int background){
        btnReset.setText(title);
        btnReset.setTextSize(textSize);
        btnReset.setTextColor(textColor);
        btnReset.setBackgroundColor(background);
        return this;
    }

    public RecommendFilterGridView hideTitle(boolean isHide){
        adapter.setHideTitle(isHide);
        return this;
    }

    public RecommendFilterGridView setTitleColor(int color){
        adapter.setTitleColor(color);
        return this;
    }

    public RecommendFilterGridView setTitleSize(int size){
        adapter.setTitleSize(size);
        return this;
    }

    public RecommendFilterGridView setRadius(int radius){
        adapter.setRadius(radius);
        return this;
    }

    public RecommendFilterGridView setStrokeWidth(int width){
        adapter.setStrokeWidth(width);
        return this;
    }

    public RecommendFilterGridView setStrokeColor(int color){
        adapter.setStrokeColor(color);
        return this;
    }

    public RecommendFilterGridView setBoxWidth(int boxWidth){
        adapter.setBoxWidth(boxWidth);
        return this;
    }

    public RecommendFilterGridView setBoxHeight(int boxHeight){
        adapter.setBoxHeight(boxHeight);
        return this;
    }

    public RecommendFilterGridView setChecked(String checked){
        adapter.setChecked(checked);
        return this;
    }

    public RecommendFilterGridView setEnabled(String enabled){
        adapter.setEnabled(enabled);
        return this;
    }

    public RecommendFilterGridView setBoxSize(int boxSize){
        adapter.setBoxSize(boxSize);
        return this;
    }

    /**
     * Hides or shows both buttons together and tells the adapter, which uses the flag for its own
     * rows.
     */
    public RecommendFilterGridView hideRadioButton(boolean isHide){
        if(isHide){
            btnConfirm.setVisibility(View.GONE);
            btnReset.setVisibility(View.GONE);
        }else{
            btnConfirm.setVisibility(View.VISIBLE);
            btnReset.setVisibility(View.VISIBLE);
        }
        adapter.setHideRadio(isHide);
        return this;
    }

    /**
     * Only clears selections: dates are kept and the adapter is not refreshed, so the caller must
     * redraw, for example through setDatas.
     */
    public RecommendFilterGridView reset(){
        for(int x = 0;x < dictList.size();x ++){
            List<FiltrateBean.Children> childrenBeen = dictList.get(x).getChildren();
            for(int y = 0;y < childrenBeen.size();y ++){
                if(childrenBeen.get(y).isSelected()){
                    childrenBeen.get(y).setSelected(false);
                }
            }
        }
        return this;
    }

    /**
     * Must be set before the confirm button is tapped, since the confirm handler calls it
     * unchecked.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnRadioClickListener(OnRadioClickListener onRadioClickListener) {
        this.onRadioClickListener = onRadioClickListener;
    }

    private OnCheckedTextChangeClickListener onCheckedTextChangeClickListener;

    public interface OnCheckedTextChangeClickListener{
        void onCheckedClick(String content,boolean is);
    }

    public void setOnCheckedTextChangeClickListener(OnCheckedTextChangeClickListener onCheckedTextChangeClickListener) {
        this.onCheckedTextChangeClickListener = onCheckedTextChangeClickListener;
    }
}
