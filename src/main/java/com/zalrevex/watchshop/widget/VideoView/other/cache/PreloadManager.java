/*
 * Downloads the first PRELOAD_LENGTH bytes of videos in the background, keyed by URL.
 * addPreloadTask records a PreloadTask in a map and queues it on a two-thread pool,
 * removePreloadTask drops and cancels it, and each task removes its own entry when it ends. A
 * download is kept under a file named by the URL's MD5 only when it held the whole video.
 * getPlayUrl returns that path when the file exists.
 */
package com.zalrevex.watchshop.widget.VideoView.other.cache;

import android.content.Context;
import android.text.TextUtils;

import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : 视频预加载：在后台把视频开头的一段（PRELOAD_LENGTH）下到缓存目录；
 *          视频整个都在这一段里时留下作完整缓存，getPlayUrl 就给出本地文件，否则给出原地址
 */
public final class PreloadManager {

    /** 每个视频预加载的字节数（短视频一般整个都在里面） */
    private static final long PRELOAD_LENGTH = 4 * 1024 * 1024;
    /** 同时预加载的数量 */
    private static final int THREAD_COUNT = 2;
    private static final String CACHE_DIR = "video-preload";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PreloadManager sInstance;

    public static PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private final File mCacheDir;
    private final OkHttpClient mClient;
    /**
     * At most two downloads run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_COUNT);
    /** 地址 -> 进行中的任务 */
    private final Map<String, PreloadTask> mTasks = new ConcurrentHashMap<>();

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), CACHE_DIR);
        mClient = EasyConfig.getInstance().getClient();
    }

    /**
     * 开始预加载一个视频；已完整缓存或已在预加载的不再重复
     *
     * @param position 视频在列表中的位置
     */
    public void addPreloadTask(String rawUrl, int position) {
        // Skips empty URLs, URLs already queued or running, and URLs whose full copy is already
        // cached.
        if (TextUtils.isEmpty(rawUrl) || mTasks.containsKey(rawUrl) || getCacheFile(rawUrl).exists()) {
            return;
        }
        PreloadTask task = new PreloadTask(rawUrl, position);
        // The entry is stored before submission, so the task's own removal when it finishes finds
        // it. A cancel that arrives before mFuture is set still stops the task through its
        // cancelled flag.
        mTasks.put(rawUrl, task);
        task.mFuture = mExecutor.submit(task);
    }

    /**
     * 取消一个视频的预加载（还没开始的不再开始，进行中的停下）
     */
    public void removePreloadTask(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        PreloadTask task = mTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 播放地址：完整缓存过的给出本地文件路径，否则给出原地址
     */
    public String getPlayUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        File file = getCacheFile(rawUrl);
        // Only completed downloads are renamed to the hashed name, so the file's presence means
        // the whole video is on disk.
        return file.exists() ? file.getAbsolutePath() : rawUrl;
    }

    private File getCacheFile(String rawUrl) {
        return new File(mCacheDir, md5(rawUrl));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and the %032x padding restores the leading
            // zero digits that BigInteger drops, giving 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * 一个视频的预加载：按 Range 请求开头 PRELOAD_LENGTH 字节写到临时文件，整个视频都在里面时改名为完整缓存，
     * 否则丢掉（只预热了连接，播放仍走原地址）
     */
    private final class PreloadTask implements Runnable {

        private final String mRawUrl;
        private final int mPosition;
        private volatile boolean mCancelled;
        private volatile Call mCall;
        private Future<?> mFuture;

        private PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        /**
         * Sets the flag first so run exits at its next check. It then cancels any HTTP call under
         * way and, with false, cancels a queued future without interrupting a running one.
         */
        void cancel() {
            mCancelled = true;
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
            Future<?> future = mFuture;
            if (future != null) {
                future.cancel(false);
            }
        }

        @Override
        public void run() {
            File tmpFile = null;
            try {
                if (mCancelled || (!mCacheDir.exists() && !mCacheDir.mkdirs())) {
                    return;
                }
                // 每个任务一个临时文件，同一视频取消后又加回时不会互相写
                tmpFile = File.createTempFile(md5(mRawUrl) + "-" + mPosition + "-", ".tmp", mCacheDir);
                // The range end is inclusive, so bytes 0 to PRELOAD_LENGTH - 1 asks for exactly
                // 4,194,304 bytes.
                Request request = new Request.Builder()
                        .url(mRawUrl)
                        .header("Range", "bytes=0-" + (PRELOAD_LENGTH - 1))
                        .build();
                // mCall is set before the cancelled check. A cancel either sees the call and
                // aborts it, or happens before the check and is caught there.
                mCall = mClient.newCall(request);
                if (mCancelled) {
                    return;
                }
                try (Response response = mCall.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    long total = totalLength(response, body);
                    long read = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmpFile)) {
                        byte[] buffer = new byte[8 * 1024];
                        int len;
                        while (!mCancelled && read < PRELOAD_LENGTH && (len = in.read(buffer)) != -1) {
                            // Trims the final chunk when the server sends more than asked.
                            // Example: after 4,190,000 bytes, a full 8,192-byte buffer keeps only
                            // 4,304.
                            int keep = (int) Math.min(len, PRELOAD_LENGTH - read);
                            out.write(buffer, 0, keep);
                            read += keep;
                        }
                        // 不知道总长度时：流在 PRELOAD_LENGTH 之前就完了，就是整个视频；
                        // 服务器不认 Range（200）时再读一个字节看是否到头
                        if (!mCancelled && total < 0 && (read < PRELOAD_LENGTH
                                || (response.code() != 206 && in.read() == -1))) {
                            total = read;
                        }
                    }
                    if (mCancelled) {
                        return;
                    }
                    // Example: a total of 3,000,000 with 3,000,000 read means the whole video
                    // arrived and is kept. With a total of 10,000,000, read stays below it and the
                    // partial file is deleted in the finally block.
                    if (total >= 0 && read >= total) {
                        // 整个视频都下完了
                        tmpFile.renameTo(getCacheFile(mRawUrl));
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // 预加载失败（网络出错、地址不对）不影响播放，播放时仍用原地址
            } finally {
                if (tmpFile != null) {
                    // After a successful rename the temporary path no longer exists. Any other
                    // outcome discards the partial file here.
                    tmpFile.delete();
                }
                // Removes the entry only if it still maps to this task, so a newer task for the
                // same URL added after a cancel stays tracked.
                mTasks.remove(mRawUrl, this);
            }
        }

        /**
         * 视频的总长度，不知道时为 -1
         */
        private long totalLength(Response response, ResponseBody body) {
            // A 206 carries the total after the last slash of Content-Range; a missing header, no
            // slash or a non-numeric total gives -1. Any other code is treated as the whole file,
            // whose body length is -1 when the server gives none.
            if (response.code() == 206) {
                // Content-Range: bytes 0-524287/1234567
                String range = response.header("Content-Range");
                if (range != null) {
                    int slash = range.lastIndexOf('/');
                    if (slash >= 0) {
                        try {
                            return Long.parseLong(range.substring(slash + 1).trim());
                        } catch (NumberFormatException ignored) {
                            // 总长度为 * 时不知道
                        }
                    }
                }
                return -1;
            }
            // 200：整个文件
            return body.contentLength();
        }
    }
}
