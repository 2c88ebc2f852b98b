// Stand-in for JVerification (cn.jiguang.verifysdk.api): answers an SDK request with a code and a result.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
