/*
 * Shows a list of plain strings, each in the single text view of the status_item row.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

/**
 * 简介 : 状态布局适配器
 */
public final class StatusAdapter extends AppAdapter<String> {

    public StatusAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.status_item);
            mTextView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // Each item string is shown unchanged; a null item clears the text view.
            mTextView.setText(getItem(position));
        }
    }
}
