/*
 * Binds project list rows by choosing between two panes of one item layout. Shopping-center
 * projects show the mall pane with cover, commercial area and years open. Every other project
 * shows the general pane with a district line and sale and lease counts. Both panes pick their
 * image by falling back from the panorama cover to the homepage image to the first multimedia
 * image. detailType, set by the owning screen, decides whether the count line shows both counts or
 * only the sale or lease count; because it is read during binding, a change only affects rows
 * bound afterwards.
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
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;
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

/**
 *    desc   : 项目列表页
 */
public final class BuyProjectListAdapter extends AppAdapter<ProjectApi.Bean> {

    public BuyProjectListAdapter(@NonNull Context context) {
        super(context);
    }

    // 1-出售中 2-挂租中
    private int detailType = 0;

    /**
     * Only 1 and 2 change the count line; 0, the default, and any other value keep the combined
     * display. Set it before the list binds, or refresh the list afterwards, since rows already
     * bound keep their text.
     */
    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    @NonNull
    @Override
    public BuyProjectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyProjectListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Field initializers run right after the super constructor call that takes the layout id,
         * so these lookups search the item's views. Every holder looks up the views of both panes,
         * since one layout carries both.
         */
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
            super(R.layout.item_detail_other_2);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            ProjectApi.Bean project = getItem(position);
            String projectType = project.getProjectType();
            // Only the exact type string SHOPPING_CENTER selects the mall pane; a null or any
            // other type goes to the general pane. Each branch sets the visibility of both panes
            // because a holder can be reused for rows of either kind.
            if(projectType != null && projectType.equals("SHOPPING_CENTER")) {
                project_content_fl.setVisibility(View.GONE);
                mall_content_fl.setVisibility(View.VISIBLE);
                String imageUrl = project.getPanoramaCover();
                // The fallback applies when the panorama cover is null or empty. If all three
                // sources come up empty, Glide shows the fallback image for a null URL or the
                // error image for a failed load. Both are the same project error image, so the two
                // cases look alike.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    imageUrl = project.getHomepageImages();
                }
                if (imageUrl == null || imageUrl.isEmpty()) {
                    final List<String> images = Multimedia.Companion.getImages(project);
                    if (!images.isEmpty()) {
                        imageUrl = images.get(0);
                    }
                }
                // The RoundedCorners transform rounds the corners by 8 pixels, and the placeholder
                // shows while the request is pending.
                GlideApp.with(getContext())
                        .load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getProjectImageError(getContext()))
                        .error(ImageUtil.Companion.getProjectImageError(getContext()))
                        .into(iv_mall_head);

                tv_title.setText(project.getProjectName());
                tv_mall_type.setText("项目类型：购物中心");
                if(project.getCurrentBusinessBuildingArea() != null) {
                    // The area is divided by 10000 and truncated to whole 万 square metres: 125000
                    // becomes 12.5 and then 12, shown as 12万m².
                    tv_mall_area.setText("商业面积："+(int) (project.getCurrentBusinessBuildingArea()/10000.0) + "万m\u00B2");
                } else {
                    tv_mall_area.setText("商业面积：-");
                }

                final String dateString = project.getBusinessOpeningDate();
                if (dateString != null && !dateString.isEmpty()) {
                    try {
                        // Text that the pattern cannot parse throws ParseException, which the
                        // catch turns into a dash.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                        Date startDate = sdf.parse(dateString);
                        Date endDate = new Date();
                        // Counts the calendar years between the opening date and now; see
                        // getYearDifference.
                        int yearsDifference = getYearDifference(startDate, endDate);
                        tv_mall_time.setText("开业年限：开业"+yearsDifference+"年");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        tv_mall_time.setText("开业年限：-");
                    }
                } else {
                    tv_mall_time.setText("开业年限：-");
                }

                // The mall row sets a white item background; the general branch leaves the
                // background as it is.
                itemView.setBackground(getDrawable(R.color.white));

                final Boolean hasVirtualReality = project.getHasVirtualReality();
                // A null VR flag counts as no VR and hides the icon.
                if(hasVirtualReality != null && hasVirtualReality) {
                    ivBuyProjectVr2.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr2.setVisibility(View.GONE);
                }

            } else {
                project_content_fl.setVisibility(View.VISIBLE);
                mall_content_fl.setVisibility(View.GONE);
                String imageUrl = project.getPanoramaCover();
                if (imageUrl == null || imageUrl.isEmpty()) {
                    imageUrl = project.getHomepageImages();
                }
                // Same image fallback chain as the mall pane, this time loaded into the general
                // pane's image view.
                if (imageUrl == null || imageUrl.isEmpty()) {
                    final List<String> images = Multimedia.Companion.getImages(project);
                    if (!images.isEmpty()) {
                        imageUrl = images.get(0);
                    }
                }
                GlideApp.with(getContext())
                        .load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getProjectImageError(getContext()))
                        .error(ImageUtil.Companion.getProjectImageError(getContext()))
                        .into(imageIv);

                titleTv.setText(project.getProjectName());

                StringBuilder builder1 = new StringBuilder();
                final Integer district = project.getDistrict();
                // The district line is built as the district name, then " | plate" when a plate
                // exists, then " | YYYY年交付" when a delivery time exists. With district D, plate P
                // and a delivery time it reads "D | P | YYYY年交付".
                builder1.append(DistrictEnum.getNameByCode(district));
                final String plate = project.getPlate();
                if(plate != null) {
                    builder1.append(" | "+plate);
                }

                // 显示交付年份
                final String businessDeliverTime = project.getBusinessDeliverTime();
                if(businessDeliverTime != null && !businessDeliverTime.isEmpty()) {
                    // Takes the first four characters as the year, so the delivery time must start
                    // with a four-digit year; a string shorter than four characters throws
                    // StringIndexOutOfBoundsException.
                    final String year = businessDeliverTime.substring(0, 4);
                    builder1.append(" | "+year+"年交付");
                }
                districtTv.setText(builder1);

                StringBuilder builder2 = new StringBuilder();
                final Integer saleRequirementCount = project.getSaleRequirementCount();
                final Integer leaseOutRequirementCount = project.getLeaseOutRequirementCount();
                // The combined line appears only when both counts are present. For example, 3 for
                // sale and 5 for lease give "在售3套  在租5套", with two spaces between the parts. If
                // either count is null, the line is hidden.
                if(saleRequirementCount != null && leaseOutRequirementCount != null) {
                    if(saleRequirementCount != null) {
                        builder2.append("在售"+saleRequirementCount+"套");
                    }
                    if(builder2.length() > 0) {
                        builder2.append("  ");
                    }
                    if(leaseOutRequirementCount != null) {
                        builder2.append("在租"+leaseOutRequirementCount+"套");
                    }
                    totalPriceTv.setVisibility(View.VISIBLE);
                    totalPriceTv.setText(builder2);
                } else {
                    totalPriceTv.setVisibility(View.GONE);
                }

                // Sale mode replaces the combined line with the sale count alone and always shows
                // it, with a null count shown as 0. Because it runs after the block above, it
                // overrides a line that block had hidden.
                if(detailType == 1) {
                    builder2 = new StringBuilder();
                    if(saleRequirementCount != null) {
                        builder2.append("在售"+saleRequirementCount+"套");
                    } else {
                        builder2.append("在售0套");
                    }
                    totalPriceTv.setVisibility(View.VISIBLE);
                    totalPriceTv.setText(builder2);
                }

                // Lease mode does the same with the lease count, showing 在租0套 when the count is
                // null.
                if(detailType == 2) {
                    builder2 = new StringBuilder();
                    if(leaseOutRequirementCount != null) {
                        builder2.append("在租"+leaseOutRequirementCount+"套");
                    } else {
                        builder2.append("在租0套");
                    }
                    totalPriceTv.setVisibility(View.VISIBLE);
                    totalPriceTv.setText(builder2);
                }

                final Boolean hasVirtualReality = project.getHasVirtualReality();
                if(hasVirtualReality != null && hasVirtualReality) {
                    ivBuyProjectVr.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Subtracts only the year fields, in the default calendar and time zone, ignoring month
         * and day. A start in December of one year and an end in January of the next gives 1; a
         * start in January and an end in December of the same year gives 0.
         */
        public int getYearDifference(Date startDate, Date endDate) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);

            return endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        }
    }
}
