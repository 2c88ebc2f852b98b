// Stand-in for the WeChat Open SDK: SendAuth.Req, the request for a WeChat sign-in (auth code).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {}

    public static class Req extends BaseReq {

        /** e.g. "snsapi_userinfo" */
        public String scope;
        /** Echoed back with the code, to match the response to this request. */
        public String state;

        @Override
        public boolean checkArgs() {
            return scope != null && !scope.isEmpty() && scope.length() <= 1024
                    && (state == null || state.length() <= 1024);
        }
    }
}
