/*
 * A small stand-in for the NoHttp library, written for this project: what string and download requests share.
 * The request is sent through okhttp; parameters go into the query for GET/DELETE and into a form (or the JSON
 * body, when one is set) for POST/PUT.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class BasicRequest implements IBasicRequest {
    protected final String url;
    protected final RequestMethod method;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected String jsonBody;
    private int connectTimeout = NoHttp.config.connectTimeout;
    private int readTimeout = NoHttp.config.readTimeout;
    private String userAgent;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private volatile boolean canceled;
    private Call call;

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    @Override
    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Sends the request and waits for the reply; null when it was cancelled before it went out. */
    public okhttp3.Response execute() throws IOException {
        OkHttpClient.Builder client = NoHttp.config.executor.client.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        if (sslSocketFactory != null && url.startsWith("https:")) {
            client.sslSocketFactory(sslSocketFactory, defaultTrustManager());
        }
        if (hostnameVerifier != null) {
            client.hostnameVerifier(hostnameVerifier);
        }

        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        RequestBody body = null;
        if (method == RequestMethod.GET || method == RequestMethod.DELETE) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
        } else if (jsonBody != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonBody);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(httpUrl.build()).method(method.name(), body);
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        Logger.d(method + " " + url);
        synchronized (this) {
            if (canceled) {
                return null;
            }
            call = client.build().newCall(request.build());
        }
        return call.execute();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
