/*
 * Shows shopping-mall projects in item_mall rows. For each row it gathers candidate cover URLs in
 * order: panoramaCover, homepageImages, each comma-separated renderingImage, then each
 * comma-separated realMapImage. The first one is loaded with rounded corners. It also formats
 * commercial area in units of ten thousand m², opening age or expected opening, and a VR badge.
 * One row can be highlighted: setSelectedPosition stores the index and redraws the whole list so
 * the old highlight clears and the new one appears.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.widget.RoundImageView;
import com.zalrevex.watchshop.widget.tagview.TagView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class MallAdapter extends AppAdapter<ProjectApi.Bean> {
    /**
     * -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    private int mSelectedPosition = -1; // 默认不选中

    /**
     * The position is a list index compared during binding. A full refresh is used so both the
     * previously highlighted row and the new one are redrawn.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }


    public MallAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_title;
        private final RoundImageView iv_mall_head;
        private final AppCompatTextView tv_mall_type;
        private final AppCompatTextView tv_mall_area;
        private final AppCompatTextView tv_mall_time;
        private final TagView tv_mall_tag;
        private final ImageView ivBuyProjectVr;


        private ViewHolder() {
            super(R.layout.item_mall);
            tv_title = findViewById(R.id.tv_title);
            iv_mall_head = findViewById(R.id.iv_mall_head);
            tv_mall_type = findViewById(R.id.tv_mall_type);
            tv_mall_area = findViewById(R.id.tv_mall_area);
            tv_mall_time = findViewById(R.id.tv_mall_time);
            tv_mall_tag = findViewById(R.id.tv_mall_tag);
            ivBuyProjectVr = findViewById(R.id.iv_buy_project_vr);

        }





        @Override
        public void onBindView(int position) {
            ProjectApi.Bean bean = getItem(position);
            // Order matters because only the first entry becomes the cover: panorama, then
            // homepage, then rendering images, then real-map images.
            List<String> arealist = new ArrayList<String>();
            String panoramaCover = bean.getPanoramaCover();
            if(panoramaCover!=null){
                if(!panoramaCover.isEmpty()){
                    arealist.add(panoramaCover);
                }
            }
            String homepageImages = bean.getHomepageImages();
            if(homepageImages!=null){
                if(!homepageImages.isEmpty()){
                    arealist.add(homepageImages);
                }
            }
            String renderingImage = bean.getRenderingImage();
            if(renderingImage!=null){
                if(!renderingImage.isEmpty()){
                    // Splits on commas, so "a.jpg,b.jpg" adds two entries; homepageImages, by
                    // contrast, is added whole without splitting.
                    String[] split = renderingImage.split(",");
                    if(split.length > 0){ arealist.addAll(Arrays.asList(split)); }
                }
            }
            String realMapImage = bean.getRealMapImage();
            if(realMapImage!=null){
                if(!realMapImage.isEmpty()){
                    String[] split = realMapImage.split(",");
                    if(split.length > 0){ arealist.addAll(Arrays.asList(split)); }
                }
            }

            if(!arealist.isEmpty()){
                GlideApp.with(getContext())
                        .load(arealist.get(0))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .error(ImageUtil.Companion.getImageError(MallAdapter.this.getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(MallAdapter.this.getContext()))
                        .fallback(ImageUtil.Companion.getImageError(MallAdapter.this.getContext()))
                        .into(iv_mall_head);
            }

            // Stays null when no image was found. Glide then shows its fallback drawable for a
            // null model, so a recycled row does not keep the previous project's image.
            String cover = null;
            if(!arealist.isEmpty()){
                cover = arealist.get(0);
            }
            GlideApp.with(getContext())
                    .load(cover)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                    .error(ImageUtil.Companion.getImageError(MallAdapter.this.getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(MallAdapter.this.getContext()))
                    .fallback(ImageUtil.Companion.getImageError(MallAdapter.this.getContext()))
                    .into(iv_mall_head);

            tv_title.setText(bean.getProjectName());
            tv_mall_type.setText("项目类型：购物中心");

            if(bean.getCurrentBusinessBuildingArea()!=null){
                // Converts m² to units of ten thousand m² with one decimal, e.g. 125000 gives
                // "12.5" and is shown as "12.5万m²".
                String s = String.format("%.1f", bean.getCurrentBusinessBuildingArea().doubleValue() / 10000.0);
                tv_mall_area.setText("商业面积："+s+ "万m²");
            }else {
                tv_mall_area.setText("商业面积：-");
            }

            String businessOpeningDate = bean.getBusinessOpeningDate();
            // A non-empty opening date means the mall has opened, so the age in years is shown;
            // otherwise the estimated opening date or "待定" is shown.
            if(businessOpeningDate!=null && !businessOpeningDate.isEmpty()){//说明已经开业了
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                    Date startDate = sdf.parse(businessOpeningDate);
                    // Counts calendar years only. A mall that opened in the last month of one year
                    // and is viewed in the first month of the next shows 1.
                    int differenceInYears = getYearDifference(startDate, new Date());
                    tv_mall_time.setText("开业年限：开业" +differenceInYears+"年");
                } catch (ParseException e) {
                    e.printStackTrace();
                    tv_mall_time.setText("开业年限：-");
                }
            }else {//未开业
                if(bean.getEstimateOpeningDate()!=null){
                    tv_mall_time.setText("开业时间："+bean.getEstimateOpeningDate());
                }else{
                    tv_mall_time.setText("开业时间：待定");
                }
            }

            // 根据选中状态更新背景

            if (mSelectedPosition == position) {

               itemView.setBackground(getDrawable(R.drawable.shape_mall_item_bg));
            } else {

               itemView.setBackground(getDrawable(R.color.white));
                // 设置未选中时的背景
            }
            // vr浏览
            if (bean.getHasVirtualReality()){
                ivBuyProjectVr.setVisibility(View.VISIBLE);
            }else {
                ivBuyProjectVr.setVisibility(View.GONE);

            }


        }
    }

    /**
     * Subtracts only the YEAR fields of the two dates, ignoring month and day. A start date later
     * than the end date gives zero or a negative number.
     */
    public int getYearDifference(Date startDate, Date endDate) {
        // 将Date转换为Calendar以方便计算
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        // 计算年份差异
        return endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR);
    }





}
