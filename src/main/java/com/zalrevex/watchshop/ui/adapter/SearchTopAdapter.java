/*
 * Binds a ranked list of search terms, one string per row, showing each term's rank beside it: an
 * image for the first three ranks and a number for the rest.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

/**
 * 简介 : 搜索排行榜适配器
 */

public final class SearchTopAdapter extends AppAdapter<String> {

    public SearchTopAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView top_num_iv;
        private final TextView top_num_tv;
        private final TextView top_title_tv;

        private ViewHolder() {
            super(R.layout.item_home_search_top);
            top_num_iv = findViewById(R.id.top_num_iv);
            top_num_tv = findViewById(R.id.top_num_tv);
            top_title_tv = findViewById(R.id.top_title_tv);
        }

        @Override
        public void onBindView(int position) {
            // Ranks one to three show an image and hide the number text; INVISIBLE rather than
            // GONE keeps the hidden view's space in the layout.
            if (position == 0) {
                top_num_iv.setVisibility(View.VISIBLE);
                top_num_tv.setVisibility(View.INVISIBLE);
                top_num_iv.setImageResource(R.drawable.home_search_top_1_ic);
            } else if (position == 1) {
                top_num_iv.setVisibility(View.VISIBLE);
                top_num_tv.setVisibility(View.INVISIBLE);
                top_num_iv.setImageResource(R.drawable.home_search_top_2_ic);
            } else if (position == 2) {
                top_num_iv.setVisibility(View.VISIBLE);
                top_num_tv.setVisibility(View.INVISIBLE);
                top_num_iv.setImageResource(R.drawable.home_search_top_3_ic);
            } else {
                // Every branch sets both views' visibility, so a recycled holder from a top-three
                // row hides its image here.
                top_num_iv.setVisibility(View.INVISIBLE);
                top_num_tv.setVisibility(View.VISIBLE);
                // Ranks are 1-based: position 3 shows "4".
                top_num_tv.setText("" + (position + 1));
            }
            //内容赋值
            top_title_tv.setText(getItem(position));
        }
    }
}
