/*
 * Renders a custom shop chat message as a card in the message list and supplies its
 * conversation-list summary. It follows the same provider cycle as the project card.
 * isMessageViewType claims ShopContentMessage, onCreateMessageContentViewHolder inflates the shop
 * layout, and bindMessageContentViewHolder fills in title, image, project name, area, price and a
 * row of tags built from a comma-separated string. The constructor disables the default bubble and
 * centring because the card supplies its own look.
 */
package com.zalrevex.watchshop.ui.msg;

import android.content.Context;
import android.graphics.Color;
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
import com.zalrevex.watchshop.widget.tagview.TagInfo;
import com.zalrevex.watchshop.widget.tagview.TagView;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopMessageProvider extends BaseMessageItemProvider<ShopContentMessage> {


    public ShopMessageProvider() {
        //设置默认文本居左
        mConfig.centerInHorizontal = false;
        //不显示内容气泡
        mConfig.showContentBubble = false;
    }

    //创建Holder
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false since the adapter adds the row; the parent is passed only so the
        // layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shop_message, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(viewGroup.getContext(), view);
        return viewHolder;
    }

    //给注册的ViewHolder赋值
    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder viewHolder1,
                                                   ShopContentMessage shopContentMessage, UiMessage uiMessage, int i,
                                                   List<UiMessage> list,
                                                   IViewProviderListener<UiMessage> iViewProviderListener) {
        TextView titleView=viewHolder.getView(R.id.title_tv);
        ImageView imageView=viewHolder.getView(R.id.image_iv);
        TextView projectView=viewHolder.getView(R.id.project_tv);
        TextView areaView=viewHolder.getView(R.id.area_tv);
        TextView priceView=viewHolder.getView(R.id.total_price_tv);
        TagView tv_buy_shop_tag=viewHolder.getView(R.id.tv_buy_shop_tag);

        titleView.setText(shopContentMessage.getTitle());
        // Corners are rounded by 8 pixels. The loading drawable shows until the image arrives, and
        // the error drawable covers both a failed load and a null URL.
        GlideApp.with(viewHolder.getContext())
                .load(shopContentMessage.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .error(ImageUtil.Companion.getImageError(viewHolder.getContext()))
                .placeholder(ImageUtil.Companion.getImageLoading(viewHolder.getContext()))
                .fallback(ImageUtil.Companion.getImageError(viewHolder.getContext()))
                .into(imageView);

        // The project name is prefixed with a fixed label by string concatenation, so a null name
        // shows the label followed by the text null.
        projectView.setText("所属项目："+shopContentMessage.getProjectName());
        areaView.setText(shopContentMessage.getArea());
        priceView.setText(shopContentMessage.getPrice());

        String tags=shopContentMessage.getTags();
        // A recycled row drops the tags of the message it showed before.
        tv_buy_shop_tag.removeAll();
        // When the tag string is null, the tag view stays empty after the clear above.
        if(tags!=null){
            // Splits on commas, so "a,b,c" gives three tags and "a,b," gives two, because split
            // drops trailing empty pieces; an empty string still gives one empty piece.
            List<String> tagList= Arrays.asList((tags.split(",")));
            if(tagList.size()>0){
                List<TagInfo> tags2 = new ArrayList<>();
                // Every tag gets the same style: radius 8, light grey fill, and dark grey text at
                // size 10.
                for (int t=0;t<tagList.size();t++) {
                    TagInfo info = new TagInfo(tagList.get(t));
                    info.setRadius(8);
                    info.setLayoutColor(Color.parseColor("#F4F4F4"));
                    info.setTagTextColor(Color.parseColor("#333333"));
                    info.setTagTextSize(10);
                    tags2.add(info);
                }
                // Tags are added in one batch after styling, in the order they appear in the
                // string.
                tv_buy_shop_tag.addTags(tags2);
            }
        }
    }

    //点击消息时执行的操作
    @Override
    protected boolean onItemClick(ViewHolder viewHolder, ShopContentMessage shopContentMessage,
                                  UiMessage uiMessage, int i, List<UiMessage> list,
                                  IViewProviderListener<UiMessage> iViewProviderListener) {
        // Taps on the shop card do nothing and return false.
        return false;
    }

    //判断消息是否是特定类型消息，来决定使用当前ItemProvider
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Matches only ShopContentMessage; null fails instanceof and returns false.
        if (messageContent instanceof ShopContentMessage) {
            return true;
        }
        return false;
    }

    //获取会话列表中的消息摘要
    @Override
    public Spannable getSummarySpannable(Context context, ShopContentMessage shopContentMessage) {
        // The summary shows the title alone, with AndroidEmoji.ensure applied so that emoji
        // display in the conversation list.
        return new SpannableString(AndroidEmoji.ensure(shopContentMessage.getTitle()));
    }
}
