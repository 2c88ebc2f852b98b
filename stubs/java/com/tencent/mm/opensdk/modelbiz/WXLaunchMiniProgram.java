// Stand-in for the WeChat Open SDK: WXLaunchMiniProgram.Req, the request that opens a page of a mini
// program in the user's own WeChat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {

    private WXLaunchMiniProgram() {}

    public static class Req extends BaseReq {

        /** 正式版 */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        /** The mini program's original id (gh_…) */
        public String userName;
        /** The page to open, with its query */
        public String path;
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;

        @Override
        public boolean checkArgs() {
            return userName != null && !userName.isEmpty();
        }
    }
}
