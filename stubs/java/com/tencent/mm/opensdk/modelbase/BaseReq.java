// Stand-in for the WeChat Open SDK: BaseReq, the base of the requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Identifies the request; WeChat echoes it in its response. */
    public String transaction;

    /** Whether the request holds what WeChat needs. */
    public abstract boolean checkArgs();
}
