/*
 * Shows a bottom-anchored comment sheet for one video, with a paged comment list inside a
 * SmartRefreshLayout and a text view posing as an input field that opens a separate
 * InputEditDialog for typing. setVideoId stores the id and starts a refresh. onRefresh and
 * onLoadMore both go through getListData, which requests page pageIndex of size pageSize and then
 * replaces or appends the adapter's rows. pageIndex is shared state: a refresh resets it to 1 and
 * every successful load advances it. Posting a comment uses the same video id and, on success,
 * triggers another refresh so the new comment appears.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.api.AddVideoCommentApi;
import com.zalrevex.watchshop.http.api.VideoCommentFirstListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.VideoCommentAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 *
 * 视频评论对话框
 * 本类使用控件
 *  - LinearLayout llCommentContainer  -- 外层容器
 *  - TextView tvCommentTitle          -- 标题
 *  - ImageView ivCommentClose         -- 右上角的关闭按钮
 *  - SmartRefreshLayout rlVideoRefresh  -- 智能刷新
 *  - RecyclerView rvCommentContent  -- 滚动获取评论
 *  -ShapeTextView etCommentInput // 假输入框
 *
 * 用法
 *               new VideoCommentDialog.Builder(getContext()) //
 *                                 .setVideoId(videoId)    // -- 视频id
 *                                 .show();
 * */
public final class VideoCommentDialog {



