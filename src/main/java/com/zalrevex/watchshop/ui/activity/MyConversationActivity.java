/*
 * Hosts the messaging library's conversation fragment and turns taps on chat messages into
 * navigation to shop or project detail screens. initView places the fragment and builds a click
 * listener; onResume installs that listener on IMCenter and onPause removes it. initData reads the
 * peer's targetId and a provisional title from the intent, then polls the library's user cache
 * until it can replace the title with the peer's name. The title bar's right action opens a fixed
 * web page in the in-app browser.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.ui.contant.H5Contant;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MyConversationActivity extends AppActivity {
    /**
     * Set from the "targetId" intent extra in initData and read by updateTitleRun as the key for
     * the user-info lookup.
     */
    private String targetId;
    private ConversationClickListener clickListener;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {
        ConversationFragment conversationFragment = new ConversationFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace, rather than add, leaves this fragment as the only one in R.id.container.
        transaction.replace(R.id.container,conversationFragment);
        transaction.commit();

        // The listener is registered on IMCenter, not on the fragment, only while this screen is
        // resumed. The anonymous class holds this activity so it can call startActivity.
        clickListener = new ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                // false is returned, so portrait taps are not marked as handled here.
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                MessageContent messageContent = message.getContent();
                String extra = messageContent.getExtra();
                if(null != extra){
                    // Example: the extra "OUT-DSKPFGX-SHOP-DSKPFGX-42" splits into ["OUT", "SHOP",
                    // "42"], which opens OutShopDetailActivity with id "42".
                    String[] strArr = extra.split("-DSKPFGX-");
                    // Expected format: type, category and id
                    if(strArr != null && strArr.length > 2){
                        // The three checks are independent ifs, but their first two tokens differ,
                        // so at most one screen is started per tap.
                        if(strArr[0].equals("OUT") && strArr[1].equals("SHOP")){
                            Intent intent = new Intent(MyConversationActivity.this, OutShopDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", strArr[2]);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        if(strArr[0].equals("BUY") && strArr[1].equals("SHOP")){
                            Intent intent = new Intent(MyConversationActivity.this, BuyShopDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", strArr[2]);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        if(strArr[0].equals("PROJECT") && strArr[1].equals("PROJECT")){
                            Intent intent = new Intent();
                            intent.setClass(MyConversationActivity.this, ProjectDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The project screen takes an int, so the third token is parsed; a
                            // non-numeric token throws NumberFormatException inside this callback.
                            bundle.putInt("projectId", Integer.valueOf(strArr[2]));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                // Every message tap reports handled, including messages with no extra or an
                // unmatched prefix.
                return true;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // Long presses are also reported as handled, with no action taken.
                return true;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }
        };
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The right title-bar action opens the page at H5Contant.yijianUrl in AppBrowserActivity.
        AppBrowserActivity.start(getActivity(), H5Contant.yijianUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the listener is installed only while this screen is in the
        // foreground.
        IMCenter.setConversationClickListener(clickListener);
    }

    @Override
    protected void onPause() {
        // The listener is cleared before super.onPause, so no tap is routed to this activity once
        // it starts pausing.
        IMCenter.setConversationClickListener(null);
        super.onPause();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        // Without a targetId there is no conversation to name, so the activity is closed.
        if(targetId == null){
            finish();
        }
        String title = intent.getStringExtra("title");
        // The intent title is shown at once; updateTitleRun may later replace it with the user's
        // name.
        setTitle(title);
        // post defers the first lookup until the current message on the UI thread has finished.
        post(updateTitleRun);
    }

    // Retries until the user info is available, then shows the user's name as title
    private Runnable updateTitleRun = () -> {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if(info != null) {
            setTitle(info.getName());
        }else{
            // Inside a lambda, this is the activity, so this.updateTitleRun is the field itself;
            // it re-posts every 300 ms, with no count limit, until the cache returns the user.
            postDelayed(this.updateTitleRun, 300);
        }
    };



}
