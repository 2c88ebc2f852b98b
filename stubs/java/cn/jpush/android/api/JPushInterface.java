// Stand-in for JPush (cn.jpush.android.api): there is no push service here, so the device has no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    /** Always "": this device never registers with a push service. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
