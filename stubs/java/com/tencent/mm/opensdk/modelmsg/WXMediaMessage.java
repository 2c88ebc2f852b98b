// Stand-in for the WeChat Open SDK: WXMediaMessage, a shared message (title, description, thumbnail
// and the shared object).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXMediaMessage {

    /** WeChat takes thumbnails up to 64 KB */
    private static final int THUMB_LENGTH_LIMIT = 65536;

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** Sets thumbData to the bitmap as JPEG. */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        thumbData = output.toByteArray();
    }

    boolean checkArgs() {
        if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
            return false;
        }
        return mediaObject != null && mediaObject.checkArgs();
    }

    /** What a message carries: a web page, an image, a mini program… */
    public interface IMediaObject {

        boolean checkArgs();
    }
}
