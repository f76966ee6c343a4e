/*
 * A single shared instance sends every verification request through one OkHttp client, building
 * the Retrofit service lazily and rebuilding it whenever YodaEnvironment's base address changes.
 * Page-data, info and verify calls run asynchronously and answer a VerifyCallback tagged with the
 * request code, while image calls yield a BitmapResult with no code. submitVerifyLegacy sits on
 * top of submitVerify and turns its YodaResult into one of the listener's three outcomes.
 * initWith, attachContext and destroy change nothing and return the same instance.
 */
package com.meituan.android.yoda.network.retrofit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import unnamed.NetworkService;
import unnamed.VerifyCallback;
import unnamed.YodaEnvironment;
import unnamed.YodaUtils;
import unnamed.YodaVerifyListener;

/**
 * The verification requests over Retrofit: page data, a method's info and verify, and images. Each
 * request goes to the address YodaEnvironment gives at the time it is sent.
 */
public final class RetrofitNetworkService extends NetworkService {

    /** The source id of this SDK's page-data requests. */
    private static final int SOURCE = 4;

    /**
     * Created when the class loads; the constructor is private, so getShared is the only way to
     * reach it.
     */
    private static final RetrofitNetworkService SHARED = new RetrofitNetworkService();

    /**
     * One client for every service built, so a rebuild after an address change reuses it instead
     * of making another.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * The address the current service was built for; compared on each call to notice a change.
     */
    private String baseUrl;

    private YodaApiRetrofitService service;

    private RetrofitNetworkService() {
    }

    public static RetrofitNetworkService getShared() {
        return SHARED;
    }

    public RetrofitNetworkService initWith(Context context) {
        return this;
    }

    @Override
    public NetworkService attachContext(Context context) {
        return initWith(context);
    }

