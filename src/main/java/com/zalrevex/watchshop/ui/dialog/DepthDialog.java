/*
 * Builds a dialog with three numeric entry rows driven by an on-screen twelve-key pad. Each row
 * keeps its typed keys as a list of one-character strings. Tapping a row makes it the target. A
 * key tap appends to the target's list only when isInput accepts the joined text, and the delete
 * button drops the target's last key. After each change the matching updateInput method rebuilds
 * that row's label from its list. The confirm button joins all three lists after a short delay and
 * passes them to OnListener.onCompleted, while the blank last key dismisses (when auto-dismiss is
 * on) and reports onCancel.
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
 *    desc   : 自定义键盘
 */
public final class DepthDialog {

    /**
     * Receives the three joined row strings on confirm; each is the raw typed text without the "m"
     * unit shown in the labels, and is an empty string for a row with no keys.
     */
    public interface OnListener {

        /**
         * 点击完成
         *
         * @param dialog                            对话框
         * @param input1                            第一个输入框的值
         * @param input2                            第二个输入框的值
         * @param input3                            第三个输入框的值
         */
        void onCompleted(BaseDialog dialog, String input1,String input2,String input3);

        /**
         * 点击取消
         *
         * @param dialog                            对话框
         */
        default void onCancel(BaseDialog dialog) {}
    }

    /**
     * Serves as the keypad's item-click listener and, through BaseDialog.Builder, as the click
     * handler for the three rows and the two image buttons registered in the constructor.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /** 键盘按键 */
        private static final String[] KEYBOARD_TEXT = {"1", "2", "3",
                                                       "4", "5", "6",
                                                       "7", "8", "9",
                                                       ".", "0", ""};

        /** 是否点击按钮后自动消失 */
        private boolean mAutoDismiss = true;

        /**
         * Row container tapped to make input 1 the target; mInput1Value is the label that shows
         * its text.
         */
        private LinearLayout mInput1;
        private TextView mInput1Value;

        private LinearLayout mInput2;
        private TextView mInput2Value;

        private LinearLayout mInput3;
        private TextView mInput3Value;

        /** 键盘适配器 */
        private final KeyboardAdapter mAdapter;

        /** 回调监听 */
        private OnListener mListener;

        /**
         * Typed keys of inputs 1, 2 and 3 respectively, one key string per entry; joining a list
         * in order gives that input's text, e.g. ["1","2",".","5"] gives "12.5".
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();
        private final LinkedList<String> mRecord2List = new LinkedList<>();
        private final LinkedList<String> mRecord3List = new LinkedList<>();
        /**
         * Starts at 3, so key taps go to the third row until another row is tapped; only onClick
         * changes it.
         */
        private int mCurrentInput = 3 ; //当前输入框：1、2 或 3

