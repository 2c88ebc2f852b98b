// Stand-in for RongIM (io.rong.imlib): the connection callback and status types that RongIM.connect reports through, and the app's own message types.
package io.rong.imlib;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imlib.model.MessageContent;

/** Holds the connection callback, the status listener and their codes, and the registered message types. */
public class RongIMClient {

    private static final Set<Class<? extends MessageContent>> MESSAGE_TYPES = new HashSet<>();

    private RongIMClient() {
    }

    /** The app's own message types: only these (and the kit's text) can be sent. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        synchronized (MESSAGE_TYPES) {
            MESSAGE_TYPES.addAll(types);
        }
    }

    public static boolean isRegisteredType(Class<? extends MessageContent> type) {
        synchronized (MESSAGE_TYPES) {
            return MESSAGE_TYPES.contains(type);
        }
    }

    /** Answers a connect call. */
    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_EXPIRE,
        RC_CONNECT_TIMEOUT,
        /** connect before init: no app key */
        RC_CONN_APP_KEY_ERROR
    }

    /** Hears every change of the connection status. */
    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED(0),
            CONNECTING(1),
            SIGN_OUT(12);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