    /**
     * Synchronized so the compare and the rebuild of baseUrl and service happen as one step when
     * called from more than one thread. Example: the environment switches to a new base address;
     * the next call sees url differ from baseUrl, builds a service for it, and later calls reuse
     * that one until the address changes again. The bitmap converter is added before Gson, so
     * Bitmap return types are decoded as images rather than JSON.
     */
    private synchronized YodaApiRetrofitService service() {
        String url = YodaEnvironment.getInstance().getBaseUrl();
        if (service == null || !url.equals(baseUrl)) {
            baseUrl = url;
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .callFactory(OkHttp3CallFactory.create(client))
                    .addConverterFactory(new BitmapConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.getInstance().getGson()))
                    .build()
                    .create(YodaApiRetrofitService.class);
        }
        return service;
    }

    @Override
    public void fetchPageData(String requestCode, VerifyCallback<YodaResult> callback) {
        // SOURCE and feVersion go with every page-data request; feVersion is not declared in this
        // class and comes from the superclass.
        enqueue(service().getPageData(requestCode, getFingerprint(), SOURCE, feVersion), requestCode, callback);
    }

    @Override
    public void fetchInfo(String tag, int type, String action, String requestCode, String listIndex,
                          HashMap<String, String> params, VerifyCallback<YodaResult> callback) {
        // fetchInfo and submitVerify differ only in the literal passed after action; both send the
        // same parameter map built from type, request code, list index and extra params.
        enqueue(service().yodaRequest(action, "info", buildParams(type, requestCode, listIndex, params)), requestCode, callback);
    }

    @Override
    public void submitVerify(String tag, int type, String action, String requestCode, String listIndex,
                             HashMap<String, String> params, VerifyCallback<YodaResult> callback) {
        enqueue(service().yodaRequest(action, "verify", buildParams(type, requestCode, listIndex, params)), requestCode, callback);
    }

    /**
     * A verify whose answer is read for the listener: a response_code passes the step, a
     * nextVerifyMethodId asks for that method next, an error fails it.
     */
    @Override
    public void submitVerifyLegacy(String tag, int type, String action, final String requestCode, String listIndex,
                                   HashMap<String, String> params, final YodaVerifyListener listener) {
        submitVerify(tag, type, action, requestCode, listIndex, params, new VerifyCallback<YodaResult>() {
            @Override
            public void onSuccess(String code, YodaResult result) {
                // response_code is checked first, so it wins when both keys are present. Example:
                // data holding response_code abc calls onYodaResponse with abc; data holding only
                // nextVerifyMethodId 4 calls onFailure with what parseVerifyMethods makes of 4 and
                // an empty Bundle.
                if (result.status == 1 && result.data != null) {
                    Object responseCode = result.data.get("response_code");
                    if (responseCode != null) {
                        listener.onYodaResponse(requestCode, responseCode.toString());
                        return;
                    }
                    Object next = result.data.get("nextVerifyMethodId");
                    if (next != null) {
                        listener.onFailure(requestCode, YodaUtils.parseVerifyMethods(next.toString()), new Bundle());
                        return;
                    }
                } else if (result.error != null) {
                    listener.onError(requestCode, result.error);
                    return;
                }
                // Reached when status 1 comes with data holding neither key, with no data at all,
                // or when a failed status has no error; each is reported as unknownError so the
                // listener always hears one outcome.
                listener.onError(requestCode, YodaUtils.unknownError());
            }

            @Override
            public void onError(String code, Error error) {
                // Transport failures pass the Error from enqueue through unchanged.
                listener.onError(requestCode, error);
            }
        });
    }

    @Override
    public void fetchBitmap(String url, VerifyCallback<BitmapResult> callback) {
        enqueueBitmap(service().getBitmap(url), callback);
    }

    @Override
    public void fetchCaptchaBitmap(String requestCode, String action, VerifyCallback<BitmapResult> callback) {
        enqueueBitmap(service().captcha(requestCode, action, feVersion), callback);
    }

    @Override
    protected NetworkService destroy() {
        return this;
    }

    /**
     * A response counts only if the HTTP status is a success and a body was parsed; an error
     * status or empty body becomes unknownError, while a thrown failure is turned into an Error by
     * errorFrom. The request code given here, not one from the response, is what the callback
     * receives.
     */
    private static void enqueue(Call<YodaResult> call, final String requestCode, final VerifyCallback<YodaResult> callback) {
        call.enqueue(new Callback<YodaResult>() {
            @Override
            public void onResponse(Call<YodaResult> c, Response<YodaResult> response) {
                YodaResult result = response.body();
                if (response.isSuccessful() && result != null) {
                    callback.onSuccess(requestCode, result);
                } else {
                    callback.onError(requestCode, YodaUtils.unknownError());
                }
            }

            @Override
            public void onFailure(Call<YodaResult> c, Throwable t) {
                callback.onError(requestCode, YodaUtils.errorFrom(t));
            }
        });
    }

    /**
     * Image calls pass null as the code; every failure, whether an HTTP error, a transport error
     * or a body that could not be decoded, becomes imageError.
     */
    private static void enqueueBitmap(Call<Bitmap> call, final VerifyCallback<BitmapResult> callback) {
        call.enqueue(new Callback<Bitmap>() {
            @Override
            public void onResponse(Call<Bitmap> c, Response<Bitmap> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BitmapResult result = new BitmapResult();
                    result.image = response.body();
                    callback.onSuccess(null, result);
                } else {
                    callback.onError(null, YodaUtils.imageError());
                }
            }

            @Override
            public void onFailure(Call<Bitmap> c, Throwable t) {
                callback.onError(null, YodaUtils.imageError());
            }
        });
    }

    /**
     * Reads image answers as bitmaps.
     */
    private static final class BitmapConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for any other type lets Retrofit ask the next factory, so JSON
            // answers still reach Gson.
            if (type != Bitmap.class) {
                return null;
            }
            return new Converter<ResponseBody, Bitmap>() {
                @Override
                public Bitmap convert(ResponseBody body) throws java.io.IOException {
                    // The whole body is read into memory first; decodeByteArray returns null for
                    // bytes it cannot decode, which enqueueBitmap then treats as a failure.
                    byte[] bytes = body.bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            };
        }
    }
}
