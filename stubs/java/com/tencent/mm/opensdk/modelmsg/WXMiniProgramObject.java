// Stand-in for the WeChat Open SDK: WXMiniProgramObject, a shared mini program card (page path, with a
// web page for old WeChat versions).
package com.tencent.mm.opensdk.modelmsg;

public final class WXMiniProgramObject implements WXMediaMessage.IMediaObject {

    /** 正式版 */
    public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

    /** Opened by WeChat versions without mini programs */
    public String webpageUrl;
    /** The mini program's original id (gh_…) */
    public String userName;
    /** The page to open, with its query */
    public String path;
    public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && !webpageUrl.isEmpty()
                && userName != null && !userName.isEmpty();
    }
}
