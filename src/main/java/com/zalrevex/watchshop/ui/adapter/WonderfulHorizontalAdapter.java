/*
 * Shows a horizontal list of pictures. Glide loads each one from a string in the list into a
 * fixed-size image with rounded corners. setData replaces the adapter's own list and rebinds
 * everything. Each row's view is built in code rather than inflated.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

/**
 * @description :  精彩图片的横向列表: one rounded picture per image url
 */
public class WonderfulHorizontalAdapter extends RecyclerView.Adapter<WonderfulHorizontalAdapter.ViewHolder> {

    private final List<String> mData = new ArrayList<>();

    /**
     * 设置图片地址, replacing the ones shown
     */
    public void setData(List<String> data) {
        // The adapter keeps its own copy, so later changes to the caller's list do not reach it;
        // null just empties the list.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Every picture is 120 by 90 dp, with a 10 dp gap to its right.
        int width = dp2px(parent, 120);
        int height = dp2px(parent, 90);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
        params.rightMargin = dp2px(parent, 10);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // Loading into the view through Glide replaces any earlier request on a recycled view, so
        // an old picture does not land in a new row.
        Glide.with(imageView)
                .load(mData.get(position))
                .transform(new CenterCrop(), new RoundedCorners(dp2px(imageView, 4)))
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private static int dp2px(android.view.View view, float dp) {
        // Adds 0.5 before truncating, to round: at density 2.75, 10 dp is 27.5 and becomes 28 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics()) + 0.5f);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
