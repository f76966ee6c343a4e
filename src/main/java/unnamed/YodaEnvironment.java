/*
 * One process-wide instance holds what the host plugs in: a network environment and a fingerprint
 * provider, plus the list of Destroyable parts registered for teardown. Both the environment and
 * the provider keep a default until a setter replaces them. getBaseUrl reads the system properties
 * on every call instead of caching them, so a property set later takes effect on the next call.
 * The fields are volatile, so a replacement made on one thread is seen by later readers on any
 * thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Where verification requests go and what the host supplies for them: the network environment,
 * the device fingerprint, and the parts to tear down with the SDK. The verification server's address
 * is the system property yoda.base.url when it is set, else the app's server setting erpboss.server.
 */
public final class YodaEnvironment {

    static final String BASE_URL_PROPERTY = "yoda.base.url";

    private static final YodaEnvironment INSTANCE = new YodaEnvironment();

    private volatile NetEnvironment netEnvironment = new NetEnvironment();

    /**
     * Until the host sets a provider, requestfingerPrint answers an empty string.
     */
    private volatile RequestFingerprintProvider fingerprintProvider = new RequestFingerprintProvider() {
        @Override
        public String requestfingerPrint() {
            return "";
        }
    };

    /**
     * A plain ArrayList, so it is guarded by synchronizing on this instance in register.
     */
    private final List<Destroyable> destroyables = new ArrayList<>();

    private YodaEnvironment() {
    }

    public static YodaEnvironment getInstance() {
        return INSTANCE;
    }

    public void setNetEnvironment(NetEnvironment netEnvironment) {
        this.netEnvironment = netEnvironment;
    }

    public NetEnvironment getConfig() {
        return netEnvironment;
    }

    public void setFingerprintProvider(RequestFingerprintProvider provider) {
        this.fingerprintProvider = provider;
    }

    public RequestFingerprintProvider getDeviceInfo() {
        return fingerprintProvider;
    }

    /**
     * The verification server's address, ending in "/".
     */
    public String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // An empty yoda.base.url counts as unset and falls back as well.
        if (url == null || url.isEmpty()) {
            // The app's server setting points the verification requests at one server on this machine.
            url = System.getProperty("erpboss.server", "");
        }
        // A slash is appended only to a non-empty address that lacks one. "api" becomes "api/",
        // "api/" stays as it is, and an empty address stays empty instead of becoming "/".
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    public synchronized void register(Destroyable destroyable) {
        destroyables.add(destroyable);
    }
}
