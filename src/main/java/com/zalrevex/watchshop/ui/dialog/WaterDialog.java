/*
 * Shows a keypad dialog for entering three prices, one per field, and hands them to a listener.
 * The Builder sets up a 3-column RecyclerView keypad from KEYBOARD_TEXT through KeyboardAdapter.
 * onItemClick appends the tapped key to the record list of the field chosen by mCurrentInput and
 * keeps it only if the joined text still passes isInput or isInput2; it then redraws that field
 * with its unit suffix. onClick switches the active field, deletes the last character or confirms,
 * and confirming joins all three lists 300 ms later and passes them to OnListener.onCompleted. The
 * bottom-right key instead dismisses the dialog and calls onCancel.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.SingleClick;
import com.zalrevex.watchshop.app.AppAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *    desc   : 租金输入键盘对话框
 */
public final class WaterDialog {

    /**
     * Receives the dialog's result: onCompleted gets the joined text of each field, which may be
     * an empty string, and onCancel is optional because it has an empty default body.
     */
    public interface OnListener {

        /**
         * 点击完成时回调
         * 注意还是点击确定后回调
         */
        void onCompleted(BaseDialog dialog, String input1Value,String input2Value,String input3Value);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

    /**
     * Holds all keypad state; a new Builder starts with three empty fields and field 2 active.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener{

        /** 键盘布局 */
        private static final String[] KEYBOARD_TEXT = new String[] {
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                ".", "0", ""};

        /** 底部输入框1 */
        private LinearLayout mInput1;
        private TextView mInput1Value;
        /** 底部输入框2 */
        private LinearLayout mInput2;
        private TextView mInput2Value;
        /** 底部输入框3 */
        private LinearLayout mInput3;
        private TextView mInput3Value;

        /**
         * These remove the last character of the active field and confirm all three fields; both
         * are handled in onClick.
         */
        private ImageButton keywordDelIb;
        private ImageButton keywordConfirIb;

        private final KeyboardAdapter mAdapter;
        private final RecyclerView mRecyclerView;
        /**
         * When true, both confirm and the close key dismiss the dialog before the listener is
         * called.
         */
        private boolean mAutoDismiss = true;

        /** 监听器对象 */
        private OnListener mListener;
        /**
         * Each list holds one key text per entry for fields 1, 2 and 3 in that order; joining a
         * whole list gives that field's value, e.g. ["1","2",".","5"] gives "12.5".
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();
        private final LinkedList<String> mRecord2List = new LinkedList<>();
        private final LinkedList<String> mRecord3List = new LinkedList<>();
        /** 当前等待输入方框 默认输入2*/
        private int mCurrentInput = 2;
        private double mAreaNum = 10;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.water_dialog);
            setCancelable(true); // 点击外部可以取消

            mInput1 = findViewById(R.id.ll_input1);
            mInput1Value = findViewById(R.id.tv_input1_value);
            mInput2 = findViewById(R.id.ll_input2);
            mInput2Value = findViewById(R.id.tv_input2_value);
            mInput3 = findViewById(R.id.ll_input3);
            mInput3Value = findViewById(R.id.tv_input3_value);
            mRecyclerView = findViewById(R.id.rv_pay_list);
            keywordDelIb = findViewById(R.id.ib_keyword_del);
            keywordConfirIb = findViewById(R.id.ib_keyword_confir);

            // All five views send their taps to onClick.
            setOnClickListener(mInput1, mInput2, mInput3,keywordDelIb,keywordConfirIb);


