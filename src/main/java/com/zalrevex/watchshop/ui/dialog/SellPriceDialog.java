/*
 * Builds a keypad dialog for a sale price entered either as a unit price in yuan per square metre
 * or as a total in units of ten thousand yuan, linked through the area from setAreaNum. Each field
 * keeps typed characters in its own LinkedList. onItemClick appends to the active list and undoes
 * the append when isInput (unit) or isInput2 (total) rejects the joined text. updateUnitPrice and
 * updateTotalPrice derive the other value, refuse the keystroke if that value is out of range, and
 * overwrite the other history with it. Confirm reports both strings after 300 ms.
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

/**
 *    desc   :
 *    发布售卖价格输入对话框
 */
public final class SellPriceDialog {

    /**
     * Confirm passes the total text first and the unit price second, both as the raw entered
     * characters. onCancel is optional to implement.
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
         * Used both as a keypad key and as the marker the validators search for, so derived values
         * are formatted with '.' as the separator.
         */
        private final static String POINTER = ".";           //小数点字符
        private boolean mAutoDismiss = true;
        private OnListener mListener;
        /**
         * One character per element, so one delete drops exactly one character.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();//记录单价的输入历史
        private final LinkedList<String> mRecord2List = new LinkedList<>();//记录总价的输入历史
        //当前的输入位置 1单价 2 总价
        private int mCurrentInput=2;
        /**
         * Both conversions divide or multiply by this, so it must be set before any value is
         * entered.
         */
        private Double mAreaNum=0.0;
        private LinearLayout unitPriceLl;
        private TextView unitPriceTv;
        private LinearLayout totalPriceLl;
        private TextView totalPriceTv;
        private ImageButton keywordDelIb;
        private ImageButton keywordConfirIb;
        /** 按键数组 */
        private final static String[] KEYBOARD_TEXT = {"1","2","3","4","5","6","7","8","9",POINTER,"0",""};

