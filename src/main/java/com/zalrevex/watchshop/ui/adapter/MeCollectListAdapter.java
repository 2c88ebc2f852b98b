/*
 * Shows a user's collected favorites in a list, with one row layout for each kind of favorite.
 * getItemViewType maps each row's favoriteType string to a view-type constant, and
 * onCreateViewHolder turns that constant into one of five holder classes. Each holder's onBindView
 * takes the row's untyped favorite payload, writes it back to JSON with the shared Gson instance
 * and parses it into the listing bean for that kind. It then fills in text, icons, tags and a
 * Glide-loaded image. Holders are recycled, so the binds clear tags, flow-layout children and
 * icons before filling them again.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.hjq.gson.factory.GsonFactory;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.LionLandListApi;
import com.zalrevex.watchshop.http.api.MeCollectApi;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ProjectLeasesApi;
import com.zalrevex.watchshop.http.api.ProjectSalesApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.DensityUtil;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.contant.LandTypeContant;
import com.zalrevex.watchshop.ui.contant.StatusContant;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.widget.MixtureTextView;
import com.zalrevex.watchshop.widget.MyFlowLayout;
import com.zalrevex.watchshop.widget.RoundImageView;
import com.zalrevex.watchshop.widget.tagview.TagInfo;
import com.zalrevex.watchshop.widget.tagview.TagView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view-type constants below are the only fields; row data comes from AppAdapter through
 * getItem.
 */
public final class MeCollectListAdapter extends AppAdapter<MeCollectApi.Bean.RowsDTO> {

    /**
     * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder. The
     * values must stay distinct, or two kinds would be routed to the same holder.
     */
    public static  int SALES_TYPE_PROJECT = 0;
    public static  int SALES_TYPE_SHOP = 1;
    public static   int LEASE_TYPE_PROJECT = 2;
    public static   int LEASE_TYPE_SHOP = 3;
    public static   int TYPE_LAND = 4;

    public MeCollectListAdapter(Context context) {
        super(context);
    }

    /**
     * Maps favoriteType to a view type: PROJECT to SALES_TYPE_PROJECT, SALE to SALES_TYPE_SHOP and
     * LEASE_OUT to LEASE_TYPE_SHOP. Any other string, and null, falls through to TYPE_LAND, so an
     * unrecognised favorite kind is bound with the land layout.
     */
    @Override
    public int getItemViewType(int position) {
        MeCollectApi.Bean.RowsDTO item = getItem(position);
        String favoriteType = item.getFavoriteType();
        if (favoriteType != null) {
            switch (favoriteType) {
                case "PROJECT":
                    return SALES_TYPE_PROJECT;
                case "SALE":
                    return SALES_TYPE_SHOP;
                case "LEASE_OUT":
                    return LEASE_TYPE_SHOP;
                default:
                    return TYPE_LAND;
            }
        } else {
            return TYPE_LAND;
        }
    }

