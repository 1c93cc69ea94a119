/* A small stand-in for the NoHttp library, written for this project: the settings every request takes. */
package com.yanzhenjie.nohttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public interface IBasicRequest {
    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    void setUserAgent(String userAgent);

    void setSSLSocketFactory(SSLSocketFactory factory);

    void setHostnameVerifier(HostnameVerifier verifier);

    void cancel();
}
