// Stand-in for the WeChat Open SDK: BaseResp, WeChat's answer to a request (its error code and the
// request's transaction).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
