/*
 * Feeds a banner carousel from a list of drawable resource IDs. It inflates item_banner for each
 * page and shows that page's image in its image view. The constructor's context is kept only to
 * obtain a LayoutInflater.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LeadBannerAdapter extends BannerAdapter<Integer, LeadBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public LeadBannerAdapter(Context context, List<Integer> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public LeadBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the banner's RecyclerView attaches the
        // returned holder's view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
        return new LeadBannerAdapter.BannerViewHolder(view);
    }

    @Override
    public void onBindView(LeadBannerAdapter.BannerViewHolder holder, Integer data, int position, int size) {
        // data is this page's Integer resource ID; a null entry would throw NullPointerException
        // when unboxed.
        holder.imageIv.setImageResource(data);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv, typeImageIv;

        GyroscopeImageView gyroscopeImageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
        }
    }

}
