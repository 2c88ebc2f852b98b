// Stand-in for JVerification (cn.jiguang.verifysdk.api): hears events of the one-tap page (never shown here).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
