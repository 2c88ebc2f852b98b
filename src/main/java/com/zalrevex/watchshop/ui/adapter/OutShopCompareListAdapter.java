/*
 * Shows a comparison list of lease-out shop listings, with optional header rows, and lets a row be
 * removed from the comparison history through a swipe drawer. Selection is tracked by requirement
 * ID. Clicks from the thumbnail, the radio button and the content area all end up in onItemClick.
 * It reads a source code that the row stored in the item view's tag: 1 toggles the row's ID in the
 * selection list, and 2 opens the detail screen. setSelectedPositions must supply the selection
 * list before any row binds or is clicked, because binding, clicking and deleting all read it.
 * After a toggle or a delete, an OnSelectListener, when one is set, decides whether the list
 * redraws.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;
import com.zalrevex.watchshop.widget.MixtureTextView;
import com.zalrevex.watchshop.widget.RoundImageView;
import com.zalrevex.watchshop.widget.tagview.TagInfo;
import com.zalrevex.watchshop.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public class OutShopCompareListAdapter extends AppAdapter<ShopDetailApi.Bean> implements BaseAdapter.OnItemClickListener {
    /**
     * Holds requirement IDs, not positions. It is the same list object passed to
     * setSelectedPositions and returned by getSelectedPositions, so toggles and deletes change the
     * caller's list in place.
     */
    private List<String> mSelectedPositions;
    private OnSelectListener mListener;

    public OutShopCompareListAdapter(Context context) {
        // Registers the adapter as its own item click listener so that row clicks land in
        // onItemClick.
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        ShopDetailApi.Bean data = getItem(position);
        Integer viewType = data.getItemViewType();
        // A null view type from the bean is read as 0, an ordinary row. Type 1 marks a header. Any
        // other value, including -1, is still an ordinary listing row.
        if (viewType == null) viewType = 0;
        return viewType;
    }


    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int type = viewType;
        // Only type 1 gets the header layout; every other type, such as 0 or -1, uses the listing
        // row holder.
        if (type == 1) return new HeaderViewHolder();
        else return new OutShopCompareListAdapter.ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Header rows ignore clicks.
        if (getItemViewType(position) == 1)
            return;
        ShopDetailApi.Bean data = getItem(position);
        // The tag must be an Integer, which the holder sets in its constructor. It is reset to 0
        // after reading, so a later click on the row itself, with no child source, triggers
        // neither action.
        int type = (int) itemView.getTag();
        itemView.setTag(0);
        if (type == 1) {
            // Toggles by requirement ID, and remove(Object) drops the first matching string.
            // Example: with selection [a, b], a click on row b gives [a], and a second click gives
            // [a, b] again.
            if (mSelectedPositions.contains(data.getRequirement().getRequirementId())) {
                mSelectedPositions.remove(data.getRequirement().getRequirementId());
            } else {
                mSelectedPositions.add(data.getRequirement().getRequirementId());
            }
            if (mListener == null) {
                notifyDataSetChanged();
            } else {
                // The listener receives the list after it has changed. Returning false skips the
                // redraw, so the radio button keeps its old checked state until the next bind.
                if (mListener.onTabSelected(recyclerView, position, mSelectedPositions)) {
                    notifyDataSetChanged();
                }
            }
        }
        if (type == 2) {
            Intent intent = new Intent(getContext(), OutShopDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the requirement ID under "id" and the project ID under
            // "projectId".
            bundle.putString("id", data.getRequirement().getRequirementId());
            bundle.putInt("projectId", data.getProjectId());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }

    }

    public List<String> getSelectedPositions() {

        return mSelectedPositions;
    }

    public void setSelectedPositions(List<String> mSelectedPositions) {
        // Stores the caller's list without copying it, then redraws so that every radio button
        // reflects the list.
        this.mSelectedPositions = mSelectedPositions;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * 条目选中监听
     */
    public interface OnSelectListener {

        /**
         * 条目选中回调
         *
         * @param recyclerView RecyclerView对象
         * @param position                     被点击到条目索引
         * @return 是否刷新列表
         */
        boolean onTabSelected(RecyclerView recyclerView, int position, List<String> mSelectedPositions);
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
            rbShopSel.setVisibility(View.VISIBLE);
            rbShopSel.setClickable(false);
            // 用 tag 标记点击来源：1 选中，2 查看详情
            getItemView().setTag(0);
            // Each child handler records its source in the tag first, then calls performClick on
            // the item view. The click then goes through the adapter's item click handling into
            // onItemClick, where the tag is read.
            ivBuyShopHead.setOnClickListener(v -> {
                getItemView().setTag(1);
                getItemView().performClick();
            });
            rbShopSel.setOnClickListener(v -> {
                getItemView().setTag(1);
                getItemView().performClick();
            });
            contentDrawer.setOnClickListener(v -> {
                getItemView().setTag(2);
                getItemView().performClick();
            });
        }

        @Override
        public void onBindView(int position) {

            ShopDetailApi.Bean rowsDTO = getItem(position);
            if (rowsDTO == null) return;
            // The right-hand drawer, which holds the delete button, can be dragged open only for
            // rows whose view type is exactly -1.
            sdContent.setRightDragOpen(rowsDTO.getItemViewType() != null && rowsDTO.getItemViewType() == -1);
            // Checked state is rebuilt from the ID list on every bind, so it stays correct when
            // holders are reused.
            rbShopSel.setChecked(mSelectedPositions.contains(rowsDTO.getRequirement().getRequirementId()));
            tvBuyShopTitle.setText(rowsDTO.getRequirement().getTitle());
            // Types 0, 1 and 2 each pick an icon. A null or any other value shows no icon.
            ivBuyShopType.setImageDrawable(null);
            Integer leaseType = rowsDTO.getLeaseType();
            if (leaseType != null) {
                if (leaseType == 0) ivBuyShopType.setImageResource(R.drawable.look_shop_item_zz_ic);
                if (leaseType == 1) ivBuyShopType.setImageResource(R.drawable.look_shop_item_zr_ic);
                if (leaseType == 2) ivBuyShopType.setImageResource(R.drawable.look_shop_item_jjr_ic);
            }

            List<String> shopImage = rowsDTO.getShopImages();
            String imageUrl = "";
            // Only the first image is shown. With a null or empty list, the URL stays an empty
            // string and the thumbnail relies on the configured error, placeholder and fallback
            // drawables.
            if (shopImage != null && shopImage.size() > 0) {
                if (shopImage.size() > 0) {
                    imageUrl = shopImage.get(0);
                }
            }
            GlideApp.with(getContext())
                    .load(imageUrl)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(ivBuyShopHead);

            ShopDetailApi.Bean.RequirementDTO requirement = rowsDTO.getRequirement();
            // Builds the area label from each district name followed by " | ", then the plate if
            // present. Example: districts A and B with plate P give "A | B | P"; without a plate
            // the text ends in "B | ". With neither, a fixed default city name is shown.
            StringBuilder areaStr = new StringBuilder();
            if (requirement != null && requirement.getDistricts() != null) {
                for (Integer item : requirement.getDistricts()) {
                    areaStr.append(DistrictEnum.getNameByCode(item)).append(" | ");
                }
            }
            if (requirement != null && requirement.getPlate() != null) {
                areaStr.append(requirement.getPlate());
            }
            if (areaStr.length() <= 0) {
                areaStr.append("长沙市");
            }
            tvBuyShopArea.setText(areaStr);

            // Holders are reused, so the previous row's tags are cleared first; a null or empty
            // tag list leaves the view empty.
            tv_buy_shop_tag.removeAll();
            List<String> tags = rowsDTO.getTags();
            if (tags != null && tags.size() > 0) {
                List<TagInfo> tagInfos = new ArrayList<>();
                for (int i = 0; i < tags.size(); i++) {
                    TagInfo tagInfo = new TagInfo(tags.get(i));
                    // Every tag gets the same style: radius 8, a light gray background, dark gray
                    // text and text size 10.
                    tagInfo.setRadius(8f);
                    tagInfo.setLayoutColor(Color.parseColor("#F4F4F4"));
                    tagInfo.setTagTextColor(Color.parseColor("#333333"));
                    tagInfo.setTagTextSize(10f);
                    tagInfos.add(tagInfo);
                }
                tv_buy_shop_tag.addTags(tagInfos);
            }
            Double rent = rowsDTO.getRent();
            // Rent is truncated to whole units, so 3500.8 shows as 3500 per month. A null rent, 0
            // or 0.6 (which truncates to 0) shows the negotiable text instead.
            if (rent != null && rent.intValue() > 0) {
                tvBuyShopTotalPrice.setText(rent.intValue() + "元/月");
            } else {
                tvBuyShopTotalPrice.setText("面议");
            }
            tvBuyShopUnit.setText(Ext.formatNumber(rowsDTO.getArea()) + "m²");
            // The listener is replaced on every bind and captures this row's bean and its position
            // at bind time. The adapter's context must be a LifecycleOwner for the cast to
            // succeed. The request sends business type "LEASE_OUT" and the requirement ID.
            tvDelete.setOnClickListener(v -> {
                CompareHistoryDelApi api = new CompareHistoryDelApi();
                api.setBusinessType("LEASE_OUT");
                api.setBusinessId(String.valueOf(rowsDTO.getRequirement().getRequirementId()));
                EasyHttp.delete((LifecycleOwner) OutShopCompareListAdapter.this.getContext())
                        .api(api)
                        .request(new HttpCallback<HttpData<String>>(null) {
                            @Override
                            public void onSucceed(HttpData<String> bean) {
                                // The bean is removed locally only after the server call succeeds.
                                // Then its ID is dropped from the selection, and the listener is
                                // told using the position captured at bind time.
                                OutShopCompareListAdapter.this.removeItem(rowsDTO);
                                if (mSelectedPositions.contains(rowsDTO.getRequirement().getRequirementId())) {
                                    mSelectedPositions.remove(rowsDTO.getRequirement().getRequirementId());
                                    if (mListener == null) {
                                        notifyDataSetChanged();
                                    } else if (mListener.onTabSelected(getRecyclerView(), position, mSelectedPositions)) {
                                        notifyDataSetChanged();
                                    }
                                }

                                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        });
            });

        }
    }

    /**
     * Header row; it binds nothing, so its title comes from the layout.
     */
    private final class HeaderViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView headerTitleTv;

        public HeaderViewHolder() {
            super(R.layout.item_compare_header);
            headerTitleTv = findViewById(R.id.header_title_tv);
        }

        @Override
        public void onBindView(int position) {
        }
    }

}
