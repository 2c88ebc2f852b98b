// Stand-in for JVerification (cn.jiguang.verifysdk.api): answers a one-tap login with a code, the token or message, and the operator.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