        private double mAreaNum = 10d;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.depth_dialog);
            setCancelable(true);

            mInput1 = findViewById(R.id.ll_input1);
            mInput1Value = findViewById(R.id.tv_input1_value);

            mInput2 = findViewById(R.id.ll_input2);
            mInput2Value = findViewById(R.id.tv_input2_value);

            mInput3 = findViewById(R.id.ll_input3);
            mInput3Value = findViewById(R.id.tv_input3_value);

            mRecyclerView = findViewById(R.id.rv_pay_list);

            keywordDelIb = findViewById(R.id.ib_keyword_del);
            keywordConfirIb = findViewById(R.id.ib_keyword_confir);

            // Rows and the two image buttons route to onClick; keypad keys reach onItemClick
            // through the adapter instead.
            setOnClickListener(mInput1,mInput2,mInput3,keywordDelIb,keywordConfirIb);

            mAdapter = new KeyboardAdapter(getContext());
            // The adapter holds the same twelve strings in the same order, so a click position
            // indexes KEYBOARD_TEXT directly in onItemClick.
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            // The spacing argument is in pixels, computed by px2dp from 5 scaled by screen
            // density.
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(px2dp(5f)));

        }

        private ImageButton keywordDelIb;
        private ImageButton keywordConfirIb;

        private final RecyclerView mRecyclerView;
        /**
         * Multiplies by the system display density and adds 0.5 before truncating, rounding to the
         * nearest pixel: at density 3, 5f gives 15.5 and then 15.
         */
        public  int px2dp(float dpValue) {
            return (int) (Resources.getSystem().getDisplayMetrics().density * dpValue + 0.5f);
        }


        /**
         * 设置点击按钮后是否自动关闭对话框
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * 设置点击按钮监听器
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Appends each character of the given text to input 1's existing keys without passing it
         * through isInput, then refreshes the label; null only refreshes, and calling it twice
         * concatenates both values.
         */
        public Builder setInput1Value(String input1Value) {

            if(null != input1Value){
                char[] charArray = input1Value.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    mRecordList.add(String.valueOf(charArray[i]));
                }
            }
            updateInput1Value();
            return this;
        }

        /**
         * Same as setInput1Value, for input 2 and its list.
         */
        public Builder setInput2Value(String input2Value) {

            if(null != input2Value){
                char[] charArray = input2Value.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    mRecord2List.add(String.valueOf(charArray[i]));
                }
            }
            updateInput2Value();
            return this;
        }

        /**
         * Same as setInput1Value, for input 3 and its list.
         */
        public Builder setInput3Value(String input3Value) {

            if(null != input3Value){
                char[] charArray = input3Value.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    mRecord3List.add(String.valueOf(charArray[i]));
                }
            }
            updateInput3Value();
            return this;
        }
        /**
         * Each branch appends the key first, joins the whole list and validates the candidate; on
         * rejection removeLast undoes the append, so list and label stay at the last accepted
         * text. For example, with "9","9" recorded, pressing "9" gives "999", which exceeds 99.99
         * and is removed.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_NORMAL:
                    if (mCurrentInput == 1) {
                        StringBuilder builder = new StringBuilder();
                        mRecordList.add(KEYBOARD_TEXT[position]);
                        for (String record : mRecordList) {
                            builder.append(record);
                        }
                        String input1 = builder.toString();
                        if(isInput(input1)){
                            updateInput1Value();
                        }else{
                            mRecordList.removeLast();
                        }
                    }
                    if (mCurrentInput == 2) {
                        StringBuilder builder = new StringBuilder();
                        mRecord2List.add(KEYBOARD_TEXT[position]);
                        for (String record : mRecord2List) {
                            builder.append(record);
                        }
                        String input = builder.toString();
                        if(isInput(input)){
                            updateInput2Value();
                        }else{
                            mRecord2List.removeLast();
                        }
                    }
                    if (mCurrentInput == 3) {
                        StringBuilder builder = new StringBuilder();
                        mRecord3List.add(KEYBOARD_TEXT[position]);
                        for (String record : mRecord3List) {
                            builder.append(record);
                        }
                        String input = builder.toString();
                        if(isInput(input)){
                            updateInput3Value();
                        }else{
                            mRecord3List.removeLast();
                        }
                    }
                    break;
                // Only position 11, the blank key, has this type; dismissal happens before the
                // listener call, and with no listener the tap only dismisses.
                case KeyboardAdapter.TYPE_EXPAND:
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    if (mListener == null) {
                        return;
                    }
                    mListener.onCancel(getDialog());
                    break;
                default:
                    break;
            }
        }

        /**
         * Counts literal '.' characters; the dot is escaped because an unescaped one would match
         * every character.
         */
        public static int countDecimalPoints(String numberStr) {
            Pattern pattern = Pattern.compile("\\.");
            Matcher matcher = pattern.matcher(numberStr);
            int count = 0;

            while (matcher.find()) {
                count++;
            }

            return count;
        }

        /**
         * Accepts text with at most one point and at most two digits after it that parses as a
         * double no greater than 99.99. Since validation runs after every key, partial forms such
         * as "05" or "12." also pass.
         */
        public  boolean isInput(String input) {

            String POINTER = ".";
            if (countDecimalPoints(input) >= 2) {
                return false;
            }

            if(input.contains(POINTER)){
                int lastIndex = input.indexOf(POINTER);
                // The substring keeps the point itself, so length 3 means two decimals: "1.25"
                // gives ".25" and passes, while "1.255" gives ".255" and is rejected.
                String decimalPlaces = input.substring(lastIndex);
                if(decimalPlaces.length() > 3){
                    return false;
                }
            }

            double inputVal;
            try {
                inputVal = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                // 例如只输入了 "."
                return false;
            }
            // The bound is inclusive, so "99.99" passes and "100" fails.
            if (inputVal > 99.99) {
                return  false;
            }
            return true;
        }

        /**
         * Selecting a row sets mCurrentInput and highlights only that row, reverting the other two
         * to white.
         */
        @Override
        @SingleClick
        public void onClick(View view) {

            if (view == mInput1) {
                mCurrentInput = 1;
                mInput1.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
                mInput2.setBackgroundResource(R.color.white);
                mInput3.setBackgroundResource(R.color.white);
            }
            if (view == mInput2) {
                mCurrentInput = 2;
                mInput1.setBackgroundResource(R.color.white);
                mInput2.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
                mInput3.setBackgroundResource(R.color.white);
            }
            if (view == mInput3) {
                mCurrentInput = 3;
                mInput1.setBackgroundResource(R.color.white);
                mInput2.setBackgroundResource(R.color.white);
                mInput3.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);

            }

            // 当前输入删除按钮的点击事件处理
            if (view == keywordDelIb) {
                // Delete acts only on the selected row; an empty list is left as is, and the label
                // is refreshed either way.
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

            if (view == keywordConfirIb) {
                // The lists are read when the delayed action runs 300 ms after the tap, not at tap
                // time. Without a listener the action returns early, so the dialog is not
                // dismissed even with auto-dismiss on.
                postDelayed(() -> {
                    StringBuilder builder = new StringBuilder();
                    for (String record : mRecordList) {
                        builder.append(record);
                    }
                    String input1 = builder.toString();

                    StringBuilder builder2 = new StringBuilder();
                    for (String record : mRecord2List) {
                        builder2.append(record);
                    }
                    String input2 = builder2.toString();

                    StringBuilder builder3 = new StringBuilder();
                    for (String record : mRecord3List) {
                        builder3.append(record);
                    }
                    String input3 = builder3.toString();

                    if (mListener == null) {
                        return;
                    }
                    mListener.onCompleted(getDialog(),input1,input2,input3);

                    if (mAutoDismiss) {
                        dismiss();
                    }

                }, 300);
             }

         }

        /**
         * Rebuilds the label from the whole key list and appends the "m" unit, e.g. "12.5m"; an
         * empty list clears the text instead of showing a bare "m".
         */
        private void updateInput1Value(){

            StringBuilder builder = new StringBuilder();
            for (String record : mRecordList) {
                builder.append(record);
            }
            String input1 = builder.toString();

            if(input1.length() >0){
                mInput1Value.setText(input1 +"m");
            }else{
                mInput1Value.setText(null);
            }

        }

        /**
         * Same as updateInput1Value, for input 2.
         */
        private void updateInput2Value(){

            StringBuilder builder2 = new StringBuilder();
            for (String record : mRecord2List) {
                builder2.append(record);
            }
            String input2 = builder2.toString();

            if(input2.length() >0){
                mInput2Value.setText(input2+"m");
            }else{
                mInput2Value.setText(null);
            }

        }

        /**
         * Same as updateInput1Value, for input 3.
         */
        private void updateInput3Value(){

            StringBuilder builder3 = new StringBuilder();
            for (String record : mRecord3List) {
                builder3.append(record);
            }
            String input3 = builder3.toString();

            if(input3.length() >0){
                mInput3Value.setText(input3 +"m");
            }else{
                mInput3Value.setText(null);
            }

        }

        /**
         *    desc   : 数字键盘适配器
         */

        private static final class KeyboardAdapter
                extends AppAdapter<String> {

            private static final int TYPE_NORMAL = 0;
            private static final int TYPE_EXPAND = 1;

            private KeyboardAdapter(Context context) {
                super(context);
            }

            /**
             * Only position 11, the blank key, maps to TYPE_EXPAND; every other position is a
             * normal key.
             */
            @Override
            public int getItemViewType(int position) {
                switch (position) {
                    case 11:
                        return TYPE_EXPAND;
                    default:
                        return TYPE_NORMAL;
                }
            }

            /**
             * The blank key gets a SimpleHolder with its own layout and no text binding; every
             * other key gets a ViewHolder that shows its string.
             */
            @Override
            public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                switch (viewType) {
                    case TYPE_EXPAND:
                        return new SimpleHolder(R.layout.rental_expand_item);
                    case TYPE_NORMAL:
                    default:
                        return new ViewHolder();
                }
            }

            @Override
            protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
                // Three columns lay the twelve keys out as four rows in KEYBOARD_TEXT order.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
                return gridLayoutManager;
            }

            /**
             * The root view of rental_normal_item is cast to TextView, so that layout's root must
             * be a TextView.
             */
            private final class ViewHolder extends AppAdapter<?>.ViewHolder {

                private final TextView mTextView;

                private ViewHolder() {
                    super(R.layout.rental_normal_item);
                    mTextView = (TextView) getItemView();
                }

                @Override
                public void onBindView(int position) {
                    mTextView.setText(getItem(position));
                }
            }
        }

        class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            /**
             * Offset in pixels; only the left and bottom edges are set, so each key's top and
             * right offsets stay zero.
             */
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Add left and bottom spacing for each item
                outRect.left = space;
                outRect.bottom = space;

            }
        }

    }
}
