/*
 * Renders a custom project chat message as a card in the message list and supplies its
 * conversation-list summary. The chat kit asks isMessageViewType which provider owns a message. It
 * then calls onCreateMessageContentViewHolder once per recycled row, and
 * bindMessageContentViewHolder each time that row shows a ProjectContentMessage, which fills in
 * title, image, district, area and price. The card draws its own look, so the constructor turns
 * off the default content bubble and centring.
 */
package com.zalrevex.watchshop.ui.msg;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.other.ImageUtil;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class ProjectMessageProvider extends BaseMessageItemProvider<ProjectContentMessage> {


    public ProjectMessageProvider() {
        //设置默认文本居左
        mConfig.centerInHorizontal = false;
        //不显示内容气泡
        mConfig.showContentBubble = false;
    }

    //创建Holder
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the list adapter attaches the row itself;
        // passing the parent still lets the layout's own size attributes resolve.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_project_message, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(viewGroup.getContext(), view);
        return viewHolder;
    }

    //给注册的ViewHolder赋值
    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder viewHolder1,
                                                   ProjectContentMessage projectContentMessage, UiMessage uiMessage,
                                                   int i, List<UiMessage> list,
                                                   IViewProviderListener<UiMessage> iViewProviderListener) {
        TextView titleView=viewHolder.getView(R.id.title_tv);
        ImageView imageView=viewHolder.getView(R.id.image_iv);
        TextView districtView=viewHolder.getView(R.id.district_tv);
        TextView areaView=viewHolder.getView(R.id.area_tv);
        TextView priceView=viewHolder.getView(R.id.total_price_tv);

        titleView.setText(projectContentMessage.getTitle());
        // Glide loads the image with 8-pixel rounded corners. The loading drawable shows
        // meanwhile, the error drawable shows on a failed load, and the same error drawable is the
        // fallback when the URL is null.
        GlideApp.with(viewHolder.getContext())
                .load(projectContentMessage.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .error(ImageUtil.Companion.getImageError(viewHolder.getContext()))
                .placeholder(ImageUtil.Companion.getImageLoading(viewHolder.getContext()))
                .fallback(ImageUtil.Companion.getImageError(viewHolder.getContext()))
                .into(imageView);

        // Every field is set on each bind, so a reused row never keeps the previous message's
        // district, area or price.
        districtView.setText(projectContentMessage.getDistrict());
        areaView.setText(projectContentMessage.getArea());
        priceView.setText(projectContentMessage.getPrice());
    }

    //点击消息时执行的操作
    @Override
    protected boolean onItemClick(ViewHolder viewHolder, ProjectContentMessage projectContentMessage,
                                  UiMessage uiMessage, int i, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> iViewProviderListener) {
        // No click action is taken; every tap on this card returns false.
        return false;
    }

    //判断消息是否是特定类型消息，来决定使用当前ItemProvider
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only ProjectContentMessage instances match; a null content fails instanceof and returns
        // false.
        if (messageContent instanceof ProjectContentMessage) {
            return true;
        }
        return false;
    }

    //获取会话列表中的消息摘要
    @Override
    public Spannable getSummarySpannable(Context context, ProjectContentMessage projectContentMessage) {
        // The summary is just the title, passed through AndroidEmoji.ensure so that any emoji in
        // it render in the conversation list.
        return new SpannableString(AndroidEmoji.ensure(projectContentMessage.getTitle()));
    }
}