        private final RecyclerView mRecyclerView;
        private final KeyboardAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.sell_price_dialog);
            // The dialog does not close through the platform cancel path; only the cancel key and
            // confirm dismiss it, when auto-dismiss is on.
            setCancelable(false);
            unitPriceLl=findViewById(R.id.ll_rental_price);
            unitPriceTv=findViewById(R.id.tv_rental_price);
            totalPriceLl=findViewById(R.id.ll_month_price);
            totalPriceTv=findViewById(R.id.tv_month_price);
            mRecyclerView = findViewById(R.id.rv_pay_list);
            keywordDelIb=findViewById(R.id.ib_keyword_del);
            keywordConfirIb=findViewById(R.id.ib_keyword_confir);

            // Routes taps on the two field rows and on the delete and confirm buttons to onClick
            // below.
            setOnClickListener(unitPriceLl ,totalPriceLl,keywordDelIb,keywordConfirIb);

            mAdapter = new KeyboardAdapter(getContext());
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(px2dp(5)));
        }

        /**
         * Multiplies by the system density and rounds to the nearest int; 5 at density 3.0 gives
         * (int)15.5 = 15.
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

        // 逐字符写入单价并刷新显示
        public Builder setRentalPrice(String inputText) {
            char[] keywordText=inputText.toCharArray();
            for (int i = 0; i < keywordText.length; i++) {
                mRecordList.add(String.valueOf(keywordText[i]));
            }
            updateUnitPrice();
            return this;
        }

        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Only index 11 maps to the cancel type, so every other position is a digit or the
            // point.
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
                    if (mCurrentInput ==1){
                        //对应位置添加内容
                        mRecordList.add(KEYBOARD_TEXT[position]);
                        //拼接已输入内容并检查
                        StringBuilder builder = new StringBuilder();
                        for (String s : mRecordList) {
                            builder.append(s);
                        }
                        // The unit text is checked with isInput here. updateUnitPrice can still
                        // drop the new character if the derived total exceeds isInput2's cap.
                        if (!isInput(builder.toString())){
                            //输入不合法，取消这次输入！
                            mRecordList.removeLast();
                            return;
                        }
                        //更新单价
                        updateUnitPrice();
                    }
                    if (mCurrentInput ==2){
                        //对应位置添加内容
                        mRecord2List.add(KEYBOARD_TEXT[position]);
                        //拼接已输入内容并检查
                        StringBuilder builder = new StringBuilder();
                        for (String s : mRecord2List) {
                            builder.append(s);
                        }
                        // The total is checked with isInput2. updateTotalPrice can still drop the
                        // new character if the derived unit price fails isInput.
                        if (!isInput2(builder.toString())){
                            //输入不合法，取消这次输入！
                            mRecord2List.removeLast();
                            return;
                        }
                        //更新总价金额
                        updateTotalPrice();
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
         * 限制单价输入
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
                // The substring keeps the point plus its decimals, so a length above 3 means a
                // third decimal, e.g. "3.456" gives ".456" and is refused.
                int index = alreadyInput.indexOf(POINTER);
                //截取小数点及其后面的部分
                String s = alreadyInput.substring(index);
                if (s.length()>3){
                    return false;
                }
            }
            //单位：元，0.00
            Double input;
            try {
                // A lone "." passes the point checks but fails to parse, so it is refused. "0."
                // parses to 0.0 and is allowed.
                input = Double.parseDouble(inputInt);
            } catch (NumberFormatException e) {
                //只有小数点等无法解析的输入
                return false;
            }

            // Caps the unit price at 999999.99 yuan, six integer digits. A seventh digit after
            // "999999" is refused.
            if (input>999999.99){
                return false;
            }

            return true;
        }
        /**
         * 限制总价输入
         * @param inputInt 当前已输入的内容
         * @return 是否允许此输入
         */
        public boolean isInput2(String inputInt) {
            //校验小数点
            if (countDecimalPoints(inputInt)>=2){
                return false;
            }
            //已输入内容
            String alreadyInput = inputInt;
            //检查当前是否有.符号
            if(alreadyInput.contains(POINTER)){//存在小数点，校验小数点后面的数字长度
                int index = alreadyInput.indexOf(POINTER);
                //截取小数点及其后面的部分
                String s = alreadyInput.substring(index);
                if (s.length()>3){
                    return false;
                }
            }
            //单位：万元，0.00
            Double input;
            try {
                input = Double.parseDouble(inputInt);
            } catch (NumberFormatException e) {
                //只有小数点等无法解析的输入
                return false;
            }

            // The same numeric cap applies to the total, but here in ten-thousand-yuan units.
            if (input>999999.99){
                return false;
            }
            return true;
        }


        @SingleClick
        @Override
        public void onClick(View view) {
            // Switching rows only changes the active history and its highlight; both histories are
            // kept.
            if (view== unitPriceLl){
                mCurrentInput=1;
                unitPriceLl.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
                totalPriceLl.setBackgroundResource(R.color.white);
            }
            if (view== totalPriceLl){
                mCurrentInput=2;
                unitPriceLl.setBackgroundResource(R.color.white);
                totalPriceLl.setBackgroundResource(R.drawable.rental_dialog_top_sel_bg);
            }
            if (view== keywordDelIb){
                // Delete recomputes the other value from the shortened history. An empty history
                // clears both fields and the other history.
                if (mCurrentInput == 1){
                    //删除单价最后一位
                    if (mRecordList.size()!=0){
                        mRecordList.removeLast();
                    }
                    updateUnitPrice();
                }else{
                    //删除总价最后一位
                    if (mRecord2List.size()!=0){
                        mRecord2List.removeLast();
                    }
                    updateTotalPrice();
                }
            }

            if (view== keywordConfirIb){
                // The callback runs 300 ms later, and both histories are joined at that moment,
                // possibly after dismissal.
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
                    // The total history goes in as the first string and the unit history as the
                    // second.
                    mListener.onCompleted(getDialog() ,builder2.toString(),builder.toString());
                }, 300);
            }

        }


        /**
         * 更新 单价显示 计算总价
         */
        private  void  updateUnitPrice(){
            //拼接已输入内容
            StringBuilder builder = new StringBuilder();
            //存储的为元
            for (String s : mRecordList) {
                builder.append(s);
            }
            if (builder.length()>0){
                //至少有一个有效数字，计算总价（万元），保留两位小数
                String totalText = String.format(Locale.ROOT, "%.2f", Double.parseDouble(builder.toString()) * mAreaNum/10000);
                // If the derived total fails isInput2, the newest unit character is removed and
                // the display stays as it was. For example, area 20000 with unit "500000" gives
                // 1000000.00, which is over the cap, so that keystroke is refused.
                if (!isInput2(totalText)){
                    //超出范围清除最后输入！
                    mRecordList.removeLast();
                    return;
                }
                unitPriceTv.setText(builder+"元/m²");

                totalPriceTv.setText(totalText+"万元");

                //同步记录到总价队列内
                mRecord2List.clear();
                // The total history holds the formatted value one character per element, so one
                // delete removes only the last character.
                for (char c : totalText.toCharArray()) {
                    mRecord2List.add(String.valueOf(c));
                }

            }else{
                //没有有效单价字符
                unitPriceTv.setText(null);
                totalPriceTv.setText(null);

                // With no unit price, the total history is emptied as well, so both fields end up
                // blank.
                mRecord2List.clear();

            }
        }
        /**
         * 更新 占地总价 计算 每平米单价
         */
        private  void  updateTotalPrice(){

            //拼接已输入内容
            StringBuilder builder = new StringBuilder();
            for (String s : mRecord2List) {
                builder.append(s);
            }
            // Reverse conversion: unit = total × 10000 / area, so "300" over 120 m² gives
            // "25000.00". That text must pass isInput or the last total character is removed.
            // Otherwise it replaces the unit history, and editing the unit row continues from
            // "25000.00".
            if (builder.length()>0){
                //至少有一个有效数字，计算单价
                try {
                    //元
                    double unitPrice = Double.parseDouble(builder.toString())*10000 / mAreaNum;
                    // 保留两位小数
                    String unitPriceText = String.format(Locale.ROOT, "%.2f", unitPrice);
                    //判断是否超出
                    if (!isInput(unitPriceText)){
                        //超出范围清除最后输入！
                        mRecord2List.removeLast();
                        return;
                    }
                    //更新显示 每平米元
                    totalPriceTv.setText(builder+"万元");
                    unitPriceTv.setText(unitPriceText+"元/m²");

                    //同步记录到单价队列内 单位：元
                    mRecordList.clear();
                    // As with the total, the unit-price history now holds the formatted value one
                    // character per element.
                    for (char c : unitPriceText.toCharArray()) {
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
                //没有有效总价字符
                unitPriceTv.setText(null);
                totalPriceTv.setText(null);

                // With no total, the unit history is emptied too, keeping both fields blank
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
