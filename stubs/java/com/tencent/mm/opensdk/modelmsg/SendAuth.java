// Stand-in for the WeChat Open SDK: SendAuth.Req, the request for a WeChat sign-in, and
// SendAuth.Resp, its answer (auth code).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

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

    /** WeChat's answer to a sign-in: the auth code the app's backend exchanges for the account. */
    public static class Resp extends BaseResp {

        public String code;
        public String state;
    }
}
