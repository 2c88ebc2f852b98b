/*
 * Builds the video comment popup on top of BasePopupWindow.Builder: the constructor sets the
 * comment layout as content, looks up its views and attaches a VideoCommentAdapter to the comment
 * list. Every lookup follows setContentView, since findViewById searches the content just set.
 */
package com.zalrevex.watchshop.ui.popup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BasePopupWindow;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.adapter.VideoCommentAdapter;

/**
 * @用途: 视屏评论
 */
public final class CommentPopup {

    public static final class Builder
            extends BasePopupWindow.Builder<CommentPopup.Builder> {

        private LinearLayout llCommentContainer;
        private TextView tvCommentTitle;
        private ImageView ivCommentClose;
        private RecyclerView rvCommentContent;
        private ShapeTextView etCommentInput;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.video_comment_popup);
            llCommentContainer = findViewById(R.id.ll_comment_container);
            tvCommentTitle = findViewById(R.id.tv_comment_title);
            ivCommentClose = findViewById(R.id.iv_comment_close);
            rvCommentContent = findViewById(R.id.rv_comment_content);
            etCommentInput = findViewById(R.id.et_comment_input);


            // The adapter is created once per builder from the same context and attached right
            // away, so each popup built here has its own adapter instance.
            VideoCommentAdapter videoCommentAdapter = new VideoCommentAdapter(context);
            rvCommentContent.setAdapter(videoCommentAdapter);
        }


    }

}
