/*
 * Binds a paged, full-screen list of videos to item_tik_tok views, one page per row of the shared
 * list. Each bind fills the cover, avatar, nickname, title and counts, and queues the video URL
 * with PreloadManager under its position. It also wires long-press reporting, like toggling,
 * comment input and the comment list dialog. Like and comment requests go through EasyHttp with
 * mContext cast to LifecycleOwner, so that context must implement it. A confirmed like or unlike
 * edits the row in place and rebinds it, and a detached page cancels its preload by the position
 * saved at bind time.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.api.AddVideoCommentApi;
import com.zalrevex.watchshop.http.api.AddVideoLikeApi;
import com.zalrevex.watchshop.http.api.DelVideoLikeApi;
import com.zalrevex.watchshop.http.api.VideoListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.ReportActivity;
import com.zalrevex.watchshop.ui.dialog.InputEditDialog;
import com.zalrevex.watchshop.ui.dialog.ReportDialog;
import com.zalrevex.watchshop.ui.dialog.VideoCommentDialog;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.watchshop.widget.VideoView.TikTokView;
import com.zalrevex.watchshop.widget.VideoView.other.cache.PreloadManager;

import java.util.List;

public class Tiktok3Adapter extends RecyclerView.Adapter<Tiktok3Adapter.ViewHolder> {

    /**
     * Held by reference from the constructor; the like handlers change its rows in place.
     */
    private List<VideoListApi.Bean.RowsDTO> mVideoBeans;
    /**
     * Cast to LifecycleOwner on every like and comment request and used for the comment toasts, so
     * it must be a LifecycleOwner.
     */
    private Context mContext;

    public Tiktok3Adapter(Context context, List<VideoListApi.Bean.RowsDTO> videoBeans) {
        this.mContext = context;
        this.mVideoBeans = videoBeans;
    }

    @Override
    public Tiktok3Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new Tiktok3Adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Tiktok3Adapter.ViewHolder holder, final int position) {
        // The item view's context is used for dialogs, Glide and navigation, apart from mContext,
        // which is used for requests.
        Context context = holder.itemView.getContext();
        // 获取单个视频item
        VideoListApi.Bean.RowsDTO item = mVideoBeans.get(position);

        // 长按弹出举报对话框
        holder.mTikTokView.setOnLongClickListener(v -> {
            // Tips: 弹窗消失之后，再执行逻辑
            new ReportDialog.Builder(context).setListener(dialog -> {
                dialog.dismiss();
                Intent intent = new Intent(context, ReportActivity.class);
                // The report screen receives the video id under the extra key "id".
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            })
                    .setGravity(Gravity.CENTER)
                    .setAnimStyle(android.R.style.Animation_Toast)
                    .show();

            // Returning true consumes the long press, so no click fires after it.
            return true;
        });

        // The avatar is loaded from the video cover URL, with me_head_ic shown until it arrives.
        Glide.with(context).load(item.getVideoImageUrl())
                .placeholder(R.drawable.me_head_ic)
                .into(holder.mHeadImage);
        holder.mNickName.setText(item.getNickname());

        // 进行预加载
        PreloadManager.getInstance(context).addPreloadTask(item.getVideoUrl(), position);


        // 对视频封面赋值
        Glide.with(context)
                .load(item.getVideoImageUrl())
                .placeholder(android.R.color.white)
                .into(holder.mThumb);

        // 对视频标题赋值
        holder.mTitle.setText(item.getVideoDescribe());
        // Saved so onViewDetachedFromWindow can find the row whose preload task it should cancel.
        holder.mPosition = position;
        // 点赞 ////////////////////////////////////
        holder.tvVideoZanNum.setText(item.getVideoLikes() + "");
        // A null isLike counts as not liked; the selected state drives the button's look and
        // whether a click adds or deletes the like.
        if (item.getIsLike() != null && item.getIsLike() == 1)
            holder.tvVideoZanNum.setSelected(true);
        else
            holder.tvVideoZanNum.setSelected(false);

        Integer commentCountNum = item.getCommentCountNum();
        // A missing count is shown as "0".
        if (commentCountNum == null) commentCountNum = 0;
        holder.tvVideoMsgNum.setText(commentCountNum + "");
        // Effectively-final copy so the comment dialog lambda can capture it.
        Integer finalCommentCountNum = commentCountNum;
        holder.tvVideoZanNum.setOnClickListener(v -> {
            // Selected means already liked, so this click unlikes.
            if (v.isSelected()) {
                DelVideoLikeApi delVideoLikeApi = new DelVideoLikeApi();
                delVideoLikeApi.setVideoId(item.getId());
                // The callback has a null listener and overrides only onSucceed, so a failed
                // request leaves the row unchanged.
                EasyHttp.post((LifecycleOwner) mContext).api(delVideoLikeApi).request(new HttpCallback<HttpData<String>>(null) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Local state changes only after the server confirms: for example, 10
                        // likes with the button selected become 9 and unselected, and
                        // notifyItemChanged rebinds the page with them.
                        item.setIsLike(0);
                        item.setVideoLikes(item.getVideoLikes() - 1);
                        notifyItemChanged(position);
                    }
                });
            } else {
                AddVideoLikeApi addVideoLikeApi = new AddVideoLikeApi();
                addVideoLikeApi.setVideoId(item.getId());
                // The like request also carries the author id taken from getCreatedBy.
                addVideoLikeApi.setAuthorId(item.getCreatedBy());
                EasyHttp.post((LifecycleOwner) mContext).api(addVideoLikeApi).request(new HttpCallback<HttpData<String>>(null) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        item.setIsLike(1);
                        // For example, 10 unselected becomes 11 selected, then the row is rebound.
                        item.setVideoLikes(item.getVideoLikes() + 1);
                        notifyItemChanged(position);
                    }
                });
            }
        });

        // 评论 ////////////////////////////////////
        holder.mVideoMsgEt.setOnClickListener(v -> {
            // Comment input opens only for a signed-in user; otherwise a toast asks them to log in
            // and HomeActivity opens with MeFragment at index 2.
            UserInfo user = UserManager.getUser();
            if (user == null) {
                Toast.makeText(context, "请先登录～～", Toast.LENGTH_SHORT).show();
                HomeActivity.start(context, MeFragment.class, 2);
                return;
            }
            // The holder's single dialog instance is reused for every row it shows.
            showInputMsgDialog(context, holder.mInputEditDialog);
        });


        // The listener is replaced on each bind because the dialog lives in a recycled holder, so
        // a sent comment goes to the video that is bound now.
        holder.mInputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                // Null or empty text sends nothing.
                if (!TextUtils.isEmpty(msg)) {
                    AddVideoCommentApi videoCommentApi = new AddVideoCommentApi();
                    videoCommentApi.setContent(msg);
                    videoCommentApi.setVideoId(item.getId());
                    sendTextComment(videoCommentApi);
                }
            }

            @Override
            public void onTextChanged(String msg) {
                // Mirrors the typed text into the page's comment entry view.
                holder.mVideoMsgEt.setText(msg);
            }
        });

        // Opens this video's comment list; the title uses the count captured at bind time, so a
        // count of 3 gives "3条评论".
        holder.tvVideoMsgNum.setOnClickListener(v -> new VideoCommentDialog.Builder(context)
                // 设置主题样式
                .setThemeStyle(R.style.CommentDialog)
                .setVideoId(item.getId())
                // 设置标题
                .setTitle(finalCommentCountNum + "条评论")
                .show());


    }


    /**
     * Posts one comment; success only shows a toast and leaves the shown comment count unchanged,
     * while failures reach the wrapped listener, which toasts the exception message.
     */
    private void sendTextComment(AddVideoCommentApi videoCommentApi) {
        EasyHttp.post((LifecycleOwner) mContext)
                .api(videoCommentApi)
                .request(new HttpCallback<HttpData<String>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        Toast.makeText(mContext, "评论成功了", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onViewDetachedFromWindow(Tiktok3Adapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses the position saved at bind time to find the row and stop preloading a page that
        // left the screen.
        VideoListApi.Bean.RowsDTO item = mVideoBeans.get(holder.mPosition);
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(item.getVideoUrl());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return mVideoBeans != null ? mVideoBeans.size() : 0;
    }


    /**
     * Widens the holder's input dialog to the full display width and shows the keyboard with it;
     * the context is cast to Activity, so it must be one.
     */
    private void showInputMsgDialog(Context context, InputEditDialog mInputEditDialog) {
        Activity activity = (Activity) context;
        //获取对话框所在的窗体
        Window dialogWindow = mInputEditDialog.getWindow();
        //设置Dialog的宽度为充满屏幕
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();   //获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参值
        // Full display width in pixels, so the dialog spans the screen.
        p.width = d.getWidth();    //宽度设置
        dialogWindow.setAttributes(p);    //设置生效
        mInputEditDialog.setCancelable(true);    //用户可以点击后退键关闭Dialog
        // The soft keyboard opens together with the dialog.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputEditDialog.show();
    }


    /**
     * Caches the page's views plus one InputEditDialog, created once per holder and reused across
     * binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        public ImageView mThumb;

        public TextView mTitle;
        public ImageView mHeadImage;
        public TextView mNickName;
        /**
         * Position of the most recent bind, read on detach.
         */
        public int mPosition;
        public TextView mVideoMsgEt;
        private AppCompatTextView tvVideoZanNum, tvVideoMsgNum;
        public InputEditDialog mInputEditDialog;

        /**
         * Title, cover, avatar and nickname are looked up inside TikTokView; the container,
         * message entry and the like and comment counts are looked up from the item root.
         */
        ViewHolder(View itemView) {
            super(itemView);

            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // 注意：标题、封面、头像和昵称都是在 mTikTokView 中查找的
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);

            mHeadImage = mTikTokView.findViewById(R.id.iv_video_head_image);
            mNickName = mTikTokView.findViewById(R.id.tv_video_name);

            mPlayerContainer = itemView.findViewById(R.id.container);

            mVideoMsgEt = itemView.findViewById(R.id.et_video_msg);
            tvVideoZanNum = itemView.findViewById(R.id.tv_video_zan_num);
            tvVideoMsgNum = itemView.findViewById(R.id.tv_video_msg_num);

            // 评论输入框
            mInputEditDialog = new InputEditDialog(itemView.getContext(), R.style.InputDialog, "请输入评论的内容");
            // 设置TAG
            itemView.setTag(this);
        }
    }


}
