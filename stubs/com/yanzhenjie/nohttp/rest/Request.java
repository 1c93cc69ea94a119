/* A small stand-in for the NoHttp library, written for this project: a request whose reply text becomes a T. */
package com.yanzhenjie.nohttp.rest;

import java.util.Map;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {
    protected Request(String url, RequestMethod method) {
        super(url, method);
    }

    /** Turns the reply text into the result; may return null. */
    public abstract T parse(String text);

    public void setCacheMode(CacheMode mode) {
        // Only ONLY_REQUEST_NETWORK exists: every request goes to the network.
    }

    public void add(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /** Sends this JSON text as the body (POST/PUT) instead of the form parameters. */
    public void setJsonBody(String json) {
        jsonBody = json;
    }
}
