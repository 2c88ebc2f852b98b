/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file with EasyConfig's client and headers. The listener hears onStart,
 * onProgress as the percentage grows, then onComplete or onError, then onEnd, on the main thread.
 */
public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    /** where the body is written */
    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    /** the whole URL */
    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        Call call;
        try {
            Request request = HttpRequest.headers(new Request.Builder()).url(mUrl)
                    .method(mMethod.name(), null).tag(mOwner).build();
            call = EasyConfig.getInstance().getClient().newCall(request);
        } catch (Exception e) {
            HttpRequest.runOnMain(mOwner, () -> mListener.onError(mFile, new HttpException(String.valueOf(e.getMessage()), e)));
            return;
        }
        EasyLog.print("download " + mUrl + " -> " + mFile);
        HttpRequest.runOnMain(mOwner, () -> mListener.onStart(mFile));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(new NetworkException(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        finish(new ResponseException("HTTP " + r.code() + (r.message().isEmpty() ? "" : " " + r.message()), null));
                        return;
                    }
                    write(r.body());
                    finish(null);
                } catch (IOException e) {
                    mFile.delete();
                    finish(new NetworkException(String.valueOf(e.getMessage()), e));
                }
            }
        });
    }

    private void write(ResponseBody body) throws IOException {
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : -1;
                if (progress > last) {
                    last = progress;
                    HttpRequest.runOnMain(mOwner, () -> mListener.onProgress(mFile, progress));
                }
            }
        }
    }

    private void finish(Exception error) {
        if (error != null) {
            EasyLog.print(error);
        }
        HttpRequest.runOnMain(mOwner, () -> {
            if (error == null) {
                mListener.onComplete(mFile);
            } else {
                mListener.onError(mFile, error);
            }
            mListener.onEnd(mFile);
        });
    }
}
