/* A small stand-in for the NoHttp library, written for this project: the only cache mode the code uses. */
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
