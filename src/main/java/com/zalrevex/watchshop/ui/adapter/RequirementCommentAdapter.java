/*
 * Shows a requirement's detail header followed by its comment list in one RecyclerView. Position 0
 * is a header whose view type is the topType given to the constructor, and it is bound from the
 * bean passed to setDetailBean. Every later position maps to data index position - 1 and shows a
 * comment. A comment row can open an input dialog to post a reply, and it can fetch, expand and
 * collapse its replies over HTTP. Both requests end by reloading that comment's replies and
 * rebinding the row through notifyItemChanged, while the comment bean keeps the expanded flag,
 * fetched replies and reply count across rebinds.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.RequirementCommentAddApi;
import com.zalrevex.watchshop.http.api.RequirementCommentLastListApi;
import com.zalrevex.watchshop.http.api.RequirementCommentListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.contant.AreaContant;
import com.zalrevex.watchshop.ui.contant.FloorContant;
import com.zalrevex.watchshop.ui.contant.TotalPriceContant;
import com.zalrevex.watchshop.ui.dialog.InputEditDialog;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.watchshop.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求评论列表
 */
public final class RequirementCommentAdapter extends AppAdapter<RequirementCommentListApi.Bean.RowsDTO> {

    /**
     * Header view types a caller passes as topType: SELL_TOP_TYPE selects the sell-shop detail
     * layout and IN_TOP_TYPE the in-shop detail layout.
     */
    public static int SELL_TOP_TYPE = 0x0A;
    public static int IN_TOP_TYPE = 0x0B;

    /**
     * View type of every row after the header; it differs from both header types so
     * onCreateViewHolder can tell them apart.
     */
    private static int COMMENT_TYPE = 0x02;

    /**
     * Detail data for the header row; it is null until setDetailBean is called, and both header
     * holders bind nothing while it is null.
     */
    private ShopDetailApi.Bean mDetailBean;

    /**
     * View type reported for position 0, fixed at construction.
     */
    private int mTopType;

    public RequirementCommentAdapter(Context context, int topType) {
        super(context);
        mTopType = topType;
    }


    /**
     * Replaces the header data and refreshes all rows through notifyDataSetChanged, which also
     * rebinds the header that was skipped while the bean was null.
     */
    public void setDetailBean(ShopDetailApi.Bean mDetailBean) {
        this.mDetailBean = mDetailBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty comment list still shows the header.
        return super.getItemCount() + 1;
    }

    /** A page added below the header starts one position further on than its data index: rebind from there. */
    @Override
    public void addData(List<RequirementCommentListApi.Bean.RowsDTO> data) {
        super.addData(data);
        // A null page is still handed to the superclass, but no range refresh is issued for it.
        if (data != null) {
            notifyItemRangeChanged(getCount() - data.size(), data.size() + 1);
        }
    }

