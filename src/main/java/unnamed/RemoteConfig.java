/*
 * Downloads a JSON config over HTTP on a background thread and hands it to waiting callbacks.
 * fetch lets only one download run at a time, guarded by the fetching flag, and callers that
 * arrive during a download are just added to the listeners map. requestConfig builds the request,
 * stores the raw response in ConfigStore2 and passes the "hertz" array to notifyListeners.
 * notifyListeners calls each live callback and then empties the map. On a caught exception or
 * error the store is cleared and callbacks get null.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import mt.protect.Installer;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    private static String TAG = "";
    /**
     * Keyed by callback.toString(), so two callbacks with equal strings replace each other. Weak
     * references mean a callback that is collected before the download ends is skipped rather than
     * kept alive.
     */
    private static ConcurrentHashMap<String, WeakReference<ConfigCallback>> listeners;
    /**
     * Created lazily in fetch; it is true while a download thread is running.
     */
    private static AtomicBoolean fetching;
    private static boolean debug = false;


    static {
        listeners = new ConcurrentHashMap();
    }

    public static void setDebug(boolean debug) {
        RemoteConfig.debug = debug;
    }

    // Debug and release builds use different config endpoints.
    private static String getConfigUrl() {
        if(debug) {
            return Installer.decodeString("");
        } else {
            return Installer.decodeString("");
        }
    }

    /**
     * A null request answers the callback with null at once. Because the method is synchronized,
     * the flag check and the compareAndSet cannot interleave with another fetch call. The flag is
     * reset only by the worker thread or when starting that thread fails.
     */
    public synchronized static void fetch(final ConfigRequest request, final ConfigCallback callback) {
        if(request == null) {
            if(callback != null) {
                callback.onResult(null);
            }
        } else {
            if(fetching == null) {
                fetching = new AtomicBoolean(false);
            }

            if(fetching.get()) {
                // A request is already running; the callback is notified when it finishes.
                if(callback != null) {
                    listeners.put(callback.toString(), new WeakReference(callback));
                }

            } else if(fetching.compareAndSet(false, true)) {
                try {
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            if(callback != null) {
                                // The first caller's callback is registered inside the thread,
                                // before the request starts, so it is in the map when
                                // notifyListeners runs.
                                listeners.put(callback.toString(), new WeakReference(callback));
                            }

                            requestConfig(request);
                            // Reset after requestConfig returns; requestConfig catches Exception
                            // and Error, so the next fetch can start a fresh download.
                            fetching.set(false);
                        }
                    });
                    t.start();
                } catch (Exception e) {
                    fetching.set(false);
                    DebugLog.log(TAG, e);
                } catch (AssertionError | InternalError e) {
                    fetching.set(false);
                    DebugLog.log(TAG, e);
                }

            }
        }
    }

    private static void requestConfig(ConfigRequest request) {
        HttpURLConnection conn = null;
        Log.e(TAG, "start request config.");
        String pathUrl = getConfigUrl();
        Log.i(TAG, "URL Path : " + pathUrl);
        // The query string is appended to the base URL as it is, with no separator added, so the
        // base must already end in one. appVersion is the number from VersionUtils.getVersionCode.
        pathUrl = pathUrl + "appId=" + request.getAppId() + "&appVersion=" + VersionUtils.getVersionCode(AppEnvironment.getInstance().getContext()) + "&compress=false";
        InputStream is = null;

        try {
            URL url = new URL(pathUrl);
            conn = (HttpURLConnection) ConnectionHelper.wrap(url.openConnection());
            Map header = HeaderBuilder.build(AppEnvironment.getInstance().getContext(), request);
            Set entries = header.entrySet();
            DebugLog.log(TAG, "header:" + entries.toString());
            Iterator i = entries.iterator();

            while(i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                if(entry != null) {
                    conn.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                }
            }

            conn.setReadTimeout(15000);
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            int responseCode = conn.getResponseCode();
            // The stored config is cleared before the body is read, so after a failed or empty
            // response ConfigStore2 holds nothing.
            ConfigStore2.getInstance().clear();
            if(responseCode / 100 == 2) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int j;
                // Copies the whole body in 1024-byte chunks until read returns -1.
                while((j = is.read(buffer)) >= 0) {
                    out.write(buffer, 0, j);
                }

                buffer = out.toByteArray();
                if(!VersionUtils.isEmpty(buffer)) {
                    // The body is always gunzipped; data that isn't gzip makes GZIPInputStream
                    // throw an IOException, which the catch below handles as a failure.
                    byte[] dataFromServer = VersionUtils.gunzip(buffer);
                    DebugLog.info("LogReportSwitcher", "1 > fetch config form net");
                    if(!VersionUtils.isEmpty(dataFromServer)) {
                        String dataFromServerStr = new String(dataFromServer);
                        int code = conn.getResponseCode();
                        DebugLog.log(TAG, dataFromServerStr);
                        if(code / 100 == 2) {
                            DebugLog.log(TAG, dataFromServerStr);
                            if(!TextUtils.isEmpty(dataFromServerStr)) {
                                JSONObject object = new JSONObject(dataFromServerStr);
                                // The full JSON text is saved, while listeners receive only the
                                // "hertz" array turned back into a string.
                                ConfigStore2.getInstance().save(dataFromServerStr);
                                JSONArray result = object.optJSONArray("hertz");
                                notifyListeners(result.toString());
                            } else {
                                notifyListeners((String)null);
                            }
                        } else {
                            DebugLog.log(TAG, "responseCode:" + code);
                            notifyListeners((String)null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure leaves no stored config and notifies every registered callback with null.
            ConfigStore2.getInstance().clear();
            notifyListeners((String)null);
            DebugLog.log(TAG, e);
        } catch (Error e) {
            ConfigStore2.getInstance().clear();
            notifyListeners((String)null);
            DebugLog.log(TAG, e);
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(conn != null) {
                try {
                    conn.disconnect();
                } catch (AssertionError e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Cleared references are skipped. Clearing the map afterwards means each callback is called at
     * most once per download and must call fetch again to get another result.
     */
    private static void notifyListeners(String configJson) {
        if(listeners != null) {
            Iterator iterator = listeners.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(entry != null) {
                    WeakReference value = (WeakReference)entry.getValue();
                    if(value != null && value.get() != null) {
                        ((ConfigCallback)value.get()).onResult(configJson);
                    }
                }
            }

            listeners.clear();
        }

    }
}
