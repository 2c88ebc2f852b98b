// Stand-in for the WeChat Open SDK: SendMessageToWX.Req, the request that shares a message to a chat
// or to Moments.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {}

    public static class Req extends BaseReq {

        /** 分享到会话 */
        public static final int WXSceneSession = 0;
        /** 分享到朋友圈 */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene = WXSceneSession;

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }
}
