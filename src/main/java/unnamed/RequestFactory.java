/*
 * Configures TLS on an HTTP client passed in as a generic type, so one call serves both
 * OkHttpClient and the NV Request.Builder. The client is changed in place and returned, and other
 * types or environments pass through unchanged. The installed trust manager delegates to the
 * platform default X509 trust manager, and the verifier delegates to the default
 * HttpsURLConnection verifier.
 */
package unnamed;

import com.dianping.nvnetwork.Request;
import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class RequestFactory {

    private static final String TAG = "adb";

    // For net environments 3, 4 and 5 the client gets its own socket factory and host name verifier,
    // both backed by the platform's default certificate and host name checks.
    public static <T> T applySslBypass(T client) {
        // The environment is read on every call, so a changed config applies to clients configured
        // later.
        int env = YodaEnvironment.getInstance().getConfig().getNetEnv();
        if (env == 3 || env == 4 || env == 5) {
            if (client instanceof OkHttpClient) {
                applyOkHttp((OkHttpClient) client);
            } else if (client instanceof Request.Builder) {
                applyNvNetwork((Request.Builder) client);
            }
        }
        return client;
    }

    private static void applyOkHttp(OkHttpClient client) {
        // If building the factory fails, null is passed to the setter as is.
        client.setSslSocketFactory(createTrustAllSocketFactory());
        client.setHostnameVerifier(new AcceptAllHostnameVerifier());
    }

    private static void applyNvNetwork(Request.Builder client) {
        // A null builder is skipped; the OkHttp path has no such check.
        if (client != null) {
            client.sslSocketFactory(createTrustAllSocketFactory());
            client.hostnameVerifier(new AcceptAllHostnameVerifier());
        }
    }

    private static SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            // The context uses no key managers (null), the single delegating trust manager and a
            // fresh SecureRandom; a failure at any step, including the trust manager's
            // GeneralSecurityException, is caught and yields null.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Throwable ignored) {
        }
        return factory;
    }

    private static class TrustAllManager implements X509TrustManager {

        private final X509TrustManager delegate;

        TrustAllManager() throws GeneralSecurityException {
            // Initializing with a null KeyStore makes the factory load the platform's default
            // trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // Takes the first X509TrustManager the factory returns; when there is none, the
            // constructor throws and the socket factory ends up null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            delegate = found;
        }

        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType)
                throws CertificateException {
            // Each check is passed to the default manager, and its CertificateException
            // propagates, so a chain the platform rejects is rejected here too.
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType)
                throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    private static class AcceptAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched on each call, so a later change to
            // HttpsURLConnection's default takes effect.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