    /**
     * Compares viewType against the constants in order. Any code not matched above, TYPE_LAND
     * included, gets a LandViewHolder.
     */
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SALES_TYPE_PROJECT) {
            return new SalesProjectViewHolder();
        } else if (viewType == SALES_TYPE_SHOP) {
            return new SalesShopViewHolder();
        } else if (viewType == LEASE_TYPE_PROJECT) {
            return new LeaseProjectViewHolder();
        } else if (viewType == LEASE_TYPE_SHOP) {
            return new LeaseShopViewHolder();
        } else {
            return new LandViewHolder();
        }
    }

    /**
     * Binds a sale listing into item_buy_shop_list. The layout and fields match
     * LeaseShopViewHolder; only the bean type, the type icon and the price line differ.
     */
    private final class SalesShopViewHolder extends ViewHolder {
        private MixtureTextView tvBuyShopTitle;
        private ImageView ivBuyShopType;
        private RoundImageView ivBuyShopHead;
        private AppCompatTextView tvBuyShopArea;
        private TagView tv_buy_shop_tag;
        private AppCompatTextView tvBuyShopTotalPrice;
        private AppCompatTextView tvBuyShopUnit;

        /**
         * Inflates the row layout and looks up its views once per holder; each later bind reuses
         * them.
         */
        private SalesShopViewHolder() {
            super(R.layout.item_buy_shop_list);
            tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
            ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
            ivBuyShopHead = findViewById(R.id.iv_buy_shop_head);
            tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
            tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
            tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
            tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);
        }

        /**
         * Returns before touching any view when the favorite is null, so the views keep whatever
         * they showed before.
         */
        @Override
        public void onBindView(int position) {
            MeCollectApi.Bean.RowsDTO collectRowsDTO = getItem(position);
            Object favorite = collectRowsDTO.getFavorite();
            if (favorite == null) {
                return;
            }
            // The cast assumes Gson parsed the favorite object into its generic LinkedTreeMap.
            // Writing that map back to JSON and reading it as SellShopListApi.Bean.RowsDTO gives
            // typed getters over the same fields.
            String favoriteStr = GsonFactory.getSingletonGson().toJson((LinkedTreeMap) favorite);

            SellShopListApi.Bean.RowsDTO rowsDTO = GsonFactory.getSingletonGson().fromJson(favoriteStr, SellShopListApi.Bean.RowsDTO.class);

            // A sale bean without a requirement shows an empty title.
            tvBuyShopTitle.setText(rowsDTO.getRequirement() != null ? rowsDTO.getRequirement().getTitle() : "");
            // Icon choice: shopType 1 with status 1 gets the xp icon, and shopType 1 with any
            // other or null status gets the qp icon. Every other shopType, null included, gets the
            // esp icon.
            Integer shopType = rowsDTO.getShopType();
            if (shopType != null) {
                if (shopType == 1) {
                    Integer status = rowsDTO.getStatus();
                    if (status != null && status == 1) {
                        ivBuyShopType.setImageResource(R.drawable.look_shop_item_xp_ic);
                    } else {
                        ivBuyShopType.setImageResource(R.drawable.look_shop_item_qp_ic);
                    }
                } else {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_esp_ic);
                }
            } else {
                ivBuyShopType.setImageResource(R.drawable.look_shop_item_esp_ic);
            }
            // Only the first shop image is shown. With a null or empty list the URL stays empty,
            // and the image view ends up with one of the drawables configured on the request
            // below.
            List<String> shopImage = rowsDTO.getShopImages();
            String url = "";
            if (shopImage != null) {
                if (shopImage.size() > 0) {
                    url = shopImage.get(0);
                }
            }

            // Glide shows the placeholder while loading, the error drawable when a load fails, and
            // the fallback drawable when the model is null.
            GlideApp.with(getContext())
                    .load(url)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(ivBuyShopHead);

            ShopDetailApi.Bean.RequirementDTO requirement = rowsDTO.getRequirement();
            // Builds the area line from each district name followed by " | ", then the plate. For
            // districts [d1, d2] and plate P the text is "N1 | N2 | P". With districts but no
            // plate, the text ends in the separator.
            StringBuilder areaStr = new StringBuilder();
            if (requirement != null) {
                if (requirement.getDistricts() != null) {
                    List<Integer> districts = requirement.getDistricts();
                    for (Integer dis : districts) {
                        areaStr.append(DistrictEnum.getNameByCode(dis));
                        areaStr.append(" | ");
                    }
                }
            }
            if (requirement != null) {
                if (requirement.getPlate() != null) {
                    areaStr.append(requirement.getPlate());
                }
            }
            // With no requirement, an empty or null district list and no plate, the line falls
            // back to a fixed city name.
            if (areaStr.length() <= 0) {
                areaStr.append("长沙市");
            }
            tvBuyShopArea.setText(areaStr);

            // 移除之前添加的所有标签
            tv_buy_shop_tag.removeAll();
            // Tags are rebuilt from scratch on every bind; a null or empty list leaves the tag
            // view empty after the removeAll above.
            List<String> tags = rowsDTO.getTags();
            if (tags != null) {
                if (tags.size() > 0) {

                    List<TagInfo> tagInfos = new ArrayList<>();
                    // 添加新的标签
                    for (int i = 0; i < tags.size(); i++) {
                        // Every tag gets the same style: radius 8, a light grey fill, dark grey
                        // text and size 10.
                        TagInfo tag = new TagInfo(tags.get(i));
                        tag.setRadius(8.0f);
                        tag.setLayoutColor(Color.parseColor("#F4F4F4"));
                        tag.setTagTextColor(Color.parseColor("#333333"));
                        tag.setTagTextSize(10.0f);
                        tagInfos.add(tag);
                    }
                    tv_buy_shop_tag.addTags(tagInfos);
                }
            }


            // A null price shows the no-data text. A price whose intValue is 0, such as 0.0 or
            // 0.5, shows the negotiable text. Any other price is shown in units of ten thousand.
            Double totalSalesPrice = rowsDTO.getTotalSalesPrice();
            if (totalSalesPrice != null) {
                if (totalSalesPrice.intValue() == 0) {
                    tvBuyShopTotalPrice.setText("面议");
                } else {
                    // Example: 1,234,567 / 10000 = 123.4567, Math.round gives 123 and the text
                    // becomes 123万元. Halves round up, so 1,235,000 shows as 124.
                    String text = Math.round(totalSalesPrice / 10000) + "万元";
                    SpannableString spannableString = new SpannableString(text);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.75f);
                    // The span covers the last two characters, the unit suffix, and draws them at
                    // 75% of the text size. This relies on the suffix being exactly two characters
                    // long.
                    spannableString.setSpan(sizeSpan, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvBuyShopTotalPrice.setText(spannableString);
                }
            } else {
                tvBuyShopTotalPrice.setText("暂无");
            }


            tvBuyShopUnit.setText(rowsDTO.getArea() + "m²");


        }
    }


    /**
     * Binds a project favorite. item_detail_other_2 holds two alternative panels, a
     * shopping-center panel and a general project panel. Each bind shows one and hides the other,
     * which a recycled holder needs because either panel may have been visible before.
     */
    private final class SalesProjectViewHolder extends ViewHolder {

        private FrameLayout project_content_fl;
        private ImageView imageIv;
        private TextView titleTv;
        private TextView districtTv;
        private TextView businessTypeTv;
        private TextView totalPriceTv;
        private ImageView ivBuyProjectVr;

        private RelativeLayout mall_content_fl;
        private TextView tv_title;
        private RoundImageView iv_mall_head;
        private AppCompatTextView tv_mall_type;
        private AppCompatTextView tv_mall_area;
        private AppCompatTextView tv_mall_time;

        private ImageView ivBuyProjectVr2;

        /**
         * Looks up the views of both panels once; each bind then writes to only one set.
         */
        private SalesProjectViewHolder() {
            super(R.layout.item_detail_other_2);

            project_content_fl = findViewById(R.id.project_content_fl);
            imageIv = findViewById(R.id.image_iv);
            titleTv = findViewById(R.id.title_tv);
            districtTv = findViewById(R.id.district_tv);
            businessTypeTv = findViewById(R.id.business_type_tv);
            totalPriceTv = findViewById(R.id.total_price_tv);
            ivBuyProjectVr = findViewById(R.id.iv_buy_project_vr);

            mall_content_fl = findViewById(R.id.mall_content_fl);
            tv_title = findViewById(R.id.tv_title);
            iv_mall_head = findViewById(R.id.iv_mall_head);
            tv_mall_type = findViewById(R.id.tv_mall_type);
            tv_mall_area = findViewById(R.id.tv_mall_area);
            tv_mall_time = findViewById(R.id.tv_mall_time);

            ivBuyProjectVr2 = findViewById(R.id.iv_buy_project_vr2);
        }

        /**
         * A null favorite serializes to the JSON text null, which Gson parses back to a null bean,
         * so the check below returns for it.
         */
        @Override
        public void onBindView(int position) {
            MeCollectApi.Bean.RowsDTO collectRowsDTO = getItem(position);
            Object favorite = collectRowsDTO.getFavorite();

            String favoriteStr = GsonFactory.getSingletonGson().toJson((LinkedTreeMap) favorite);

            ProjectSalesApi.Bean bean = GsonFactory.getSingletonGson().fromJson(favoriteStr, ProjectSalesApi.Bean.class);

            if (bean == null) {
                return;
            }
            // projectType must be non-null here because equals is called on it. SHOPPING_CENTER
            // uses the mall panel; every other type uses the project panel.
            if (bean.getProjectType().equals("SHOPPING_CENTER")) {
                // 购物中心
                project_content_fl.setVisibility(View.GONE);
                mall_content_fl.setVisibility(View.VISIBLE);

                // The image source falls back in order: panoramaCover, then the homepageImages
                // string, then the first entry of multimedia.images.homepageImages. A null or
                // empty value at each step moves on to the next. If every step fails, url can stay
                // null and Glide shows the fallback drawable.
                String url = bean.getPanoramaCover();
                if (url == null || url.length() == 0) {
                    url = bean.getHomepageImages();
                }
                if (url == null || url.length() == 0) {
                    if (bean.getMultimedia() != null) {
                        if (bean.getMultimedia().getImages() != null) {
                            if (bean.getMultimedia().getImages().getHomepageImages() != null) {
                                if (bean.getMultimedia().getImages().getHomepageImages().size() > 0) {
                                    url = bean.getMultimedia().getImages().getHomepageImages().get(0);
                                }
                            }
                        }
                    }
                }

                // RoundedCorners(8) rounds the bitmap corners with an 8-pixel radius. Only the
                // mall panel applies it.
                GlideApp.with(getContext())
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .error(ImageUtil.Companion.getImageError(getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getImageError(getContext()))
                        .into(iv_mall_head);
                tv_title.setText(bean.getProjectName());

                tv_mall_type.setText("项目类型：购物中心");
                // The area is shown in units of ten thousand and truncated: 125000 / 10000 = 12.5,
                // cast to 12, shown as 12万m². Any area under 10000 shows 0.
                if (bean.getCurrentBusinessBuildingArea() != null) {
                    tv_mall_area.setText("商业面积：" + (int) (bean.getCurrentBusinessBuildingArea() / 10000) + "万m²");
                } else {
                    tv_mall_area.setText("商业面积：-");
                }

                // A null or empty date shows a dash. Text that the parser rejects also shows a
                // dash, through the catch below.
                String businessOpeningDate = bean.getBusinessOpeningDate();
                if (businessOpeningDate == null || businessOpeningDate.isEmpty()) {
                    tv_mall_time.setText("开业年限：-");
                } else {
                    // 获取年份
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                        Date date = sdf.parse(businessOpeningDate);
                        // The age is the plain difference of calendar years, ignoring month and
                        // day, as worked out by getYearDifference below.
                        int yearDifference = getYearDifference(date, new Date());
                        tv_mall_time.setText("开业年限：" + "开业" + yearDifference + "年");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        tv_mall_time.setText("开业年限：-");
                    }
                }
                // The background is set to white on every mall bind; the project branch does not
                // set it.
                itemView.setBackground(getDrawable(R.color.white));

                // ivBuyProjectVr2 belongs to the mall panel and ivBuyProjectVr to the project
                // panel. Each branch sets only its own badge.
                if (bean.getHasVirtualReality()) {
                    ivBuyProjectVr2.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr2.setVisibility(View.GONE);
                }


            } else {
                project_content_fl.setVisibility(View.VISIBLE);
                mall_content_fl.setVisibility(View.GONE);
                String url = bean.getPanoramaCover();

                if (url == null || url.length() == 0) {
                    url = bean.getHomepageImages();
                }

                if (url == null || url.length() == 0) {
                    if (bean.getMultimedia() != null) {
                        if (bean.getMultimedia().getImages() != null) {
                            List<String> imagesDTO = bean.getMultimedia().getImages().getHomepageImages();
                            if (imagesDTO != null) {
                                if (imagesDTO.size() > 0) {
                                    url = imagesDTO.get(0);
                                }
                            }
                        }
                    }
                }
                GlideApp.with(getContext())
                        .load(url)
                        .error(ImageUtil.Companion.getImageError(getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getImageError(getContext()))
                        .into(imageIv);
                titleTv.setText(bean.getProjectName());


                // District line: the district name, then " | " and the plate when plate is
                // non-null, then " | " and the year suffix when businessDeliverTime is non-empty.
                StringBuilder districtText = new StringBuilder();


                Integer district = bean.getDistrict();
                districtText.append(DistrictEnum.getNameByCode(district));
                String plate = bean.getPlate();
                if (plate != null) {
                    districtText.append(" | " + plate);
                }

                String businessDeliverTime = bean.getBusinessDeliverTime();
                if (businessDeliverTime != null) {
                    if (!businessDeliverTime.isEmpty()) {
                        // Takes the first four characters of businessDeliverTime as the year, so
                        // any non-empty value must be at least four characters long.
                        districtText.append(" | " + businessDeliverTime.substring(0, 4) + "年交付");
                    }
                }

                districtTv.setText(districtText);

                // The count line appears only when both counts are non-null. For 3 on sale and 5
                // for lease it reads 在售3套  在租5套, with two spaces in between. If either count is
                // null, the view is hidden.
                Integer saleRequirementCount = bean.getSaleRequirementCount();
                Integer leaseOutRequirementCount = bean.getLeaseOutRequirementCount();
                StringBuilder priceText = new StringBuilder();
                if (saleRequirementCount != null && leaseOutRequirementCount != null) {
                    if (saleRequirementCount != null) {
                        priceText.append("在售" + saleRequirementCount + "套");
                    }
                    if (priceText.length() > 0) {
                        priceText.append("  ");
                    }
                    if (leaseOutRequirementCount != null) {
                        priceText.append("在租" + leaseOutRequirementCount + "套");
                    }
                    totalPriceTv.setVisibility(View.VISIBLE);
                    totalPriceTv.setText(priceText);
                } else {
                    totalPriceTv.setVisibility(View.GONE);
                }

                if (bean.getHasVirtualReality()) {
                    ivBuyProjectVr.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr.setVisibility(View.GONE);
                }
            }


        }

        /**
         * Subtracts the YEAR fields in the default time zone. For 31 December of one year and 1
         * January of the next it returns 1; when date1 is later than date2 the result is negative.
         */
        public int getYearDifference(Date date1, Date date2) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        }

    }

    /**
     * Binds a lease listing into the same layout as SalesShopViewHolder. Like that holder, it
     * returns early for a null favorite.
     */
    private final class LeaseShopViewHolder extends ViewHolder {
        private MixtureTextView tvBuyShopTitle;
        private ImageView ivBuyShopType;
        private RoundImageView ivBuyShopHead;
        private AppCompatTextView tvBuyShopArea;
        private TagView tv_buy_shop_tag;
        private AppCompatTextView tvBuyShopTotalPrice;
        private AppCompatTextView tvBuyShopUnit;

        private LeaseShopViewHolder() {
            super(R.layout.item_buy_shop_list);
            tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
            ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
            ivBuyShopHead = findViewById(R.id.iv_buy_shop_head);
            tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
            tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
            tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
            tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);
        }

        @Override
        public void onBindView(int position) {

            MeCollectApi.Bean.RowsDTO collectRowsDTO = getItem(position);
            Object favorite = collectRowsDTO.getFavorite();

            String favoriteStr = GsonFactory.getSingletonGson().toJson((LinkedTreeMap) favorite);

            // As in SalesProjectViewHolder, a null favorite parses to a null bean, and the bind
            // returns here.
            OutShopListApi.Bean.RowsDTO rowsDTO = GsonFactory.getSingletonGson().fromJson(favoriteStr, OutShopListApi.Bean.RowsDTO.class);
            if (rowsDTO == null) {
                return;
            }

            // A lease bean without a requirement shows an empty title.
            tvBuyShopTitle.setText(rowsDTO.getRequirement() != null ? rowsDTO.getRequirement().getTitle() : "");

            Integer type = rowsDTO.getLeaseType();
            // leaseType 0, 1 and 2 each pick an icon. Any other value, or null, shows no icon.
            ivBuyShopType.setImageDrawable(null);
            if (type != null) {
                if (type == 0) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_zz_ic);
                }
                if (type == 1) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_zr_ic);
                }
                if (type == 2) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_jjr_ic);
                }
            }
            // Only the first shop image is used, as in SalesShopViewHolder; an empty or null list
            // leaves the URL empty.
            List<String> shopImage = rowsDTO.getShopImages();
            String url = "";
            if (shopImage != null) {
                if (shopImage.size() > 0) {
                    url = shopImage.get(0);
                }
            }

            GlideApp.with(getContext())
                    .load(url)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(ivBuyShopHead);

            // The area line follows the same rules as the sale holder: each district name followed
            // by the separator, then the plate, else the fixed city name.
            ShopDetailApi.Bean.RequirementDTO requirement = rowsDTO.getRequirement();
            StringBuilder areaStr = new StringBuilder();
            if (requirement != null) {
                if (requirement.getDistricts() != null) {
                    List<Integer> districts = requirement.getDistricts();
                    for (Integer dis : districts) {
                        areaStr.append(DistrictEnum.getNameByCode(dis));
                        areaStr.append(" | ");
                    }
                }
            }
            if (requirement != null) {
                if (requirement.getPlate() != null) {
                    areaStr.append(requirement.getPlate());
                }
            }
            if (areaStr.length() <= 0) {
                areaStr.append("长沙市");
            }
            tvBuyShopArea.setText(areaStr);

            // 移除之前添加的所有标签
            tv_buy_shop_tag.removeAll();
            List<String> tags = rowsDTO.getTags();
            if (tags != null) {
                if (tags.size() > 0) {

                    List<TagInfo> tagInfos = new ArrayList<>();
                    // 添加新的标签
                    for (int i = 0; i < tags.size(); i++) {
                        TagInfo tag = new TagInfo(tags.get(i));
                        tag.setRadius(8.0f);
                        tag.setLayoutColor(Color.parseColor("#F4F4F4"));
                        tag.setTagTextColor(Color.parseColor("#333333"));
                        tag.setTagTextSize(10.0f);
                        tagInfos.add(tag);
                    }
                    tv_buy_shop_tag.addTags(tagInfos);
                }
            }

            // Rent is truncated, not rounded: 3500.9 becomes 3500元/月. A null rent, or one whose
            // intValue is 0 or below, shows the negotiable text.
            Double rent = rowsDTO.getRent();
            if (rent != null) {
                if (rent.intValue() > 0) {
                    tvBuyShopTotalPrice.setText(rent.intValue() + "元/月");
                } else {
                    tvBuyShopTotalPrice.setText("面议");
                }
            } else {
                tvBuyShopTotalPrice.setText("面议");
            }

            tvBuyShopUnit.setText(rowsDTO.getArea() + "m²");
        }


    }

    /**
     * Binds a lease project into item_detail_other_2 using only the project panel's views. It does
     * not change the visibility of either panel or of the VR badges.
     */
    private final class LeaseProjectViewHolder extends ViewHolder {

        private ImageView imageIv;
        private TextView titleTv;
        private TextView districtTv;
        private TextView businessTypeTv;
        private TextView totalPriceTv;

        /**
         * Looks up only the five views this holder writes to.
         */
        private LeaseProjectViewHolder() {
            super(R.layout.item_detail_other_2);

            imageIv = findViewById(R.id.image_iv);
            titleTv = findViewById(R.id.title_tv);
            districtTv = findViewById(R.id.district_tv);
            businessTypeTv = findViewById(R.id.business_type_tv);
            totalPriceTv = findViewById(R.id.total_price_tv);
        }

        @Override
        public void onBindView(int position) {
            MeCollectApi.Bean.RowsDTO collectRowsDTO = getItem(position);
            Object favorite = collectRowsDTO.getFavorite();

            String favoriteStr = GsonFactory.getSingletonGson().toJson((LinkedTreeMap) favorite);

            ProjectLeasesApi.Bean bean = GsonFactory.getSingletonGson().fromJson(favoriteStr, ProjectLeasesApi.Bean.class);


            // Uses the same three-step image fallback as SalesProjectViewHolder, without rounded
            // corners.
            String url = bean.getPanoramaCover();

            if (url == null || url.length() == 0) {
                url = bean.getHomepageImages();
            }

            if (url == null || url.length() == 0) {
                if (bean.getMultimedia() != null) {
                    if (bean.getMultimedia().getImages() != null) {
                        List<String> imagesDTO = bean.getMultimedia().getImages().getHomepageImages();
                        if (imagesDTO != null) {
                            if (imagesDTO.size() > 0) {
                                url = imagesDTO.get(0);
                            }
                        }
                    }
                }
            }

            GlideApp.with(getContext())
                    .load(url)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(imageIv);
            titleTv.setText(bean.getProjectName());

            // The district text is first set from the district name alone. When a business circle
            // exists, it is overwritten with the name, two spaces and the circle.
            districtTv.setText("" + DistrictEnum.getNameByCode(bean.getDistrict()));
            if (bean.getBusinessCircle() != null) {
                districtTv.setText(DistrictEnum.getNameByCode(bean.getDistrict()) + "  " + bean.getBusinessCircle());
            }
            // businessTypeTv is made visible on every bind. A null businessType shows the no-data
            // text and also sets totalPriceTv to bold.
            businessTypeTv.setVisibility(View.VISIBLE);
            if (bean.getBusinessType() != null) {
                businessTypeTv.setText("商业类型：" + bean.getBusinessType());
            } else {
                businessTypeTv.setText("暂无");
                totalPriceTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Binds a land favorite into item_land_record. The top flow layout holds the listing number
     * and the status and type icons, followed by an address line with a leading icon. Three fact
     * lines come next, then date and price lines chosen by the land status.
     */
    private final class LandViewHolder extends ViewHolder {

        /* 顶部布局 */
        private MyFlowLayout topMfl;

        /* 地点布局 */
        private TextView addressTv;

        /* 最新标识 */
        private ImageView topNewIv;

        /* 占地面积 */
        private AppCompatTextView areaTv;

        /* 容积率 */
        private AppCompatTextView rjTv;

        /* 用地性质 */
        private AppCompatTextView xzTv;

        /* 日期 */
        private AppCompatTextView dateTv;

        /* 价格 */
        private AppCompatTextView priceTv;

        /**
         * topNewIv is hidden once here. No bind shows it, so it stays hidden when the holder is
         * reused.
         */
        private LandViewHolder() {
            super(R.layout.item_land_record);
            topMfl = findViewById(R.id.top_mfl);
            addressTv = findViewById(R.id.address_tv);
            topNewIv = findViewById(R.id.top_new_iv);
            areaTv = findViewById(R.id.area_tv);
            rjTv = findViewById(R.id.rj_tv);
            xzTv = findViewById(R.id.xz_tv);
            dateTv = findViewById(R.id.date_tv);
            priceTv = findViewById(R.id.price_tv);
            topNewIv.setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position) {
            MeCollectApi.Bean.RowsDTO collectRowsDTO = getItem(position);
            Object favorite = collectRowsDTO.getFavorite();

            String favoriteStr = GsonFactory.getSingletonGson().toJson((LinkedTreeMap) favorite);

            LionLandListApi.Bean.RowsDTO rowsDTO = GsonFactory.getSingletonGson().fromJson(favoriteStr, LionLandListApi.Bean.RowsDTO.class);
            if (rowsDTO == null) {
                return;
            }

            // landStatus is a string parsed to an int, so it must hold a decimal integer or
            // parseInt throws NumberFormatException. A non-null status also means getAuctions() is
            // non-null, which the date and price branches below depend on.
            Integer status = null;
            if (rowsDTO.getAuctions() != null && rowsDTO.getAuctions().getLandStatus() != null) {
                status = Integer.parseInt(rowsDTO.getAuctions().getLandStatus());
            }
            // The top row is rebuilt from nothing on every bind, so children added for an earlier
            // row don't pile up.
            topMfl.removeAllViews();

            ViewGroup.MarginLayoutParams layoutParams;

            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. Each child is 20 dp tall with a 7 dp top
            // margin; the listing number gets a 15 dp right margin and the icons 7 dp.
            layoutParams = new ViewGroup.MarginLayoutParams(-2, DensityUtil.dip2px(getContext(), 20));
            layoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 15);

            // The listing number is shown in bold at 16sp, limited to two lines and ellipsized at
            // the end.
            TextView textView = new TextView(getContext());
            textView.setText(rowsDTO.getListingNo());
            textView.setTextColor(Color.parseColor("#ff333333"));
            textView.setTextSize(16);
            textView.setLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            topMfl.addView(textView, layoutParams);

            // The status icon is added only when a status was parsed; StatusContant maps the code
            // to a drawable.
            if (status != null) {
                layoutParams = new ViewGroup.MarginLayoutParams(-2, DensityUtil.dip2px(getContext(), 20));
                layoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 7);

                ImageView tabIv = new ImageView(getContext());
                tabIv.setImageResource(StatusContant.instance.getImageByCode(status));
                topMfl.addView(tabIv, layoutParams);
            }

            layoutParams = new ViewGroup.MarginLayoutParams(-2, DensityUtil.dip2px(getContext(), 20));
            layoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 7);

            // The type icon is always added, mapped from getType by LandTypeContant.
            ImageView tabIv = new ImageView(getContext());
            tabIv.setImageResource(LandTypeContant.instance.getImageByCode(rowsDTO.getType()));
            topMfl.addView(tabIv, layoutParams);

            // setCompoundDrawables draws with the drawable's own bounds, so setBounds to the
            // intrinsic size is needed; without it the icon would draw with empty bounds.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            String address = rowsDTO.getAddress();

            // Address text precedence: a non-empty projectName, then auctions.enterpriseBrand,
            // then auctions.biddingCompany, each shown with the ic_land_fz icon. If none applies,
            // the plain address is kept and shown with the ic_land_loc icon instead.
            if (rowsDTO.getProjectName() != null && rowsDTO.getProjectName().length() > 0) {
                address = rowsDTO.getProjectName();
                addressTv.setCompoundDrawables(drawable, null, null, null);
            } else if (rowsDTO.getAuctions() != null && rowsDTO.getAuctions().getEnterpriseBrand() != null && rowsDTO.getAuctions().getEnterpriseBrand().length() > 0) {
                address = rowsDTO.getAuctions().getEnterpriseBrand();
                addressTv.setCompoundDrawables(drawable, null, null, null);
            } else if (rowsDTO.getAuctions() != null && rowsDTO.getAuctions().getBiddingCompany() != null && rowsDTO.getAuctions().getBiddingCompany().length() > 0) {
                address = rowsDTO.getAuctions().getBiddingCompany();
                addressTv.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_loc);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                addressTv.setCompoundDrawables(drawable, null, null, null);
            }

            addressTv.setText(address);

            areaTv.setText("占地面积：" + rowsDTO.getSoldArea() + "m²");
            rjTv.setText("容积率：" + rowsDTO.getPlotRatio());
            xzTv.setText("用地性质：" + rowsDTO.getPurpose());

            // The date and price lines are set only for the status groups below. A null or other
            // status leaves both blank.
            dateTv.setText("");
            priceTv.setText("");
            if (status != null) {
                String text;
                // 108 shows the transaction date and the total price. The date keeps only the
                // first ten characters of transactionTime, so that text must be at least ten
                // characters long.
                if (status == 108) {

                    text = rowsDTO.getAuctions().getTransactionTime();

                    dateTv.setText("成交日期：" + (text != null ? text.substring(0, 10) : "-"));

                    priceTv.setText("成交价：" + rowsDTO.getAuctions().getTransactionTotalPrice() + "万元");
                } else if (status == 101 || status == 102) {
                    text = rowsDTO.getAuctions().getNoticeTime();

                    dateTv.setText("公告日期：" + (text != null ? text.substring(0, 10) : "-"));

                    priceTv.setText("起拍价：" + rowsDTO.getStartingPrice() + "万元");
                } else if (status == 103 || status == 104 || status == 105) {
                    text = rowsDTO.getAuctions().getListingEndTime();

                    dateTv.setText("截止日期：" + (text != null ? text.substring(0, 10) : "-"));

                    priceTv.setText("起拍价：" + rowsDTO.getStartingPrice() + "万元");
                } else if (status == 106) {
                    dateTv.setText("供地计划：" + rowsDTO.getAuctions().getSupplyPlan());

                    text = rowsDTO.getAuctions().getExpectedSupplyDate();

                    priceTv.setText("供地时间：" + (text != null ? text : "-"));
                }
            }
        }

    }
}
