// Stand-in for RongIM (io.rong.imkit.conversationlist): the kit's conversation list, one row per target id that has messages here.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** A row shows the user's cached name (or the target id); a tap opens that conversation. */
public class RongConversationListActivity extends AppCompatActivity {
    private final List<String> targetIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, targetIds.get(position)));
        setContentView(listView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        targetIds.clear();
        adapter.clear();
        for (String targetId : IMCenter.getInstance().getTargetIds()) {
            // A user who is not cached shows as the bare target id, since this stub asks no user
            // info provider.
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
            targetIds.add(targetId);
            adapter.add(info != null ? info.getName() : targetId);
        }
    }
}
