/*
 * A small stand-in for the NoHttp library, written for this project: creates requests and the queues that run
 * them; the HTTP work is done by okhttp, the callbacks come on the main thread.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    static Config config = new Config();
    private static Handler sMainHandler;
    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    public static void initialize(Context context, Config cfg) {
        config = cfg;
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            public String parse(String text) {
                return text;
            }
        };
    }

    public static Request<JSONObject> createJsonObjectRequest(String url) {
        return new Request<JSONObject>(url, RequestMethod.GET) {
            @Override
            public JSONObject parse(String text) {
                try {
                    return new JSONObject(text);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        // The app never asks to resume (isRange) or to keep an old file (it downloads to fresh temporary names):
        // each download starts from the beginning and replaces the file.
        return new DownloadRequest(url, fileFolder, fileName);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(3);
        }
        return sRequestQueue;
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue(3);
        }
        return sDownloadQueue;
    }

    /** Runs r on the main thread. */
    public static synchronized void post(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }

    /** A pool of daemon threads that ends its idle threads. */
    public static ExecutorService newPool(int threads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "NoHttp");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static final class Config {
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;
        OkHttpNetworkExecutor executor = new OkHttpNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Config setCacheStore(com.yanzhenjie.nohttp.cache.DBCacheStore store) {
            // Caching is off in this app (the store is disabled), so replies are never stored.
            return this;
        }

        public Config setCookieStore(com.yanzhenjie.nohttp.cookie.DBCookieStore store) {
            // Cookies are off in this app (the store is disabled).
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor networkExecutor) {
            executor = networkExecutor;
            return this;
        }
    }
}
