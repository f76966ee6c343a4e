/*
 * Builds the User-Agent from two sources: the JVM's http.agent property, or "Android " plus the
 * release when that property is absent, and this app's versionName from the package manager.
 */
package com.meituan.sankuai.erpboss.titans;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The User-Agent the app sends to its servers and pages: the system's agent followed by the app
 * and its version, e.g. "Dalvik/2.1.0 (Linux; U; Android 9; X) ErpBoss/3.22.409".
 */
public class UserAgentProvider {

    private final Context context;

    public UserAgentProvider(Context context) {
        // When getApplicationContext returns null, the given context is kept, so the provider
        // still has a context to query.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public String getUserAgent() {
        String system = System.getProperty("http.agent");
        if (system == null) {
            // For example, on release 9 with no http.agent, the result is "Android 9 ErpBoss/"
            // followed by the version.
            system = "Android " + Build.VERSION.RELEASE;
        }
        return system + " ErpBoss/" + versionName();
    }

    private String versionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version gives an empty suffix, and the agent then ends in "ErpBoss/".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
