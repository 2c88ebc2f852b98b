/*
 * Feeds advert beans into a banner carousel, inflating one image page per item and loading each
 * advert's picture into it with rounded corners. The context given at construction is used both to
 * inflate the pages and to build the loading and error placeholders.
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
import com.zalrevex.watchshop.http.api.AdvertPageApi;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class RecommendBannerAdapter extends BannerAdapter<AdvertPageApi.Bean, RecommendBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public RecommendBannerAdapter(Context context, List<AdvertPageApi.Bean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page is inflated with the parent so it gets layout params, but is not attached,
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, AdvertPageApi.Bean mData, int position, int size) {
        // Binding Glide to the page view ties the request to that view. The placeholder shows
        // while loading, the error image on failure and the fallback when the picture is null; the
        // corners are rounded with a 30-pixel radius.
        Glide.with(holder.itemView)
                .load(mData.getPic())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .error(ImageUtil.Companion.getImageError(mContext))
                .placeholder(ImageUtil.Companion.getImageLoading(mContext))
                .fallback(ImageUtil.Companion.getImageError(mContext))
                .into(holder.imageIv);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView typeImageIv;
        GyroscopeImageView gyroscopeImageView;
        ImageView imageIv;

        public BannerViewHolder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.image_iv);
        }
    }
}