    public static final class Builder
            extends BaseDialog.Builder<VideoCommentDialog.Builder> implements OnRefreshLoadMoreListener {

        // 标题
        private TextView tvCommentTitle ;
        // 关闭按钮
        private ImageView ivCommentClose ;
        // 刷新控件
        private SmartRefreshLayout rlVideoRefresh ;
        // 评论容器
        private RecyclerView rvCommentContent ;
        private VideoCommentAdapter videoCommentAdapter ; // 评论适配器
        // 分页定义
        private Integer pageIndex = 1; // 当前页
        /**
         * This is the page length sent with each list request; with 10, a refresh fetches page 1
         * and each later load more fetches pages 2, 3 and so on.
         */
        private Integer pageSize = 10; // 每页数量

        // 输入框控件
        private InputEditDialog mInputEditDialog ;
        // 评论输入框
        private ShapeTextView etCommentInput  ;
        // 外层
        private LinearLayout llCommentContainer ;

        private String videoId = "" ; // 视频id


        public Builder(Context context) {
            super(context);

            // setContentView returns this builder, so the views below are looked up through the
            // same builder.
            Builder builder = setContentView(R.layout.video_comment_popup);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            // Nothing is dimmed behind the sheet, while the back key and taps outside the sheet
            // may cancel it.
            setBackgroundDimEnabled(false);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            // 拿到控件
            this.llCommentContainer = (LinearLayout) builder.findViewById(R.id.ll_comment_container);
            this.tvCommentTitle = (TextView) builder.findViewById(R.id.tv_comment_title);
            this.ivCommentClose = (ImageView)builder.findViewById(R.id.iv_comment_close);
            this.rlVideoRefresh = (SmartRefreshLayout) builder.findViewById(R.id.rl_video_refresh);
            this.rvCommentContent= (RecyclerView) builder.findViewById(R.id.rv_comment_content);
            // 输入框控件
            this.etCommentInput = builder.findViewById(R.id.et_comment_input) ;

            // 设置关闭按钮事件
            ivCommentClose.setOnClickListener((v)->{
                dismiss();
            });


            // 设置刷新相关
            rlVideoRefresh.setOnRefreshLoadMoreListener(this);




            // 配置适配器
            videoCommentAdapter = new VideoCommentAdapter(context) ;
            rvCommentContent.setAdapter(videoCommentAdapter);


            // 获取输入框控件
            mInputEditDialog = new InputEditDialog(context, R.style.InputDialog, "请输入评论的内容");
            // Text typed in the input dialog drives two paths: onTextChanged mirrors it onto the
            // fake input so the sheet shows the draft, and onTextSend posts it as a comment.
            mInputEditDialog.setmOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    // Null or empty text is dropped without sending any request.
                    if (!TextUtils.isEmpty(msg)) {
                        AddVideoCommentApi videoCommentApi = new AddVideoCommentApi();
                        videoCommentApi.setContent(msg);
                        videoCommentApi.setVideoId(videoId);

                        // 评论
                        sendTextComment(videoCommentApi);
                    }
                }

                @Override
                public void onTextChanged(String msg) {
                    // Keeps the strip under the list in step with the draft in the input dialog.
                    etCommentInput.setText(msg);
                }


            });
            //弹出输入框
            etCommentInput.setOnClickListener((v)-> showInputMsgDialog(context, mInputEditDialog)) ;

        }



        /**
         * SOFT_INPUT_ADJUST_NOTHING keeps the sheet itself in place when the keyboard opens; only
         * the separate input dialog pans.
         */
        @Override
        protected BaseDialog createDialog(Context context, int themeId) {

            BaseDialog dialog = super.createDialog(context, themeId);
            Window win = dialog.getWindow();

            WindowManager.LayoutParams lp = win.getAttributes();

            // 键盘弹出时不调整对话框布局
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            return  dialog;
        }

        /** 设置标题 */
        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            tvCommentTitle.setText(text);
            return this;
        }



        /**
         * dialog弹起软键盘
         *
         * @param context
         */
        private void showInputMsgDialog(Context context, InputEditDialog mInputEditDialog) {

            // 软键盘弹起效果
            Activity activity = (Activity) context;
            // The cast above requires the builder's context to be an Activity, otherwise it throws
            // ClassCastException; that activity's display width is used to stretch the input
            // dialog edge to edge.
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = mInputEditDialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            mInputEditDialog.getWindow().setAttributes(lp);

            mInputEditDialog.setCancelable(true);
            //设置软键盘弹起，并平移窗口避免遮挡输入框
            mInputEditDialog.getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // ADJUST_PAN together with STATE_VISIBLE is set before show, so the keyboard opens
            // with the dialog and the window pans to keep the input field in view.
            mInputEditDialog.show();

        }


        /**
         *  评论
         * @param videoCommentApi
         */
        private void sendTextComment(AddVideoCommentApi videoCommentApi) {


            // getContext() is cast to LifecycleOwner, so the dialog must be built from a
            // lifecycle-aware context. A successful post calls autoRefresh, which runs onRefresh
            // and reloads the list from page 1.
            EasyHttp.post((LifecycleOwner) getContext())
                    // 设置请求接口（必传）
                    // 添加评论接口
                    .api(videoCommentApi)
                    // 请求完成方法
                    .request(new HttpCallback<HttpData<String>>(null) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            Toast.makeText(getContext(), "评论成功了", Toast.LENGTH_SHORT).show();
                            // 刷新数据
                            rlVideoRefresh.autoRefresh();
                        }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }



        /**
         * 设置视频id  -- 用于获取评论或则评论
         *
         */
        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            // Starting the refresh here makes the list load as soon as the id is set, through
            // onRefresh with pageIndex reset to 1.
            rlVideoRefresh.autoRefresh();
            return this;
        }




        // 下拉刷新
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The reset happens before the request, so a refresh always asks for page 1, whatever
            // pages were loaded before.
            pageIndex = 1 ;
            getListData(1);
        }

        // 分页加载
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Uses the current pageIndex, which the previous successful load has already moved on
            // to the next page.
            getListData(2);
        }

        /**
         * 获取列表数据
         * @param type 1刷新 2 加载更多
         */
        private void getListData(int type) {
            // 执行请求
            VideoCommentFirstListApi videoListApi = new VideoCommentFirstListApi();
            videoListApi.setPageIndex(pageIndex);
            videoListApi.setPageSize(pageSize);
            videoListApi.setVideoId(videoId);

            // The anonymous HttpCallback overrides onSucceed, so successful responses are handled
            // in that override, while failures reach the OnHttpListener passed to its constructor.
            // The type flag tells each handler which indicator to close, refresh or load more.
            EasyHttp.get((LifecycleOwner) getContext())
                    // 设置请求接口（必传）
                    .api(videoListApi)
                    // 请求完成方法
                    .request(new HttpCallback<HttpData<VideoCommentFirstListApi.Bean>>(new OnHttpListener() {
                        @Override
                        public void onSucceed(Object result) {

                        }

                        @Override
                        public void onFail(Exception e) {
                            // Passing false ends the indicator as failed; pageIndex is not
                            // advanced, so a retry asks for the same page again.
                            if (type == 1) {
                                rlVideoRefresh.finishRefresh(false);
                            } else {
                                rlVideoRefresh.finishLoadMore(false);
                            }
                            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        public void onSucceed(HttpData<VideoCommentFirstListApi.Bean> result) {
                            // 获取data数据
                            VideoCommentFirstListApi.Bean resultData = result.getData();
                            List<VideoCommentFirstListApi.Bean.RowsDTO> rows = resultData.getRows();
                            // A refresh replaces all rows and leaves the no-more-data state as it
                            // was.
                            if(type==1) {// 刷新
                                videoCommentAdapter.clearData();
                                videoCommentAdapter.setData(rows);
                                rlVideoRefresh.finishRefresh();
                            }
                            if(type==2) {
                                // 由于分页加载，每次都是上一页追加
                                videoCommentAdapter.addData(rows);

                                rlVideoRefresh.finishLoadMore();
                                // 设置提示
                                videoCommentAdapter.setLastPage(videoCommentAdapter.getCount() >= resultData.getTotal());
                                rlVideoRefresh.setNoMoreData(videoCommentAdapter.isLastPage());
                            }

                            // This runs after either branch, so after page 1 succeeds the next
                            // load more requests page 2.
                            pageIndex++ ; // 分页标识 + 1

                        }
                    });


        }

    }
}
