/*
 * Builds Retrofit instances over one shared, lazily built OkHttpClient. getRetrofit builds a new
 * Retrofit for the EnvConfig base URL on every call, while the client and its interceptors are
 * created once under the class lock.
 */
package unnamed;

import com.components.erp.platform.util.AppUtils2;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.candy.Ok3CandyInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit静态工厂
 *
 */

public final class RetrofitFactory {

    private static OkHttpClient httpClient;

    public static Retrofit getRetrofit() {
        return createRetrofit(EnvConfig.getBaseUrl());
    }

    public static Retrofit createRetrofit(String url) {
        // Retrofit requires the base URL to end with a slash and rejects it otherwise.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
    }

    /**
     * 获取一个http请求服务
     *
     * @return OkHttpClient
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            OkHttpConfigurator.configure(okHttpBuilder);

            // Application interceptors run in the order added, so the Ok3Candy interceptor sees
            // the query parameters and headers HeaderInterceptor has already added.
            okHttpBuilder.addInterceptor(new HeaderInterceptor());
            okHttpBuilder.addInterceptor(new Ok3CandyInterceptor(AppUtils2.getApplication()));
            httpClient = okHttpBuilder.build();
        }
        return httpClient;
    }

}