    @Nullable
    @Override
    public RequirementCommentListApi.Bean.RowsDTO getItem(int position) {
        // Shifts adapter positions down by one to reach the data list, so position 1 reads data
        // index 0; only comment positions (1 and up) map to a comment.
        return super.getItem(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, and its type comes from the constructor.
        if (position == 0) {
            return mTopType;
        } else {
            return COMMENT_TYPE;
        }
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the two header constants falls through to a comment row.
        if (viewType == SELL_TOP_TYPE) {
            return new SellTopViewHolder();
        } else if (viewType == IN_TOP_TYPE) {
            return new InTopViewHolder();
        } else {
            return new CommentViewHolder();
        }
    }

    public final class CommentViewHolder extends ViewHolder {

        /**
         * Adapter position whose replies were last requested; the reply response reads this field
         * when it arrives, so it updates whichever position was recorded last.
         */
        private int currentPosition = 0;

        /**
         * Page 1 with a size of 1000 is requested in a single call, so replies beyond the first
         * 1000 are not requested.
         */
        private Integer pageIndex = 1;
        private Integer pageSize = 1000;

        private RoundImageView ivHeadImage;
        private AppCompatTextView tvName;
        private AppCompatTextView tvContent;

        private AppCompatTextView tvTime;
        private AppCompatTextView tvContentReply;
        private RecyclerView rvCommentReplyContent;

        private View commentExpandLayout;

        public AppCompatTextView tvExpand;

        /**
         * One dialog per holder, reused across binds; its send listener is replaced in each
         * onBindView so it targets the comment currently bound.
         */
        private InputEditDialog mInputEditDialog;

        /**
         * Inflates the comment row layout, looks up its views once, and builds the reply dialog
         * once per holder.
         */
        private CommentViewHolder() {
            super(R.layout.item_video_comment);

            ivHeadImage = findViewById(R.id.iv_head_image);
            tvName = findViewById(R.id.tv_name);
            tvContent = findViewById(R.id.tv_content);

            tvTime = findViewById(R.id.tv_time);
            tvContentReply = findViewById(R.id.tv_content_reply);
            rvCommentReplyContent = findViewById(R.id.rv_comment_reply_content);
            commentExpandLayout = findViewById(R.id.comment_expand_layout);
            tvExpand = findViewById(R.id.tv_expand);

            mInputEditDialog = new InputEditDialog(itemView.getContext(), R.style.InputDialog,
                    "请输入评论的内容");

        }


        @Override
        public void onBindView(int position) {

            RequirementCommentListApi.Bean.RowsDTO item = getItem(position);

            // item.getUser() is read without a null check, so each comment is expected to carry a
            // user object; only its from part may be missing.
            RequirementCommentListApi.Bean.RowsDTO.UserDTO.FromDTO from = item.getUser().getFrom();
            if (from != null) {
                if (from.getAvatarUrl() != null) {
                    // The avatar is center-cropped and then clipped to a circle. Clearing the
                    // image in the other branches stops a recycled holder from showing the
                    // previous comment's avatar.
                    Glide.with(getContext())
                            .load(from.getAvatarUrl())
                            .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                            .into(ivHeadImage);
                } else {
                    Glide.with(getContext()).clear(ivHeadImage);
                }
                tvName.setText(from.getNickname());
            } else {
                Glide.with(getContext()).clear(ivHeadImage);
                tvName.setText("");
            }

            tvContent.setText(item.getContent());

            tvTime.setText(item.getCreatedTime());

            // Replying needs a logged-in user; without one a toast is shown and HomeActivity is
            // started with MeFragment instead of opening the dialog.
            tvContentReply.setOnClickListener((v) -> {
                UserInfo userInfo = UserManager.getUser();
                if (userInfo == null) {
                    Toast.makeText(getContext(), "请先登录～～", Toast.LENGTH_SHORT).show();
                    HomeActivity.start(getContext(), MeFragment.class,2);
                    return;
                }
                showInputMsgDialog(getContext(), mInputEditDialog);
            });

            mInputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    //点击发送按钮后，回调此方法，msg为输入的值
                    if (!TextUtils.isEmpty(msg)) {
                        RequirementCommentAddApi commentAddApi = new RequirementCommentAddApi();
                        commentAddApi.setContent(msg);
                        commentAddApi.setRequirementId(item.getRequirementId());
                        // Empty input sends nothing. Both the parent id and the reply id are set
                        // to this comment, so a reply sent from this row always targets the
                        // top-level comment.
                        commentAddApi.setParentCommentId(item.getId());
                        commentAddApi.setReplyCommentId(item.getId());
                        sendTextComment(commentAddApi, position);
                    }
                }

                @Override
                public void onTextChanged(String msg) {
                }
            });

            // A missing count is treated as zero, which hides the expand bar.
            Integer commentCountNum = item.getCommentCount();
            if (commentCountNum == null) {
                commentCountNum = 0;
            }
            if (commentCountNum > 0) {

                commentExpandLayout.setVisibility(View.VISIBLE);
                // The label carries the count: with 3 replies it reads "收起3条回复" while expanded and
                // "展开3条回复" while collapsed, and the reply list is visible only while expanded.
                if (item.getExpand()) {
                    rvCommentReplyContent.setVisibility(View.VISIBLE);
                    tvExpand.setText("收起" + commentCountNum + "条回复");

                } else {
                    rvCommentReplyContent.setVisibility(View.GONE);
                    tvExpand.setText("展开" + commentCountNum + "条回复");
                }


            } else {
                commentExpandLayout.setVisibility(View.GONE);
            }
            // A fresh reply adapter is built on every bind from the replies stored on the bean,
            // and it receives the comment id and this holder.
            RequirementCommentReplyAdapter commentReplyAdapter = new RequirementCommentReplyAdapter(getContext(), item.getId(), this);
            commentReplyAdapter.setData(item.getCommentReplys());
            rvCommentReplyContent.setAdapter(commentReplyAdapter);

