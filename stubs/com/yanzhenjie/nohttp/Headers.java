/* A small stand-in for the NoHttp library, written for this project: the response headers of a download. */
package com.yanzhenjie.nohttp;

public class Headers {
    public final okhttp3.Headers headers;

    public Headers(okhttp3.Headers headers) {
        this.headers = headers;
    }
}
