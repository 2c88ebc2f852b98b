/*
 * Shows a plain list of projects, each row giving the project's name and address. It keeps no
 * selection or click state of its own, so any click handling is left to the caller through the
 * base adapter.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;

public final class ProjectListSelectAdapter extends AppAdapter<ProjectApi.Bean> {

    public ProjectListSelectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ProjectListSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView name_tv;

        private final TextView addr_tv;

        private ViewHolder() {
            super(R.layout.item_project_map);
            name_tv = findViewById(R.id.name_tv);
            addr_tv = findViewById(R.id.addr_tv);
        }

        @Override
        public void onBindView(int position) {
            // Both text fields are set from the bean on every bind, so a reused row never keeps
            // the previous item's text.
            ProjectApi.Bean item = getItem(position);
            name_tv.setText(item.getProjectName());
            addr_tv.setText(item.getAddress());
        }
    }
}
