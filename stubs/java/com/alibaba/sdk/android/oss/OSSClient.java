// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss): uploads for real, an HTTP PUT of the bytes to <endpoint>/<bucket>/<key> over OkHttp.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Sends each upload to the endpoint given here, as path /bucket/key. The credentials are held but
 * not used: requests go unsigned. Async requests run on a background thread, and their callbacks
 * are called there.
 */
public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "oss-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final HttpUrl endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final OkHttpClient client = new OkHttpClient();

    /** An endpoint without a scheme is taken as https. */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        String url = endpoint == null ? "" : endpoint.trim();
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        this.endpoint = HttpUrl.parse(url);
        this.credentialProvider = credentialProvider;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        return execute(request, newCall(request));
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        EXECUTOR.execute(() -> {
            PutObjectResult result = null;
            ClientException clientException = null;
            ServiceException serviceException = null;
            try {
                Call call = newCall(request);
                task.setCall(call);
                result = execute(request, call);
            } catch (ClientException e) {
                clientException = e;
            } catch (ServiceException e) {
                serviceException = e;
            }
            try {
                if (completedCallback != null) {
                    if (result != null) {
                        completedCallback.onSuccess(request, result);
                    } else {
                        completedCallback.onFailure(request, clientException, serviceException);
                    }
                }
            } finally {
                // Waiters on the task wake after the callback has run.
                task.finish(result, clientException, serviceException);
            }
        });
        return task;
    }

    private Call newCall(PutObjectRequest request) throws ClientException {
        if (endpoint == null) {
            throw new ClientException("invalid endpoint");
        }
        if (request.getBucketName() == null || request.getObjectKey() == null) {
            throw new ClientException("bucket name and object key are required");
        }
        // The bucket becomes the first path segment here, unlike the OSS SDK, which for a standard
        // endpoint puts the bucket in the host name (bucket.endpoint).
        HttpUrl url = endpoint.newBuilder()
                .addPathSegment(request.getBucketName())
                .addPathSegments(request.getObjectKey())
                .build();
        String type = URLConnection.guessContentTypeFromName(request.getObjectKey());
        RequestBody body = new UploadBody(request,
                MediaType.parse(type != null ? type : "application/octet-stream"));
        return client.newCall(new Request.Builder().url(url).put(body).build());
    }

    private static PutObjectResult execute(PutObjectRequest request, Call call)
            throws ClientException, ServiceException {
        if (request.getUploadData() == null) {
            String path = request.getUploadFilePath();
            if (path == null || !new File(path).isFile()) {
                throw new ClientException("file does not exist: " + path);
            }
        }
        // The call is made once, unlike the OSS SDK, which retries a failed request (twice by
        // default).
        try (Response response = call.execute()) {
            String requestId = response.header("x-oss-request-id");
            if (!response.isSuccessful()) {
                String raw = response.body() != null ? response.body().string() : "";
                String message = tag(raw, "Message");
                throw new ServiceException(response.code(), message != null ? message : raw,
                        tag(raw, "Code"), requestId != null ? requestId : tag(raw, "RequestId"),
                        tag(raw, "HostId"), raw);
            }
            PutObjectResult result = new PutObjectResult();
            result.setStatusCode(response.code());
            result.setRequestId(requestId);
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            result.setResponseHeader(headers);
            String eTag = response.header("ETag");
            if (eTag != null && eTag.length() >= 2 && eTag.startsWith("\"") && eTag.endsWith("\"")) {
                eTag = eTag.substring(1, eTag.length() - 1);
            }
            result.setETag(eTag);
            return result;
        } catch (IOException e) {
            throw new ClientException(call.isCanceled() ? "upload cancelled" : e.getMessage(), e);
        }
    }

    /** The text of <name>…</name> in an OSS XML error body, or null. */
    private static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The file's or the data's bytes, told to the request's progress callback as they are written. */
    private static final class UploadBody extends RequestBody {
        private final PutObjectRequest request;
        private final MediaType type;

        UploadBody(PutObjectRequest request, MediaType type) {
            this.request = request;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            byte[] data = request.getUploadData();
            return data != null ? data.length : new File(request.getUploadFilePath()).length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] data = request.getUploadData();
            long total = contentLength();
            long sent = 0;
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            try (InputStream in = data != null ? new ByteArrayInputStream(data)
                    : new FileInputStream(request.getUploadFilePath())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    sent += read;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
        }
    }
}
