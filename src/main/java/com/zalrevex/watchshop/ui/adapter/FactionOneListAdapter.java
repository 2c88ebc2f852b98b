/*
 * List adapter for item_faction_tab_one_list rows. The row count follows the data list, but
 * onBindView does not read the item and fills every row with the same fixed title and tag text.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class FactionOneListAdapter extends AppAdapter<String> {

    public FactionOneListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_faction_one_title = findViewById(R.id.tv_faction_one_title);
        private final TextView tv_faction_one_text = findViewById(R.id.tv_faction_one_text);

        private ViewHolder() {
            super(R.layout.item_faction_tab_one_list);
        }
        @Override
        public void onBindView(int position) {
            // getItem is not called here, so changing the list's strings alters how many rows
            // appear, not what they say.
            tv_faction_one_title.setText("中建宝铂公馆");
            tv_faction_one_text.setText("#梅溪湖一起绝版湖景稀缺铺");
        }
    }
}