            // The adapter gets the key texts and this Builder as its click listener, so every key
            // press arrives in onItemClick.
            mAdapter = new KeyboardAdapter(getContext());
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            // 5 dp converted to pixels becomes the left and bottom gap of every key.
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(px2dp(5F)));
        }

        /**
         * Multiplies by the system display density and adds 0.5 so the int cast rounds to nearest,
         * e.g. 5 at density 2.75 gives 13.75 + 0.5 = 14.25, returned as 14.
         */
        public int px2dp(float dpValue) {
            final float scale = Resources.getSystem().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * Returns this so calls can be chained.
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Splits the text into single characters and appends them after whatever the list already
         * holds, without passing them through isInput; null leaves the list unchanged but still
         * redraws the field.
         */
        public Builder setInput1Value(String price1) {
            if (price1 != null) {
                char[] chars = price1.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    mRecordList.add(String.valueOf(chars[i]));
                }
            }
            updateInput1Value();
            return this;
        }

        /**
         * Works like setInput1Value for field 2; the text is not checked against isInput2 here
         * either.
         */
        public Builder setInput2Value(String price2) {
            if (price2 != null) {
                char[] chars = price2.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    mRecord2List.add(String.valueOf(chars[i]));
                }
            }
            updateInput2Value();
            return this;
        }

        /**
         * Works like setInput1Value for field 3, again without validation.
         */
        public Builder setInput3Value(String price3) {
            if (price3 != null) {
                char[] chars = price3.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    mRecord3List.add(String.valueOf(chars[i]));
                }
            }
            updateInput3Value();
            return this;
        }

        /**
         * {@link BaseAdapter.OnItemClickListener}
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Position 11 yields TYPE_EXPAND and every other position TYPE_NORMAL.
            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_NORMAL: {
                    // The key is appended first so the whole candidate string can be validated; on
                    // failure removeLast undoes the append and the display is left as it was. For
                    // example "999" plus "9" gives "9999", which is above 999.99, so the 9 is
                    // removed again.
                    if(mCurrentInput==1){
                        mRecordList.add(KEYBOARD_TEXT[position]);
                        StringBuilder input = new StringBuilder();
                        for (String string : mRecordList) {
                            input.append(string);
                        }
                        if (isInput(input.toString()) == false) {
                            mRecordList.removeLast();
                            return;
                        }
                        updateInput1Value();
                    }
                    // Field 2 is checked with isInput2, so its ceiling is 99.99 instead of 999.99.
                    if(mCurrentInput==2){
                        mRecord2List.add(KEYBOARD_TEXT[position]);
                        StringBuilder input = new StringBuilder();
                        for (String string : mRecord2List) {
                            input.append(string);
                        }
                       if(isInput2(input.toString())==false){
                           mRecord2List.removeLast();
                           return;
                        }
                        updateInput2Value();
                    }

                    // Field 3 also uses isInput2 and shares the 99.99 ceiling.
                    if(mCurrentInput==3){
                        mRecord3List.add(KEYBOARD_TEXT[position]);
                        StringBuilder input = new StringBuilder();
                        for (String string : mRecord3List) {
                            input.append(string);
                        }
                        if(isInput2(input.toString())==false){
                            mRecord3List.removeLast();
                            return;
                        }
                        updateInput3Value();
                    }

                    }
                    break;
                case KeyboardAdapter.TYPE_EXPAND: {
                    // Closing happens before the listener check, so with no listener the dialog
                    // still closes when mAutoDismiss is true; with mAutoDismiss false, onCancel
                    // fires but the dialog stays open.
                    if (mAutoDismiss) {
                        dismiss();
                    }

                    if (mListener == null) {
                        return;
                    }
                    mListener.onCancel(getDialog());
                    break;
                }
                default:
                    break;

            }
        }


        //返回 这个字符串中'.' 的个数
        public static  int   countDecimalPoints(String numberStr) {
            // The point is escaped because a bare "." in a regex matches any character; each
            // find() counts one point, so "1.2.3" returns 2.
            Pattern pattern = Pattern.compile("\\.");
            Matcher matcher = pattern.matcher(numberStr);
            int count = 0;

            while (matcher.find()) {
                count++;
            }
            return count;
        }


        //校验输入的字符串是否为合法金额（最多两位小数，不超过999.99）
        public boolean isInput(String  localPriceStr) {
            final String POINTER = ".";
            //非法情况1：字符串中'.' 的个数大于等于2
            if (countDecimalPoints(localPriceStr) >= 2) {
                return false;
            }
            //非法情况2：字符串中存在'.' ,并且小数点后超过2位
            if (localPriceStr.contains(POINTER)) {
                // The substring starts at the point and includes it, so a length above 3 means
                // more than two decimal digits: "12.345" yields ".345", length 4, and is rejected.
                int index = localPriceStr.indexOf(POINTER);
                String sub = localPriceStr.substring(index);
                if (sub.length() > 3) {
                   return false;
                }
            }
            //非法情况3：不是数字（如只有'.'）或数值超过上限
            try {
                // A lone "." throws NumberFormatException and is rejected, so the point cannot be
                // the first key typed. A trailing point such as "5." parses to 5.0 and is kept,
                // and leading zeros such as "007" pass as 7.
                return Double.parseDouble(localPriceStr) > 999.99 ?false:true;
            } catch (NumberFormatException e) {
                return false;
            }
        }


        //校验输入的字符串是否为合法金额（最多两位小数，不超过99.99）
        public boolean isInput2(String  localPriceStr) {
            final String POINTER = ".";
            //非法情况1：字符串中'.' 的个数大于等于2
            if (countDecimalPoints(localPriceStr) >= 2) {
                return false;
            }
            //非法情况2：字符串中存在'.' ,并且小数点后超过2位
            if (localPriceStr.contains(POINTER)) {
                int index = localPriceStr.indexOf(POINTER);
                String sub = localPriceStr.substring(index);
                if (sub.length() > 3) {
                    return false;
                }
            }
            //非法情况3：不是数字（如只有'.'）或数值超过上限
            try {
                // The checks match isInput and only the upper bound differs, e.g. "100" is
                // rejected here but accepted there.
                return Double.parseDouble(localPriceStr) > 99.99 ?false:true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        @SingleClick
        public void onClick(View v) {

            // Tapping a field makes it active and highlights only its layout; the other two get a
            // white background.
            if (v == mInput1) {
                mCurrentInput = 1;
                // 设置选中的背景
                mInput1.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
                mInput2.setBackgroundResource(R.color.white);
                mInput3.setBackgroundResource(R.color.white);
            }

            if (v == mInput2) {
                mCurrentInput = 2;
                // 设置选中的背景
                mInput1.setBackgroundResource(R.color.white);
                mInput2.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
                mInput3.setBackgroundResource(R.color.white);
            }

            if (v == mInput3) {
                mCurrentInput = 3;
                // 设置选中的背景
                mInput1.setBackgroundResource(R.color.white);
                mInput2.setBackgroundResource(R.color.white);
                mInput3.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
            }

            // Delete acts on the active field only; on an empty list nothing is removed, but the
            // field is still redrawn.
            if (v == keywordDelIb) {
                if (mCurrentInput == 1) {
                    if (mRecordList.size() != 0) {
                        mRecordList.removeLast();
                    }
                    updateInput1Value();
                }

                if (mCurrentInput == 2) {
                    if (mRecord2List.size() != 0) {
                        mRecord2List.removeLast();
                    }
                    updateInput2Value();
                }

                if (mCurrentInput == 3) {
                    if (mRecord3List.size() != 0) {
                        mRecord3List.removeLast();
                    }
                    updateInput3Value();
                }

            }
            if (v == keywordConfirIb) {
                // The joining runs 300 ms after the tap, so it reads the lists as they are at that
                // moment. With no listener it returns before dismissing, so the dialog stays open;
                // otherwise it closes first when mAutoDismiss is true and then reports all three
                // values, an empty field as "".
                postDelayed(() -> {
                    StringBuilder input = new StringBuilder();
                    for (String string : mRecordList) {
                        input.append(string);
                    }

                    StringBuilder input2 = new StringBuilder();
                    for (String string : mRecord2List) {
                        input2.append(string);
                    }

                    StringBuilder input3 = new StringBuilder();
                    for (String string : mRecord3List) {
                        input3.append(string);
                    }

                    if (mListener == null) {
                        return;
                    }

                    if (mAutoDismiss) {
                        dismiss();
                    }

                    mListener.onCompleted(getDialog(), input.toString(),input2.toString(),input3.toString());
                }, 300);

            }
        }

        /**
         * Joins field 1 and shows it with the 元/m²/月 suffix; an empty field gets null text, so the
         * suffix only appears next to a value.
         */
        private void updateInput1Value() {
            StringBuilder input = new StringBuilder();
            for (String string : mRecordList) {
                input.append(string);
            }

            if (input.length() > 0) {
                mInput1Value.setText(input +"元/m²/月");
            } else {
                mInput1Value.setText(null);
            }
        }

        /**
         * Same as updateInput1Value for field 2, with the suffix 元/吨.
         */
        private void updateInput2Value() {
            StringBuilder input = new StringBuilder();
            for (String string : mRecord2List) {
                input.append(string);
            }

            if (input.length() > 0) {
                mInput2Value.setText(input+"元/吨");
            } else {
                mInput2Value.setText(null);
            }
        }

        /**
         * Same as updateInput1Value for field 3, with the suffix 元/度.
         */
        private void updateInput3Value() {
            StringBuilder input = new StringBuilder();
            for (String string : mRecord3List) {
                input.append(string);
            }

            if (input.length() > 0) {
                mInput3Value.setText(input+"元/度");
            } else {
                mInput3Value.setText(null);
            }
        }

        /**
         * Gives every key the same left and bottom offset, so the grid gets even gaps without
         * special cases by position.
         */
        class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            /**
             * 间隔像素点
             */
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 为了画分隔线方便,就全部都左边和底部分割就好了
                outRect.left = space;
                outRect.bottom = space;

            }
        }

    }

    /**
     * 数字键盘适配器
     */
    private static final class KeyboardAdapter extends AppAdapter<String> {

        /** 普通常规按钮 */
        private static final int TYPE_NORMAL = 0;
        /** 关闭键盘按钮 */
        private static final int TYPE_EXPAND = 1;

        private KeyboardAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 11, the empty last key, gets the close-key type.
            switch (position) {
                case 11:
                    return TYPE_EXPAND;
                default:
                    return TYPE_NORMAL;
            }
        }

        @Override
        public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // TYPE_EXPAND gets a SimpleHolder on rental_expand_item; all other types get
            // ViewHolder, which shows the key's text.
            switch (viewType) {
                case TYPE_EXPAND:
                    return new SimpleHolder(R.layout.rental_expand_item);
                default:
                    return new ViewHolder();
            }
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Three columns lay the twelve keys out as four rows of three.
            return new GridLayoutManager(getContext(), 3);
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.rental_normal_item);
                // The item layout's root view is cast to TextView, so rental_normal_item must have
                // a TextView as its root.
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(KeyboardAdapter.this.getItem(position));
            }
        }
    }
}