            // When collapsed, the click fetches replies, and the success handler sets the expanded
            // flag. When expanded, it only clears the flag and rebinds, keeping the fetched
            // replies on the bean, so no request is made.
            tvExpand.setOnClickListener((v) -> {
                currentPosition = position;
                if (!item.getExpand()) {
                    getListData("" + item.getId());
                } else {
                    item.setExpand(!item.getExpand());
                    notifyItemChanged(position);
                }
            });
        }

        /**
         * Requests the replies whose parent is commentId. On success it stores the rows on the
         * comment, marks it expanded, overwrites its count with the server total so the label
         * follows the server, and rebinds that row.
         */
        private void getListData(String commentId) {
            RequirementCommentLastListApi commentLastListApi = new RequirementCommentLastListApi();
            commentLastListApi.setPageIndex(pageIndex);
            commentLastListApi.setPageSize(pageSize);
            commentLastListApi.setParentCommentId(commentId);

            // The holder's context is cast to LifecycleOwner, so the list must be shown in a
            // context that is one, or this cast throws ClassCastException.
            EasyHttp.get((LifecycleOwner) getContext())
                    .api(commentLastListApi)
                    .request(new HttpCallback<HttpData<RequirementCommentLastListApi.Bean>>(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {
                        }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public void onSucceed(HttpData<RequirementCommentLastListApi.Bean> result) {
                            RequirementCommentLastListApi.Bean resultData = result.getData();
                            List<RequirementCommentLastListApi.Bean.RowsDTO> rows = resultData.getRows();
                            // The row is looked up by currentPosition as it stands when the
                            // response arrives, then mutated in place before the rebind.
                            RequirementCommentListApi.Bean.RowsDTO item = RequirementCommentAdapter.this.getItem(currentPosition);
                            item.setCommentReplys(rows);

                            item.setExpand(true);
                            item.setCommentCount(resultData.getTotal());
                            notifyItemChanged(currentPosition);
                        }
                    });
        }

        private void showInputMsgDialog(Context context, InputEditDialog mInputEditDialog) {

            // The context must be an Activity. The dialog window is stretched to the full width of
            // the default display before it is shown.
            Activity activity = (Activity) context;
            @SuppressLint("WrongConstant") WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams lp = mInputEditDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            lp.width = display.getWidth();
            mInputEditDialog.getWindow().setAttributes(lp);     //设置生效
            mInputEditDialog.setCancelable(true);            //用户可以点击后退键关闭dialog
            // 4 is WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, which asks for the
            // keyboard to be shown when the dialog window gets focus.
            mInputEditDialog.getWindow().setSoftInputMode(4);   //软键盘的显示模式
            mInputEditDialog.show();
        }

        /**
         * Posts the reply. On success it reloads the replies of the comment at position, which
         * also expands that comment and updates its count.
         */
        private void sendTextComment(RequirementCommentAddApi commentAddApi, int position) {
            EasyHttp.post((LifecycleOwner) getContext())
                    .api(commentAddApi)
                    .request(new HttpCallback<HttpData<String>>(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {

                        }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            refreshItemData(position);
                        }

                    });

        }

        /**
         * Public entry point to reload one comment's replies. It records position as current so
         * that the response updates that row.
         */
        public void refreshItemData(int position) {
            currentPosition = position;
            RequirementCommentListApi.Bean.RowsDTO item = RequirementCommentAdapter.this.getItem(currentPosition);
            getListData("" + item.getId());
        }

        /**
         * Exposes the last position whose replies were requested or reloaded.
         */
        public int getCurrentPosition() {
            return currentPosition;
        }
    }

    /**
     * Header for SELL_TOP_TYPE. It shows the requirement title, time, view count, contact name,
     * budget range, area range, floors, districts, description and a dial button.
     */
    private final class SellTopViewHolder extends ViewHolder {

        private AppCompatTextView shopTitleTv;
        private AppCompatTextView shopTimeTv;
        private AppCompatTextView shopSeeNumTv;

        private RoundImageView headImageIv;
        private TextView nameTv;
        private ShapeButton shopCallBt;

        private TextView shopAreaTv;
        private TextView shopSumPriceTv;
        private TextView shopFloorTv;
        private TextView shopDistrictTv;
        private TextView shopNeetTv;


        private SellTopViewHolder() {
            super(R.layout.item_sell_shop_detail);
            shopTitleTv = findViewById(R.id.shop_title_tv);
            shopTimeTv = findViewById(R.id.shop_time_tv);
            shopSeeNumTv = findViewById(R.id.shop_see_num_tv);

            headImageIv = findViewById(R.id.head_image_iv);
            nameTv = findViewById(R.id.name_tv);
            shopCallBt = findViewById(R.id.shop_call_bt);


            shopAreaTv = findViewById(R.id.shop_area_tv);
            shopSumPriceTv = findViewById(R.id.shop_sum_price_tv);
            shopFloorTv = findViewById(R.id.shop_floor_tv);
            shopDistrictTv = findViewById(R.id.shop_district_tv);
            shopNeetTv = findViewById(R.id.shop_neet_tv);

        }

        @Override
        public void onBindView(int position) {
            // Nothing is bound until setDetailBean supplies data; its notifyDataSetChanged then
            // rebinds this row.
            if (mDetailBean == null) {
                return;
            }

            ShopDetailApi.Bean.RequirementDTO requirement = mDetailBean.getRequirement();

            shopTitleTv.setText(requirement.getTitle());
            shopTimeTv.setText(requirement.getCreatedTime());

            ShopDetailApi.Bean.InteractiveDataDTO interactiveData = mDetailBean.getInteractiveData();


            shopSeeNumTv.setText("" + interactiveData.getPageView());

            nameTv.setText(requirement.getContactName());

            // Budget and area are each passed as a two-element [min, max] list to their lookup
            // helper, whose returned name is shown as is.
            List<Integer> totalPriceList = new ArrayList<>();
            totalPriceList.add(mDetailBean.getMinBudget());
            totalPriceList.add(mDetailBean.getMaxBudget());
            String totalPriceName = TotalPriceContant.instance.getTotalPriceNameByCode(totalPriceList);
            shopSumPriceTv.setText(totalPriceName);

            List<Integer> areaList = new ArrayList<>();
            areaList.add(mDetailBean.getMinArea());
            areaList.add(mDetailBean.getMaxArea());
            String areaName = AreaContant.instance.getAreaNameByCode(areaList);
            shopAreaTv.setText(areaName);

            // Floor names are joined with commas and the trailing comma is dropped, so two floors
            // give "name1,name2". Null or empty floors leave the text empty.
            StringBuilder floorStr = new StringBuilder();
            List<Integer> floors = mDetailBean.getFloors();
            if (floors != null) {
                for (Integer floor : floors) {
                    String name = FloorContant.instance.getNameByCode(floor);
                    floorStr.append(name);
                    floorStr.append(",");
                }
            }
            if (floorStr.length() > 0) {
                floorStr.deleteCharAt(floorStr.length() - 1);
            }
            shopFloorTv.setText(floorStr);

            StringBuilder districtStr = new StringBuilder();
            List<Integer> districts = requirement.getDistricts();
            if (districts != null) {
                // Nine or more districts are shown as "不限" instead of a list. Fewer are joined
                // with commas like the floors, and null districts leave the text empty.
                if (districts.size() >= 9) {
                    districtStr.append("不限");
                } else {
                    for (Integer code : districts) {
                        districtStr.append(DistrictEnum.getNameByCode(code));
                        districtStr.append(",");
                    }
                    if (districtStr.length() > 0) {
                        districtStr.deleteCharAt(districtStr.length() - 1);
                    }
                }
            }

            shopDistrictTv.setText(districtStr);

            shopNeetTv.setText(requirement.getRequirementDescribe());

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            // The button is hidden when the requirement hides its contacts.
            shopCallBt.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + requirement.getContactNumber());
                intent.setData(data);
                getContext().startActivity(intent);
            });
            shopCallBt.setVisibility(requirement.isHiddenContacts() ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Header for IN_TOP_TYPE. It works like the sell header but adds a gender-based avatar, the
     * business type and the contact identity, and it has no budget.
     */
    private final class InTopViewHolder extends ViewHolder {

        private AppCompatTextView shopTitleTv;
        private AppCompatTextView shopTimeTv;
        private AppCompatTextView shopSeeNumTv;

        private RoundImageView headImageIv;
        private TextView nameTv;
        private ShapeButton shopCallBt;

        private TextView shopAreaTv;
        private TextView shopIndustryTv;
        private TextView shopFloorTv;
        private TextView shopDistrictTv;
        private TextView shopTypeTv;
        private TextView shopNeetTv;

        private InTopViewHolder() {
            super(R.layout.item_in_shop_detail);

            shopTitleTv = findViewById(R.id.shop_title_tv);
            shopTimeTv = findViewById(R.id.shop_time_tv);
            shopSeeNumTv = findViewById(R.id.shop_see_num_tv);

            headImageIv = findViewById(R.id.head_image_iv);
            nameTv = findViewById(R.id.name_tv);
            shopCallBt = findViewById(R.id.shop_call_bt);


            shopAreaTv = findViewById(R.id.shop_area_tv);
            shopIndustryTv = findViewById(R.id.shop_industry_tv);
            shopFloorTv = findViewById(R.id.shop_floor_tv);
            shopDistrictTv = findViewById(R.id.shop_district_tv);
            shopTypeTv = findViewById(R.id.shop_type_tv);
            shopNeetTv = findViewById(R.id.shop_neet_tv);

        }

        @Override
        public void onBindView(int position) {
            if (mDetailBean == null) {
                return;
            }
            ShopDetailApi.Bean.RequirementDTO requirement = mDetailBean.getRequirement();
            shopTitleTv.setText(requirement.getTitle());
            shopTimeTv.setText(requirement.getCreatedTime());
            ShopDetailApi.Bean.InteractiveDataDTO interactiveData = mDetailBean.getInteractiveData();
            shopSeeNumTv.setText("" + interactiveData.getPageView());

            // A gender of 1 picks the female avatar; any other value uses the default one.
            int contactGender = requirement.getContactGender();
            if (contactGender == 1) {
                headImageIv.setImageResource(R.drawable.me_head_woman_ic);
            } else {
                headImageIv.setImageResource(R.drawable.me_head_ic);
            }
            nameTv.setText(requirement.getContactName());

            List<Integer> areaList = new ArrayList<>();
            areaList.add(mDetailBean.getMinArea());
            areaList.add(mDetailBean.getMaxArea());
            String areaName = AreaContant.instance.getAreaNameByCode(areaList);
            shopAreaTv.setText(areaName);

            // A missing business type is shown as "-".
            if (mDetailBean.getManagementFormat() != null) {
                shopIndustryTv.setText(mDetailBean.getManagementFormat());
            } else {
                shopIndustryTv.setText("-");
            }

            StringBuilder floorStr = new StringBuilder();
            List<Integer> floors = mDetailBean.getFloors();
            if (floors != null) {
                for (Integer floor : floors) {
                    String name = FloorContant.instance.getNameByCode(floor);
                    floorStr.append(name);
                    floorStr.append(",");
                }
            }
            if (floorStr.length() > 0) {
                floorStr.deleteCharAt(floorStr.length() - 1);
            }
            shopFloorTv.setText(floorStr);

            StringBuilder districtStr = new StringBuilder();
            List<Integer> districts = requirement.getDistricts();
            if (districts != null) {
                // Same nine-district threshold and comma joining as the sell header.
                if (districts.size() >= 9) {
                    districtStr.append("不限");
                } else {
                    for (Integer code : districts) {
                        districtStr.append(DistrictEnum.getNameByCode(code));
                        districtStr.append(",");
                    }
                    if (districtStr.length() > 0) {
                        districtStr.deleteCharAt(districtStr.length() - 1);
                    }
                }
            }

            shopDistrictTv.setText(districtStr);
            shopTypeTv.setText(requirement.getContactIdentity());
            shopNeetTv.setText(requirement.getRequirementDescribe());


            shopCallBt.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + requirement.getContactNumber());
                intent.setData(data);
                getContext().startActivity(intent);
            });

            // The dial button follows the same hidden-contacts flag as the sell header.
            shopCallBt.setVisibility(requirement.isHiddenContacts() ? View.GONE : View.VISIBLE);
        }
    }
}
