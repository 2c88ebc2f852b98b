/*
 * An adapter for a comparison list of sale listings, mixing header rows and swipeable listing
 * rows. Each listing row turns taps on its image or radio button into a selection toggle and taps
 * on its content area into opening the detail screen. Both go through one item-click handler, with
 * the item view's tag carrying which of the two was tapped. The selection is a shared list of
 * requirement ids that the caller hands in through setSelectedPositions. An optional listener is
 * told of every change and decides whether the list redraws. Swiping a row can reveal a delete
 * action that removes the entry on the server and then locally.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.leaqi.drawer.SwipeDrawer;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.CompareHistoryDelApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;
import com.zalrevex.watchshop.widget.MixtureTextView;
import com.zalrevex.watchshop.widget.RoundImageView;
import com.zalrevex.watchshop.widget.tagview.TagInfo;
import com.zalrevex.watchshop.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as its own item-click listener, so every row tap comes back into
 * onItemClick.
 */
public class BuyShopCompareListAdapter extends AppAdapter<SellShopListApi.Bean.RowsDTO> implements BaseAdapter.OnItemClickListener {//比较列表适配器

    /**
     * Holds requirement ids, not adapter positions. It starts null, so setSelectedPositions must
     * be called before rows are bound or tapped.
     */
    private List<String> mSelectedPositions;
    private OnSelectListener mListener;

