/*
 * Logs a fatal throwable through Log.wtf under the BossLogger tag.
 */
package com.sankuai.erp.boss;

import android.util.Log;

public class BossLogger {
    public static void reportFatal(Throwable e) {
        Log.wtf("BossLogger",e);
    }
}
