// Stand-in for RongIM (io.rong.imkit.utils): opens the kit's conversation and conversation-list screens.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.conversationlist.RongConversationListActivity;
import io.rong.imlib.model.Conversation;

public class RouteUtils {

    private RouteUtils() {
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        Intent intent = new Intent(context, RongConversationActivity.class);
        intent.putExtra("ConversationType", type.getName());
        intent.putExtra("targetId", targetId);
        start(context, intent);
    }

    public static void routeToConversationListActivity(Context context, String title) {
        Intent intent = new Intent(context, RongConversationListActivity.class);
        intent.putExtra("title", title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
