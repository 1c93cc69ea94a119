/* A small stand-in for the NoHttp library, written for this project: the HTTP methods the code uses. */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
