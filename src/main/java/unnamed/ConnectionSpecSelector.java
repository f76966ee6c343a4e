package unnamed;

import com.squareup.okhttp.ConnectionSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Handles the connection spec fallback strategy for
 * {@link javax.net.ssl.SSLSocket SSLSockets} that depend on the outcome of the handshake.
 *
 * <p>Using this class requires two steps:
 * <ol style="decimal">
 * <li>Call {@link #configureSocket(SSLSocket)} before the handshake.
 * <li>Call {@link #shouldRetry(IOException)} if the handshake fails. If {@code shouldRetry()}
 *     returns true, create a new socket and go back to step 1.
 * </ol>
 */
public final class ConnectionSpecSelector {

    private final List<ConnectionSpec> connectionSpecs;
    /**
     * Moves forward only. Each spec is tried at most once for each selector, so a new connection
     * needs a new selector.
     */
    private int nextModeIndex = 0;
    /**
     * Set by shouldRetry and passed to apply, so every socket after the first is set up as a
     * fallback.
     */
    private boolean isFallback;
    private boolean supportsTls;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@link SSLSocket} with the next compatible connection spec.
     *
     * @return the connection spec used to configure the socket.
     * @throws UnknownServiceException if no compatible connection spec is available.
     */
    public ConnectionSpec configureSocket(SSLSocket sslSocket) throws IOException {
        ConnectionSpec tlsConfiguration = null;
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                // The next call starts after this spec, so a retry never reuses it.
                nextModeIndex = i + 1;
                break;
            }
        }

        // Thrown on the first call when no spec matches, and on retries once the list runs out.
        if (tlsConfiguration == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + isFallback
                    + ", modes=" + connectionSpecs
                    + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Must run after nextModeIndex moves on, so it only looks at specs that come after the
        // chosen one.
        supportsTls = hasAcceptableSpec(sslSocket);

        TlsSupport.instance.apply(tlsConfiguration, sslSocket, isFallback);

        return tlsConfiguration;
    }

    /**
     * Records a failed handshake and returns true if the connection should be retried
     * with a later connection spec.
     */
    public boolean shouldRetry(IOException ex) {
        // Set before any early return, so even an attempt that is not retried is marked as a
        // fallback.
        isFallback = true;

        // No later spec is compatible, so there is nothing to fall back to.
        if (!supportsTls) {
            return false;
        }

        // A protocol error is not a handshake failure, so it is not retried.
        if (ex instanceof ProtocolException) {
            return false;
        }

        // A timeout or interruption is not retried.
        if (ex instanceof InterruptedIOException) {
            return false;
        }

        // If the problem was a CertificateException from the X509TrustManager,
        // do not retry, we didn't have an abrupt server initiated exception.
        boolean sslHandshakeFailure = ex instanceof SSLHandshakeException;
        if (sslHandshakeFailure && ex.getCause() instanceof CertificateException) {
            return false;
        }

        if (ex instanceof SSLPeerUnverifiedException) {
            // e.g. a certificate pinning error
            return false;
        }

        // The SSL socket may be needlessly retried over a normal socket but there is not enough
        // information to make a better decision.
        return (sslHandshakeFailure || ex instanceof SSLProtocolException);
    }

    /**
     * Returns true if any later {@link ConnectionSpec} in the fallback
     * strategy looks possible based on the supplied {@code SSLSocket}. It assumes that a future
     * socket will have the same capabilities as the supplied socket and thus won't attempt that
     * either.
     */
    private boolean hasAcceptableSpec(SSLSocket socket) {
        // Starts at nextModeIndex, so the spec just chosen is not counted.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).isCompatible(socket)) {
                return true;
            }
        }
        return false;
    }
}
