package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Where verification requests go and what the host supplies for them: the network environment,
 * the device fingerprint, and the parts to tear down with the SDK. The verification server's address
 * is the system property yoda.base.url when it is set, else the app's server setting erpboss.server,
 * else the address of the environment.
 */
public final class YodaEnvironment {

    static final String BASE_URL_PROPERTY = "yoda.base.url";

    private static final YodaEnvironment INSTANCE = new YodaEnvironment();

    private volatile NetEnvironment netEnvironment = new NetEnvironment();

    private volatile RequestFingerprintProvider fingerprintProvider = new RequestFingerprintProvider() {
        @Override
        public String requestfingerPrint() {
            return "";
        }
    };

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
        if (url == null || url.isEmpty()) {
            // The app's server setting points the verification requests at one server on this machine.
            url = System.getProperty("erpboss.server");
        }
        if (url == null || url.isEmpty()) {
            switch (netEnvironment.getNetEnv()) {
                case NetEnvironment.OFFLINE_TEST:
                    url = "http://verify-test.example/";
                    break;
                case NetEnvironment.OFFLINE_PPE:
                case NetEnvironment.OFFLINE_VERIFY_INF_TEST:
                    url = "http://verify-beta.example/";
                    break;
                default:
                    url = "https://verify.example/";
                    break;
            }
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public synchronized void register(Destroyable destroyable) {
        destroyables.add(destroyable);
    }
}
