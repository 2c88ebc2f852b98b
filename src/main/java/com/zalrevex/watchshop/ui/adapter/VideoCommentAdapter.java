/*
 * Shows the top-level comments of a video, one row per comment, each with its own nested reply
 * list, reply dialog and delete button. Binding a row sets listeners that capture that row's item.
 * Tapping the expand bar calls getListData, which fetches the replies and writes the rows, the
 * expanded flag and the total into the item at currentPosition, then rebinds that row. Posting a
 * reply, here or from the nested VideoCommentReplyAdapter, ends in refreshItemData, which runs the
 * same fetch. The adapter context is cast to LifecycleOwner for every request and to Activity for
 * the dialog, so it must be both.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.AddVideoCommentApi;
import com.zalrevex.watchshop.http.api.DelVideoCommentApi;
import com.zalrevex.watchshop.http.api.VideoCommentFirstListApi;
import com.zalrevex.watchshop.http.api.VideoCommentLatstListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.dialog.InputEditDialog;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.watchshop.widget.RoundImageView;

import java.util.List;

/**
 *  视频评论
 */
public final class VideoCommentAdapter extends AppAdapter<VideoCommentFirstListApi.Bean.RowsDTO> {

    /**
     * Every request made by the holders casts this context to LifecycleOwner, so passing any other
     * kind of context makes those casts throw.
     */
    public VideoCommentAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one row layout is used, so viewType is ignored.
        return new VideoCommentViewHolder();
    }

    /**
     * Public so VideoCommentReplyAdapter can keep a reference to the owning row and call
     * refreshItemData after a reply is posted.
     */
    public final class VideoCommentViewHolder extends AppAdapter<?>.ViewHolder {
        /**
         * Shared by the expand click, refreshItemData and getListData's success callback. The
         * callback reads this field when the response arrives, so the field must already hold the
         * row's position before the fetch starts.
         */
        private int currentPosition = 0;
         private RoundImageView ivHeadImage;
        private AppCompatTextView tvName;
        private AppCompatTextView tvContent;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvContentReply;
        private AppCompatTextView tvContentDelete;
        private RecyclerView rvCommentReplyContent;
        private View commentExpandLayout;
        public AppCompatTextView tvExpand;
        /**
         * Replaced with a new instance on every bind, so each bound comment gets a fresh reply
         * list.
         */
        private VideoCommentReplyAdapter videoCommentReplyAdapter;
        /**
         * Created once per holder and reused across binds. Each bind replaces its send listener,
         * so a sent message always goes to the comment currently bound here.
         */
        private InputEditDialog mInputEditDialog;

        private VideoCommentViewHolder() {
            super(R.layout.item_video_comment);
            ivHeadImage = findViewById(R.id.iv_head_image);
            tvName = findViewById(R.id.tv_name);
            tvContent = findViewById(R.id.tv_content);
            tvTime = findViewById(R.id.tv_time);
            tvContentReply = findViewById(R.id.tv_content_reply);
            tvContentDelete = findViewById(R.id.tv_content_delete);
            rvCommentReplyContent = findViewById(R.id.rv_comment_reply_content);
            commentExpandLayout = findViewById(R.id.comment_expand_layout);
            tvExpand = findViewById(R.id.tv_expand);
            mInputEditDialog = new InputEditDialog(itemView.getContext(),R.style.InputDialog,"请输入评论的内容");
        }

        @Override
        public void onBindView(int position) {
            // This item is captured by every listener set below, so clicks act on the comment
            // bound at the time, not on whatever sits at the position later.
            VideoCommentFirstListApi.Bean.RowsDTO item = getItem(position);
            //加载头像
            Glide.with(getContext())
                    .load( item.getUserAvatar())
                    .into(ivHeadImage);
            tvName.setText(item.getNickname());
            tvContent.setText(item.getContent());
            tvTime.setText(item.getCreatedTime());
            // A user who is not logged in gets a toast and is sent to HomeActivity with MeFragment
            // and 2, and the dialog is not shown.
            tvContentReply.setOnClickListener(v -> {
                UserInfo userInfo = UserManager.getUser();
                if (userInfo == null) {
                    Toast.makeText(getContext(), "请先登录～～", Toast.LENGTH_SHORT).show();
                    HomeActivity.start(getContext(), MeFragment.class,2);
                    return;
                }
                showInputMsgDialog(getContext(),mInputEditDialog);
            });

            //设置监听，获取输入框内容
            mInputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // TextUtils.isEmpty is true for both null and "", so blank sends are dropped
                    // without a request.
                    if (!TextUtils.isEmpty(msg)) {
                        // 调用发送评论的接口
                        AddVideoCommentApi videoCommentApi = new AddVideoCommentApi();
                        videoCommentApi.setContent(msg);
                        videoCommentApi.setVideoId(item.getVideoId()+"");
                        // The parent id is this top-level comment's id, which puts the new comment
                        // under it as a reply.
                        videoCommentApi.setParentId(item.getId());
                        // The position is read at send time rather than bind time. NO_POSITION
                        // means the holder is no longer attached to a row, and then nothing is
                        // sent.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        sendTextComment(videoCommentApi,adapterPosition);
                    }
                }

                @Override
                public void onTextChanged(String msg) {

                }
            });



             // A null count becomes 0 so the comparison below does not unbox null.
             Integer commentCountNum = item.getCommentCountNum();
            if(commentCountNum==null){
                commentCountNum=0;
            }
            // The bar is shown only when replies exist, and its text carries the count. For
            // example, a count of 3 shows "收起3条回复" when expanded and "展开3条回复" when collapsed.
            if (commentCountNum > 0) {
                commentExpandLayout.setVisibility(View.VISIBLE);
                if(item.getExpand()) {
                    rvCommentReplyContent.setVisibility(View.VISIBLE);
                    tvExpand.setText("收起"+commentCountNum +"条回复");
                }else{
                    rvCommentReplyContent.setVisibility(View.GONE);
                    tvExpand.setText("展开"+commentCountNum +"条回复");
                }
            } else {
                commentExpandLayout.setVisibility(View.GONE);
            }
             // The nested adapter gets this comment's id as the parent for new replies, and this
             // holder so it can trigger a refresh.
             videoCommentReplyAdapter = new VideoCommentReplyAdapter(getContext(), item.getId(), this);
             videoCommentReplyAdapter.setData(item.getCommentReplys());
            rvCommentReplyContent.setAdapter(videoCommentReplyAdapter);
             // When collapsed, the tap only starts a fetch, and the row expands in getListData's
             // callback once the data arrives. When expanded, it collapses locally and rebinds
             // with no request.
             tvExpand.setOnClickListener(v -> {
                 currentPosition = getAdapterPosition();
                 if (currentPosition == RecyclerView.NO_POSITION) {
                     return;
                 }
                 if(!item.getExpand()){
                     getListData(item.getId());
                 }else {
                     item.setExpand(!item.getExpand());
                     notifyItemChanged(currentPosition);
                 }

            });

            //处理删除
            UserInfo user = UserManager.getUser();
            // Only the comment's author sees the delete button. With no logged-in user it stays
            // hidden.
            if (user != null && user.getUserId().equals(item.getCreatedBy())) {
                tvContentDelete.setVisibility(View.VISIBLE);
            }else {
                tvContentDelete.setVisibility(View.GONE);
            }
            tvContentDelete.setOnClickListener(v -> {
                DelVideoCommentApi api = new DelVideoCommentApi();
                api.setCommentId(item.getId());
                // On success the item is found again by identity, not by its bound position,
                // because rows may have moved while the request was running. If the item is
                // already gone, nothing is removed.
                EasyHttp.post((LifecycleOwner) VideoCommentAdapter.this.getContext())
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
        }


        /**
         * Requests one page of replies for commentId. On success it stores the rows, sets expand
         * to true, replaces the count with the server total and rebinds the row at
         * currentPosition.
         */
        private void getListData(String commentId) {
            VideoCommentLatstListApi videoListApi = new VideoCommentLatstListApi();
            videoListApi.setPageIndex(pageIndex);
            videoListApi.setPageSize(pageSize);
            videoListApi.setCommentId(commentId);
            EasyHttp.get((LifecycleOwner) VideoCommentAdapter.this.getContext())
                    .api(videoListApi)
                    .request(new HttpCallback<HttpData<VideoCommentLatstListApi.Bean>>(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {

                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    }) {
                        @Override
                        public void onSucceed(HttpData<VideoCommentLatstListApi.Bean> result) {
                            VideoCommentLatstListApi.Bean resultData = result.getData();
                            List<VideoCommentLatstListApi.Bean.RowsDTO> rows = resultData.getRows();
                            // The target row is looked up by currentPosition at the moment the
                            // response arrives.
                            VideoCommentFirstListApi.Bean.RowsDTO item = VideoCommentAdapter.this.getItem(currentPosition);
                            item.setCommentReplys(rows);
                            item.setExpand(true);
                            // The server total replaces the cached count, so the bar text matches
                            // the fetched list. For example, a total of 5 shows "收起5条回复".
                            item.setCommentCountNum(resultData.getTotal());
                            notifyItemChanged(currentPosition);
                        }

                    });

        }
        /**
         * Casts the context to Activity to read the default display, stretches the dialog to the
         * full display width, makes it cancelable and asks for the soft keyboard to be visible
         * before showing it.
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
         * Fixed at page 1 with 1000 rows, so a single request loads at most the first 1000
         * replies.
         */
        private Integer pageIndex = 1;
        private Integer pageSize = 1000;

        /**
         * On success the replies of the row at the captured position are fetched again, which also
         * expands that row. On failure a toast is shown.
         */
        private void sendTextComment(AddVideoCommentApi videoCommentApi, int position) {
            PostRequest putRequest = EasyHttp.post((LifecycleOwner) VideoCommentAdapter.this.getContext())
                        .api(videoCommentApi);
            putRequest.request(new HttpCallback<HttpData<String>>(null) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            refreshItemData(position);
                       }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Also called by VideoCommentReplyAdapter. It records the position for getListData's
         * callback and then fetches, so position must be a valid index into this adapter.
         */
        public void refreshItemData(int position) {
            currentPosition = position;
            VideoCommentFirstListApi.Bean.RowsDTO item = VideoCommentAdapter.this.getItem(position);
            getListData(item.getId());
        }
    }
}
