/*
 * Binds mall projects into item_mall_map_image cards. Each card shows up to two images, title,
 * commercial area, opening info and address, plus two action buttons. Image candidates are
 * gathered in the same order used for the cover: panoramaCover, homepageImages, then comma-split
 * renderingImage and realMapImage. The first two fill the two image views, and a view with no
 * candidate is cleared. The "see" button opens MallDetailActivity with the projectId. The
 * navigation button opens a three-item menu and hands the project's coordinates and name to the
 * GpsUtils method chosen by menu position.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.GpsUtils;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.activity.MallDetailActivity;
import com.zalrevex.watchshop.ui.dialog.MenuDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class MallMapImageAdapter extends AppAdapter<ProjectApi.Bean> {
    public MallMapImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_title;
        private final ImageView iv_mall_head;
        private final ImageView iv_mall_head2;
        private final AppCompatTextView tv_mall_area;
        private final AppCompatTextView tv_mall_time;
        private final TextView see_tv;
        private final TextView navi_tv;
        private final AppCompatTextView tv_mall_address;


        private ViewHolder() {
            super(R.layout.item_mall_map_image);
            tv_title = findViewById(R.id.tv_title);
            iv_mall_head = findViewById(R.id.iv_mall_head);
            iv_mall_head2 = findViewById(R.id.iv_mall_head2);
            tv_mall_area = findViewById(R.id.tv_mall_area);
            tv_mall_time = findViewById(R.id.tv_mall_time);
            tv_mall_address = findViewById(R.id.tv_mall_address);
            see_tv = findViewById(R.id.see_tv);
            navi_tv = findViewById(R.id.navi_tv);


        }





        @Override
        public void onBindView(int position) {
            ProjectApi.Bean bean = getItem(position);
            // The first entry fills the main image and the second fills iv_mall_head2, so the
            // order of these additions decides which pictures appear.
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
                    // Comma-separated lists contribute one entry per URL, e.g. "a.jpg,b.jpg" adds
                    // two.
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
                        .error(ImageUtil.Companion.getImageError(MallMapImageAdapter.this.getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(MallMapImageAdapter.this.getContext()))
                        .fallback(ImageUtil.Companion.getImageError(MallMapImageAdapter.this.getContext()))
                        .into(iv_mall_head);
            }else{
                // Clearing matters for recycled holders: without it, a card with no images would
                // keep the previous card's picture.
                GlideApp.with(getContext()).clear(iv_mall_head);
            }

            // The second view needs at least two candidates. A panorama plus a homepage image puts
            // the homepage image here, and a single two-item rendering list puts its second URL
            // here.
            if(arealist.size()>1){
                GlideApp.with(getContext())
                        .load(arealist.get(1))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .error(ImageUtil.Companion.getImageError(MallMapImageAdapter.this.getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(MallMapImageAdapter.this.getContext()))
                        .fallback(ImageUtil.Companion.getImageError(MallMapImageAdapter.this.getContext()))
                        .into(iv_mall_head2);
            }else{
                GlideApp.with(getContext()).clear(iv_mall_head2);
            }


            tv_title.setText(bean.getProjectName());

            if(bean.getCurrentBusinessBuildingArea()!=null){
                // Converts m² to units of ten thousand m² with one decimal, e.g. 125000 becomes
                // "12.5".
                String s = String.format("%.1f", bean.getCurrentBusinessBuildingArea().doubleValue() / 10000.0);
                tv_mall_area.setText("商业面积："+s+ "万m²");
            }else {
                tv_mall_area.setText("商业面积：-");
            }

            String businessOpeningDate = bean.getBusinessOpeningDate();
            // A non-empty opening date shows the years since opening; an unparseable date shows
            // "-".
            if(businessOpeningDate!=null && !businessOpeningDate.isEmpty()){//说明已经开业了
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                    Date startDate = sdf.parse(businessOpeningDate);
                    int differenceInYears = getYearDifference(startDate, new Date());
                    tv_mall_time.setText("开业年限：开业" +differenceInYears+"年");
                } catch (ParseException e) {
                    e.printStackTrace();
                    tv_mall_time.setText("开业年限：-");
                }
            }else {//未开业
                // With no opening date, the estimate is shown as the raw string, or "待定" when it
                // is null.
                if(bean.getEstimateOpeningDate()!=null){
                    tv_mall_time.setText("开业时间："+bean.getEstimateOpeningDate());
                }else{
                    tv_mall_time.setText("开业时间：待定");
                }
            }
            tv_mall_address.setText(bean.getAddress());
             // Listeners are re-attached on every bind so they capture the bean now bound, not the
             // one the recycled holder showed before.
             see_tv.setOnClickListener(v -> {
                 Intent intent=new Intent(getContext(), MallDetailActivity.class);
                intent.putExtra("projectId", bean.getProjectId());
                getContext().startActivity(intent);
            });
            navi_tv.setOnClickListener(v -> {
                naviAddress(bean);
            });




        }





        /**
         * Subtracts only the calendar YEAR fields, so month and day never affect the result.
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


        /**
         * Menu positions map to GpsUtils methods in the order of the list array, so changing the
         * labels' order means changing the position checks to match.
         */
        private void naviAddress(ProjectApi.Bean projectInfo) {

            String[] list = {"百度","高德","腾讯",};
            new MenuDialog.Builder(getContext())
                    .setGravity(Gravity.CENTER)
                    .setList(list)
                    .setListener(new MenuDialog.OnListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String data) {

                            Double lati_str = projectInfo.getLatitude();
                            Double longi_str = projectInfo.getLongitude();

                            // If either coordinate is missing, the selection does nothing and no
                            // map app is launched.
                            if(lati_str == null || longi_str == null){
                                return;
                            }

                            if(position==0){
                                GpsUtils.gotoBaiduMap(getContext(),
                                        lati_str,longi_str,
                                        projectInfo.getProjectName());
                            }
                            if(position==1){
                                GpsUtils.gotoGaodeMap(getContext(),
                                        lati_str,longi_str,
                                        projectInfo.getProjectName());
                            }
                            if(position==2){
                                GpsUtils.gotoTengxunMap(getContext(),
                                        lati_str,
                                        longi_str,
                                        projectInfo.getProjectName());

                            }


                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Cancelling just runs the interface's default behaviour.
                            MenuDialog.OnListener.super.onCancel(dialog);
                        }
                    })
                    .show();
        }



    }
}
