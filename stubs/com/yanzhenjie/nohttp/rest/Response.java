/* A small stand-in for the NoHttp library, written for this project: an HTTP reply (code -1 and null when none came). */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int code;
    private final T result;

    public Response(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int responseCode() {
        return code;
    }

    public T get() {
        return result;
    }
}
