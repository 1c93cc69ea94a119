/*
 * A small stand-in for the NoHttp library, written for this project: downloads files (a file of the same name is
 * replaced) and reports start, progress (0..100), finish (with the saved path), error or cancel on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

public class DownloadQueue {
    private final ExecutorService pool;

    public DownloadQueue(int threadPoolSize) {
        pool = NoHttp.newPool(threadPoolSize);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        pool.execute(() -> {
            try {
                try (okhttp3.Response reply = request.execute()) {
                    if (reply == null) {
                        NoHttp.post(() -> listener.onCancel(what));
                        return;
                    }
                    if (!reply.isSuccessful() || reply.body() == null) {
                        throw new IOException("HTTP " + reply.code() + " for " + reply.request().url());
                    }
                    final long total = reply.body().contentLength();
                    final Headers headers = new Headers(reply.headers());
                    // isResume is always false and rangeSize always 0 here, because this stub
                    // never resumes a download; NoHttp reports a resumed download and its starting
                    // size in these two arguments.
                    NoHttp.post(() -> listener.onStart(what, false, 0, headers, Math.max(total, 0)));
                    request.file.getParentFile().mkdirs();
                    long done = 0;
                    int shown = 0;
                    long begin = System.currentTimeMillis();
                    try (InputStream in = reply.body().byteStream(); OutputStream out = new FileOutputStream(request.file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                final long count = done;
                                final long speed = count * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                                NoHttp.post(() -> listener.onProgress(what, progress, count, speed));
                            }
                        }
                    }
                }
                NoHttp.post(() -> listener.onFinish(what, request.file.getAbsolutePath()));
            } catch (final Exception e) {
                request.file.delete();
                NoHttp.post(() -> {
                    if (request.isCanceled()) {
                        listener.onCancel(what);
                    } else {
                        listener.onDownloadError(what, e);
                    }
                });
            }
        });
    }
}
