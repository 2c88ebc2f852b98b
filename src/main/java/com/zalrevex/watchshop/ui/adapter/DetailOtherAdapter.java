/*
 * Binds rows of the nearby-project list on a detail screen, each item wrapping a
 * ProjectDetailApi.Bean. One layout, item_detail_other, holds two containers: a shopping-center
 * card and a general project card. onBindView shows exactly one of them, based on the project
 * type. Both cards find a cover image through the same three-step fallback and load it with Glide,
 * then fill their text fields from the bean with defaults for missing values. The mall card also
 * derives an opening-years figure through getYearDifference.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectAroundListApi;
import com.zalrevex.watchshop.http.api.ProjectDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.other.Multimedia;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.widget.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class DetailOtherAdapter extends AppAdapter<ProjectAroundListApi.Bean> {
    private int detailType = 0;
    public DetailOtherAdapter(Context context) {super(context);}

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Looks up every view of both cards once, when the holder is built, so binding only toggles
     * visibility and sets content instead of searching the view tree again.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder{
        private FrameLayout project_content_fl = findViewById(R.id.project_content_fl);
        private ImageView imageIv = findViewById(R.id.image_iv);
        private TextView titleTv = findViewById(R.id.title_tv);
        private TextView districtTv = findViewById(R.id.district_tv);
        private TextView businessTypeTv = findViewById(R.id.business_type_tv);
        private TextView totalPriceTv = findViewById(R.id.total_price_tv);
        private TextView areaTv = findViewById(R.id.area_tv);
        private ImageView ivBuyProjectVr = findViewById(R.id.iv_buy_project_vr);

        private RelativeLayout mall_content_fl = findViewById(R.id.mall_content_fl);
        private TextView tv_title = findViewById(R.id.tv_title);
        private RoundImageView iv_mall_head = findViewById(R.id.iv_mall_head);
        private AppCompatTextView tv_mall_type = findViewById(R.id.tv_mall_type);
        private AppCompatTextView tv_mall_area = findViewById(R.id.tv_mall_area);
        private AppCompatTextView tv_mall_time = findViewById(R.id.tv_mall_time);
        private ImageView ivBuyProjectVr2 = findViewById(R.id.iv_buy_project_vr2);

        private ViewHolder() {
            super(R.layout.item_detail_other);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The project bean is read without a null check, so each list item must carry one.
            ProjectAroundListApi.Bean bean = getItem(position);
            ProjectDetailApi.Bean pbean = bean.getProject();
            String projectType = pbean.getProjectType();
            // Only the exact string SHOPPING_CENTER picks the mall card; null or any other value
            // falls to the project card. Both container visibilities are set on every bind because
            // a recycled holder may still be showing the other card.
            if (projectType != null && projectType.equals("SHOPPING_CENTER")) {
                project_content_fl.setVisibility(View.GONE);
                mall_content_fl.setVisibility(View.VISIBLE);

                // Cover fallback: panoramaCover first, then homepageImages when that is null or
                // empty, then the first entry of Multimedia's image list. If all three are empty,
                // the value may stay null or empty.
                String panoramaCover = pbean.getPanoramaCover();
                if (panoramaCover == null || panoramaCover.isEmpty())
                    panoramaCover = pbean.getHomepageImages();

                if (panoramaCover == null || panoramaCover.isEmpty()) {
                    List<String> images = Multimedia.Companion.getImages(pbean);
                    if (!images.isEmpty())
                        panoramaCover = images.get(0);
                }

                // fallback and error use the same drawable, so a null model and a failed load look
                // alike; the decoded bitmap gets corners rounded by 8 pixels.
                GlideApp.with(getContext())
                        .load(panoramaCover)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getProjectImageError(getContext()))
                        .error(ImageUtil.Companion.getProjectImageError(getContext()))
                        .into(iv_mall_head);

                tv_title.setText(pbean.getProjectName());

                tv_mall_type.setText("项目类型：购物中心");
                // The area is divided by 10000 and cast to int, which truncates: 125000 becomes 12
                // and shows as 12万m². A null area shows a dash.
                if (pbean.getCurrentBusinessBuildingArea() != null) {
                    tv_mall_area.setText("商业面积："+(int)(pbean.getCurrentBusinessBuildingArea().doubleValue() / 10000.0)+"万m²");
                } else{
                    tv_mall_area.setText("商业面积：-");
                }
                String businessOpeningDate = pbean.getBusinessOpeningDate();
                if (businessOpeningDate == null || businessOpeningDate.isEmpty()) {
                    tv_mall_time.setText("开业年限：-");
                } else {
                    // A date that fails to parse is logged, and tv_mall_time shows "-".
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd");
                        Date date = simpleDateFormat.parse(businessOpeningDate);
                        // Only the calendar year fields are compared, so a date late in one year
                        // and a current date early in the next count as one year. A future opening
                        // date gives a negative number.
                        int yearNum = getYearDifference(date,new Date());
                        tv_mall_time.setText("开业年限：开业"+yearNum+"年");
                    }
                    catch (ParseException e){
                        e.printStackTrace();
                        tv_mall_time.setText("开业年限：-");
                    }
                }
                itemView.setBackground(getDrawable(R.color.white));
                // A null flag counts as false, and the null check also keeps the unboxing from
                // throwing.
                Boolean hasVirtualReality = pbean.getHasVirtualReality();
                if (hasVirtualReality != null && hasVirtualReality) {
                    ivBuyProjectVr2.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr2.setVisibility(View.GONE);
                }
            } else {
                // Mirrors the mall branch: the project card is shown and the mall card hidden,
                // again on every bind because holders are recycled.
                project_content_fl.setVisibility(View.VISIBLE);
                mall_content_fl.setVisibility(View.GONE);

                // Same three-step cover fallback as the mall card, loaded into imageIv.
                String panoramaCover = pbean.getPanoramaCover();
                if (panoramaCover == null || panoramaCover.isEmpty())
                    panoramaCover = pbean.getHomepageImages();

                if (panoramaCover == null || panoramaCover.isEmpty()) {
                    List<String> images = Multimedia.Companion.getImages(pbean);
                    if (!images.isEmpty())
                        panoramaCover = images.get(0);
                }

                GlideApp.with(getContext())
                        .load(panoramaCover)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getProjectImageError(getContext()))
                        .error(ImageUtil.Companion.getProjectImageError(getContext()))
                        .into(imageIv);

                titleTv.setText(pbean.getProjectName());
                // Builds the location line from the district name that DistrictEnum gives for the
                // code. When the plate is non-null, " | " and the plate follow. When the delivery
                // time is non-empty, " | " follows with its first four characters and 年交付.
                StringBuilder tvStr = new StringBuilder();
                Integer district = pbean.getDistrict();
                tvStr.append(DistrictEnum.getNameByCode(district));
                String plate = pbean.getPlate();
                if (plate != null) {
                    tvStr.append(" | " + plate);
                }
                String businessDeliverTime = pbean.getBusinessDeliverTime();
                if (businessDeliverTime != null && !businessDeliverTime.isEmpty()) {
                    tvStr.append(" | " + businessDeliverTime.substring(0, 4) + "年交付");
                }
                districtTv.setText(tvStr);

                StringBuilder saleCount = new StringBuilder();
                Integer saleRequirementCount = pbean.getSaleRequirementCount();
                Integer leaseOutRequirementCount = pbean.getLeaseOutRequirementCount();
                // The count line appears only when both counts are present. With 3 for sale and 5
                // for rent it reads 在售3套  在租5套; if either count is null the view is hidden.
                if (saleRequirementCount != null && leaseOutRequirementCount != null){
                    if (saleRequirementCount != null){
                        saleCount.append("在售"+saleRequirementCount +"套");
                    }
                    if (saleCount.length() > 0){
                        saleCount.append("  ");
                    }
                    if (leaseOutRequirementCount != null){
                        saleCount.append("在租" + leaseOutRequirementCount + "套");
                    }
                    totalPriceTv.setVisibility(View.VISIBLE);
                    totalPriceTv.setText(saleCount);
                } else {
                    totalPriceTv.setVisibility(View.GONE);
                }

                // Same null-as-false rule, applied to the project card's own VR icon.
                Boolean hasVirtualReality = pbean.getHasVirtualReality();
                if (hasVirtualReality != null && hasVirtualReality) {
                    ivBuyProjectVr.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 计算两个Date之间相差多少年
         */
        public int getYearDifference(Date fromDate, Date toDate) {
            // Two Calendars in the device's default time zone hold the dates so that their YEAR
            // fields can be read.
            Calendar from = Calendar.getInstance();
            from.setTime(fromDate);

            Calendar to = Calendar.getInstance();
            to.setTime(toDate);

            int diffYear = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);

            return diffYear;
        }

    }
}
