/*
 * Holds the application context and manager that collection workers share, built from either a raw
 * context or a manager, and sends caught errors to the log.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.content.Context;

import com.meituan.android.common.dfingerprint.interfaces.IDFPManager;
import com.meituan.android.common.dfingerprint.utils.log.DFPLog;

public class BaseWorker {

    protected Context mContext;

    protected IDFPManager mManager;

    /**
     * A null context leaves mContext null; otherwise the application context is stored rather than
     * the given one.
     */
    BaseWorker(Context context) {
        if (null == context) {
            return;
        }

        this.mContext = context.getApplicationContext();
    }

    /**
     * A null manager leaves both fields null.
     */
    BaseWorker(IDFPManager manager) {
        if (null == manager) {
            return;
        }

        this.mManager = manager;
        this.mContext = manager.getContext();
    }

    String EMPTY_STRING = "";

    public void report(Throwable throwable) {
        DFPLog.error(throwable);
    }
}
