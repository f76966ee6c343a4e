package com.meituan.android.bizpaysdk.platform.shark;

import android.content.Context;

import com.dianping.nvnetwork.c;
import com.dianping.nvnetwork.d;
import com.dianping.nvnetwork.f;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import okhttp3.OkHttpClient;

import unnamed.BizPayLogger;
import unnamed.HttpConfigurer;
import unnamed.MTBizPayGlobalConfig;
import unnamed.NVNetworkInitializer;

/**
 * shark的创建和配置
 */
public enum MTBizPaySharkManager {

    INSTANCE;

    private static final String TAG = "MTBizPaySharkManager";

    private boolean mInited = false;

    private boolean bUserShark = MTBizPayGlobalConfig.useShark;

    private f sharkService;

    private Ok3NvCallFactory callFactory;

    private OkHttpClient httpClient;

    public void initShark(final Context context) {
        if (context == null) {
            return;
        }

        if (mInited) {
            return;
        }

        // If the network global is not ready yet, mInited stays false so a later call can retry.
        if (!d.q()) {
            BizPayLogger.info("{0}, error: NVGlobal is not init", TAG);
            return;
        }

        // Set before building so a repeat call returns early even if the builder throws partway.
        mInited = true;

        final c.a builder = new c.a(context);

        //配置params
        NVNetworkInitializer.configure(builder);

        //配置当前业务独有的interceptor
        sharkService = builder.a(new SharkNetworkInterceptor()).a();
        // Must come after sharkService is assigned, because newCallFactory reads it through
        // getSharkService.
        callFactory = newCallFactory();
        // Applies any flag set before init to the new factory.
        setUseSharkNetwork(bUserShark);
    }

    public f getSharkService() {
        return sharkService;
    }

    public Ok3NvCallFactory getCallFactory() {
        return callFactory;
    }

    public void setUseSharkNetwork(boolean userShark) {
        // Stored even before init; initShark later applies it to the factory it builds.
        bUserShark = userShark;

        final Ok3NvCallFactory callFactory1 = callFactory;
        if (null != callFactory1) {
            callFactory1.setUseNVNetwork(bUserShark);
        }
    }

    /**
     * Also replaces the shared httpClient field, so each call rebuilds the OkHttp client.
     */
    public Ok3NvCallFactory newCallFactory() {

        httpClient = buildClient();

        f sharkService = INSTANCE.getSharkService();

        return Ok3NvCallFactory.create(httpClient, sharkService);
    }

    private OkHttpClient buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //配置okhttp params
        HttpConfigurer.configure(builder);

        builder.addInterceptor(new PassthroughInterceptor());

        return builder.build();
    }

    public boolean isUsingShark() {
        return bUserShark;
    }

}
