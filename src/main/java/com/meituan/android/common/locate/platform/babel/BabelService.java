/*
 * Lazily creates one shared reporter whose creation initializes Babel. It then sends each report
 * as a real-time log built from a table name, the same name as tag, and a map of optional fields.
 */
package com.meituan.android.common.locate.platform.babel;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.concurrent.ConcurrentHashMap;

public class BabelService {

    private static volatile BabelService sService;
    private static final String KITEFLY_TOKEN = "YOUR_KITEFLY_TOKEN";

    private BabelService() {
    }

    public static BabelService init(Context context) {
        // Double-checked locking on the volatile field means Babel.init runs only for the call
        // that creates the instance.
        if (sService == null) {
            synchronized (BabelService.class) {
                if (sService == null) {
                    sService = new BabelService();
                    Babel.init(context);
                }
            }
        }
        return sService;
    }

    /**
     * Returns null until init has run, so callers check the result.
     */
    public static BabelService getService() {
        return sService;
    }

    public void report(String tableName, ConcurrentHashMap tagSet) {
        Babel.logRT(new Log.Builder(tableName)
                .tag(tableName)
                .optional(tagSet)
                .token(KITEFLY_TOKEN)
                .build());
    }
}