    public BuyShopCompareListAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own itemViewType decides the layout: 1 is a header, and null or any other
        // value, including -1, is a normal listing row.
        SellShopListApi.Bean.RowsDTO rowsDTO = getItem(position);
        Integer itemViewType = rowsDTO.getItemViewType();
        return itemViewType == null ? 0 : itemViewType;
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) return new HeaderViewHolder();

        return new ViewHolder();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Header rows carry no listing, so taps on them are ignored.
        if (getItemViewType(position) == 1) return;
        SellShopListApi.Bean.RowsDTO item = getItem(position);
        // The tag is 1 when the image or radio button was tapped and 2 when the content area was
        // tapped. A tap on the rest of the row leaves it at 0 and does nothing.
        int type = (int) itemView.getTag();
        // The tag is reset straight away, so a later plain tap on the row cannot replay the
        // previous action.
        itemView.setTag(0);
        if (type == 1) { //选择
            // This toggles the id. A row that is already selected is deselected, so a list of ids
            // never holds the same id twice through this path.
            if (mSelectedPositions.contains(item.getRequirement().getRequirementId()))
                mSelectedPositions.remove(item.getRequirement().getRequirementId());
            else mSelectedPositions.add(item.getRequirement().getRequirementId());
            if (mListener == null) {
                notifyDataSetChanged();
            } else {
                // When a listener is set, it receives the updated list and returns true only if
                // the rows should be redrawn, for example to refuse or adjust a selection first.
                if (mListener.onTabSelected(recyclerView, position, mSelectedPositions)) notifyDataSetChanged();
            }
        }
        if (type == 2) { //查看详情
            // This opens the detail screen with the requirement id under "id" and the project id
            // under "projectId".
            Intent intent = new Intent(getContext(), BuyShopDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getRequirement().getRequirementId());
            bundle.putInt("projectId", item.getProjectId());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }

    }

    /**
     * Returns the same list object the adapter mutates, not a copy.
     */
    public List<String> getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * The list is stored by reference, so later toggles and deletes change the caller's list
     * directly.
     */
    public void setSelectedPositions(List<String> selectedPositions) {
        mSelectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Called after each selection change with the current id list. Its return value tells the
     * adapter whether to call notifyDataSetChanged.
     */
    public interface OnSelectListener {
        boolean onTabSelected(RecyclerView recyclerView, int position, List<String> selectedPositions);
    }


    private final class HeaderViewHolder extends BaseAdapter<?>.ViewHolder {
        private final TextView headerTitleTv;

        public HeaderViewHolder() {
            super(R.layout.item_compare_header);
            headerTitleTv = findViewById(R.id.header_title_tv);
        }

        @Override
        public void onBindView(int position) {

        }
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private SwipeDrawer sdContent;
        private LinearLayout contentDrawer;
        private TextView tvDelete;
        private RadioButton rbShopSel;
        private MixtureTextView tvBuyShopTitle;
        private ImageView ivBuyShopType;
        private RoundImageView ivBuyShopHead;
        private AppCompatTextView tvBuyShopArea;
        private TagView tv_buy_shop_tag;
        private AppCompatTextView tvBuyShopTotalPrice;
        private AppCompatTextView tvBuyShopUnit;
        private ShapeTextView btnDel;
        private ShapeTextView btnEdit;

        private ViewHolder() {
            super(R.layout.item_buy_shop_list2);
            sdContent = findViewById(R.id.sd_content);
            contentDrawer = findViewById(R.id.contentDrawer);
            tvDelete = findViewById(R.id.tv_delete);
            rbShopSel = findViewById(R.id.rb_shop_sel);
            tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
            ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
            ivBuyShopHead = findViewById(R.id.iv_buy_shop_head);
            tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
            tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
            tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
            tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);
            btnDel = findViewById(R.id.btn_del);
            btnEdit = findViewById(R.id.btn_edit);

            // The radio button is made non-clickable here and then given a click listener. Its own
            // checked state therefore comes only from onBindView, not from the user's tap.
            rbShopSel.setVisibility(View.VISIBLE);
            rbShopSel.setClickable(false);
            getItemView().setTag(0);
            // Taps on the image and on the radio button both mark the row for selection and then
            // click the item view. That click routes them to onItemClick through the listener set
            // in the constructor.
            ivBuyShopHead.setOnClickListener(view -> {
                getItemView().setTag(1);
                getItemView().performClick();
            });
            rbShopSel.setOnClickListener(view -> {
                getItemView().setTag(1);
                getItemView().performClick();
            });
            // A tap on the content area marks the row for opening details.
            contentDrawer.setOnClickListener(view -> {
                getItemView().setTag(2);
                getItemView().performClick();
            });
        }

        @Override
        public void onBindView(int position) {
            SellShopListApi.Bean.RowsDTO rowsDTO = getItem(position);
            if (rowsDTO == null) return;
            // Right-drag, which reveals the delete action, is enabled only for rows whose
            // itemViewType is -1.
            sdContent.setRightDragOpen(rowsDTO.getItemViewType() != null && rowsDTO.getItemViewType() == -1);
            // The checked state is recomputed on every bind because row views are recycled.
            rbShopSel.setChecked(mSelectedPositions.contains(rowsDTO.getRequirement().getRequirementId()));
            //商圈名字
            tvBuyShopTitle.setText(rowsDTO.getRequirement().getTitle());
            //商圈类型
            if (rowsDTO.getShopType() != null && rowsDTO.getShopType() == 1) {
                // Shop type 1 with status 1 gets the first icon, shop type 1 with any other status
                // gets the second, and any other or missing shop type gets the third.
                if (rowsDTO.getStatus() != null && rowsDTO.getStatus() == 1) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_xp_ic);
                } else {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_qp_ic);
                }
            } else {
                ivBuyShopType.setImageResource(R.drawable.look_shop_item_esp_ic);
            }
            //商圈图像
            List<String> shopImage = rowsDTO.getShopImages();
            String imageUrl = "";
            // Only the first image is shown.
            if (shopImage != null && shopImage.size() > 0) {
                if (shopImage.size() > 0) {
                    imageUrl = shopImage.get(0);
                }
            }
            GlideApp.with(getContext())
                    .load(imageUrl)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext())).into(ivBuyShopHead);
            //区域板块
            ShopDetailApi.Bean.RequirementDTO requirementDTO = rowsDTO.getRequirement();
            // District names are each followed by " | ", then the plate is appended. For districts
            // A and B with plate X, the text is "A | B | X".
            StringBuilder areaStr = new StringBuilder();
            if (requirementDTO != null && requirementDTO.getDistricts() != null) {
                for (Integer item2 : requirementDTO.getDistricts()) {
                    areaStr.append(DistrictEnum.getNameByCode(item2));
                    areaStr.append(" | ");
                }
            }
            //街道
            if (requirementDTO != null && requirementDTO.getPlate() != null) {
                areaStr.append(requirementDTO.getPlate());
            }

            // If there are no districts and no plate, a fixed city name is shown instead.
            if (areaStr.length() <= 0) areaStr.append("长沙市");
            tvBuyShopArea.setText(areaStr);
            //商圈标签
            tv_buy_shop_tag.removeAll();
            List<String> buyTagList = rowsDTO.getTags();
            if (buyTagList != null && buyTagList.size() > 0) {
                List<TagInfo> list = new ArrayList<>();
                for (int i = 0; i < buyTagList.size(); i++) {
                    TagInfo info = new TagInfo(buyTagList.get(i));
                    info.setRadius(8);
                    info.setLayoutColor(Color.parseColor("#F4F4F4"));
                    info.setTagTextColor(Color.parseColor("#333333"));
                    info.setTagTextSize(10);
                    list.add(info);
                }
                tv_buy_shop_tag.addTags(list);
            }
            //商圈总价
            Double totalSalesPrice = rowsDTO.getTotalSalesPrice();
            if (totalSalesPrice != null) {
                // A price whose integer part is 0 shows a fixed label instead of a number.
                if (totalSalesPrice.intValue() == 0) {
                    tvBuyShopTotalPrice.setText("面议");
                } else {
                    // The price is shown in units of ten thousand, rounded. For example, 1,234,567
                    // becomes 123 followed by the two-character unit, and the span then shrinks
                    // those last two characters to 75% size.
                    String shopTotalPriceStr = (Math.round(totalSalesPrice / 10000)) + "万元";
                    SpannableString spannableString = new SpannableString(shopTotalPriceStr);
                    spannableString.setSpan(new RelativeSizeSpan(0.75f), shopTotalPriceStr.length() - 2, shopTotalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvBuyShopTotalPrice.setText(spannableString);
                }
            } else {
                tvBuyShopTotalPrice.setText("暂无");
            }
            //商圈面积
            tvBuyShopUnit.setText(Ext.formatNumber(rowsDTO.getArea()) + "m²");

            // Delete sends a request with business type "SALE" and the requirement id. The row
            // changes only after the server reports success.
            tvDelete.setOnClickListener(v -> {
                CompareHistoryDelApi api = new CompareHistoryDelApi();
                api.setBusinessType("SALE");
                api.setBusinessId(String.valueOf(rowsDTO.getRequirement().getRequirementId()));
                // The context is cast to LifecycleOwner, so this adapter must be created with a
                // context that implements it, such as an activity.
                EasyHttp.delete((LifecycleOwner) getContext())
                        .api(api)
                        .request(new HttpCallback<HttpData<String>>(null) {
                            @Override
                            public void onSucceed(HttpData<String> result) {
                                // After the row is removed, a selected id is also dropped from the
                                // selection. The listener is then notified, and it can veto the
                                // redraw the same way as in onItemClick.
                                removeItem(rowsDTO);
                                if (mSelectedPositions.contains(rowsDTO.getRequirement().getRequirementId())) {
                                    mSelectedPositions.remove(rowsDTO.getRequirement().getRequirementId());
                                    if (mListener == null || mListener.onTabSelected(getRecyclerView(), position, mSelectedPositions)) {
                                        notifyDataSetChanged();

                                    }
                                }
                                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }
    }
}
