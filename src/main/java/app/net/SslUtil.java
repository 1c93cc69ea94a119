/*
 * Builds TLS socket factories with the platform's default key and trust managers and provides a
 * hostname verifier for RequestUtil. If creating the context fails, the stack trace is printed and
 * null is returned, and createSslSocketFactory passes that null on instead of throwing.
 */
package app.net;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * Tool class related to SSL protocol verification
 */
public abstract class SslUtil {
    // Verify host names with the platform default verifier
    public final static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched on every call, so a later change to
            // HttpsURLConnection's default also applies to this shared instance.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Creates a new context on every call; nothing is cached between requests.
     */
    public static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null trust managers select the platform's default certificate checks
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = createSslContext();
        return sslContext == null ? null : sslContext.getSocketFactory();
    }
}
