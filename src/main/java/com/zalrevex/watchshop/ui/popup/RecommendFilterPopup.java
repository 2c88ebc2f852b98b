/*
 * Full-screen filter popup built on RecommendFilterGridView, with a title bar and an immersive
 * status bar tied to the hosting Activity. Opening marks an optional label with the open icon and
 * stores its tag and first text. A confirm forwards the selection to the outside listener and
 * retitles the label, and dismiss redraws the icon from the stored tag. A confirm changes only the
 * label's tag, not the stored one, so dismiss restores the icon from open time. The context passed
 * in must be an Activity, because the status bar setup casts it.
 */
package com.zalrevex.watchshop.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.action.TitleBarAction;
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean;
import com.zalrevex.watchshop.widget.filterView.view.RecommendFilterGridView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推荐筛选弹窗
 */
public class RecommendFilterPopup extends PopupWindow implements TitleBarAction {
    private View contentView;
    private Context mContext;
    public RecommendFilterGridView mFilterView;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Groups last passed to initListData; confirm uses the grid's pamMap keys as indexes into this
     * list.
     */
    List<FiltrateBean> mDataList;
    private TitleBar mTitleBar;

    private TextView mView = null;
    private Integer mBeforeTag = 0;
    /**
     * Label text captured on the first show only, and put back when a confirm clears every group.
     */
    String textOld = null;
    public RecommendFilterPopup(Context context) {
        mContext = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.recommend_filter, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent height with clipping turned off lets the window extend under the status
        // bar, which the immersion setup below then styles.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
        setFocusable(true);
        setOutsideTouchable(true);
        initView();

        // getTitleBar finds the bar lazily inside contentView; without one, the listener and the
        // status bar offset are both skipped.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // isStatusBarEnabled returns true in this class, so the ImmersionBar config is built and
        // applied during construction.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                // Pads the title bar so its content sits below the status bar that the full-screen
                // window draws under.
                ImmersionBar.setTitleBar((Activity) mContext, getTitleBar());
            }
        }

    }
    @Override
    public void onLeftClick(View view) {
    }

    private void initView() {
        mFilterView = contentView.findViewById(R.id.fv_content);
        contentView.findViewById(R.id.other_bt).setOnClickListener(v -> dismiss());

        mFilterView.setOnCheckedTextChangeClickListener(new RecommendFilterGridView.OnCheckedTextChangeClickListener() {
            @Override
            public void onCheckedClick(String text, boolean isChecked) {

            }
        });
        mFilterView.setOnConfirmClickListener(new RecommendFilterGridView.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(Map<Integer, List<String>> pamMap, List<String> allTextList, List<String> allIDList) {
                // The outside listener is told before the label changes, and it is called with no
                // null check, so it must be set first.
                onConfirmClickListener.onConfirmClick(pamMap, allTextList, allIDList);
                if (mView != null) {
                    // Any selected group counts as filtered: if the key iterator yields 1 then 3,
                    // the label gets icon 2, tag 2 and group 1's type name plus "...".
                    if (pamMap.keySet().size() > 0) {
                        Drawable drawableRight = getDrawableRight(2);
                        mView.setCompoundDrawables(null, null, drawableRight, null);
                        mView.setSelected(true);
                        mView.setTag(2);
                        //设置标题text
                        Set<Integer> dataSet = pamMap.keySet();
                        Iterator<Integer> integerIterator = dataSet.iterator();
                        Integer index = integerIterator.next();
                        // The key indexes mDataList, so initListData must have supplied the same
                        // list the grid shows.
                        FiltrateBean filtrateBean = mDataList.get(index);
                        StringBuilder text = new StringBuilder();
                        text.append(filtrateBean.getTypeName());
                        if (dataSet.size() > 1) {
                            text.append("...");
                        }

                        mView.setText(text);
                    } else {
                        // An empty map clears the label: icon 0, unselected, tag 0 and the text
                        // captured at the first show.
                        Drawable drawableRight = getDrawableRight(0);
                        mView.setCompoundDrawables(null, null, drawableRight, null);
                        mView.setSelected(false);
                        mView.setTag(0);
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
        showAsDropDown(anchor, 0, 0, Gravity.END);
        if (view != null) {
            mView = view;
            // An untagged label leaves mBeforeTag as it was (0 at first); a present tag is cast to
            // Integer.
            if (mView.getTag() != null) {
                mBeforeTag = (Integer) mView.getTag();
                mView.setTag(mBeforeTag);
            }
            // While open the label shows icon 1 and is selected; dismiss redraws it from
            // mBeforeTag.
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
        super.dismiss();
        if (mView != null) {

            // Selection stays on only for a nonzero stored tag, and the icon follows the same
            // code.
            Drawable drawableRight = getDrawableRight(mBeforeTag);
            mView.setCompoundDrawables(null, null, drawableRight, null);
            mView.setSelected(mBeforeTag != 0);
        }
    }

    /**
     * Maps a state code to an arrow: 1 open, 2 filtered, any other value normal; bounds are set
     * because setCompoundDrawables draws nothing without them.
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

    /**
     * Returns the list last given to initListData, or null if none has been given.
     */
    public List<FiltrateBean> getDataList() {
        return mDataList;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(Map<Integer, List<String>> pamMap, List<String> allTextList, List<String> allIDList);

    }

    //--------------------------------------------titleBar-----------------------------------------------------------
    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    private ImmersionBar mImmersionBar;
    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }
    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        // The config is bound to the hosting Activity, and its status bar font darkness follows
        // isStatusBarDarkFont.
        return ImmersionBar.with((Activity) mContext)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏颜色为白色
                .navigationBarColor(R.color.white)
                // 自动适配深色模式
                .autoDarkModeEnable(true, 0.2f);
    }

    @Override
    public TitleBar getTitleBar() {
        // Cached after the first lookup; obtainTitleBar searches contentView, which is cast to
        // ViewGroup and so must be one.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar((ViewGroup) contentView);
        }
        return mTitleBar;
    }
}
