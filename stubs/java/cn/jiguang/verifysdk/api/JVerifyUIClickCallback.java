// Stand-in for JVerification (cn.jiguang.verifysdk.api): hears clicks on a custom view of the one-tap page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
