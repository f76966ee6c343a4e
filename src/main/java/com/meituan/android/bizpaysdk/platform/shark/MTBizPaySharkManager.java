/*
 * Holds one process-wide shark (NV network) service and a Retrofit call factory that pairs it with
 * an OkHttp client. initShark builds the service once, and only after NVGlobal is initialized. It
 * then creates the call factory and applies the stored transport choice to it. setUseSharkNetwork
 * can change that choice later, and the getters return null until initShark has succeeded.
 */
package com.meituan.android.bizpaysdk.platform.shark;

import android.content.Context;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import okhttp3.OkHttpClient;

import unnamed.BizPayLogger;
import unnamed.OkHttpConfigurator;
import unnamed.MTBizPayGlobalConfig;
import unnamed.NVNetworkInitializer;

/**
 * shark的创建和配置
 */
public enum MTBizPaySharkManager {

    INSTANCE;

    private static final String TAG = "MTBizPaySharkManager";

    /**
     * Set only after every early return in initShark has been passed, so a call made before
     * NVGlobal is ready can be repeated later.
     */
    private boolean mInited = false;

    /**
     * Starting transport choice, read from the global config when the enum constant is created and
     * held until a factory exists to receive it.
     */
    private boolean bUserShark = MTBizPayGlobalConfig.useSharkNetwork;

    private NVNetworkService sharkService;

    private Ok3NvCallFactory callFactory;

    private OkHttpClient httpClient;

    public void initShark(final Context context) {
        if (context == null) {
            return;
        }

        if (mInited) {
            return;
        }

        if (!NVGlobal.isInit()) {
            BizPayLogger.info("{0}, error: NVGlobal is not init", TAG);
            return;
        }

        mInited = true;

        final DefaultNVNetworkService.Builder builder = new DefaultNVNetworkService.Builder(context);

        //配置params
        NVNetworkInitializer.configure(builder);

        //配置当前业务独有的interceptor
        sharkService = builder.addInterceptor(new SharkNetworkInterceptor()).build();
        // Must come after sharkService is assigned, because newCallFactory reads it back through
        // INSTANCE.getSharkService() and would otherwise get null.
        callFactory = newCallFactory();
        // Pushes the choice held so far, from the config or an earlier setUseSharkNetwork call,
        // into the newly built factory.
        setUseSharkNetwork(bUserShark);
    }

    public NVNetworkService getSharkService() {
        return sharkService;
    }

    public Ok3NvCallFactory getCallFactory() {
        return callFactory;
    }

    public void setUseSharkNetwork(boolean userShark) {
        // Stored even when no factory exists yet, so a choice made before initShark is applied
        // once initShark runs.
        bUserShark = userShark;

        // Read once into a local so the null check and the call use the same reference.
        final Ok3NvCallFactory callFactory1 = callFactory;
        if (null != callFactory1) {
            callFactory1.setUseNVNetwork(bUserShark);
        }
    }

    /**
     * Every call builds a fresh OkHttpClient, replaces the stored httpClient and pairs it with the
     * current shark service; it does not replace the callFactory field.
     */
    public Ok3NvCallFactory newCallFactory() {

        httpClient = buildClient();

        NVNetworkService sharkService = INSTANCE.getSharkService();

        return Ok3NvCallFactory.create(httpClient, sharkService);
    }

    private OkHttpClient buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //配置okhttp params
        OkHttpConfigurator.configure(builder);

        // Added after whatever OkHttpConfigurator.configure put on the builder, so it sits behind
        // those interceptors in the chain.
        builder.addInterceptor(new PassthroughInterceptor());

        return builder.build();
    }

    public boolean isUsingShark() {
        return bUserShark;
    }

}
