/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http;

import android.util.Log;

/** Logs through android.util.Log, tag "EasyHttp", when EasyConfig's log is enabled. */
public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    public static void print(String message) {
        if (EasyConfig.getInstance().isLogEnabled()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void print(Throwable throwable) {
        if (EasyConfig.getInstance().isLogEnabled()) {
            Log.e(TAG, String.valueOf(throwable), throwable);
        }
    }
}
