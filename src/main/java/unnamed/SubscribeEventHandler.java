/*
 * Callbacks that report service readiness, app route changes, H5 errors, page events, and
 * first-screen and first-render timings. They also push subscribe events to pages or to the
 * service. PageStackNavigator passes one of these to its pop callback.
 */
package unnamed;

import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.main.IApiCallback;

import java.util.HashMap;

import org.json.JSONObject;

public interface SubscribeEventHandler {

    void onServiceReady();

    void onAppRoute(String sessionId, Integer type, String url, int styleObj, String absRoute);

    void onH5Error(String url, String error);

    void notifyPageSubscribeHandler(String eventName, String param, int[] webviewIds);

    void notifyServiceSubscribeHandler(String eventName, String param, int webViewId);

    void notifyServiceSubscribeUIEventHandler(String eventName, JSONObject param, int function);

    void onPageEvent(String service, JSONObject param, IApiCallback apiCallback) throws ApiException;

    void onAppPageStart(String className, String packageName, String checkConsole);

    void onPageFirstScreen(long firstScreenTime, String pageRoute);

    void onPageFirstRender(String webViewId, HashMap<String, Object> reportInfo);

}
