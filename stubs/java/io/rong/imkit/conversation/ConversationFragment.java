// Stand-in for RongIM (io.rong.imkit.conversation): the conversation screen, a plain list of the messages held for the target id, with a text input.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Shows the conversation whose target id is the host activity's "targetId" extra: one row per
 * message, oldest first. Taps and long taps on a row go to IMCenter's ConversationClickListener.
 * The input row sends text messages to the same target.
 */
public class ConversationFragment extends Fragment {
    private final List<Message> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String targetId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        targetId = requireActivity().getIntent().getStringExtra("targetId");

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ConversationClickListener listener = IMCenter.getConversationClickListener();
            if (listener != null) {
                listener.onMessageClick(view.getContext(), view, shown.get(position));
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            ConversationClickListener listener = IMCenter.getConversationClickListener();
            return listener != null && listener.onMessageLongClick(view.getContext(), view, shown.get(position));
        });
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

    private void reload() {
        shown.clear();
        adapter.clear();
        if (targetId == null) {
            return;
        }
        for (Message message : IMCenter.getInstance().getMessages(targetId)) {
            shown.add(message);
            adapter.add(summary(message.getContent()));
        }
    }

    /** A text message's text; for any other body, its type name in brackets. */
    static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        return content == null ? "" : "[" + content.getClass().getSimpleName() + "]";
    }
}
