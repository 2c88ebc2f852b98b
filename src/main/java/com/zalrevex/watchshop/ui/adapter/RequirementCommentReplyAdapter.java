/*
 * Binds the reply comments under one parent comment into rows showing the replier's avatar,
 * nickname, optional reply-to nickname, content and time, and lets a logged-in user answer any
 * reply. Each row holder owns one input dialog. Tapping the reply view checks UserManager for a
 * user, then shows that dialog, and text sent from it is posted as a new comment carrying the
 * row's requirement id, the adapter's parent id and the row's own comment id. After a successful
 * post, control goes back to the outer comment holder given to the constructor, which is asked to
 * refresh at its own adapter position.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.RequirementCommentAddApi;
import com.zalrevex.watchshop.http.api.RequirementCommentLastListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.dialog.InputEditDialog;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.watchshop.widget.RoundImageView;

/**
 * 简介 : 评论回复
 */

public final class RequirementCommentReplyAdapter extends AppAdapter<RequirementCommentLastListApi.Bean.RowsDTO> {

    /**
     * Holder of the parent comment row that hosts this reply list; it is used only after a
     * successful post, to refresh that row.
     */
    private RequirementCommentAdapter.CommentViewHolder commentViewHolder;
    /**
     * Id of the parent comment; it is sent as the parent comment id of every reply posted from
     * this list.
     */
    private Integer mParentId;

    /**
     * Both arguments are stored as given; a null parentId is passed unchanged into each post
     * request.
     */
    public RequirementCommentReplyAdapter(@NonNull Context context, Integer parentId, RequirementCommentAdapter.CommentViewHolder commentViewHolder) {
        super(context);
        this.mParentId = parentId;
        this.commentViewHolder = commentViewHolder;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same reply row layout, so viewType is ignored.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * 被回复评论的ID
         */
        private Integer toId = 0;
        private RoundImageView ivHeadImage;
        private AppCompatTextView tvName;
        private AppCompatTextView tvReplyName;
        private AppCompatTextView tvContent;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvContentReply;

        private InputEditDialog mInputEditDialog;

        private ViewHolder() {
            super(R.layout.item_video_comment_reply);
            ivHeadImage = findViewById(R.id.iv_head_image);
            tvName = findViewById(R.id.tv_name);
            tvReplyName = findViewById(R.id.tv_reply_name);
            tvContent = findViewById(R.id.tv_content);
            tvTime = findViewById(R.id.tv_time);
            tvContentReply = findViewById(R.id.tv_content_reply);

            // One dialog is created per holder and reused across binds, so whatever it sends
            // depends on the listener set by the latest bind.
            mInputEditDialog = new InputEditDialog(itemView.getContext(), R.style.InputDialog, "请输入评论的内容");
        }

        @Override
        public void onBindView(int position) {
            RequirementCommentLastListApi.Bean.RowsDTO item = getItem(position);
            // getUser() and getFrom() are dereferenced without checks, so every row needs a user
            // with a from part; only the to part may be null.
            RequirementCommentLastListApi.Bean.RowsDTO.UserDTO.FromDTO from = item.getUser().getFrom();
            RequirementCommentLastListApi.Bean.RowsDTO.UserDTO.ToDTO to = item.getUser().getTo();
            if (from.getAvatarUrl() != null) {
                //头像
                Glide.with(getContext())
                        .load(from.getAvatarUrl())
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                        .into(ivHeadImage);
            } else {
                // Clearing the pending Glide load before nulling the drawable stops a recycled
                // holder from later showing the previous row's avatar.
                Glide.with(getContext()).clear(ivHeadImage);
                ivHeadImage.setImageDrawable(null);
            }
            //昵称
            tvName.setText(from.getNickname());
            // With no reply target, the reply-name view is cleared and hidden.
            if (to != null) {
                String toName = to.getNickname();
                // A target that exists but has no nickname is handled the same way as having no
                // target at all.
                if (toName != null) {
                    tvReplyName.setText(toName);
                    tvReplyName.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    tvReplyName.setText(null);
                    tvReplyName.setVisibility(View.GONE);
                }
            } else {
                tvReplyName.setText(null);
                tvReplyName.setVisibility(View.GONE);
            }
            tvContent.setText(item.getContent());
            //时间
            tvTime.setText(item.getCreatedTime());

            // The listener captures this bind's item, so a recycled holder answers the row it
            // currently shows.
            tvContentReply.setOnClickListener(view -> {
                //弹出输入框
                //判断用户登录
                UserInfo userInfo = UserManager.getUser();
                if (userInfo == null) {
                    Toast.makeText(getContext(), "请先登录～～", Toast.LENGTH_SHORT).show();
                    // Guests get a toast and are sent to HomeActivity with MeFragment and 2,
                    // instead of seeing the dialog.
                    HomeActivity.start(getContext(), MeFragment.class, 2);
                } else {
                    toId = item.getId();
                    showInputMsgDialog(getContext(), mInputEditDialog);
                }
            });
            // Set again on every bind, replacing the previous listener, because the dialog
            // outlives the item it was last bound to.
            mInputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // TextUtils.isEmpty is true only for null or zero length, so whitespace-only
                    // text is still posted.
                    if (!TextUtils.isEmpty(msg)) {
                        RequirementCommentAddApi commentAddApi = new RequirementCommentAddApi();
                        commentAddApi.setContent(msg);
                        commentAddApi.setRequirementId(item.getRequirementId());
                        commentAddApi.setParentCommentId(mParentId);
                        // The reply target is this row's comment while the parent stays the list's
                        // parent, so a reply to a reply still carries the top-level parent id.
                        commentAddApi.setReplyCommentId(item.getId());
                        sendTextComment(commentAddApi, position);
                    }
                }

                @Override
                public void onTextChanged(String msg) {
                }
            });
        }

        //输入内容框弹出
        private void showInputMsgDialog(Context context, InputEditDialog mInputEditDialog) {
            // The cast requires the row's context to be an Activity; any other Context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = mInputEditDialog.getWindow().getAttributes();
            // The dialog is stretched to the display width, and writing the attributes back with
            // setAttributes applies the change to its window.
            lp.width = display.getWidth(); //设置宽度
            mInputEditDialog.getWindow().setAttributes(lp);
            mInputEditDialog.setCancelable(true);
            // Asks for the soft keyboard to open together with the dialog.
            mInputEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mInputEditDialog.show();
        }

        //发表评论
        private void sendTextComment(RequirementCommentAddApi commentAddApi, int position) {
            // The request is bound to the context as a LifecycleOwner, so the context must also
            // implement that interface.
            EasyHttp.post((LifecycleOwner) getContext())
                    .api(commentAddApi)
                    .request(new HttpCallback<HttpData<String>>(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {

                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failed post is reported only as a toast of the exception message.
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            // The refresh uses the outer holder's current adapter position, not
                            // this reply's position, so it targets the parent comment row.
                            commentViewHolder.refreshItemData(commentViewHolder.getAdapterPosition());
                        }
                    });
        }
    }
}
