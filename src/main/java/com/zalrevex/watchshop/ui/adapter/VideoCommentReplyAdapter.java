/*
 * Shows the replies under one top-level comment. Each row shows the author, an optional replied-to
 * name, the content and the time, plus a reply button for logged-in users and a delete button for
 * the reply's author. A reply posted from any row uses the top-level comment as its parent and
 * this row's author as the replied-to user, so the thread stays one level deep. After a successful
 * post, the owning VideoCommentViewHolder refetches its replies, and its rebind builds a new
 * instance of this adapter. A delete only removes the row from this list.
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
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.AddVideoCommentApi;
import com.zalrevex.watchshop.http.api.DelVideoCommentApi;
import com.zalrevex.watchshop.http.api.VideoCommentLatstListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.dialog.InputEditDialog;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.watchshop.widget.RoundImageView;

/**
 *  视频评论回复
 */
public final class VideoCommentReplyAdapter extends AppAdapter<VideoCommentLatstListApi.Bean.RowsDTO> {
    /**
     * The id of the top-level comment. Every reply posted from this list uses it as its parent,
     * whichever reply was answered.
     */
    private String mParentId;

    /**
     * The row holding this list. It is called after a post so that the whole reply list is fetched
     * again.
     */
    private VideoCommentAdapter.VideoCommentViewHolder mVideoCommentViewHolder;

    /**
     * The context is cast to LifecycleOwner for requests and to Activity for the dialog.
     */
    public VideoCommentReplyAdapter(@NonNull Context context, String parentId, VideoCommentAdapter.VideoCommentViewHolder videoCommentViewHolder) {
        super(context);
        mParentId = parentId;
        mVideoCommentViewHolder= videoCommentViewHolder;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private RoundImageView ivHeadImage;
        private AppCompatTextView tvName;
        private AppCompatTextView tvReplyName;
        private AppCompatTextView tvContent;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvContentReply;
        private AppCompatTextView tvContentDelete;
        /**
         * One dialog per holder, reused across binds. The send listener is replaced on each bind,
         * so it always targets the reply currently bound here.
         */
        private InputEditDialog mInputEditDialog;
        private ViewHolder() {
            super(R.layout.item_video_comment_reply);
            ivHeadImage = findViewById(R.id.iv_head_image);
            tvName = findViewById(R.id.tv_name);
            tvReplyName = findViewById(R.id.tv_reply_name);
            tvContent = findViewById(R.id.tv_content);
            tvTime = findViewById(R.id.tv_time);
            tvContentReply = findViewById(R.id.tv_content_reply);
            tvContentDelete = findViewById(R.id.tv_content_delete);
            mInputEditDialog =new InputEditDialog(itemView.getContext(),R.style.InputDialog,"请输入评论的内容");
        }

        @Override
        public void onBindView(int position) {
            // This item is captured by the click and send listeners set during this bind.
            VideoCommentLatstListApi.Bean.RowsDTO item = getItem(position);
            //加载头像
            Glide.with(getContext())
                    .load(item.getUserAvatar())
                    .into(ivHeadImage);
            tvName.setText(item.getNickname());
            String repliedUserName = item.getRepliedUserName();
            // Only a null name hides the label. An empty string still leaves it visible with no
            // text.
            if (repliedUserName != null) {
                tvReplyName.setText(repliedUserName);
                tvReplyName.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden so a recycled holder does not keep the
                // previous reply's name.
                tvReplyName.setText(null);
                tvReplyName.setVisibility(View.GONE);
            }
            tvContent.setText(item.getContent());
            tvTime.setText(item.getCreatedTime());
            // Without a logged-in user, this shows a toast and opens HomeActivity with MeFragment
            // and 2 instead of the dialog.
            tvContentReply.setOnClickListener(v -> {
                UserInfo userInfo = UserManager.getUser();
                if (userInfo == null) {
                    Toast.makeText(getContext(), "请先登录～～", Toast.LENGTH_SHORT).show();
                    HomeActivity.start(getContext(), MeFragment.class,2);
                    return;
                }
                showInputMsgDialog(getContext(),mInputEditDialog);
            });

            //处理删除
            UserInfo user = UserManager.getUser();
            // Shown only when the logged-in user created this reply.
            if (user != null && user.getUserId().equals(item.getCreatedBy())) {
                tvContentDelete.setVisibility(View.VISIBLE);
            }else {
                tvContentDelete.setVisibility(View.GONE);
            }
            tvContentDelete.setOnClickListener(v -> {
                DelVideoCommentApi api = new DelVideoCommentApi();
                api.setCommentId(item.getId());
                // On success the reply is located by identity, because its position may have
                // changed while the request ran. It is removed only from this list.
                EasyHttp.post((LifecycleOwner) VideoCommentReplyAdapter.this.getContext())
                        .api(api)
                        .request(new HttpCallback<HttpData<String>>(null) {
                            @Override
                            public void onSucceed(HttpData<String> result) {
                                for (int i = 0; i < getItemCount(); i++) {
                                    if (getItem(i) == item) {
                                        removeItem(i);
                                        break;
                                    }
                                }
                            }

                        });
            });
            //设置监听，获取输入框内容
            mInputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Null or empty input is dropped without a request.
                    if (!TextUtils.isEmpty(msg)) {
                        // 调用发送评论的接口
                        AddVideoCommentApi videoCommentApi = new AddVideoCommentApi();
                        videoCommentApi.setContent(msg);
                        videoCommentApi.setVideoId(item.getVideoId()+"");
                        // The parent is the top-level comment, not the reply being answered.
                        videoCommentApi.setParentId(mParentId);
                        // The author of the reply being answered becomes the replied-to user,
                        // which fills in the replied-to name on the new row once it is fetched.
                        videoCommentApi.setRepliedUserId(item.getCreatedBy());
                        sendTextComment(videoCommentApi);
                    }
                }

                @Override
                public void onTextChanged(String msg) {

                }
            });
        }

        /**
         * Sizes the dialog to the width of the activity's default display, makes it cancelable and
         * asks for the keyboard to be shown before calling show.
         */
        private void showInputMsgDialog(Context context,InputEditDialog mInputEditDialog) {
            Activity activity = (Activity) context;
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = mInputEditDialog.getWindow().getAttributes();
            lp.width = display.getWidth(); //设置宽度
            mInputEditDialog.getWindow().setAttributes(lp);
            mInputEditDialog.setCancelable(true);
            mInputEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //软键盘自动弹出

            mInputEditDialog.show();
        }

        /**
         * On failure, a toast shows the exception message. On success, the parent row is asked to
         * fetch its replies again.
         */
        private void sendTextComment(AddVideoCommentApi videoCommentApi) {
            PostRequest putRequest = EasyHttp.post((LifecycleOwner) VideoCommentReplyAdapter.this.getContext())
                    .api(videoCommentApi);
            putRequest.request(new HttpCallback<HttpData<String>>(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {

                        }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(VideoCommentReplyAdapter.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            // The parent holder's current adapter position is read when the
                            // response arrives, so it refers to wherever that row sits at that
                            // moment.
                            mVideoCommentViewHolder.refreshItemData(mVideoCommentViewHolder.getAdapterPosition());
                        }

                    });
        }
    }
}
