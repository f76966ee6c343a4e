/*
 * Holds the call factory the app supplies and lazily builds one Retrofit from it. init stores the
 * factory and the auth key and drops any Retrofit already built. The next getMtLocateHttpsRetrofit
 * call rebuilds it with the server address read at that moment.
 */
package com.meituan.android.common.locate.remote;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Retrofit of the location server, on the network stack the app handed to the SDK. The server's
 * address is the "locate_server_url" setting.
 */
public class MtRetrofitFactory {

    private static final String DEFAULT_LOCATE_URL = "https://apimobile.example/";

    private static volatile RawCall.Factory sCallFactory;
    /**
     * Cached instance whose base URL is fixed at build time, so a later change of the setting
     * takes effect only after init clears it.
     */
    private static volatile Retrofit sLocateRetrofit;

    public static void init(RawCall.Factory callFactory, String authKey) {
        sCallFactory = callFactory;
        sLocateRetrofit = null;
        ApplicationInfos.setAppAuthkey(authKey);
    }

    public static String getLocateServerUrl() {
        SharedPreferences sp = ConfigCenter.getSharePreference();
        // Falls back to the default both when settings are unavailable and when the key is absent.
        return sp == null ? DEFAULT_LOCATE_URL : sp.getString("locate_server_url", DEFAULT_LOCATE_URL);
    }

    /**
     * Null until the app has handed over its network stack.
     */
    public static synchronized Retrofit getMtLocateHttpsRetrofit() {
        // Rebuilt only after init has cleared it. With no factory yet it stays null, and callers
        // must check for that.
        if (sLocateRetrofit == null && sCallFactory != null) {
            sLocateRetrofit = new Retrofit.Builder()
                    .baseUrl(getLocateServerUrl())
                    .callFactory(sCallFactory)
                    .build();
        }
        return sLocateRetrofit;
    }
}
