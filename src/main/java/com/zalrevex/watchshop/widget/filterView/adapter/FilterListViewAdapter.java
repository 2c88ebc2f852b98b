/*
 * Builds the rows of a filter panel in code, one per FiltrateBean in the list it is given, and
 * turns taps on the choice boxes into changes of each Children's selected flag. Every tap goes
 * through onChildClick, which applies the group's selection rule, drops the group's custom dates
 * when its date choice is off, rebinds all rows with notifyDataSetChanged and only then tells the
 * text listener. Selection state lives on the beans, not in the views, so a recycled row is always
 * rebuilt from the data. Style fields are read on each bind, which is why every style setter ends
 * in a full rebind.
 */
package com.zalrevex.watchshop.widget.filterView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevex.watchshop.ui.dialog.Date2Dialog;
import com.zalrevex.watchshop.widget.MyFlowLayout;
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean;

import java.util.List;

/**
 * 筛选分组列表适配器: one row per FiltrateBean, its title (with an arrow that reports the group
 * name) over its choices as boxes. A single group keeps one choice; in the others the "不限"
 * choice (empty id or "不限") clears the rest and any other choice clears "不限". Picking the
 * group's dateId choice asks for a date range.
 */
public class FilterListViewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so changes the owner makes to this list show up after the
     * next notifyDataSetChanged.
     */
    private final List<FiltrateBean> mList;

    private OnCheckedTextChangeListener mCheckedTextChangeListener;
    /**
     * Receives the group's title text when its arrow is tapped.
     */
    private ArrowClickListener mArrowListener;

    private boolean mHideTitle = false;
    /**
     * Hides only the arrow on each title, not the choice boxes.
     */
    private boolean mHideRadio = false;
    private int mTitleColor = Color.parseColor("#333333");
    /** sp */
    private int mTitleSize = 15;
    /** dp */
    private int mRadius = 4;
    /** dp */
    private int mStrokeWidth = 1;
    private int mStrokeColor = Color.parseColor("#EEEEEE");
    /** dp, 0 for wrap content */
    private int mBoxWidth = 0;
    /** dp */
    private int mBoxHeight = 30;
    /** sp */
    private int mBoxSize = 13;
    private int mCheckedColor = Color.parseColor("#FF7043");
    private int mEnabledColor = Color.parseColor("#666666");

    public FilterListViewAdapter(Context context, List<FiltrateBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FiltrateBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Standard ListView recycling: the row views and their holder are built once per recycled
     * view, and only bind runs for each position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            convertView = holder.create();
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Converts dp to pixels and truncates, e.g. dp(15) on a 2.75 density screen is 41.25, giving
     * 41 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private static boolean isUnlimited(FiltrateBean.Children children) {
        String id = children.getId();
        // These ids mark the "no limit" choice; the panel's confirm uses the same test to leave
        // such choices out of its result.
        return id == null || id.isEmpty() || id.equals("不限");
    }

    private void onChildClick(FiltrateBean bean, FiltrateBean.Children clicked) {
        // The state the tap asks for: the clicked box's old state flipped.
        boolean select = !clicked.isSelected();
        if (bean.getSingle() || isUnlimited(clicked)) {
            // 单选或“不限”：只保留这一项
            for (FiltrateBean.Children children : bean.getChildren()) {
                children.setSelected(false);
            }
            // Tapping an already chosen single choice leaves the group with nothing chosen, but a
            // "不限" choice stays chosen when tapped again, e.g. tapping 不限 twice still ends with 不限
            // on.
            clicked.setSelected(select || isUnlimited(clicked));
        } else {
            // Multi choice: with 不限, A and B where A is on, tapping B turns 不限 off and B on,
            // giving A and B.
            for (FiltrateBean.Children children : bean.getChildren()) {
                if (isUnlimited(children)) {
                    children.setSelected(false);
                }
            }
            clicked.setSelected(select);
        }

        // Read before the dialog decision below; it only says whether the tapped box is this
        // group's date choice.
        boolean isDate = bean.getDateId() != null && bean.getDateId().equals(clicked.getId());
        // Checked after the change, so turning the date choice off, or picking another single
        // choice over it, discards the old range.
        if (!isDateSelected(bean)) {
            // 自定义日期没选中时不保留
            bean.setStartDate(null);
            bean.setEndDate(null);
        }
        // Rebinds all rows so the box colours, strokes and date line match the new flags before
        // the listener runs.
        notifyDataSetChanged();
        if (mCheckedTextChangeListener != null) {
            // Reports the tapped label and its state after the change, e.g. true again for a
            // re-tapped 不限.
            mCheckedTextChangeListener.onTextChange(clicked.getValue(), clicked.isSelected());
        }
        // The dialog opens only when the date choice has just been turned on, not when it is
        // turned off.
        if (isDate && clicked.isSelected()) {
            showDateDialog(bean);
        }
    }

    /**
     * True only when the group has a dateId and one of its children with that id is selected; a
     * null dateId means the group has no date choice.
     */
    private boolean isDateSelected(FiltrateBean bean) {
        if (bean.getDateId() == null) {
            return false;
        }
        for (FiltrateBean.Children children : bean.getChildren()) {
            if (children.isSelected() && bean.getDateId().equals(children.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The chosen range is stored on the bean and the rows are rebound, which shows it in the row's
     * date line.
     */
    private void showDateDialog(FiltrateBean bean) {
        new Date2Dialog.Builder(mContext)
                .setListener((dialog, startDate, endDate) -> {
                    bean.setStartDate(startDate);
                    bean.setEndDate(endDate);
                    notifyDataSetChanged();
                })
                .show();
    }

    /**
     * 一个分组的视图
     */
    private final class RowHolder {

        private LinearLayout mTitleLayout;
        private TextView mTitleView;
        private TextView mArrowView;
        private MyFlowLayout mBoxLayout;
        private TextView mDateView;

        /**
         * Builds one row: a bold title with the arrow at its right, the flow of choice boxes under
         * it, and a date line at the bottom.
         */
        private View create() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(dp(15), dp(10), dp(15), dp(5));

            mTitleLayout = new LinearLayout(mContext);
            mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
            mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
            mTitleView = new TextView(mContext);
            mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            // Width 0 with weight 1 lets the title take all the space the arrow leaves.
            mTitleLayout.addView(mTitleView, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mArrowView = new TextView(mContext);
            mArrowView.setText(">");
            mArrowView.setPadding(dp(10), 0, 0, 0);
            mTitleLayout.addView(mArrowView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(mTitleLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mBoxLayout = new MyFlowLayout(mContext);
            root.addView(mBoxLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mDateView = new TextView(mContext);
            mDateView.setPadding(0, dp(8), 0, dp(5));
            root.addView(mDateView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        private void bind(FiltrateBean bean) {
            mTitleLayout.setVisibility(mHideTitle ? View.GONE : View.VISIBLE);
            mTitleView.setText(bean.getTypeName());
            mTitleView.setTextColor(mTitleColor);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
            mArrowView.setTextColor(mTitleColor);
            mArrowView.setVisibility(mHideRadio ? View.GONE : View.VISIBLE);
            // Set again on each bind because a recycled row can now show another group.
            mArrowView.setOnClickListener(v -> {
                if (mArrowListener != null) {
                    mArrowListener.onArrowClick(bean.getTypeName());
                }
            });

            // Every box is rebuilt on each bind, so its look always follows the current flags and
            // style fields.
            mBoxLayout.removeAllViews();
            for (FiltrateBean.Children children : bean.getChildren()) {
                mBoxLayout.addView(createBox(bean, children), boxParams());
            }

            // The range line appears only when the date choice is selected and both dates are set;
            // clicking it opens the dialog again to change the range.
            if (isDateSelected(bean) && bean.getStartDate() != null && bean.getEndDate() != null) {
                mDateView.setVisibility(View.VISIBLE);
                mDateView.setText(bean.getStartDate() + " - " + bean.getEndDate());
                mDateView.setTextColor(mCheckedColor);
                mDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBoxSize);
                mDateView.setOnClickListener(v -> showDateDialog(bean));
            } else {
                mDateView.setVisibility(View.GONE);
                mDateView.setOnClickListener(null);
            }
        }

        private ViewGroup.MarginLayoutParams boxParams() {
            // Box width follows the text when mBoxWidth is 0 or less; the height is always fixed,
            // 30 dp by default.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    mBoxWidth > 0 ? dp(mBoxWidth) : ViewGroup.LayoutParams.WRAP_CONTENT, dp(mBoxHeight));
            params.topMargin = dp(10);
            params.rightMargin = dp(10);
            return params;
        }

        private TextView createBox(FiltrateBean bean, FiltrateBean.Children children) {
            TextView box = new TextView(mContext);
            box.setText(children.getValue());
            box.setGravity(Gravity.CENTER);
            box.setSingleLine(true);
            box.setPadding(dp(12), 0, dp(12), 0);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBoxSize);
            boolean selected = children.isSelected();
            box.setSelected(selected);
            box.setTextColor(selected ? mCheckedColor : mEnabledColor);
            // Each box gets its own drawable because the stroke colour depends on that box's
            // state.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(mRadius));
            background.setColor(Color.WHITE);
            background.setStroke(dp(mStrokeWidth), selected ? mCheckedColor : mStrokeColor);
            box.setBackground(background);
            // The lambda keeps this row's bean and child, so the tap changes the data, not the
            // view.
            box.setOnClickListener(v -> onChildClick(bean, children));
            return box;
        }
    }

    public void setCheckedTextChangeListener(OnCheckedTextChangeListener listener) {
        mCheckedTextChangeListener = listener;
    }

    public void setArrowListener(ArrowClickListener listener) {
        mArrowListener = listener;
    }

    public void setHideTitle(boolean hideTitle) {
        mHideTitle = hideTitle;
        notifyDataSetChanged();
    }

    public void setHideRadio(boolean hideRadio) {
        mHideRadio = hideRadio;
        notifyDataSetChanged();
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
        notifyDataSetChanged();
    }

    /**
     * @param size sp
     */
    public void setTitleSize(int size) {
        mTitleSize = size;
        notifyDataSetChanged();
    }

    /**
     * @param radius dp
     */
    public void setRadius(int radius) {
        mRadius = radius;
        notifyDataSetChanged();
    }

    /**
     * @param width dp
     */
    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        notifyDataSetChanged();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        notifyDataSetChanged();
    }

    /**
     * @param boxWidth dp, 0 to fit the text
     */
    public void setBoxWidth(int boxWidth) {
        mBoxWidth = boxWidth;
        notifyDataSetChanged();
    }

    /**
     * @param boxHeight dp
     */
    public void setBoxHeight(int boxHeight) {
        mBoxHeight = boxHeight;
        notifyDataSetChanged();
    }

    /**
     * @param boxSize text size of the boxes, sp
     */
    public void setBoxSize(int boxSize) {
        mBoxSize = boxSize;
        notifyDataSetChanged();
    }

    /**
     * @param checked colour of chosen boxes, as "#RRGGBB"
     */
    public void setChecked(String checked) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so pass a
        // valid colour.
        mCheckedColor = Color.parseColor(checked);
        notifyDataSetChanged();
    }

    /**
     * @param enabled text colour of the other boxes, as "#RRGGBB"
     */
    public void setEnabled(String enabled) {
        mEnabledColor = Color.parseColor(enabled);
        notifyDataSetChanged();
    }

    public interface OnCheckedTextChangeListener {
        /**
         * text is the tapped label, b its selected state after the tap.
         */
        void onTextChange(String text, boolean b);
    }

    public interface ArrowClickListener {
        /**
         * content is the group's typeName.
         */
        void onArrowClick(String content);
    }
}
