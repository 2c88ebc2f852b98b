/*
 * Renders a mixed list of browsing-history rows: date headers and record cards of several kinds,
 * each record holding its raw JSON under getHistory(). getItemViewType reads a body row's business
 * type, its requirement type and whether its JSON has a non-null "requirement", and returns one of
 * eight view-type codes; onCreateViewHolder maps that code back to a holder class. Each holder's
 * onBindView turns the JSON back into text, parses it with the shared Gson into the row bean of
 * the matching listing API, and fills its card layout. The holders share no state; only the type
 * codes link the two adapter methods.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.BuyShopListApi;
import com.zalrevex.watchshop.http.api.InShopListApi;
import com.zalrevex.watchshop.http.api.LionLandListApi;
import com.zalrevex.watchshop.http.api.MeHistoryApi;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ProjectLeasesApi;
import com.zalrevex.watchshop.http.api.ProjectSalesApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.DensityUtil;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.contant.AreaContant;
import com.zalrevex.watchshop.ui.contant.FloorContant;
import com.zalrevex.watchshop.ui.contant.LandTypeContant;
import com.zalrevex.watchshop.ui.contant.StatusContant;
import com.zalrevex.watchshop.ui.contant.TotalPriceContant;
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

import org.json.JSONObject;

public final class MeHistoryListAdapter extends AppAdapter<MeHistoryApi.Bean> {

    /**
     * View-type codes produced by getItemViewType and matched in onCreateViewHolder. The two
     * methods must agree on them, and each value must stay distinct, because onCreateViewHolder
     * tests them in order and the first match wins.
     */
    public static int HISTORY_HEADER = 100;
    public static int SALES_TYPE_PURCHASE_PROJECT = 11;
    public static int SALES_TYPE_PURCHASE_SHOP = 12;
    public static int SALES_TYPE_SALE = 13;
    public static int LEASE_TYPE_OUT_PROJECT = 21;
    public static int LEASE_TYPE_OUT_SHOP = 22;
    public static int LEASE_TYPE_IN = 23;
    public static int TYPE_LAND = 31;

    public MeHistoryListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a HeaderBean is cast to BodyBean, so the list may hold only these
        // two kinds of bean or the cast throws ClassCastException.
        MeHistoryApi.Bean _item = getItem(position);
        if (_item instanceof MeHistoryApi.HeaderBean) {
            return HISTORY_HEADER;
        } else {
            MeHistoryApi.BodyBean item = (MeHistoryApi.BodyBean) _item;
            String businessType = item.getBusinessType();
            String requirementType = item.getRequirementType();

            JSONObject history = item.getHistory();
            // A null business type or requirement type goes straight to the land card, before any
            // equals call, so no string comparison ever runs on null.
            if (businessType == null || requirementType == null) {
                return TYPE_LAND;
            }
            // Example: business type "SALES" with requirement type "PURCHASE" and no "requirement"
            // key (or a JSON null there) gives SALES_TYPE_PURCHASE_PROJECT, while the same row
            // with a requirement object gives SALES_TYPE_SALE. "PROJECTS" always gives the project
            // card without looking at the JSON.
            if (businessType.equals("PROJECTS")) {
                return SALES_TYPE_PURCHASE_PROJECT;
            } else if (businessType.equals("SALES")) {
                if (requirementType.equals("PURCHASE")) {
                    // JSONObject.isNull is true both for a missing key and for an explicit JSON
                    // null. This branch and the LEASE_OUT one read history, so those rows need a
                    // non-null history object.
                    if (history.isNull("requirement")) {
                        return SALES_TYPE_PURCHASE_PROJECT;
                    } else {
                        return SALES_TYPE_SALE;
                    }
                } else {
                    // Every SALES requirement type other than PURCHASE selects the sell-shop card,
                    // with no check of the JSON.
                    return SALES_TYPE_PURCHASE_SHOP;
                }
            } else if (businessType.equals("LEASES")) {
                if (requirementType.equals("LEASE_OUT")) {
                    if (history.isNull("requirement")) {
                        return LEASE_TYPE_OUT_PROJECT;
                    } else {
                        return LEASE_TYPE_OUT_SHOP;
                    }
                } else {
                    // Every LEASES requirement type other than LEASE_OUT selects the lease-in
                    // card.
                    return LEASE_TYPE_IN;
                }
            }
            // Unknown business types fall through to the land card, the same result as a null
            // type.
            return TYPE_LAND;
        }
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The comparisons run in order, and every code not listed here, TYPE_LAND included, builds
        // a LandViewHolder.
        if (viewType == HISTORY_HEADER) {
            return new HeaderViewHolder();
        } else if (viewType == SALES_TYPE_PURCHASE_PROJECT) {
            return new SalesProjectViewHolder();
        } else if (viewType == SALES_TYPE_PURCHASE_SHOP) {
            return new SalesShopViewHolder();
        } else if (viewType == SALES_TYPE_SALE) {
            return new SalesSaleViewHolder();
        } else if (viewType == LEASE_TYPE_OUT_PROJECT) {
            return new LeaseProjectViewHolder();
        } else if (viewType == LEASE_TYPE_OUT_SHOP) {
            return new LeaseShopViewHolder();
        } else if (viewType == LEASE_TYPE_IN) {
            return new LeaseInViewHolder();
        } else {
            return new LandViewHolder();
        }
    }

    /**
     * Holder for date header rows: the header bean's date string becomes the title text.
     */
    private final class HeaderViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Java runs field initialisers after the super(layout) call returns, so this lookup, like
         * the view fields of every holder below, runs after the base holder constructor has
         * received the layout id.
         */
        private TextView header_title_tv = findViewById(R.id.header_title_tv);

        private HeaderViewHolder() {
            super(R.layout.item_history_header);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            // The cast holds because this holder is built only for HISTORY_HEADER, and
            // getItemViewType returns that code only for HeaderBean items.
            MeHistoryApi.HeaderBean headerBean = (MeHistoryApi.HeaderBean) bean;
            header_title_tv.setText(headerBean.getDate());
        }
    }

    /**
     * 项目租赁-在租项目卡片
     */
    private final class LeaseProjectViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Leased-project card. It uses the same item_detail_other_2 layout as
         * SalesProjectViewHolder but binds only the project-side views.
         */
        private ImageView imageIv = findViewById(R.id.image_iv);
        private TextView titleTv = findViewById(R.id.title_tv);
        private TextView districtTv = findViewById(R.id.district_tv);
        private TextView businessTypeTv = findViewById(R.id.business_type_tv);
        private TextView totalPriceTv = findViewById(R.id.total_price_tv);

        private LeaseProjectViewHolder() {
            super(R.layout.item_detail_other_2);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            // The history object is written back to a JSON string and parsed by Gson into the
            // lease-project bean. JSON keys must match that bean's fields to show up, and fields
            // missing from the JSON stay null.
            String favoriteStr = body.getHistory().toString();
            ProjectLeasesApi.Bean item = GsonFactory.getSingletonGson().fromJson(favoriteStr, ProjectLeasesApi.Bean.class);
            // The image source is picked in three steps: panorama cover, then the homepage image
            // string, then the first entry of the multimedia homepage image list. Each step runs
            // only when the previous one left url null or empty. Example: cover "" and
            // homepageImages null with a list [a, b] → a.
            String url = item.getPanoramaCover();
            if(url == null || url.length() == 0) {
                url = item.getHomepageImages();
            }
            if((url == null || url.length() == 0) && item.getMultimedia() != null && item.getMultimedia().getImages() != null){
                List<String> imageDataList = item.getMultimedia().getImages().getHomepageImages();
                if(imageDataList != null && imageDataList.size() > 0){
                    url = imageDataList.get(0);
                }
            }
            // Glide shows the loading drawable while the request runs, the error drawable if
            // loading fails, and the fallback (the same error drawable) when url is null.
            GlideApp.with(getContext()).load(url)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(imageIv);
            titleTv.setText(item.getProjectName());
            // The district name is set first and then overwritten with "district | business
            // circle" whenever a business circle is present.
            districtTv.setText("" + DistrictEnum.getNameByCode(item.getDistrict()));
            if (item.getBusinessCircle() != null) {
                districtTv.setText(DistrictEnum.getNameByCode(item.getDistrict()) +  " | " + item.getBusinessCircle());
            }
            // The business-type line is made visible on every bind. It shows a labelled business
            // type when one exists and a placeholder text otherwise.
            businessTypeTv.setVisibility(View.VISIBLE);
            if(item.getBusinessType() != null) {
                businessTypeTv.setText("商业类型：" + item.getBusinessType());
            } else {
                businessTypeTv.setText("暂无");
                totalPriceTv.setTypeface(Typeface.DEFAULT_BOLD);
            }

        }
    }

    /**
     * 项目租赁-在租商铺卡片
     */
    private final class LeaseShopViewHolder extends BaseAdapter<?>.ViewHolder {

        private MixtureTextView tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
        private ImageView ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
        private RoundImageView ivBuyShopHead = findViewById(R.id.iv_buy_shop_head);
        private AppCompatTextView tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
        private TagView tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
        private AppCompatTextView tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
        private AppCompatTextView tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);

        private LeaseShopViewHolder() {
            // Leased-shop card, built on the item_buy_shop_list layout shared with
            // SalesShopViewHolder. The history is parsed as a lease-out shop row.
            super(R.layout.item_buy_shop_list);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            String favoriteStr = body.getHistory().toString();
            OutShopListApi.Bean.RowsDTO item = GsonFactory.getSingletonGson().fromJson(favoriteStr, OutShopListApi.Bean.RowsDTO.class);

            // With no requirement object the title is set to an empty string, not left as it was.
            tvBuyShopTitle.setText(item.getRequirement() != null ? item.getRequirement().getTitle() : "");
            // Only lease types 0, 1 and 2 set a badge. Other values and null clear the badge in
            // this bind.
            ivBuyShopType.setImageDrawable(null);
            Integer type = item.getLeaseType();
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
            // url stays "" when the image list is null or empty. Otherwise the first image is
            // used.
            String url = "";
            List<String> shopImage = item.getShopImages();
            if (shopImage != null && shopImage.size() > 0) {
                if (shopImage.size() > 0) {
                    url = shopImage.get(0);
                }
            }
            GlideApp.with(getContext()).load(url)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(ivBuyShopHead);
            // Area line: each district name is followed by " | ", then the plate is appended.
            // Example: districts [a, b] and plate P → "A | B | P". Districts alone leave a
            // trailing " | ". With neither, a fixed default city text is shown.
            ShopDetailApi.Bean.RequirementDTO requirement = item.getRequirement();
            StringBuilder areaTag = new StringBuilder();
            if (requirement != null && requirement.getDistricts() != null) {
                for (Integer i : requirement.getDistricts()) {
                    areaTag.append(DistrictEnum.getNameByCode(i));
                    areaTag.append(" | ");
                }
            }
            if (requirement != null && requirement.getPlate() != null) {
                areaTag.append(requirement.getPlate());
            }
            if (areaTag.length() <= 0) {
                areaTag.append("长沙市");
            }
            tvBuyShopArea.setText(areaTag);

            // The tag view is cleared on every bind, so a recycled holder drops the previous row's
            // tags, and a row with no tags shows none.
            tv_buy_shop_tag.removeAll();
            List<String> tags = item.getTags();
            if (tags != null && tags.size() > 0) {
                List<TagInfo> tagInfoList = new ArrayList<>();
                for (int i = 0; i < tags.size(); i++) {
                    TagInfo tag = new TagInfo(tags.get(i));
                    // Each tag gets the same style: radius 8, light grey fill, dark grey text,
                    // text size 10, in whatever units TagInfo uses.
                    tag.setRadius(8);
                    tag.setLayoutColor(Color.parseColor("#F4F4F4"));
                    tag.setTagTextColor(Color.parseColor("#333333"));
                    tag.setTagTextSize(10);
                    tagInfoList.add(tag);
                }
                tv_buy_shop_tag.addTags(tagInfoList);
            }
            // Rent is cut to whole units per month with intValue. Null rent, or rent whose integer
            // part is 0 or below, shows the negotiable text. Example: 3500.9 → "3500元/月", while
            // 0.6 → negotiable.
            Double dPrice = item.getRent();
            if (dPrice != null && dPrice.intValue() > 0) {
                tvBuyShopTotalPrice.setText(dPrice.intValue() + "元/月");
            } else {
                tvBuyShopTotalPrice.setText("面议");
            }
            // Area is printed as returned by the bean, followed by the square-metre unit.
            tvBuyShopUnit.setText(item.getArea() + "m²");

        }
    }

    /**
     * 租赁需求-租的卡片
     */
    private final class LeaseInViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatTextView shopTitleTv = findViewById(R.id.shop_title_tv);

        private AppCompatTextView shopDistrictsTv = findViewById(R.id.shop_districts_tv);

        private AppCompatTextView shopTotalPriceTv = findViewById(R.id.shop_total_price_tv);

        private AppCompatTextView shopAreaTv = findViewById(R.id.shop_area_tv);

        private AppCompatTextView shopFloolTv = findViewById(R.id.shop_flool_tv);

        private AppCompatTextView shopMsgNumTv = findViewById(R.id.shop_msg_num_tv);

        private AppCompatTextView shopRecordNumTv = findViewById(R.id.shop_record_num_tv);

        private AppCompatButton shopCallBt = findViewById(R.id.shop_call_bt);

        private ShapeTextView btnDel = findViewById(R.id.btn_del);

        private ShapeTextView btnEdit = findViewById(R.id.btn_edit);
        private LeaseInViewHolder() {
            // Lease-in card, built on the item_sell_shop_latest2 layout shared with
            // SalesSaleViewHolder. The history is parsed as an inbound lease row.
            super(R.layout.item_sell_shop_latest2);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            String favoriteStr = body.getHistory().toString();
            InShopListApi.Bean.RowsDTO item = GsonFactory.getSingletonGson().fromJson(favoriteStr, InShopListApi.Bean.RowsDTO.class);
            // No null check is made on requirement before the title, the districts and the call
            // button read it, so this card needs a requirement object in its JSON.
            InShopListApi.Bean.RowsDTO.RequirementDTO requirement = item.getRequirement();

            shopTitleTv.setText(requirement.getTitle());
            InShopListApi.Bean.RowsDTO.InteractiveDataDTO interactiveData = item.getInteractiveData();

            // With no interactive data neither count is written, and with a null page view the
            // view count is skipped. In those cases the views keep their earlier text.
            if (interactiveData != null) {
                Integer views = interactiveData.getPageView();

                if (views != null) {
                    shopRecordNumTv.setText("" + views);
                }
                shopMsgNumTv.setText("" + interactiveData.getCommentCount());
            }

            // The area range is passed as [min, max] to AreaContant, which turns it into a display
            // name. Either bound may be null, and AreaContant decides how that is shown.
            List<Integer> areaList = new ArrayList<>();
            areaList.add(item.getMinArea());
            areaList.add(item.getMaxArea());
            String areaName = AreaContant.instance.getAreaNameByCode(areaList);
            shopAreaTv.setText("面积:" + areaName);
            String format = item.getManagementFormat();
            if (format != null) {
                shopTotalPriceTv.setText("经营业态：" + item.getManagementFormat());
            } else {
                shopTotalPriceTv.setText("经营业态：待定");
            }
            // Floor codes are mapped to names, joined with commas, and then the trailing comma is
            // removed. Example: names F1 and F2 → "F1,F2". A null or empty list leaves only the
            // label.
            StringBuilder floolsb = new StringBuilder();
            List<Integer> floorList = item.getFloors();

            if (floorList != null) {
                for (Integer i : floorList) {
                    String tmp = FloorContant.instance.getNameByCode(i);
                    floolsb.append(tmp);
                    floolsb.append(",");
                }
            }
            if (floolsb.length() > 0) {
                floolsb.deleteCharAt(floolsb.length() - 1);
            }
            shopFloolTv.setText("期望楼层：" + floolsb);
            // District codes are joined the same way: comma-separated, trailing comma dropped,
            // empty after the label when there are none.
            StringBuilder districts = new StringBuilder();
            List<Integer> districtsList = requirement.getDistricts();
            if (districtsList != null) {
                for (Integer i:districtsList) {
                    districts.append(DistrictEnum.getNameByCode(i));
                    districts.append(",");
                }
            }
            if(districts.length() > 0) {
                districts.deleteCharAt(districts.length() - 1);
            }
            shopDistrictsTv.setText("意向区域：" + districts);
            // The listener is replaced on every bind and captures this row's requirement, so the
            // dialer opens with that row's contact number. ACTION_DIAL only fills in the number in
            // the dialer and needs no call permission.
            shopCallBt.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + requirement.getContactNumber());
                intent.setData(data);
                getContext().startActivity(intent);
            });
            //如果不可见，就隐藏按钮

            shopCallBt.setVisibility(requirement.getHiddenContacts() ? View.GONE : View.VISIBLE);




        }

    }

    /**
     * 售卖需求-求购卡片
     */
    private final class SalesSaleViewHolder extends BaseAdapter<?>.ViewHolder {

        private AppCompatTextView shopTitleTv = findViewById(R.id.shop_title_tv);
        private AppCompatTextView shopDistrictsTv = findViewById(R.id.shop_districts_tv);
        private AppCompatTextView shopTotalPriceTv = findViewById(R.id.shop_total_price_tv);
        private AppCompatTextView shopAreaTv = findViewById(R.id.shop_area_tv);
        private AppCompatTextView shopFloolTv = findViewById(R.id.shop_flool_tv);
        private AppCompatTextView shopMsgNumTv = findViewById(R.id.shop_msg_num_tv);
        private AppCompatTextView shopRecordNumTv = findViewById(R.id.shop_record_num_tv);
        private AppCompatButton shopCallBt = findViewById(R.id.shop_call_bt);
        private ShapeTextView btnDel = findViewById(R.id.btn_del);
        private ShapeTextView btnEdit = findViewById(R.id.btn_edit);

        private SalesSaleViewHolder() {
            // Purchase-requirement card. The history is parsed as a buy-shop row.
            super(R.layout.item_sell_shop_latest2);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            String favoriteStr = body.getHistory().toString();

            BuyShopListApi.Bean.RowsDTO item = GsonFactory.getSingletonGson().fromJson(favoriteStr, BuyShopListApi.Bean.RowsDTO.class);

            BuyShopListApi.Bean.RowsDTO.RequirementDTO requirement = item.getRequirement();

            // With no requirement the bind returns before any view is written, so every view on
            // the card keeps the text it had before.
            if (requirement == null) {
                return;
            }

            shopTitleTv.setText(requirement.getTitle());
            BuyShopListApi.Bean.RowsDTO.InteractiveDataDTO interactiveData = item.getInteractiveData();

            if (interactiveData != null) {
                Integer views = interactiveData.getPageView();

                if (views != null) {
                    shopRecordNumTv.setText("" + views);
                }
                shopMsgNumTv.setText("" + interactiveData.getCommentCount());
            }


            // The budget range is passed as [min, max] to TotalPriceContant for a display name,
            // the same way area is handled.
            List<Integer> totalPriceList = new ArrayList<>();
            totalPriceList.add(item.getMinBudget());
            totalPriceList.add(item.getMaxBudget());
            String totalName = TotalPriceContant.instance.getTotalPriceNameByCode(totalPriceList);

            shopTotalPriceTv.setText("总价预算："+ totalName);

            List<Integer> areaList = new ArrayList<>();
            areaList.add(item.getMinArea());
            areaList.add(item.getMaxArea());
            String areaName = AreaContant.instance.getAreaNameByCode(areaList);
            shopAreaTv.setText("需求面积："+ areaName);
            // Floors are joined with commas and the trailing comma is dropped, the same as in the
            // lease-in card.
            StringBuilder floolsb = new StringBuilder();
            List<Integer> floorList = item.getFloors();
            if (floorList != null) {
                for (Integer i : floorList) {
                    String tmp = FloorContant.instance.getNameByCode(i);
                    floolsb.append(tmp);
                    floolsb.append(",");
                }
            }
            if (floolsb.length() > 0) {
                floolsb.deleteCharAt(floolsb.length() - 1);
            }
            shopFloolTv.setText("期望楼层：" + floolsb);
            // The district list comes from the requirement, which the early return above
            // guarantees is non-null here.
            List<Integer> districts = requirement.getDistricts();
            StringBuilder districtstr = new StringBuilder();
            if (districts != null) {
                for (Integer i:districts) {
                    districtstr.append(DistrictEnum.getNameByCode(i));
                    districtstr.append(",");
                }
            }
            if (districtstr.length() > 0) {
                districtstr.deleteCharAt(districtstr.length() - 1);
            }
            shopDistrictsTv.setText("意向区域：" + districtstr);
            // As in the lease-in card, the listener captures this row's requirement, and
            // ACTION_DIAL only pre-fills the number.
            shopCallBt.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + requirement.getContactNumber());
                intent.setData(data);
                getContext().startActivity(intent);
            });
            //如果不可见，就隐藏按钮

            shopCallBt.setVisibility(requirement.getHiddenContacts() ? View.GONE : View.VISIBLE);

        }

    }

    /**
     * 售卖需求-全部卡片
     */
    private final class SalesShopViewHolder extends BaseAdapter<?>.ViewHolder {

        private MixtureTextView tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
        private ImageView ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
        private RoundImageView ivBuyShopHead = findViewById(R.id.iv_buy_shop_head);
        private AppCompatTextView tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
        private TagView tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
        private AppCompatTextView tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
        private AppCompatTextView tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);

        private SalesShopViewHolder() {
            // Sell-shop card. The history is parsed as a sell-shop row.
            super(R.layout.item_buy_shop_list);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            String favoriteStr = body.getHistory().toString();
            SellShopListApi.Bean.RowsDTO item = GsonFactory.getSingletonGson().fromJson(favoriteStr, SellShopListApi.Bean.RowsDTO.class);

            tvBuyShopTitle.setText(item.getRequirement() != null ? item.getRequirement().getTitle() : "");
            // Badge choice: shop type 1 with status 1 gets one badge, shop type 1 with any other
            // or a null status gets a second, and any other or null shop type gets a third. Every
            // branch sets an image, so no reset is needed before it.
            Integer shopType = item.getShopType();
            if (shopType != null && shopType == 1) {
                Integer status = item.getStatus();

                if (status != null && status == 1) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_xp_ic);
                } else {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_qp_ic);
                }
            } else {
                ivBuyShopType.setImageResource(R.drawable.look_shop_item_esp_ic);
            }
            String url = "";
            List<String> shopImage = item.getShopImages();
            // url stays "" unless the row has at least one shop image, in which case the first one
            // is used.
            if (shopImage != null && shopImage.size() > 0) {
                if (shopImage.size() > 0) {
                    url = shopImage.get(0);
                }
            }
            GlideApp.with(getContext()).load(url)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(ivBuyShopHead);
            ShopDetailApi.Bean.RequirementDTO requirement = item.getRequirement();
            // The area line has the same format as in the leased-shop card: "district | " for each
            // district, then the plate, or the default city text when both are missing.
            StringBuilder areaTag = new StringBuilder();
            if (requirement != null && requirement.getDistricts() != null) {
                for (Integer i : requirement.getDistricts()) {
                    areaTag.append(DistrictEnum.getNameByCode(i));
                    areaTag.append(" | ");
                }
            }
            if (requirement != null && requirement.getPlate() != null) {
                areaTag.append(requirement.getPlate());
            }
            if (areaTag.length() <= 0) {
                areaTag.append("长沙市");
            }
            tvBuyShopArea.setText(areaTag);

            // Tags are cleared and rebuilt on each bind, with the same fixed style as the
            // leased-shop card.
            tv_buy_shop_tag.removeAll();
            List<String> tags = item.getTags();
            if (tags != null && tags.size() > 0) {
                List<TagInfo> tagInfoList = new ArrayList<>();
                for (int i = 0; i < tags.size(); i++) {
                    TagInfo tag = new TagInfo(tags.get(i));
                    tag.setRadius(8);
                    tag.setLayoutColor(Color.parseColor("#F4F4F4"));
                    tag.setTagTextColor(Color.parseColor("#333333"));
                    tag.setTagTextSize(10);
                    tagInfoList.add(tag);
                }
                tv_buy_shop_tag.addTags(tagInfoList);
            }
            // Null price shows a "none" placeholder, and an integer part of 0 shows the negotiable
            // text. Otherwise the price is divided by 10,000 and rounded. Example: 1,234,567 →
            // round(123.4567) = 123 → "123万元". A price of 0.4 has intValue 0, so it counts as
            // negotiable.
            Double totalPrice = item.getTotalSalesPrice();
            if (totalPrice != null) {
                if (totalPrice.intValue() == 0 ) {
                    tvBuyShopTotalPrice.setText("面议");
                } else {
                    String price = Math.round(totalPrice / 10000.0) + "万元";
                    SpannableString spannableString = new SpannableString(price);
                    // The span starts at length − 2, so only the two-character unit suffix is
                    // drawn at 75% size. Any change to that suffix must keep it two characters
                    // long.
                    spannableString.setSpan(new RelativeSizeSpan(0.75f), price.length() - 2,price.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvBuyShopTotalPrice.setText(spannableString);
                }
            } else {
                tvBuyShopTotalPrice.setText("暂无");
            }
            tvBuyShopUnit.setText(item.getArea() + "m²");

        }

    }

    /**
     * 项目售卖-项目
     */
    private final class SalesProjectViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * project_content_fl and mall_content_fl are two alternative blocks in one layout. Each
         * bind shows one and hides the other based on the project type.
         */
        private FrameLayout project_content_fl = findViewById(R.id.project_content_fl);
        private ImageView imageIv = findViewById(R.id.image_iv);
        private TextView titleTv = findViewById(R.id.title_tv);
        private TextView districtTv = findViewById(R.id.district_tv);

        private TextView businessTypeTv = findViewById(R.id.business_type_tv);
        private TextView totalPriceTv = findViewById(R.id.total_price_tv);
        private ImageView ivBuyProjectVr = findViewById(R.id.iv_buy_project_vr);

        private RelativeLayout mall_content_fl = findViewById(R.id.mall_content_fl);
        private TextView tv_title = findViewById(R.id.tv_title);
        private RoundImageView iv_mall_head = findViewById(R.id.iv_mall_head);
        private AppCompatTextView tv_mall_type = findViewById(R.id.tv_mall_type);
        private AppCompatTextView tv_mall_area = findViewById(R.id.tv_mall_area);
        private AppCompatTextView tv_mall_time = findViewById(R.id.tv_mall_time);
        private ImageView ivBuyProjectVr2 = findViewById(R.id.iv_buy_project_vr2);

        private SalesProjectViewHolder() {
            super(R.layout.item_detail_other_2);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            String favoriteStr = body.getHistory().toString();
            ProjectSalesApi.Bean item = GsonFactory.getSingletonGson().fromJson(favoriteStr, ProjectSalesApi.Bean.class);

            // Gson returns null only for empty or JSON-null input. In that case the bind stops
            // without touching any view.
            if (item == null) {
                return;
            }

            // getProjectType is dereferenced directly, so the JSON must carry a project type.
            // "SHOPPING_CENTER" selects the mall block, and every other value selects the project
            // block.
            if(item.getProjectType().equals("SHOPPING_CENTER")){
                project_content_fl.setVisibility(View.GONE);
                mall_content_fl.setVisibility(View.VISIBLE);

                String url = item.getPanoramaCover();
                if(url == null || url.length() == 0){
                    url = item.getHomepageImages();
                }
                // The same three-step image source as the project block, with the list checks
                // folded into a single condition.
                if((url == null || url.length() == 0) && item.getMultimedia() != null && item.getMultimedia().getImages() != null && item.getMultimedia().getImages().getHomepageImages() != null && item.getMultimedia().getImages().getHomepageImages().size() > 0){
                    url = item.getMultimedia().getImages().getHomepageImages().get(0);
                }

                // RoundedCorners takes its radius in pixels, so the mall cover gets 8-pixel
                // corners whatever the screen density.
                GlideApp.with(getContext()).load(url)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .error(ImageUtil.Companion.getImageError(getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getImageError(getContext()))
                        .into(iv_mall_head);
                tv_title.setText(item.getProjectName());
                tv_mall_type.setText("项目类型：购物中心");
                String dateString;
                if(item.getCurrentBusinessBuildingArea() != null){
                    // Area is shown in units of ten thousand square metres, truncated by the int
                    // cast. Example: 125000 → 12.5 → 12 → "12万m²".
                    tv_mall_area.setText("商业面积：" + (int)((item.getCurrentBusinessBuildingArea() / 10000.0)) + "万m²");
                } else {
                    tv_mall_area.setText("商业面积：" + "-");
                }
                dateString = item.getBusinessOpeningDate();
                // The opening years are the difference between the calendar year of the parsed
                // opening date and the current year. A null or empty date string shows the dash.
                if(dateString != null && !dateString.isEmpty()){
                    try {
                        // 创建一个 SimpleDateFormat 对象
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");

                        // 将字符串转换为 Date 对象
                        Date startDate =   sdf.parse(dateString);

                        Date endDate = new Date();

                        // 计算时间差
                        int year = getYearDifference(startDate, endDate);

                        tv_mall_time.setText("开业年限：" + "开业" + year + "年");
                    } catch (ParseException e) {
                        // On a parse failure the error is logged and the opening-years text shows
                        // the placeholder.
                        e.printStackTrace();
                        tv_mall_time.setText("开业年限：" + "-");
                    }
                }else {
                    tv_mall_time.setText("开业年限：" + "-");
                }
                // The background is set from the colour resource named white only in the mall
                // branch. The project branch leaves the background as it is.
                itemView.setBackground(getDrawable(R.color.white));
                /**
                 * VR
                 */
                if(item.getHasVirtualReality()){
                    ivBuyProjectVr2.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr2.setVisibility(View.GONE);
                }
            }else{
                // Project branch: the mall block is hidden, and the cover image uses the same
                // three-step source but without rounded corners.
                project_content_fl.setVisibility(View.VISIBLE);
                mall_content_fl.setVisibility(View.GONE);

                String url = item.getPanoramaCover();
                if(url == null || url.length() == 0){
                    url = item.getHomepageImages();
                }
                if((url == null || url.length() == 0) && item.getMultimedia() != null && item.getMultimedia().getImages() != null){
                    List<String> imageDataList = item.getMultimedia().getImages().getHomepageImages();
                    if(imageDataList != null && imageDataList.size() > 0){
                        url = imageDataList.get(0);
                    }
                }

                GlideApp.with(getContext()).load(url)
                        .error(ImageUtil.Companion.getImageError(getContext()))
                        .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                        .fallback(ImageUtil.Companion.getImageError(getContext()))
                        .into(imageIv);
                titleTv.setText(item.getProjectName());
                // Location line: the district name, then " | plate" if there is a plate, then " |
                // " plus the first four characters of the delivery time and a "delivered" suffix.
                // That substring needs a delivery time of at least four characters.
                StringBuilder sb = new StringBuilder();
                Integer district = item.getDistrict();
                sb.append(DistrictEnum.getNameByCode(district));
                String plate = item.getPlate();
                if(plate != null){
                    sb.append(" | " + plate);
                }

                /**
                 * 时间交付
                 */
                String businessDeliverTime = item.getBusinessDeliverTime();
                if(businessDeliverTime != null && !businessDeliverTime.isEmpty()){
                    sb.append(" | " + businessDeliverTime.substring(0, 4) + "年交付");
                }
                districtTv.setText(sb);
                // The count line is shown only when both the sale count and the lease-out count
                // are non-null. It reads "在售N套" and "在租M套" separated by two spaces, and the view
                // is hidden otherwise.
                StringBuilder leaseCount = new StringBuilder();
                Integer saleCount = item.getSaleRequirementCount();
                Integer leaseOutCount = item.getLeaseOutRequirementCount();
                if (saleCount != null && leaseOutCount != null) {
                    if (saleCount != null) {
                        leaseCount.append("在售" + saleCount + "套");
                    }
                    if (leaseCount.length() > 0) {
                        leaseCount.append("  ");
                    }
                    if (leaseOutCount != null) {
                        leaseCount.append("在租" + leaseOutCount + "套");
                    }
                    totalPriceTv.setVisibility(View.VISIBLE);
                    totalPriceTv.setText(leaseCount);
                } else {
                    totalPriceTv.setVisibility(View.GONE);
                }
                /**
                 * VR
                 */
                if(item.getHasVirtualReality()){
                    ivBuyProjectVr.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr.setVisibility(View.GONE);
                }
            }

        }

        /**
         * 计算两个日期之间的年份差距
         */
        public int getYearDifference(Date startDate, Date endDate) {
            Calendar calStart = Calendar.getInstance();
            calStart.setTime(startDate);

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(endDate);

            int startYear = calStart.get(Calendar.YEAR);
            int endYear = calEnd.get(Calendar.YEAR);

            int yearDifference = endYear - startYear;
            return yearDifference;
        }
    }

    /**
     * 土地-卡片
     */
    private final class LandViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Land card: a flow row of listing number, status icon and land-type icon, then address,
         * area, plot ratio, land use and a status-dependent date and price line.
         */
        private MyFlowLayout topMfl = findViewById(R.id.top_mfl);
        private TextView addressTv = findViewById(R.id.address_tv);
        private ImageView topNewIv = findViewById(R.id.top_new_iv);
        private AppCompatTextView areaTv = findViewById(R.id.area_tv);
        private AppCompatTextView rjTv = findViewById(R.id.rj_tv);
        private AppCompatTextView xzTv = findViewById(R.id.xz_tv);
        private AppCompatTextView dateTv = findViewById(R.id.date_tv);
        private AppCompatTextView priceTv = findViewById(R.id.price_tv);

        private LandViewHolder() {
            super(R.layout.item_land_record);

            // The "new" badge is hidden once, at construction. onBindView never shows it again, so
            // it stays hidden on every land row.
            topNewIv.setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position) {
            MeHistoryApi.Bean bean = getItem(position);
            MeHistoryApi.BodyBean body = (MeHistoryApi.BodyBean)bean;
            String favoriteStr = body.getHistory().toString();
            // The history is parsed as a land row.
            LionLandListApi.Bean.RowsDTO item = GsonFactory.getSingletonGson().fromJson(favoriteStr, LionLandListApi.Bean.RowsDTO.class);

            // The land status arrives as a string and is parsed to an int, so it must be numeric
            // or parseInt throws NumberFormatException. Status stays null when there is no
            // auctions object or no status.
            Integer status = null;
            if (item.getAuctions() != null && item.getAuctions().getLandStatus() != null) {
                status = Integer.parseInt(item.getAuctions().getLandStatus());
            }
            // The flow layout is emptied and rebuilt on each bind, so recycled holders don't pile
            // up children.
            topMfl.removeAllViews();

            ViewGroup.MarginLayoutParams params = null;
            // A new params object is made for each child, because a view keeps the exact params
            // instance it was added with. All three children are 20dp tall with a 7dp top margin.
            // The listing number has a 15dp right margin and the icons 7dp.
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 20));
            params.topMargin = DensityUtil.dip2px(getContext(), 7);
            params.rightMargin = DensityUtil.dip2px(getContext(), 15);
            TextView textView = new TextView(getContext());
            textView.setText(item.getListingNo());
            textView.setTextColor(Color.parseColor("#ff333333"));
            textView.setTextSize(16);
            textView.setLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            topMfl.addView(textView, params);

            // The status icon is added only when a status was parsed, and StatusContant maps the
            // code to an image.
            if (status != null) {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 20));
                params.topMargin = DensityUtil.dip2px(getContext(), 7);
                params.rightMargin = DensityUtil.dip2px(getContext(), 7);
                ImageView topTypeIv = new ImageView(getContext());
                topTypeIv.setImageResource(StatusContant.instance.getImageByCode(status));
                topMfl.addView(topTypeIv, params);
            }

            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 20));
            params.topMargin = DensityUtil.dip2px(getContext(), 7);
            params.rightMargin = DensityUtil.dip2px(getContext(), 7);
            ImageView landTypeIv = new ImageView(getContext());
            // The land-type icon is always added, whatever the type code maps to in
            // LandTypeContant.
            landTypeIv.setImageResource(LandTypeContant.instance.getImageByCode(item.getType()));
            topMfl.addView(landTypeIv, params);



            // The address text is picked in order: project name, enterprise brand, bidding
            // company, each only if non-empty, and all three share one icon. Otherwise the raw
            // address is shown with a location icon. setBounds is required because
            // setCompoundDrawables draws with the drawable's current bounds, unlike the
            // WithIntrinsicBounds variant.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            String address = item.getAddress();
            if (item.getProjectName() != null && item.getProjectName().length() > 0) {
                address = item.getProjectName();

                addressTv.setCompoundDrawables(drawable, null, null, null);
            } else if (item.getAuctions() != null && item.getAuctions().getEnterpriseBrand() != null && item.getAuctions().getEnterpriseBrand().length() > 0) {
                address = item.getAuctions().getEnterpriseBrand();
                addressTv.setCompoundDrawables(drawable, null, null, null);

            } else if (item.getAuctions() != null && item.getAuctions().getBiddingCompany() != null && item.getAuctions().getBiddingCompany().length() > 0) {
                address = item.getAuctions().getBiddingCompany();
                addressTv.setCompoundDrawables(drawable, null, null, null);

            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_loc);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                addressTv.setCompoundDrawables(drawable, null, null, null);
            }
            addressTv.setText(address);
            areaTv.setText("占地面积：" + item.getSoldArea() + "m²");

            rjTv.setText("容积率：" + item.getPlotRatio());
            xzTv.setText("用地性质：" + item.getPurpose());


            // Both lines are cleared before the switch, so a null status or an unmatched code
            // shows empty text instead of values from a previously bound row.
            dateTv.setText("");
            priceTv.setText("");
            if (status != null) {
                int i = status;


                // The status decides both lines: 101 and 102 show the notice date, 103 to 105 the
                // listing end date, both with the starting price. 106 shows the supply plan and
                // expected supply date, and 108 the transaction date and total price. Any other
                // code leaves both lines empty.
                switch (i) {
                    case 101:
                    case 102:
                        // getAuctions() is non-null inside every case, because status is set only
                        // when auctions exists. substring(0, 10) keeps the first ten characters,
                        // so a non-null time must have at least that many.
                        String noticeTime = item.getAuctions().getNoticeTime();
                        dateTv.setText("公告日期：" + (noticeTime != null ? noticeTime.substring(0, 10) : "-"));
                        // The starting price is printed as returned, followed by the
                        // ten-thousand-yuan unit. Cases 103 to 105 use the same price line.
                        priceTv.setText("起拍价："  + item.getStartingPrice() + "万元");
                        break;
                    case 103:
                    case 104:
                    case 105:
                        String endTime = item.getAuctions().getListingEndTime();
                        dateTv.setText("截止日期：" + (endTime != null ? endTime.substring(0, 10) : "-"));
                        priceTv.setText("起拍价："  + item.getStartingPrice() + "万元");
                        break;
                    case 106:
                        // The supply plan is printed as returned, and a null expected supply date
                        // shows a dash.
                        dateTv.setText("供地计划：" + item.getAuctions().getSupplyPlan());
                        String supplyTime = item.getAuctions().getExpectedSupplyDate();
                        priceTv.setText("供地时间：" + (supplyTime != null ? supplyTime : "-"));
                        break;
                    case 108:
                        String transTime = item.getAuctions().getTransactionTime();
                        dateTv.setText("成交日期：" + (transTime != null ? transTime.substring(0, 10) : "-"));
                        // The transaction total price is printed as returned, followed by the
                        // ten-thousand-yuan unit.
                        priceTv.setText("成交价：" + item.getAuctions().getTransactionTotalPrice() + "万元");
                        break;
                    default:
                        break;
                }
            }


        }

    }
}
