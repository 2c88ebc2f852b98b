/*
 * Uploads local files to an OSS bucket. getInstance hands out one lazily built uploader, which
 * builds one OSSClient on its first upload and reuses it after that. uploadOss sends the file
 * asynchronously and reports percent progress, success or failure to an OnOssListener from the
 * client's callbacks. The endpoint and bucket default to the constants unless the system
 * properties named here are set.
 */
package com.zalrevex.watchshop.app;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * desc   : 阿里云 OSS 上传; puts a local file into the bucket under the key given. The listener
 *          is called on the upload thread.
 */
public final class AliyunOss {

    private static final String TAG = "AliyunOss";

    /** System properties that point the uploads at another OSS endpoint or bucket */
    public static final String ENDPOINT_PROPERTY = "watchshop.oss.endpoint";
    /**
     * The endpoint property is read only when the client is first built, so setting it after the
     * first upload has no effect. The bucket property is read again on each upload.
     */
    public static final String BUCKET_PROPERTY = "watchshop.oss.bucket";

    private static final String ENDPOINT = "https://oss.example/";
    private static final String BUCKET = "upload-bucket";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * The field is volatile so the double-checked lock in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile AliyunOss sInstance;

    private OSSClient mOssClient;

    private AliyunOss() {}

    public static AliyunOss getInstance() {
        if (sInstance == null) {
            synchronized (AliyunOss.class) {
                if (sInstance == null) {
                    sInstance = new AliyunOss();
                }
            }
        }
        return sInstance;
    }

    /**
     * The method is synchronized so that concurrent first uploads build just one client. It passes
     * the application context, so the long-lived client holds no Activity.
     */
    private synchronized OSSClient getClient(Context context) {
        if (mOssClient == null) {
            OSSCredentialProvider credentialProvider =
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
            mOssClient = new OSSClient(context.getApplicationContext(),
                    System.getProperty(ENDPOINT_PROPERTY, ENDPOINT), credentialProvider);
        }
        return mOssClient;
    }

    /**
     * 上传文件
     *
     * @param objectKey         the file's key in the bucket
     * @param filePath          the local file
     */
    public void uploadOss(Context context, String objectKey, String filePath, OnOssListener listener) {
        PutObjectRequest request = new PutObjectRequest(
                System.getProperty(BUCKET_PROPERTY, BUCKET), objectKey, filePath);
        // 上传进度，百分比
        request.setProgressCallback((putObjectRequest, currentSize, totalSize) -> {
            // Skipping an unknown or zero total avoids a division by zero. The product is computed
            // as a long before the cast: 512 of 2048 bytes gives 51200 / 2048 = 25.
            if (totalSize > 0) {
                listener.onProgress((int) (currentSize * 100 / totalSize));
            }
        });
        getClient(context).asyncPutObject(request,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        listener.onSucceed(request, result);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // 上传失败记录日志并告诉监听者
                        if (clientException != null) {
                            Log.e(TAG, "upload " + objectKey + " failed", clientException);
                        }
                        if (serviceException != null) {
                            Log.e(TAG, "upload " + objectKey + " failed: "
                                    + serviceException.getErrorCode() + " "
                                    + serviceException.getRawMessage());
                        }
                        // A client error, such as a network fault, is passed in preference to a
                        // service error. If both are null, the listener gets null.
                        listener.onFail(clientException != null ? clientException : serviceException);
                    }
                });
    }

    /**
     * 上传监听
     */
    public interface OnOssListener {

        /**
         * @param progress          0 to 100
         */
        void onProgress(int progress);

        void onSucceed(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult);

        /**
         * @param e                 the network error, or the service's refusal
         */
        void onFail(Exception e);
    }
}
