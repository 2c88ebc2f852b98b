/*
 * Shows each commercial brand of a project as a row with its name and logo, with Glide loading the
 * logo asynchronously from the brand's image URL. Each created holder inflates the same item
 * layout and looks up its two views once, so binding only sets the text and starts the image load.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;

/**
 *    desc   : 品牌商logo
 */
public class BrandLogoAdapter extends AppAdapter<ProjectDetailApi.Bean.CommercialBrandsDTO> {

    public BrandLogoAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BrandLogoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrandLogoAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView iv_logo;
        private final TextView tv_title;

        private ViewHolder() {
            super(R.layout.item_brand_logo);
            iv_logo = (ImageView) findViewById(R.id.iv_logo);
            tv_title = (TextView) findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            ProjectDetailApi.Bean.CommercialBrandsDTO item = getItem(position);
            tv_title.setText(item.getBrandName());
            GlideApp.with(getContext())
                    .load(item.getBrandImage())
                    .into(iv_logo);

            // Turning off focus and clicks on the title lets taps on it reach the item view
            // instead of being consumed by the text view.
            tv_title.setFocusable(false);
            tv_title.setClickable(false);
        }
    }
}
