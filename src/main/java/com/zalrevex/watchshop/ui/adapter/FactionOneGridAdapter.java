/*
 * Grid adapter that shows each string item as the text of one tab title cell in
 * item_faction_tab_one_grid.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class FactionOneGridAdapter extends AppAdapter<String> {

    public FactionOneGridAdapter(@NonNull Context context) {
        super(context);

    }

    /**
     * Delegates to the base count unchanged, so the grid has one cell per data item.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Inflates its layout through the base holder and looks up tv_tab_title once per holder.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_tab_title = findViewById(R.id.tv_tab_title);
        private ViewHolder() {
            super(R.layout.item_faction_tab_one_grid);
        }
        @Override
        public void onBindView(int position) {
            tv_tab_title.setText(getItem(position));

        }
    }

    /**
     * Plain holder around a supplied itemView, with no binding logic of its own.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
