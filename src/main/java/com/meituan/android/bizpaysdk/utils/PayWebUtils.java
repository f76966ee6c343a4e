/*
 * Guards a WebDelegate's JavaScript use behind a host allow list and supplies URL helpers for the
 * cashier page: offline reload, query parameter editing, load-failure logging and resource-load
 * config. Script evaluation runs from evalJavaScript or evalJavaScriptByParam, through
 * evalJavaScriptWithWhiteList, which checks the current page, into evalJavaScriptDelayed, which
 * checks again when the delayed task runs. Java objects reach the page through injectJavaObject or
 * addJavaScriptInterface, both ending in addJavaScriptObjectWithWhiteList. The one piece of shared
 * state, loadErrorScript, is filled in the background by initLoadErrorScript and stays null until
 * that read has run.
 */
package com.meituan.android.bizpaysdk.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKEvalJavaScriptParam;
import com.meituan.android.bizpaysdk.platform.knb.WebDelegate;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;

import rx.Observable;

import unnamed.BizPayLogger;
import unnamed.IoScheduler2;

public class PayWebUtils {

    /**
     * Written only by the background task in initLoadErrorScript, so readers see null until that
     * task has run.
     */
    private static String loadErrorScript;

    public static void initLoadErrorScript() {
        // The emitted value is ignored; it only triggers the subscriber, which reads the asset on
        // IoScheduler2.io() rather than on the caller's thread.
        Observable.just("")
                .observeOn(IoScheduler2.io())
                .subscribe((s) -> {
                    loadErrorScript = AssetFileReader.readAssetFile(MTBizPayManagerInnerProxy.INSTANCE.getApplication(), "script", "pay_resource_load_error.js");
                });
    }

    /**
     * Returns null if called before the read started by initLoadErrorScript has finished.
     */
    public static String getLoadErrorScript() {
        return loadErrorScript;
    }

    /**
     * Builds a new mutable list on each call so that isUrlInWhiteList can add caller entries for
     * one check without changing the defaults; debug mode gets four patterns instead of three.
     */
    private static ArrayList<String> getWhiteList() {
        if (MTBizPayManagerInnerProxy.INSTANCE.isDebug()) {
            return new ArrayList<>(Arrays.asList("*.company.example", "*.corp-internal.example", "*.reviews.example", "*.static.example"));
        } else {
            return new ArrayList<>(Arrays.asList("*.company.example", "*.corp-internal.example", "*.reviews.example"));
        }
    }

