// Stand-in for RongIM (io.rong.imkit): init keeps the app key; connect answers success with the token as the user id (no server); logout/disconnect clear the state.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/**
 * The connection to the chat service. There is no server: a connect takes the token string as
 * the user id and succeeds. Callbacks come on the main thread, after the connect call returns.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static RongIMClient.ConnectionStatusListener statusListener;
    private static String currentUserId;
    private static String appKey;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The app's start-up: the app key that every connect needs. */
    public static void init(Context context, String key, boolean enablePush) {
        appKey = key;
    }

    /** timeLimit is accepted as given; nothing here can time out. Without init the connect fails. */
    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        if (appKey == null || appKey.isEmpty()) {
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_APP_KEY_ERROR);
                }
            });
            return;
        }
        changeStatus(ConnectionStatus.CONNECTING);
        MAIN.post(() -> {
            currentUserId = token;
            changeStatus(ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(token);
            }
        });
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Id of the connected user, or null when not connected. */
    static String getCurrentUserId() {
        return currentUserId;
    }

    /** Ends the connection and forgets the messages and user info held here. */
    public void disconnect() {
        clear();
    }

    /** Same as disconnect: there are no pushes to stop. */
    public void logout() {
        clear();
    }

    private static void clear() {
        currentUserId = null;
        IMCenter.getInstance().clearMessages();
        io.rong.imkit.userinfo.RongUserInfoManager.getInstance().clear();
        changeStatus(ConnectionStatus.SIGN_OUT);
    }

    private static void changeStatus(ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }
}
