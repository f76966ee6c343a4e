/*
 * Defines the abstract API for the verification network calls, and getInstance always returns the
 * DefaultNetworkService singleton. Subclasses implement the request methods and destroy. The base
 * class supplies fingerprint lookup and buildParams, which fills a request parameter map with
 * fixed fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.android.yoda.bean.YodaResult;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkService {

    /**
     * Read once when the class initializes and reused by every buildParams call.
     */
    protected static final String feVersion = YodaUtils.getVersion();
    /**
     * Read by DefaultNetworkService.initWith to choose which helper service it uses.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    public static NetworkService getInstance() {
        return DefaultNetworkService.getShared();
    }

    public abstract NetworkService attachContext(Context context);

    public abstract void fetchPageData(String url, VerifyCallback<YodaResult> callback);

    public static class BitmapResult {
        public Bitmap image;
        public String text;
    }

    public abstract void fetchBitmap(String url, VerifyCallback<NetworkService.BitmapResult> callback);

    public abstract void fetchCaptchaBitmap(String url, String input, VerifyCallback<NetworkService.BitmapResult> callback);

    public abstract void fetchInfo(String types, int type, String reqCode, String role, String action,
                                   HashMap<String, String> customParams, VerifyCallback<YodaResult> callback);

    public abstract void submitVerify(String types, int type, String reqCode, String role, String action,
                                      HashMap<String, String> customParams, VerifyCallback<YodaResult> callback);

    public abstract void submitVerifyLegacy(String types, int type, String guardContext, String token, String sdk,
                                            HashMap<String, String> customParams, YodaVerifyListener listener);

    protected abstract NetworkService destroy();

    protected String getFingerprint() {
        // Looked up on every call rather than cached.
        return YodaEnvironment.getInstance().getDeviceInfo().requestfingerPrint();
    }

    /**
     * Fills and returns the caller's map when one is given, so the caller sees the added keys;
     * null gets a new map of initial capacity 8. The five fixed keys overwrite any caller entries
     * with the same names. For example, type 2 becomes "id" mapped to "2".
     */
    protected HashMap<String, String> buildParams(int type, String guardContext, String token, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>(8);
        }
        params.put("id", String.valueOf(type));
        params.put("request_code", guardContext);
        params.put("listIndex", token);
        params.put("feVersion", feVersion);
        params.put("fingerprint", getFingerprint());
        // Monitor receives the map only after all fixed fields are in it.
        Monitor.setConfig(params);
        return params;
    }

}
