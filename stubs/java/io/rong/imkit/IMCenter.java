// Stand-in for RongIM (io.rong.imkit): sent messages stay in memory here, per conversation target id.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Sends messages: each one is kept under its target id (in sending order) and shown by the
 * conversation screen; nothing leaves the device.
 */
public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private static ConversationClickListener conversationClickListener;

    private final Map<String, List<Message>> messages = new LinkedHashMap<>();

    private IMCenter() {
    }

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    /** The listener the conversation screen hands its message clicks to; null when none is set. */
    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    /**
     * pushContent and pushData would go to the receiver's push; there is none here. A message of a
     * type the app has not registered is not sent.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (!(message.getContent() instanceof TextMessage)
                && !RongIMClient.isRegisteredType(message.getContent().getClass())) {
            return;
        }
        message.setSenderUserId(RongIM.getCurrentUserId());
        synchronized (messages) {
            List<Message> list = messages.get(message.getTargetId());
            if (list == null) {
                list = new ArrayList<>();
                messages.put(message.getTargetId(), list);
            }
            list.add(message);
        }
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
    }

    /** The messages of one conversation, oldest first (a copy). */
    public List<Message> getMessages(String targetId) {
        synchronized (messages) {
            List<Message> list = messages.get(targetId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The target ids that have messages, in the order their conversations began. */
    public List<String> getTargetIds() {
        synchronized (messages) {
            return new ArrayList<>(messages.keySet());
        }
    }

    void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
