// Stand-in for RongIM (io.rong.imkit.conversation): the conversation screen, a list of the messages held for the target id, with a text input.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Shows the conversation whose target id is the host activity's "targetId" extra: one row per
 * message, oldest first, each body drawn by the first message provider registered for its type
 * (a text as its text). A tap goes to IMCenter's ConversationClickListener, then, unless that
 * took it, to the row's provider; a long tap to the listener. The input row sends text messages
 * to the same target.
 */
public class ConversationFragment extends Fragment {
    private final List<UiMessage> shown = new ArrayList<>();
    private final RecyclerView.Adapter<ViewHolder> adapter = new MessageAdapter();
    private String targetId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        targetId = requireActivity().getIntent().getStringExtra("targetId");

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        RecyclerView listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(inflater.getContext());
        EditText input = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text) || targetId == null) {
                return;
            }
            Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
            IMCenter.getInstance().sendMessage(message, null, null, null);
            input.setText("");
            reload();
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /** New messages are added below the rows already drawn, which stay as they are. */
    private void reload() {
        List<Message> messages = targetId == null ? new ArrayList<>() : IMCenter.getInstance().getMessages(targetId);
        int drawn = shown.size();
        if (messages.size() < drawn) {
            shown.clear();
            adapter.notifyDataSetChanged();
            drawn = 0;
        }
        for (Message message : messages.subList(drawn, messages.size())) {
            shown.add(new UiMessage(message));
        }
        adapter.notifyItemRangeInserted(drawn, shown.size() - drawn);
    }

    /** The registered provider that draws the message's body; null for a text or an unknown type. */
    private static BaseMessageItemProvider<?> providerOf(UiMessage message) {
        for (BaseMessageItemProvider<?> provider : RongConfigCenter.conversationConfig().getMessageProviders()) {
            if (provider.isItemViewType(message)) {
                return provider;
            }
        }
        return null;
    }

    /** A text message's text; for any other body, its type name in brackets. */
    static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        return content == null ? "" : "[" + content.getClass().getSimpleName() + "]";
    }

    /** View type: the index of the row's provider in the registered list, -1 for a plain text row. */
    private final class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return RongConfigCenter.conversationConfig().getMessageProviders().indexOf(providerOf(shown.get(position)));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType < 0) {
                TextView text = new TextView(parent.getContext());
                text.setPadding(24, 16, 24, 16);
                return new ViewHolder(parent.getContext(), text);
            }
            return RongConfigCenter.conversationConfig().getMessageProviders().get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            UiMessage message = shown.get(position);
            BaseMessageItemProvider<?> provider = providerOf(message);
            if (provider == null) {
                ((TextView) holder.itemView).setText(summary(message.getMessage().getContent()));
            } else {
                provider.bindViewHolder(holder, message, position, shown, null);
            }
            holder.itemView.setOnClickListener(view -> {
                ConversationClickListener listener = IMCenter.getConversationClickListener();
                if ((listener == null || !listener.onMessageClick(view.getContext(), view, message.getMessage()))
                        && provider != null) {
                    provider.onItemClick(holder, message, position, shown, null);
                }
            });
            holder.itemView.setOnLongClickListener(view -> {
                ConversationClickListener listener = IMCenter.getConversationClickListener();
                return listener != null && listener.onMessageLongClick(view.getContext(), view, message.getMessage());
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
