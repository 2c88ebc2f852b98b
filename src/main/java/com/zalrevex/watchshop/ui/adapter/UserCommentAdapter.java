/*
 * Binds user comment rows to item_user_comment views through AppAdapter. Each bind shows the
 * author's avatar and nickname, a tag when getFieldTrip is true, the content and the review time.
 * When the row has images, they appear in a four-column staggered grid through a fresh
 * CommentImageAdapter. The up and down comment views are hidden on every bind.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.UserCommentListApi;
import com.zalrevex.watchshop.ui.activity.SellShopPostActivity;
import com.zalrevex.watchshop.widget.RoundImageView;

import java.util.List;

/**
 * 用户评论列表
 */
public final class UserCommentAdapter extends AppAdapter<UserCommentListApi.Bean.RowsDTO> {

    public UserCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public UserCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is fixed in the holder constructor, so viewType is ignored.
        return new UserCommentAdapter.ViewHolder();
    }

    /**
     * Field initializers run after the base constructor inflates item_user_comment, so each view
     * is looked up once per holder.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final RoundImageView ivHeadImage = findViewById(R.id.iv_head_image);
        private final AppCompatTextView tvName = findViewById(R.id.tv_name);
        private final ShapeTextView tvFact = findViewById(R.id.tv_fact);
        private final AppCompatTextView tvContent = findViewById(R.id.tv_content);
        private final RecyclerView rvImage = findViewById(R.id.rv_image);
        private final AppCompatTextView tvTime = findViewById(R.id.tv_time);
        private final AppCompatTextView tvCommentUp = findViewById(R.id.tv_comment_up);
        private final AppCompatTextView tvCommentDown = findViewById(R.id.tv_comment_down);


        private ViewHolder() {
            super(R.layout.item_user_comment);
        }

        @Override
        public void onBindView(int position) {
            UserCommentListApi.Bean.RowsDTO rowsDTO = getItem(position);
            final UserCommentListApi.Bean.RowsDTO.UserDTO user = rowsDTO.getUser();
            Glide.with(getContext()).load(user.getAvatarUrl()).into(ivHeadImage);
            tvName.setText(user.getNickname());

            // Both branches set visibility because a reused holder may still show the previous
            // row's state.
            if (rowsDTO.getFieldTrip()) tvFact.setVisibility(View.VISIBLE);
            else tvFact.setVisibility(View.GONE);

            tvContent.setText(rowsDTO.getContent());
            List<String> images = rowsDTO.getImages();
            if (images != null && images.size() > 0) {
                // A new adapter is built on each bind, so the grid holds only this row's images.
                CommentImageAdapter imageAdapter = new CommentImageAdapter(getContext());
                imageAdapter.addData(images);
                rvImage.setVisibility(View.VISIBLE);
                rvImage.setAdapter(imageAdapter);
                // Four columns, with the layout manager replaced on each bind.
                rvImage.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                // The spacing is added only once per RecyclerView; otherwise each rebind of a
                // recycled holder would stack another 5 of spacing, giving 15 after three binds.
                if (rvImage.getItemDecorationCount() == 0) rvImage.addItemDecoration(new SellShopPostActivity.SpacesItemDecoration(5));
            } else {
                // 复用的条目不能显示上一条评论的图片
                rvImage.setVisibility(View.GONE);
            }
            tvTime.setText(rowsDTO.getReviewTime());

            // Both vote views are hidden whatever the row contains.
            tvCommentUp.setVisibility(View.GONE);
            tvCommentDown.setVisibility(View.GONE);
        }
    }

}
