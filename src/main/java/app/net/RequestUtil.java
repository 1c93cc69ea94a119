/*
 * Applies shared settings to NoHttp requests: equal connect and read timeouts, a user agent taken
 * from a string resource, and for HTTPS a socket factory and hostname verifier from SslUtil. Every
 * public entry point ends in applyConfig and differs only in which of the timeout and the HTTPS
 * flag it fixes.
 */
package app.net;

import android.text.TextUtils;

import app.strings.StringResourceIds;
import com.syrovia.view.ResourceUtils;
import com.yanzhenjie.nohttp.IBasicRequest;

/**
 * Network request configuration tool class
 */
public abstract class RequestUtil {
    /**
     * Request configuration
     */
    public static void applyDefaultConfig(IBasicRequest request) {
        applyConfigWithDefaultTimeout(request, true);
    }

    /**
     * Request configuration, request timeout can be set
     */
    public static void applyConfigWithTimeout(IBasicRequest request, int timeout) {
        applyConfig(request, timeout, true);
    }

    /**
     * Request configuration, the default timeout
     * @param applyHttps Whether to use SSL protocol
     */
    public static void applyConfigWithDefaultTimeout(IBasicRequest request, boolean applyHttps) {
        // The default timeout is 10 * 1000 * 3 = 30000, and applyConfig uses it for both the
        // connect and the read timeout.
        applyConfig(request, 10 * 1000 * 3, applyHttps);
    }

    /**
     * Request configuration, allowing you to set whether SSL protocols are used
     * @param applyHttps Whether to use SSL protocol
     */
    public static void applyConfig(IBasicRequest request, int timeout, boolean applyHttps) {
        // Set timeout
        request.setConnectTimeout(timeout);
        request.setReadTimeout(timeout);
        String userAgent = ResourceUtils.getString(StringResourceIds.DzNetData_user_agent);
        // An empty or missing resource string leaves the request's own user agent untouched.
        if(!TextUtils.isEmpty(userAgent))
        {
            request.setUserAgent(userAgent);
        }

        // Each HTTPS request gets a newly built factory. If SslUtil could not create a context,
        // the factory handed over here is null.
        if (applyHttps ) {
            // Set the TLS socket factory for secure connections
            request.setSSLSocketFactory(SslUtil.createSslSocketFactory());

            // Set the host name verifier
            request.setHostnameVerifier(SslUtil.hostnameVerifier);
        }
    }

    public static void prepare(IBasicRequest request) {
        applyDefaultConfig(request);
    }

    public static void configureRequest(IBasicRequest request) {
        applyDefaultConfig(request);
    }

    public static void configureRequest(IBasicRequest request, boolean applyHttps) {
        applyConfigWithDefaultTimeout(request, applyHttps);
    }

    public static void apply(IBasicRequest request, boolean applyHttps) {
        applyConfigWithDefaultTimeout(request, applyHttps);
    }

    public static void setDefaults(IBasicRequest request, boolean applyHttps) {
        applyConfigWithDefaultTimeout(request, applyHttps);
    }
}
