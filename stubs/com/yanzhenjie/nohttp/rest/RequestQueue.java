/*
 * A small stand-in for the NoHttp library, written for this project: runs requests on its own threads and
 * reports to the listener on the main thread. A reply with any HTTP code is a success (the callers check
 * responseCode()); no reply at all is a failure. A cancelled request reports nothing.
 */
package com.yanzhenjie.nohttp.rest;

import java.util.concurrent.ExecutorService;

import com.yanzhenjie.nohttp.NoHttp;

public class RequestQueue {
    private final ExecutorService pool;

    public RequestQueue(int threadPoolSize) {
        pool = NoHttp.newPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        NoHttp.post(() -> {
            if (!request.isCanceled()) {
                listener.onStart(what);
            }
        });
        pool.execute(() -> {
            Response<T> response;
            boolean succeeded;
            try (okhttp3.Response reply = request.execute()) {
                if (reply == null) {
                    return;
                }
                String text = reply.body() == null ? "" : reply.body().string();
                response = new Response<>(reply.code(), request.parse(text));
                succeeded = true;
            } catch (Exception e) {
                response = new Response<>(-1, null);
                succeeded = false;
            }
            final Response<T> result = response;
            final boolean ok = succeeded;
            NoHttp.post(() -> {
                if (request.isCanceled()) {
                    return;
                }
                if (ok) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }

    public void stop() {
        pool.shutdown();
    }
}
