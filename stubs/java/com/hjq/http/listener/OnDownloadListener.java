/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.listener;

import java.io.File;

/** Hears how one download goes; every callback comes on the main thread. */
public interface OnDownloadListener {

    /** the download starts */
    default void onStart(File file) {}

    /** progress in percent, 0..100; only when the server gives the length */
    void onProgress(File file, int progress);

    /** the whole body is in the file */
    void onComplete(File file);

    /** the download failed; a partly written file is deleted */
    void onError(File file, Exception e);

    /** the download ended, after onComplete or onError */
    default void onEnd(File file) {}
}
