/*
 * A banner adapter that shows one cover image per BannerBean and picks how to draw it from the
 * bean's type. Types 21 and 22 go to a gyroscope image view with a custom bitmap transform and one
 * badge. Types 1 and 31 go to a rounded image with another badge. Every other type goes to a
 * rounded image with no badge. Each branch sets the visibility of all three views because banner
 * holders are reused across items.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.model.BannerBean;
import com.zalrevex.watchshop.widget.gyroscope.GyrBitmapFormation;
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class DetailBannerAdapter extends BannerAdapter<BannerBean, DetailBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public DetailBannerAdapter(Context context, List<BannerBean> mDatas){
        super(mDatas);
        this.mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean bannerBean, int position, int size) {
        // The transform needs the view's real size, so the load is posted to the view's queue. It
        // then runs after layout rather than during binding, when width and height may still be 0.
        if(bannerBean.getType() == 21 || bannerBean.getType() == 22){
            holder.gyroscopeImageView.post(() -> {
                int iv_width = holder.gyroscopeImageView.getWidth();
                int iv_height = holder.gyroscopeImageView.getHeight();
                RequestOptions options  = new RequestOptions();
                options.transform(new GyrBitmapFormation(iv_width,iv_height));
                Glide.with(holder.itemView)
                        .load(bannerBean.getCoverUrl())
                        .apply(options)
                        .error(ImageUtil.Companion.getImageError(mContext))
                        .placeholder(ImageUtil.Companion.getImageLoading(mContext))
                        .fallback(ImageUtil.Companion.getImageError(mContext))
                        .into(holder.gyroscopeImageView);
            });
            // Only the gyroscope view is shown for these types, and the plain image view is
            // hidden.
            holder.imageIv.setVisibility(View.GONE);
            holder.gyroscopeImageView.setVisibility(View.VISIBLE);
            holder.typeImageIv.setImageResource(R.drawable.detail_vr_ic);
            holder.typeImageIv.setVisibility(View.VISIBLE);
        } else {
            if(bannerBean.getType() == 1 || bannerBean.getType() == 31) {
                Glide.with(holder.itemView)
                        .load(bannerBean.getCoverUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .error(ImageUtil.Companion.getImageError(mContext))
                        .placeholder(ImageUtil.Companion.getImageLoading(mContext))
                        .fallback(ImageUtil.Companion.getImageError(mContext))
                        .into(holder.imageIv);
                // The badge view is shown here with a different drawable from the gyroscope
                // branch.
                holder.imageIv.setVisibility(View.VISIBLE);
                holder.gyroscopeImageView.setVisibility(View.GONE);
                holder.typeImageIv.setImageResource(R.drawable.detail_play_ic);
                holder.typeImageIv.setVisibility(View.VISIBLE);
            } else {
                Glide.with(holder.itemView)
                        .load(bannerBean.getCoverUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .error(ImageUtil.Companion.getImageError(mContext))
                        .placeholder(ImageUtil.Companion.getImageLoading(mContext))
                        .fallback(ImageUtil.Companion.getImageError(mContext))
                        .into(holder.imageIv);
                holder.imageIv.setVisibility(View.VISIBLE);
                holder.gyroscopeImageView.setVisibility(View.GONE);
                // The badge is hidden explicitly, since a reused holder may still show one from an
                // earlier item.
                holder.typeImageIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the three views once per inflated item_banner layout, so onBindView only has to
     * switch between them.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageIv;
        ImageView typeImageIv;
        GyroscopeImageView gyroscopeImageView;
        public BannerViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
            gyroscopeImageView = itemView.findViewById(R.id.g_image_iv);
            typeImageIv = itemView.findViewById(R.id.type_image_iv);
        }
    }
}
