/*
 * Binds land-listing rows from LionLandListApi into the item_land_record layout, one holder per
 * row. Each bind parses the auction land-status code once and uses it twice: to decide whether a
 * status icon joins the top flow layout, and to choose which date and price labels fill the detail
 * lines. The type passed to the constructor stays fixed for the adapter's life and only selects
 * the corner badge. Every view a row touches is reset or overwritten on each bind, so a recycled
 * holder does not keep the previous item's chips, labels or badge.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.LionLandListApi;
import com.zalrevex.watchshop.other.DensityUtil;
import com.zalrevex.watchshop.ui.contant.LandTypeContant;
import com.zalrevex.watchshop.ui.contant.StatusContant;
import com.zalrevex.watchshop.widget.MyFlowLayout;

public final class LandRecordAdapter extends AppAdapter<LionLandListApi.Bean.RowsDTO> {
    /**
     * Badge selector read in the last bind block: 3 shows the NEW drawable, 100 the VR drawable,
     * and any other value hides the badge.
     */
    private int type = 0;

    public LandRecordAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public LandRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandRecordAdapter.ViewHolder();
    }

    /**
     * The holder inflates item_land_record and looks up all its views once in the constructor, so
     * onBindView only fills them.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private MyFlowLayout mTopMfl;//地块标签
        private TextView addressTv;

        private ImageView topNewIv;

        private AppCompatTextView areaTv, rjTv, xzTv, dateTv, priceTv;

        private ViewHolder() {
            super(R.layout.item_land_record);
            mTopMfl = findViewById(R.id.top_mfl);
            addressTv = findViewById(R.id.address_tv);
            topNewIv = findViewById(R.id.top_new_iv);

            areaTv = findViewById(R.id.area_tv);
            rjTv = findViewById(R.id.rj_tv);
            xzTv = findViewById(R.id.xz_tv);
            dateTv = findViewById(R.id.date_tv);
            priceTv = findViewById(R.id.price_tv);

        }

        @Override
        public void onBindView(int position) {
            LionLandListApi.Bean.RowsDTO item = getItem(position);
            // Stays null when the item has no auctions object or no status, so a non-null value
            // also guarantees getAuctions() is non-null, which the switch below relies on. The
            // status string must be numeric, or parseInt throws NumberFormatException.
            Integer landStatus = null;
            if (item.getAuctions() != null && item.getAuctions().getLandStatus() != null) {
                landStatus = Integer.parseInt(item.getAuctions().getLandStatus());
            }
            //地块编号、状态、类型
            {
                // Clears the chips from the previous bind; without this a recycled holder would
                // stack new chips after the old ones.
                mTopMfl.removeAllViews();
                // Every chip gets a fixed 20dp height and a 7dp top margin; the listing number has
                // a 15dp right gap, and each icon has 7dp.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dip2px(getContext(), 20));
                layoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 15);
                TextView projectCodeTv = new TextView(getContext());
                projectCodeTv.setText(item.getListingNo());
                projectCodeTv.setTextColor(Color.parseColor("#ff333333"));
                projectCodeTv.setTextSize(16);
                // Limits the listing number to two lines and ends longer text with an ellipsis.
                projectCodeTv.setLines(2);
                projectCodeTv.setEllipsize(TextUtils.TruncateAt.END);
                projectCodeTv.setTypeface(Typeface.DEFAULT_BOLD);
                mTopMfl.addView(projectCodeTv, layoutParams);

                // The status icon is added only when a status code was parsed, and its drawable is
                // looked up from that code.
                if (landStatus != null) {
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtil.dip2px(getContext(), 20));
                    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
                    layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 7);
                    ImageView ceshi = new ImageView(getContext());
                    int drawableId = StatusContant.instance.getImageByCode(landStatus);
                    ceshi.setImageResource(drawableId);
                    mTopMfl.addView(ceshi, layoutParams);
                }

                // The land-type icon is added on every bind, after the optional status icon, so
                // the chips always read number, then status, then type.
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dip2px(getContext(), 20));
                layoutParams.topMargin = DensityUtil.dip2px(getContext(), 7);
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 7);
                ImageView ceshi = new ImageView(getContext());
                int drawableId = LandTypeContant.instance.getImageByCode(item.getType());
                ceshi.setImageResource(drawableId);
                mTopMfl.addView(ceshi, layoutParams);
            }

            //地址/项目名称/企业品牌
            {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first; without this the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                String showAddress = item.getAddress();
                // Shows the first non-empty value among project name, enterprise brand and bidding
                // company, each with the ic_land_fz icon. If all three are empty, the plain
                // address is shown with the location icon instead. Each auctions branch checks for
                // null before reading its fields.
                if (item.getProjectName() != null && item.getProjectName().length() > 0) {
                    showAddress = item.getProjectName();
                    addressTv.setCompoundDrawables(drawable, null, null, null);
                } else if (item.getAuctions() != null && item.getAuctions().getEnterpriseBrand() != null && item.getAuctions().getEnterpriseBrand().length() > 0) {
                    showAddress = item.getAuctions().getEnterpriseBrand();
                    addressTv.setCompoundDrawables(drawable, null, null, null);
                } else if (item.getAuctions() != null && item.getAuctions().getBiddingCompany() != null && item.getAuctions().getBiddingCompany().length() > 0) {
                    showAddress = item.getAuctions().getBiddingCompany();
                    addressTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_loc);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    addressTv.setCompoundDrawables(drawable, null, null, null);
                }
                addressTv.setText(showAddress);
            }
            //占地面积、容积率、用地性质、成交日期、成交价
            {
                // Plain concatenation, so a null area, ratio or purpose appears as the text
                // "null".
                areaTv.setText("占地面积：" + item.getSoldArea() + "m²");
                rjTv.setText("容积率：" + item.getPlotRatio());
                xzTv.setText("用地性质：" + item.getPurpose());
                // Both lines are cleared first, so a null status or a code the switch does not
                // handle leaves them empty instead of showing a recycled row's values.
                dateTv.setText("");
                priceTv.setText("");
                if (landStatus != null) {
                    // Codes 101–102 show the notice date and 103–105 the listing end date, both
                    // with the starting price. 108 shows the transaction date and total price. 106
                    // shows the supply plan and the expected supply date.
                    switch (landStatus) {
                        case 101:
                        case 102: {
                            String date = item.getAuctions().getNoticeTime();
                            // Keeps only the first ten characters of the time, and a null time
                            // shows "-". A non-null string shorter than ten characters would throw
                            // StringIndexOutOfBoundsException.
                            dateTv.setText("公告日期：" + (date != null ? date.substring(0, 10) : "-"));
                            priceTv.setText("起拍价：" + item.getStartingPrice() + "万元");
                        }
                        break;
                        case 103:
                        case 104:
                        case 105: {
                            String date = item.getAuctions().getListingEndTime();
                            dateTv.setText("截止日期：" + (date != null ? date.substring(0, 10) : "-"));
                            priceTv.setText("起拍价：" + item.getStartingPrice() + "万元");
                        }
                        break;
                        case 108: {
                            String date = item.getAuctions().getTransactionTime();
                            dateTv.setText("成交日期：" + (date != null ? date.substring(0, 10) : "-"));
                            priceTv.setText("成交价：" + item.getAuctions().getTransactionTotalPrice() + "万元");
                        }
                        break;
                        case 106: {
                            // In this case the date line holds the supply plan and the price line
                            // holds the expected supply date, shown in full without trimming.
                            dateTv.setText("供地计划：" + item.getAuctions().getSupplyPlan());
                            String date = item.getAuctions().getExpectedSupplyDate();
                            priceTv.setText("供地时间：" + (date != null ? date : "-"));
                        }
                        break;

                    }
                }
            }
            //NEW/VR角标
            {
                // Depends only on the adapter-wide type, so every row of one adapter shows the
                // same badge or none.
                if (type == 3) {
                    topNewIv.setImageResource(R.drawable.ic_land_new);
                    topNewIv.setVisibility(View.VISIBLE);
                } else if (type == 100) {
                    topNewIv.setImageResource(R.drawable.ic_land_vr);
                    topNewIv.setVisibility(View.VISIBLE);
                } else {
                    topNewIv.setVisibility(View.GONE);
                }
            }
        }
    }

}