    /**
     * 判断当前url是否在白名单中
     *
     * @param currentUrl 传入的当前url
     * @param whiteList  额外的白名单列表，与默认白名单合并
     */
    private static boolean isUrlInWhiteList(String currentUrl, ArrayList<String> whiteList) {
        try {
            ArrayList<String> white = getWhiteList();
            // Caller entries are merged only into this call's copy and are matched the same way as
            // the defaults.
            if (whiteList != null && !whiteList.isEmpty()) {
                white.addAll(whiteList);
            }
            if (white == null || white.isEmpty()) {
                return true;
            }

            // An empty URL never passes.
            if (TextUtils.isEmpty(currentUrl)) {
                return false;
            }

            // A string that java.net.URL cannot parse throws here, lands in the catch and yields
            // false.
            URL url = new URL(currentUrl);
            for (String wh : white) {
                // Stripping "*" turns a pattern such as "*.a.test" into ".a.test"; isHostInDomain
                // then drops the leading dot and accepts "a.test" itself or any subdomain of it.
                String tmp = wh.replace("*", "");
                if (isHostInDomain(url.getHost(), tmp)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and falls through to false, so errors reject the URL.
            BizPayLogger.info("checkUrlInWhiteList:{0}, {1}, ex:{2}", currentUrl, whiteList == null ? "null" : whiteList.toString(), e);
        }
        return false;
    }

    /**
     * Example: host "Pay.A.test" with domain ".a.test" gives h "pay.a.test" and d "a.test", and
     * endsWith(".a.test") is true; "evila.test" fails because the match needs the dot before d.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        // Locale.ROOT keeps case folding independent of the device language, so hosts with "I"
        // compare the same everywhere.
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        // A domain of only "." becomes empty here; returning false stops an empty pattern from
        // matching every host.
        if (TextUtils.isEmpty(d)) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Receives js already prefixed with "javascript:" by evalJavaScriptWithWhiteList; the
     * whitelist passed along is re-applied when the task runs.
     */
    private static void evalJavaScriptDelayed(final WebDelegate webDelegate, final String js, final ArrayList<String> whiteList) {
        if (webDelegate == null) {
            return;
        }
        Runnable commandTask = new Runnable() {
            @Override
            public void run() {
                // The URL is read again when the task runs because the page may have navigated
                // during the delay, and the new page must pass the allow list too.
                String currentUrl = webDelegate.getUrl();
                if (!isUrlInWhiteList(currentUrl, whiteList)) {
                    BizPayLogger.info("evalJavaScript:{0}, {1}", currentUrl, "not in white List");
                    return;
                }
                String script = js;
                // loadJs gets the bare script, while the loadUrl fallback below gets the original
                // prefixed string, the javascript: URL form.
                if (js.startsWith("javascript:")) {
                    script = js.substring("javascript:".length());
                }
                // If loadJs throws, the loadUrl path is tried; a failure there is dropped
                // silently.
                try {
                    webDelegate.loadJs(script);
                    return;
                } catch (Throwable t) {
                }

                try {
                    webDelegate.loadUrl(js);
                } catch (Throwable t) {
                }
            }
        };
        // The script only runs after the 1500 delay given to postMainDelayed, not at call time.
        MTBizPayHandleUtils.getInstance().postMainDelayed(commandTask, 1500);
    }

    /**
     * Passes no extra entries, so only the default patterns apply.
     */
    public static void evalJavaScript(WebDelegate webDelegate, String js) {
        evalJavaScriptWithWhiteList(webDelegate, js, null);
    }

    private static void evalJavaScriptWithWhiteList(WebDelegate webDelegate,
                                                    String js, ArrayList<String> whiteList) {
        try {
            // A null delegate or empty script is logged and dropped; nothing is queued.
            if (webDelegate == null || TextUtils.isEmpty(js)) {
                BizPayLogger.info("evalJavaScript:{0}, {1}", webDelegate == null ? "webview is null " : "webview is ok", js);
                return;
            }
            String currentUrl = webDelegate.getUrl();
            // The first check happens before queueing, so no task is scheduled for a page that
            // already fails.
            if (!isUrlInWhiteList(currentUrl, whiteList)) {
                BizPayLogger.info("evalJavaScript:{0}, {1},{2}", currentUrl, "not in white List", whiteList == null ? "null" : whiteList.toString());
                return;
            }
            // For example js "foo()" is sent on as "javascript:foo()".
            evalJavaScriptDelayed(webDelegate, String.format("javascript:%s", js), whiteList);

        } catch (Throwable e) {
            BizPayLogger.error("evalJavaScript ex:{0}", e);
        }
    }

    /**
     * Adds the caller's entries to the defaults for this check only, and logs and swallows every
     * throwable.
     */
    private static void addJavaScriptObjectWithWhiteList(WebDelegate webDelegate,
                                                         Object object, String webObjectName, ArrayList<String> whiteList) {
        try {
            if (webDelegate == null) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "webview is null ");
                return;
            }
            // Before any page is shown, the object waits for the page that the caller loads next.
            String currentUrl = webDelegate.getUrl();
            if (!TextUtils.isEmpty(currentUrl) && !isUrlInWhiteList(currentUrl, whiteList)) {
                BizPayLogger.info("addJavaScriptInterface:{0}, {1},{2}", currentUrl, "not in white List", whiteList == null ? "null" : whiteList.toString());
                return;
            }
            if (object == null) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "javaObject is null");
            }
            if (TextUtils.isEmpty(webObjectName)) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "jsObjectName is null");
            }

            // 确保 WebView 已开启 JavaScript
            if (webDelegate.getSettings() != null && !webDelegate.getSettings().getJavaScriptEnabled()) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "open javascript enabled");
                webDelegate.getSettings().setJavaScriptEnabled(true);
            }
            // Below API 17 (JELLY_BEAN_MR1) the method returns without injecting, but JavaScript
            // stays enabled by the step above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                BizPayLogger.info("addJavaScriptInterface:{0},{1}", "sdk_init < 17", Build.VERSION.SDK_INT);
                return;
            }
            webDelegate.addJavascriptInterface(object, webObjectName);
        } catch (Throwable e) {
            BizPayLogger.error("addJavaScriptInterface ex:{0}", e);
        }
    }

    /**
     * The script and any extra allow-list entries both come from param; a null param is logged and
     * ignored.
     */
    public static void evalJavaScriptByParam(WebDelegate webDelegate, MTBizPaySDKEvalJavaScriptParam param) {
        try {
            if (null == param) {
                BizPayLogger.info("evalJavaScript ex:{0}", "json object is null");
                return;
            }
            evalJavaScriptWithWhiteList(webDelegate, param.getJsString(), param.getWhiteList());
        } catch (Throwable t) {
            BizPayLogger.error("evalJavaScript ex:{0}", t);
        }
    }

    /**
     * Object, JavaScript name and extra allow-list entries come from param and go unchanged to
     * addJavaScriptObjectWithWhiteList.
     */
    public static void addJavaScriptInterface(WebDelegate webDelegate,
                                              MTBizPaySDKAddJavaScriptInterfaceParam param) {
        try {
            if (null == param) {
                BizPayLogger.error("addJavaScriptInterface ex:{0}", "json object is null");
                return;
            }
            addJavaScriptObjectWithWhiteList(webDelegate,
                    param.getJavaObject(), param.getJsObjectName(), param.getWhiteList());
        } catch (Throwable t) {
            BizPayLogger.error("addJavaScriptInterface ex:{0}", t);
        }
    }

    /**
     * 校验重新加载的url：不能以收银台请求参数中的地址开头，且出错url的域名需以重新加载url的域名结尾，
     * 校验通过后交给主线程工具处理重新加载
     */
    public static void useOfflineReloadUrl(String errorUrl, String reloadUrl, MTBizPayInfo mtBizPayInfo) {
        // Both URLs must be non-empty and the pay info present before any check runs.
        if (TextUtils.isEmpty(errorUrl) || TextUtils.isEmpty(reloadUrl)) {
            BizPayLogger.info("useOfflineReloadUrl:{0},{1},{2}", "无效参数", errorUrl, reloadUrl);
            return;
        }
        if (mtBizPayInfo == null) {
            BizPayLogger.info("useOfflineReloadUrl:{0}", "mtBizPayInfo is null");
            return;
        }
        try {
            // A reload URL that starts with the redirect or pay-success URL is refused; a null
            // from either getter makes startsWith throw, which the catch below logs.
            if (reloadUrl.startsWith(mtBizPayInfo.getCashierRequestParams().getRedrUrl())
                    || reloadUrl.startsWith(mtBizPayInfo.getCashierRequestParams().getPaySuccessUrl())) {
                BizPayLogger.error("useOfflineReloadUrl:{0},{1},{2}", "无效域名", errorUrl, reloadUrl);
                return;
            }
            Uri originalUri = Uri.parse(errorUrl);
            Uri reloadUri = Uri.parse(reloadUrl);
            // Argument order matters: the error URL's host must equal the reload host or be a
            // subdomain of it, so error "m.a.test" with reload "a.test" passes and the reverse
            // fails.
            if (!isHostInDomain(originalUri.getHost(), reloadUri.getHost())) {
                BizPayLogger.error("useOfflineReloadUrl:{0},{1},{2}", "无效域名", errorUrl, reloadUrl);
                return;
            }
            // Only a reload URL that passed both checks is handed on to notifyMainFrameLoadFailed.
            MTBizPayHandleUtils.getInstance().notifyMainFrameLoadFailed(reloadUrl);
        } catch (Throwable t) {
            BizPayLogger.info("useOfflineReloadUrl: ex:{0},{1},{2}", t);
        }
    }

    /**
     * Returns true only when the current page URL has an "offline" query value of exactly "1";
     * "true", "01" or a missing value all give false, as does any exception.
     */
    public static boolean canUseOffline(WebDelegate webDelegate) {
        try {
            if (webDelegate == null || !checkWebViewMainFrameUrl(webDelegate)) {
                return false;
            }
            Uri mainFrameUri;
            mainFrameUri = Uri.parse(webDelegate.getUrl());
            String offlineStr = mainFrameUri.getQueryParameter("offline");
            if (!TextUtils.isEmpty(offlineStr) && "1".contentEquals(offlineStr)) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            BizPayLogger.info("checkCanUseOffline,ex:{0}", t);
            return false;
        }
    }

    /**
     * Returns true when getUrl is non-empty and parsing yields a Uri; an exception is logged and
     * gives false.
     */
    public static boolean checkWebViewMainFrameUrl(WebDelegate webDelegate) {
        try {
            if (webDelegate == null) {
                return false;
            }
            String mainFrameUrl = webDelegate.getUrl();
            if (TextUtils.isEmpty(mainFrameUrl)) {
                BizPayLogger.info("checkWebViewMainFrameUrl:{0}", "not fond mainFrameUrl");
                return false;
            }
            Uri mainFrameUri = Uri.parse(mainFrameUrl);
            if (mainFrameUri == null) {
                BizPayLogger.info("checkWebViewMainFrameUrl,parse:{0}", "Uri parse failed");
                return false;
            }
            return true;
        } catch (Throwable t) {
            BizPayLogger.info("checkWebViewMainFrameUrl,ex:{0}", t);
        }
        return false;
    }

    /**
     * 添加query参数到url中,如果url中已经存在同名同值的query则直接返回，值不同则先移除再添加
     *
     * @param urlString 原始的url
     * @param key       添加的query的key
     * @param value     添加的query的value
     */
    public static String appendQueryParam(String urlString, String key, String value) {
        // Invalid input returns null rather than the original URL.
        try {
            if (TextUtils.isEmpty(urlString) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                BizPayLogger.info("appendQueryParameter,{0},{1},{2},{3}", "无效参数", urlString, key, value);
                return null;
            }

            Uri uri = Uri.parse(urlString);
            String valueCheck = uri.getQueryParameter(key);
            // name已经存在，且值一致，不需要重复添加
            if (!TextUtils.isEmpty(valueCheck) && valueCheck.contentEquals(value)) {
                // Same name and same value already present: the input string is returned
                // unchanged.
                return urlString;
            }

            // name已经存在，不相同，清除之
            if (!TextUtils.isEmpty(valueCheck)) {
                urlString = removeQueryParamsExcept(urlString, key);
                if (!TextUtils.isEmpty(urlString)) {
                    uri = Uri.parse(urlString);
                }
            }

            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(key, value);
            return builder.toString();
        } catch (Throwable t) {
            BizPayLogger.info("appendQueryParameter,ex:{0}", t);
        }

        return null;
    }

    /**
     * 移除url中指定名称的参数，保留其余参数
     *
     * @param url             原始url
     * @param preserveKeyName 需要移除的参数名称
     * @return 移除参数后的url，参数无效或出错时返回原始url
     */
    public static String removeQueryParamsExcept(String url, String preserveKeyName) {
        try {
            if (TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(preserveKeyName)) {
                return url;
            }

            Uri uri = Uri.parse(url);
            // Names come back once each, and getQueryParameter below returns only the first value,
            // so "a=1&a=2" is rebuilt as "a=1".
            Set<String> keys = uri.getQueryParameterNames();
            // clearQuery drops only the query; scheme, authority, path and fragment carry over
            // from buildUpon.
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String key : keys) {
                if (!key.equals(preserveKeyName)) {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            return builder.build().toString();
        } catch (Throwable t) {
            // On any exception the input URL is returned unchanged.
            return url;
        }
    }

    /**
     * 上报cashier h5加载失败的情况
     */
    public static void reportCashierLoadFailed(String urlString, MTBizPayInfo pBizPayInfo,
                                               int errorCode, String description, boolean useOffline) {
        // Failures of the success or redirect pages are not logged; a null result from either
        // getter throws out of this method.
        if (null == pBizPayInfo || TextUtils.isEmpty(urlString)
                || urlString.startsWith(pBizPayInfo.getCashierRequestParams().getPaySuccessUrl())
                || urlString.startsWith(pBizPayInfo.getCashierRequestParams().getRedrUrl())) {
            return;
        }
        // useOffline chooses the log tag, so offline and online failures are logged separately.
        if (useOffline) {
            BizPayLogger.error("CashierPageOfflineLoadFailed:{0},{1},{2}", errorCode, description, urlString);
        } else {
            BizPayLogger.error("CashierPageLoadFailed:{0},{1},{2}", errorCode, description, urlString);
        }
    }

    /**
     * Only 1, 16 and 17 pass through; any other value, for example 0 or 2, falls back to 16.
     */
    public static int getResourceLoadConfig() {
        int config = MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getCashierResourceLoadConfig();
        if (config == 16
                || config == 1
                || config == 17) {
            return config;
        }
        return 16;
    }

    /**
     * 将js对象注入给Webview
     *
     * @param webDelegate    需要注入js对象的Webview对象
     * @param jsName         用于白名单校验，并用于向接入方获取要注入的js对象
     * @param configDelegate 接入方配置，提供要注入的js对象
     * @param forwarder      资源加载失败时的转发对象
     */
    public static void injectJavaObject(final WebDelegate webDelegate,
                                        final String jsName,
                                        final MTBizPayConfigDelegate configDelegate,
                                        final ResourceLoadFailedForwarder forwarder) {
        // Up to two objects can be injected: the SDK bridge when jsName passes the default allow
        // list, and the caller's object from configDelegate; both get the same forwarder.
        try {
            if (null == configDelegate || null == webDelegate || null == forwarder) {
                BizPayLogger.info("injectJavaObject:{0}", "input params have invalid");
                return;
            }
            // createJsObject returns null when jsName fails the check, which skips only the
            // bridge; the caller's object is still tried below.
            CashierJsBridge bridge = (CashierJsBridge) createJsObject(jsName);
            if (bridge != null) {
                bridge.setDelegate(forwarder);
                // A null whitelist means the page is checked against the default patterns only.
                addJavaScriptObjectWithWhiteList(webDelegate, bridge, bridge.getBridgeName(), null);
            }

            if (null != configDelegate) {
                // The caller's object is added only when the delegate supplies both a param and a
                // non-null Java object for this jsName.
                MTBizPaySDKAddJavaScriptInterfaceParam param = configDelegate.getJavaScriptInterface(jsName);
                if (null != param && null != param.getJavaObject()) {
                    param.getJavaObject().setPayResourceLoadFailedDelegate(forwarder);
                    addJavaScriptInterface(webDelegate, param);
                }
            }
        } catch (Throwable t) {
            BizPayLogger.error("injectJavaObject ex:{0}", t);
        }
    }

    /**
     * jsName itself is parsed as a URL and checked against the defaults; a failed check or any
     * exception returns null, so no bridge is created.
     */
    private static Object createJsObject(String jsName) {
        try {
            if (!isUrlInWhiteList(jsName, getWhiteList())) {
                return null;
            }
            return new CashierJsBridge();
        } catch (Throwable t) {
            return null;
        }
    }
}
