/*
 * Provides a keypad dialog for entering a rent per square metre per month and a monthly total,
 * where either field drives the other through the area set with setAreaNum. Each field keeps its
 * typed characters in its own LinkedList. Keypad taps reach onItemClick, which appends to the
 * active list, validates the joined text with isInput and undoes the append if it is rejected.
 * updateRentalPrice and updateMonthPrice then recompute the other field and overwrite its history
 * with the formatted result. Confirm reports both joined strings to OnListener after a 300 ms
 * delay.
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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RentalDialog {

    /**
     * Callbacks for the two ways the keypad ends. Confirm delivers the monthly total first and the
     * rent second, both as the raw entered text, which may be empty. Implementing cancel is
     * optional.
     */
    public interface OnListener {
        /** 点击完成 */
        void onCompleted(BaseDialog dialog, String monthPrice, String rentalPrice);
        /** 点击取消 */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {
        /**
         * Serves both as a keypad key and as the marker isInput searches for, so every value
         * written back into a history must use '.' as its separator.
         */
        private final static String POINTER = ".";           //小数点字符
        private boolean mAutoDismiss = true;
        private OnListener mListener;
        /**
         * Each history holds one character per element, so the delete key can drop exactly one
         * character with removeLast.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();//记录租金的输入历史
        private final LinkedList<String> mRecord2List = new LinkedList<>();//记录月总价的输入历史
        //当前的输入位置 1租金 2 总价
        private int mCurrentInput=2;
        /**
         * Multiplier from rent to total. With the default 0.0, every rent maps to a total of 0.00.
         */
        private Double mAreaNum=0.0;
        private LinearLayout rentalPriceLl;
        private TextView rentalPriceTv;
        private LinearLayout monthPriceLl;
        private TextView monthPriceTv;
        private ImageButton keywordDelIb;
        private ImageButton keywordConfirIb;
        /** 按键数组 */
        private final static String[] KEYBOARD_TEXT = {"1","2","3","4","5","6","7","8","9",POINTER,"0",""};

        private final RecyclerView mRecyclerView;
        private final KeyboardAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.rental_dialog);
            // The dialog does not close through the platform cancel path, so the keypad's cancel
            // key and confirm are where it gets dismissed (when auto-dismiss is on).
            setCancelable(false);
            rentalPriceLl=findViewById(R.id.ll_rental_price);
            rentalPriceTv=findViewById(R.id.tv_rental_price);
            monthPriceLl=findViewById(R.id.ll_month_price);
            monthPriceTv=findViewById(R.id.tv_month_price);
            mRecyclerView = findViewById(R.id.rv_pay_list);
            keywordDelIb=findViewById(R.id.ib_keyword_del);
            keywordConfirIb=findViewById(R.id.ib_keyword_confir);

            // Routes taps on the two field rows and on the delete and confirm buttons to onClick
            // below.
            setOnClickListener(rentalPriceLl ,monthPriceLl,keywordDelIb,keywordConfirIb);

            mAdapter = new KeyboardAdapter(getContext());
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(px2dp(5)));
        }

        /**
         * Multiplies by the system display density and rounds to the nearest int. For example, 5
         * at density 2.75 gives (int)(13.75 + 0.5) = 14. The constructor uses it for the key
         * spacing.
         */
        public int px2dp(float dpValue) {
            return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setAreaNum(Double num) {
            this.mAreaNum=num;
            return this;
        }

        // 逐字符写入月总价并刷新显示
        public Builder setMonthPrice(String inputText) {
            char[] keywordText=inputText.toCharArray();
            for (int i = 0; i < keywordText.length; i++) {
                mRecord2List.add(String.valueOf(keywordText[i]));
            }
            updateMonthPrice();
            return this;
        }

        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The type comes from the position alone: only index 11 is the cancel key, so every
            // other index is a digit or the point.
            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_EXPAND: // 点击扩展按键，取消
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    if (mListener == null) {
                        return;
                    }
                    mListener.onCancel(getDialog());
                    break;
                default:// 其他进入的是输入板点击事件
                    // At most one of the two branches runs per tap, because neither branch changes
                    // mCurrentInput.
                    if (mCurrentInput ==1){
                        //对应位置添加内容
                        mRecordList.add(KEYBOARD_TEXT[position]);
                        //拼接已输入内容并检查
                        StringBuilder builder = new StringBuilder();
                        for (String s : mRecordList) {
                            builder.append(s);
                        }
                        // The whole candidate string is validated. For example, after "12.3" a tap
                        // on 4 gives "12.34", which is accepted; a further 5 gives "12.345", which
                        // is rejected and removed.
                        if (!isInput(builder.toString())){
                            //输入不合法，取消这次输入！
                            mRecordList.removeLast();
                            return;
                        }
                        //更新租金
                        updateRentalPrice();
                    }
                    if (mCurrentInput ==2){
                        //对应位置添加内容
                        mRecord2List.add(KEYBOARD_TEXT[position]);
                        //拼接已输入内容并检查
                        StringBuilder builder = new StringBuilder();
                        for (String s : mRecord2List) {
                            builder.append(s);
                        }
                        if (!isInput(builder.toString())){
                            //输入不合法，取消这次输入！
                            mRecord2List.removeLast();
                            return;
                        }
                        //更新总价金额
                        updateMonthPrice();
                    }

                    break;
            }
        }

        /**
         * Counts '.' occurrences with an escaped regex; "1.2.3" gives 2.
         */
        public static int countDecimalPoints(String input) {
            Pattern pattern = Pattern.compile("\\.");
            Matcher matcher = pattern.matcher(input);
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        }

        /**
         * 限制输入
         * @param inputInt 当前已输入的内容
         * @return 是否允许此输入
         */
        public boolean isInput(String inputInt) {
            //校验小数点
            if (countDecimalPoints(inputInt)>=2){
                return false;
            }
            //已输入内容
            String alreadyInput = inputInt;
            //检查当前是否有.符号
            if(alreadyInput.contains(POINTER)){//存在小数点，校验小数点后面的数字长度
                // indexOf finds the only point, since two or more were rejected above. The
                // substring holds the point plus its decimals, so a length above 3 means more than
                // two decimals, e.g. "5.125" gives ".125" and is refused.
                int index = alreadyInput.indexOf(POINTER);
                //截取小数点及其后面的部分
                String s = alreadyInput.substring(index);
                if (s.length()>3){
                    return false;
                }
            }
            Double input;
            try {
                // A lone "." passes the point checks but fails to parse here, so it is refused.
                // "0." parses to 0.0 and is allowed, so a decimal below one is entered starting
                // with 0.
                input = Double.parseDouble(inputInt);
            } catch (NumberFormatException e) {
                //只有小数点等无法解析的输入
                return false;
            }

            // Caps the value at 99999999.99, i.e. eight integer digits. A ninth digit after
            // "99999999" gives 999999999 and is refused.
            if (input>99999999.99){ // 亿=1.0E8
                return false;
            }

            //检查输入的金额上限 XXXXXXXX.XX 元，8位整数
            return true;
        }


        @SingleClick
        @Override
        public void onClick(View view) {
            // Selecting a row only switches the active history and its highlight; both histories
            // are kept.
            if (view== rentalPriceLl){
                mCurrentInput=1;
                rentalPriceLl.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
                monthPriceLl.setBackgroundResource(R.color.white);
            }
            if (view== monthPriceLl){
                mCurrentInput=2;
                rentalPriceLl.setBackgroundResource(R.color.white);
                monthPriceLl.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
            }
            if (view== keywordDelIb){
                // Delete recomputes the other field from the shortened history. Once the history
                // is empty, both fields and the other history are cleared.
                if (mCurrentInput == 1){
                    //删除租金最后一位
                    if (mRecordList.size()!=0){
                        mRecordList.removeLast();
                    }
                    updateRentalPrice();
                }else{
                    //删除总价最后一位
                    if (mRecord2List.size()!=0){
                        mRecord2List.removeLast();
                    }
                    updateMonthPrice();
                }
            }

            if (view== keywordConfirIb){
                // The callback runs after a 300 ms delay, and both histories are joined at that
                // moment, after the dialog may already have been dismissed.
                postDelayed(() -> {
                    if (mAutoDismiss) {
                        dismiss();
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String s : mRecordList) {
                        builder.append(s);
                    }
                    StringBuilder builder2 = new StringBuilder();
                    for (String s : mRecord2List) {
                        builder2.append(s);
                    }
                    if (mListener == null) {
                        return;
                    }
                    // The monthly total goes in as the first string and the rent as the second,
                    // matching OnListener's parameter order.
                    mListener.onCompleted(getDialog() ,builder2.toString(),builder.toString());
                }, 300);
            }

        }


        /**
         * 更新 租金显示 计算总价
         */
        private  void  updateRentalPrice(){
            //拼接已输入内容
            StringBuilder builder = new StringBuilder();
            for (String s : mRecordList) {
                builder.append(s);
            }
            if (builder.length()>0){
                //至少有一个有效数字，计算总价，保留两位小数
                String monthText = String.format(Locale.US, "%.2f", Double.parseDouble(builder.toString()) * mAreaNum);
                monthPriceTv.setText(monthText+"元/月");

                rentalPriceTv.setText(builder+"元/m²/月");

                //同步记录到月总价队列内
                mRecord2List.clear();
                // The total history holds the formatted value one character per element, so a
                // delete removes only the last character.
                for (char c : monthText.toCharArray()) {
                    mRecord2List.add(String.valueOf(c));
                }

            }else{
                //没有有效租金字符
                rentalPriceTv.setText(null);
                monthPriceTv.setText(null);

                // With no rent, the total history is emptied as well, so confirm would report two
                // empty strings.
                mRecord2List.clear();

            }
        }
        /**
         * 更新 月总价 计算 租金
         */
        private  void  updateMonthPrice(){

            //拼接已输入内容
            StringBuilder builder = new StringBuilder();
            for (String s : mRecord2List) {
                builder.append(s);
            }
            if (builder.length()>0){
                //至少有一个有效数字，计算租金金额
                try {
                    // Reverse conversion: a total of 1000 with area 80 gives 12.5, shown as
                    // "12.50" and stored as the rent history, so switching back to the rent row
                    // edits "12.50".
                    double unitRent = Double.parseDouble(builder.toString()) / mAreaNum;
                    // 保留两位小数
                    String unitRentText = String.format(Locale.US, "%.2f", unitRent);
                    //更新显示
                    rentalPriceTv.setText(unitRentText+"元/m²/月");
                    monthPriceTv.setText(builder+"元/月");

                    //同步记录到月租金队列内
                    mRecordList.clear();
                    // As with the total, the rent history holds the formatted rent one character
                    // per element.
                    for (char c : unitRentText.toCharArray()) {
                        mRecordList.add(String.valueOf(c));
                    }

                } catch (NumberFormatException e) {
                    // 处理输入格式无效的异常
                    System.err.println("Invalid input format: " + e.getMessage());
                } catch (ArithmeticException e) {
                    // 处理算术异常
                    System.err.println("Division by zero is not allowed: " + e.getMessage());
                }

            }else{
                //没有有效月总价字符
                rentalPriceTv.setText(null);
                monthPriceTv.setText(null);

                // With no total, the rent history is emptied too, keeping both fields blank
                // together.
                mRecordList.clear();

            }
        }

        /**
         * RecyclerView 分割线
         */
        final class SpacesItemDecoration extends RecyclerView.ItemDecoration {

            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds the spacing to the left and bottom of every key; top and right stay zero.
                outRect.left = space;
                outRect.bottom = space;
            }
        }
    }

    /**
     * Supplies the keypad cells: a text cell per key plus a separate layout for the cancel
     * position, arranged in a 3-column grid.
     */
    private static final class KeyboardAdapter extends AppAdapter<String> {

        private final static int TYPE_NORMAL = 0;
        private final static int TYPE_EXPAND = 1;

        private KeyboardAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                // Position 11 is the last, empty entry of KEYBOARD_TEXT, so it gets the expand
                // layout instead of a text label.
                case 11: // 位置 11 使用扩展布局
                    return TYPE_EXPAND;
                default:
                    return TYPE_NORMAL;
            }
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_EXPAND:
                    return new SimpleHolder(R.layout.rental_expand_item);
                default:
                    return new ViewHolder();
            }
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Three columns turn the twelve keys into four rows.
            return new GridLayoutManager(getContext(), 3);
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.rental_normal_item);
                // The cast requires the root of the normal item layout to be a TextView.
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                // Shows the key string from the data set in the Builder constructor.
                mTextView.setText(getItem(position));
            }
        }
    }
}
