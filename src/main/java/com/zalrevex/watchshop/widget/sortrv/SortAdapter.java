/*
 * Feeds a RecyclerView with one header row of filter shortcuts followed by one row per SortModel
 * entry, so adapter position p shows mData index p-1. Content rows show a letter tag only at the
 * first index whose letters share that first character, found with getSectionForPosition and
 * getPositionForSection, so groups look right only when the list is already ordered, for example
 * with PinyinComparator. Header buttons carry Integer tags that the three inner listeners put into
 * an Intent, opening LookBuyShopListActivity when mType is 1 and LookOutShopListActivity
 * otherwise. setData and updateList both replace the list and rebind every row.
 */
package com.zalrevex.watchshop.widget.sortrv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity;
import com.zalrevex.watchshop.ui.activity.LookBuyShopListActivity;
import com.zalrevex.watchshop.ui.activity.LookOutShopListActivity;
import com.zalrevex.watchshop.ui.contant.H5Contant;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.zalrevex.watchshop.widget.sortrv
 * @Description: 排序适配器
 */
public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Starts empty so getItemCount returns 1 (header only) before any data arrives; later replaced
     * by reference, and must not be set to null because getItemCount calls size().
     */
    private List<SortModel> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    private final static int TYPE_HEADER = 0;  //头部
    private final static int TYPE_CONTENT = 1; //内容

    /**
     * Only the value 1 is tested: it shows look3000Btn and routes header clicks to
     * LookBuyShopListActivity, while any other value hides that button and routes to
     * LookOutShopListActivity.
     */
    private int mType; // 1:买房

    public SortAdapter(Context context,int mType) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mType = mType;
    }

    /**
     * Same effect as updateList: the list reference is swapped and every row is rebound through
     * notifyDataSetChanged.
     */
    public void setData(List<SortModel> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only adapter position 0 gets the header layout.
        if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.item_header_look_shop, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // INVISIBLE rather than GONE keeps the button's space, so the area row keeps its
            // layout in both modes.
            if (mType == 1){
                viewHolder.look3000Btn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.look3000Btn.setVisibility(View.INVISIBLE);
            }

        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            //获取字母的首字母，如果与上一个字母不同，则显示字母标签,否则隐藏标签
            int pos = position-1;
            // pos is one less than position because adapter position 0 is the header; adapter
            // position 1 reads mData.get(0).
            int section = getSectionForPosition(pos);
            // Example: letters A, A, B at pos 0, 1, 2 give sections 65, 65, 66 with first indexes
            // 0, 0, 2, so pos 0 and pos 2 show a tag and pos 1 hides it.
            if (pos == getPositionForSection(section)) {
                viewHolder.tvTag.setVisibility(View.VISIBLE);
                viewHolder.tvTag.setText(mData.get(pos).getLetters());
            } else {
                // Both branches set visibility because a recycled holder keeps whatever state its
                // previous row left.
                viewHolder.tvTag.setVisibility(View.GONE);
            }

            // The handler is attached only when a listener exists at bind time; rows bound before
            // setOnItemClickListener get none until they are rebound.
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the data index pos, not the adapter position, so callers can
                        // pass it straight to getItem.
                        mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                    }
                });
            }
            viewHolder.look_buy_shop_name_tv.setText(mData.get(pos).getProjectName());
            viewHolder.look_buy_shop_hint_tv.setText(mData.get(pos).getSlogan());
            // The entry is read from mData when the click happens, and its project id is appended
            // to H5Contant.xiaoquUrl to form the page address.
            viewHolder.look_buy_shop_house_ll.setOnClickListener(view -> {
                AppBrowserActivity.start(mContext, H5Contant.xiaoquUrl + mData.get(pos).getProjectId());
            });
            // The play overlay appears only when the entry has a non-null video; INVISIBLE keeps
            // its space in the row.
            if (mData.get(pos).getVideo() == null) {
                viewHolder.look_buy_shop_play_fl.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.look_buy_shop_play_fl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so an empty list still yields one item.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Everything after position 0 is a content row, matching the position-1 offset in
        // onBindViewHolder.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Holds the content row's views, looked up once from R.layout.item so binding does not search
     * the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        TextView look_buy_shop_name_tv;
        TextView look_buy_shop_hint_tv;
        LinearLayout look_buy_shop_house_ll;
        FrameLayout look_buy_shop_play_fl;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tag);
            look_buy_shop_name_tv = itemView.findViewById(R.id.look_buy_shop_name_tv);
            look_buy_shop_hint_tv = itemView.findViewById(R.id.look_buy_shop_hint_tv);
            look_buy_shop_house_ll = itemView.findViewById(R.id.look_buy_shop_house_ll);
            look_buy_shop_play_fl = itemView.findViewById(R.id.look_buy_shop_play_fl);
        }
    }

    /**
     * Finds every header button and wires its listener and tag once at creation; onBindViewHolder
     * afterwards only toggles look3000Btn.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        // 头部索引
        ImageButton lookFurIb;
        ImageButton lookKaifIb;
        ImageButton lookYuelIb;
        ImageButton lookTianxIb;
        ImageButton lookYuhIb;
        ImageButton lookWangcIb;
        ImageButton lookChangsxIb;
        // 楼层
        Button lookYicBtn;
        Button lookErcBtn;
        Button lookSancBtn;
        Button lookDuocBtn;
        Button lookFuyBtn;
        // 面积
        Button look30Btn;
        Button look50Btn;
        Button look100Btn;
        Button look300Btn;
        Button look500Btn;
        Button look1000Btn;
        Button look2000Btn;
        Button look3000Btn;
        // 监听
        HeaderClickListener headerClickListener;
        HeaderFloorClickListener headerFloorClickListener;
        HeaderAreaClickListener headerAreaClickListener;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            lookFurIb = itemView.findViewById(R.id.look_fur_ib);
            lookKaifIb = itemView.findViewById(R.id.look_kaif_ib);
            lookYuelIb = itemView.findViewById(R.id.look_yuel_ib);
            lookTianxIb = itemView.findViewById(R.id.look_tianx_ib);
            lookYuhIb = itemView.findViewById(R.id.look_yuh_ib);
            lookWangcIb = itemView.findViewById(R.id.look_wangc_ib);
            lookChangsxIb = itemView.findViewById(R.id.look_changsx_ib);

            lookYicBtn = itemView.findViewById(R.id.look_yic_btn);
            lookErcBtn = itemView.findViewById(R.id.look_erc_btn);
            lookSancBtn = itemView.findViewById(R.id.look_sanc_btn);
            lookDuocBtn = itemView.findViewById(R.id.look_duoc_btn);
            lookFuyBtn = itemView.findViewById(R.id.look_fuy_btn);

            look30Btn = itemView.findViewById(R.id.look_30_btn);
            look50Btn = itemView.findViewById(R.id.look_50_btn);
            look100Btn = itemView.findViewById(R.id.look_100_btn);
            look300Btn = itemView.findViewById(R.id.look_300_btn);
            look500Btn = itemView.findViewById(R.id.look_500_btn);
            look1000Btn = itemView.findViewById(R.id.look_1000_btn);
            look2000Btn = itemView.findViewById(R.id.look_2000_btn);
            look3000Btn = itemView.findViewById(R.id.look_3000_btn);

            //item点击监听，tag为区域编码
            headerClickListener = new HeaderClickListener();
            // One shared listener serves all seven district buttons, so the Integer tag is the
            // only thing that tells the clicks apart.
            lookFurIb.setOnClickListener(headerClickListener);
            lookFurIb.setTag(430102);
            lookKaifIb.setOnClickListener(headerClickListener);
            lookKaifIb.setTag(430105);
            lookYuelIb.setOnClickListener(headerClickListener);
            lookYuelIb.setTag(430104);
            lookTianxIb.setOnClickListener(headerClickListener);
            lookTianxIb.setTag(430103);
            lookYuhIb.setOnClickListener(headerClickListener);
            lookYuhIb.setTag(430111);
            lookWangcIb.setOnClickListener(headerClickListener);
            lookWangcIb.setTag(430112);
            lookChangsxIb.setOnClickListener(headerClickListener);
            lookChangsxIb.setTag(430121);

            // 楼层
            headerFloorClickListener = new HeaderFloorClickListener();
            // Each tag is sent unchanged as the "floor" extra; the listener casts it to Integer,
            // so every tag here must be an Integer.
            lookYicBtn.setOnClickListener(headerFloorClickListener);
            lookYicBtn.setTag(1);
            lookErcBtn.setOnClickListener(headerFloorClickListener);
            lookErcBtn.setTag(2);
            lookSancBtn.setOnClickListener(headerFloorClickListener);
            lookSancBtn.setTag(3);
            lookDuocBtn.setOnClickListener(headerFloorClickListener);
            lookDuocBtn.setTag(1000);
            lookFuyBtn.setOnClickListener(headerFloorClickListener);
            lookFuyBtn.setTag(-1);

            // 面积
            headerAreaClickListener = new HeaderAreaClickListener();
            // Area buttons carry indices 1 to 8 in button order, sent as "selAreaIndex", not the
            // number in the button's name.
            look30Btn.setOnClickListener(headerAreaClickListener);
            look30Btn.setTag(1);
            look50Btn.setOnClickListener(headerAreaClickListener);
            look50Btn.setTag(2);
            look100Btn.setOnClickListener(headerAreaClickListener);
            look100Btn.setTag(3);
            look300Btn.setOnClickListener(headerAreaClickListener);
            look300Btn.setTag(4);
            look500Btn.setOnClickListener(headerAreaClickListener);
            look500Btn.setTag(5);
            look1000Btn.setOnClickListener(headerAreaClickListener);
            look1000Btn.setTag(6);
            look2000Btn.setOnClickListener(headerAreaClickListener);
            look2000Btn.setTag(7);
            look3000Btn.setOnClickListener(headerAreaClickListener);
            look3000Btn.setTag(8);

        }

    }

    /**
     * position is the data index into the list, already corrected for the header row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Must be set before rows are bound, since onBindViewHolder checks it only while binding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Identical to setData; the passed list is kept by reference, so later changes to it show up
     * on the next rebind.
     */
    public void updateList(List<SortModel> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Takes a data index, not an adapter position; no header offset is applied here.
        return mData.get(position);
    }

    /**
     * @description: 根据当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first character as stored, without changing case;
        // letters must be non-empty or charAt(0) throws.
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * @description: 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from index 0, so each bound row costs one pass over the list; the first
        // match wins and -1 means no entry starts with that character.
        for (int i = 0; i < mData.size(); i++) {
            String sortStr = mData.get(i).getLetters();
            // Uppercased before comparing, so the section passed in has to be an uppercase
            // character code to match.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /*
        头部索引点击事件
     */
    // 意向区域
    class HeaderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both branches send the same extras, "type" and "district"; only the target activity
            // depends on mType.
            if (mType == 1) {
                Intent intent = new Intent(mContext, LookBuyShopListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("district", (Integer) v.getTag());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LookOutShopListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("district", (Integer) v.getTag());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    //楼层
    class HeaderFloorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same routing as HeaderClickListener, with the clicked tag sent under "floor".
            if (mType == 1) {
                Intent intent = new Intent(mContext, LookBuyShopListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("floor", (Integer) v.getTag());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LookOutShopListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("floor", (Integer) v.getTag());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    //面积
    class HeaderAreaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same routing again, with the clicked tag sent under "selAreaIndex".
            if (mType == 1) {
                Intent intent = new Intent(mContext, LookBuyShopListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("selAreaIndex", (Integer) v.getTag());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LookOutShopListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", mType);
                bundle.putInt("selAreaIndex", (Integer) v.getTag());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

}
