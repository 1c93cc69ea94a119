/* A small stand-in for the NoHttp library, written for this project: the network layer, handed to okhttp. */
package com.yanzhenjie.nohttp;

import okhttp3.OkHttpClient;

public class OkHttpNetworkExecutor {
    final OkHttpClient client = new OkHttpClient();
}
