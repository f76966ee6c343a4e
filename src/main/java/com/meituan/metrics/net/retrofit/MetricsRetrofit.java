/*
 * Builds one lazily created Retrofit client and turns each post request into a
 * MetricsRetrofitService call that returns a StatusResponse. The client has a fixed base URL, a
 * call factory from JsonSerializable and a Gson converter. Callers get it through getInstance, and
 * neither post method executes the call it returns.
 */
package com.meituan.metrics.net.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;

import unnamed.StatusResponse;

public class MetricsRetrofit {
    private static volatile MetricsRetrofit instance;
    private Retrofit retrofit;

    private MetricsRetrofit() {

        retrofit = new Retrofit.Builder()
                .baseUrl("http://frep.metrics.example/")
                .callFactory(JsonSerializable.getCallFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from building two
     * clients.
     */
    public static MetricsRetrofit getInstance() {
        if (instance == null) {
            synchronized (MetricsRetrofit.class) {
                if (instance == null)
                    instance = new MetricsRetrofit();
            }
        }
        return instance;
    }

    /**
     * A new service proxy is created on every call, and the service's relative path api/collect is
     * resolved against the base URL.
     */
    public Call<StatusResponse> postMetricsData(@Body RequestBody metricsData) {
        return retrofit
                .create(MetricsRetrofitService.class)
                .postMetricsData(metricsData);
    }


    /**
     * Passes a full URL, so this upload goes to a different host than the base URL.
     */
    public Call<StatusResponse> postCrashData(@Body RequestBody metricsData) {
        return retrofit
                .create(MetricsRetrofitService.class)
                .postCrashData("http://mreport.metrics.example/data/collect.json", metricsData);
    }
}
