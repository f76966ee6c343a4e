/*
 * Static helpers build small maps or strings from package and route facts and write them into the
 * given reporter with put or mark; nothing is kept between calls.
 */
package com.meituan.mmp.lib.engine;

import android.content.Intent;

import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LaunchReporter;

/**
 * Adds the page-level facts of a launch (its intent, packages, routes and page errors) to a
 * LaunchReporter.
 */
public final class PageLaunchReporter {

    private PageLaunchReporter() {
    }

    public static void bindIntent(LaunchReporter reporter, Intent intent) {
        // Null when the intent carries no data URI.
        reporter.put("intentData", intent.getDataString());
    }

    public static Map<String, Object> successExtras(MMPPackageInfo info) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("package", info.name);
        extras.put("version", info.version);
        extras.put("state", "success");
        return extras;
    }

    public static Map<String, Object> errorExtras(MMPPackageInfo info, String message) {
        // Starts from the success map and overwrites state with fail, keeping package and version.
        Map<String, Object> extras = successExtras(info);
        extras.put("state", "fail");
        extras.put("error", message);
        return extras;
    }

    public static void reportPackages(LaunchReporter reporter, MMPAppProp prop, List<MMPPackageInfo> packages) {
        // The list goes in through its toString after a space; a null list leaves the main package
        // alone, e.g. "main" rather than "main null".
        reporter.put("packages", prop.mainPackage + (packages == null ? "" : " " + packages));
    }

    public static void reportPageRoute(LaunchReporter reporter, Intent intent, String appId, String from, String targetPath) {
        // Example: app a1 going from index to detail gives a1:index->detail.
        reporter.put("route", appId + ":" + from + "->" + targetPath);
    }

    public static void reportError(LaunchReporter reporter, String webViewName, String data, Map<String, Object> extras) {
        Map<String, Object> error = new HashMap<>();
        error.put("webView", webViewName);
        error.put("data", data);
        // Marked under one fixed name, with the WebView name and data as its extras.
        reporter.mark("mmp.page.h5.error", error);
    }

    public static void reportH5Error(LaunchReporter reporter, String error, String extra, String pagePath) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("extra", extra);
        extras.put("page.path", pagePath);
        // The error text is joined to the event name after a space, so each distinct error text is
        // marked under its own name.
        reporter.mark("mmp.page.h5.error " + error, extras);
    }
}
