/*
 * Eagerly created singleton. init hands the Application and listener to the SDK's LiteInitializer,
 * then registers the getAppInfo web bridge handler through GetAppInfoJsHandler.fixKnb.
 */
package com.meituan.sankuai.erpboss.bizpaysdk;

import android.app.Application;

import com.meituan.android.bizpaysdk.adapter.LiteInitializer;

public class BizPaySdkManager {
    private static final BizPaySdkManager sInstance = new BizPaySdkManager();

    BizPaySdkManager() {

    }

    public static BizPaySdkManager getInstance() {
        return sInstance;
    }


    public void init(Application app, BizPayListener listener) {
        LiteInitializer.getInstance().init(app, listener);

        GetAppInfoJsHandler.fixKnb();
    }
}
