/*
 * Lists map POI results as rows with a title, an address snippet and a radio indicator, with one
 * row marked as selected. When a title contains the current keyword, its first match is painted
 * red. Taps go through the adapter's own item click handler. It updates the selection, redraws all
 * rows and only then notifies the optional OnListener, ignoring that listener's boolean result.
 * Loading new data resets the selection to the first row.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

import java.util.List;

/**
 * @description :  附近地址列表适配器
 */
public final class NearbyAdapter extends AppAdapter<PoiItem>
        implements BaseAdapter.OnItemClickListener {

    @Nullable
    private OnListener mListener;

    /**
     * -1 means no row is selected; it lasts until the first setData call or tap.
     */
    private int mSelectedPosition = -1;

    private String mKeyword = "";

    public NearbyAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    /**
     * A null keyword is ignored and the previous keyword stays in use.
     */
    public void setKeyword(String keyword) {
        if(keyword != null){
            mKeyword = keyword;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Re-tapping the selected row neither redraws nor notifies the listener.
        if (mSelectedPosition == position) {
            return;
        }
        mSelectedPosition = position;
        notifyDataSetChanged();

        if (mListener != null) {
            // The listener's return value is discarded; the selection has already changed by this
            // point.
            mListener.onSelected(recyclerView, position);
        }
    }

    @Override
    public void setData(@Nullable List<PoiItem> data) {
        // The reset happens before the new rows are bound, so they appear with the first row
        // checked. It also happens when the new list is empty.
        mSelectedPosition = 0;
        super.setData(data);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // Both rows rebind after the index has changed, so the old row unchecks and the new one
        // checks.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnListener(@Nullable OnListener listener) {
        mListener = listener;
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView name_tv;
        private final TextView addr_tv;

        private final RadioButton status_rb;
        private ImageView status_iv;


        private ViewHolder() {
            super(R.layout.item_project_map);
            name_tv = findViewById(R.id.name_tv);
            addr_tv = findViewById(R.id.addr_tv);
            status_rb = findViewById(R.id.status_rb);
            status_iv = findViewById(R.id.status_iv);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            PoiItem item = getItem(position);
            String content = item.getTitle();
            // indexOf is case-sensitive and finds only the first match. For the title "A park
            // park" and keyword "park", start is 2 and end is 6, so only the first "park" turns
            // red.
            int start = content.indexOf(mKeyword);

            if (start != -1) {
                int end = start + mKeyword.length();
                SpannableString spannableString = new SpannableString(content);
                //设置不同字体颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F42523")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                name_tv.setText(spannableString);
            }else{
                name_tv.setText(content);
            }

            addr_tv.setText(item.getSnippet());

            // The radio is not clickable, so a tap reaches the row and its checked state always
            // comes from mSelectedPosition.
            status_rb.setClickable(false);
            // Both branches set the radio and the icon because holders are reused, and a recycled
            // row could still show a previous row's check.
            if (mSelectedPosition == position) {
                status_rb.setChecked(true);
                status_iv.setVisibility(View.VISIBLE);
            } else {
                status_rb.setChecked(false);
                status_iv.setVisibility(View.GONE);
            }

        }
    }

    public interface OnListener {

        /**
         * 项目被选中了
         *
         */
        boolean onSelected(RecyclerView recyclerView, int position);
    }
}
