/*
 * Sends verification HTTP requests and fetches captcha images for the NetworkService API, then
 * turns the replies into listener callbacks. withContext builds one shared HTTP service that sets
 * a form-encoded Content-Type header and, when logging is on, adds a body-logging interceptor.
 * Every request method uses that service, so withContext must run first. Each request runs on an
 * Rx IO thread and reports on the main thread. JSON replies are parsed into YodaResult and routed
 * by their status, error and data fields, while image replies are decoded into BitmapResult by the
 * two mapping functions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.NvInterceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.YodaResult;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementation of {@link YodaVerifier}. Get network via nvnetwork
 */
public final class YodaNetworkVerifier extends NetworkService {

    private static final String TAG = "";

    /**
     * Null until initService runs; every fetch and post method dereferences it, so calling one
     * before withContext throws a NullPointerException.
     */
    private volatile NVNetworkService httpService = null; //http service from nvnetwork

    /**
     * Holds the application context rather than the caller's context; withContext checks it,
     * together with httpService, to decide whether to initialize.
     */
    private volatile Context context = null;

    @Override
    public NetworkService attachContext(final Context context) {
        // Delegates to withContext, so attaching again once the service is built changes nothing.
        return this.withContext(context);
    }

    private YodaNetworkVerifier() {}

    /**
     * Returns a new instance with no context or service; withContext or attachContext must be
     * called before any request.
     */
    public static YodaNetworkVerifier create2() {
        return new YodaNetworkVerifier();
    }

    public YodaNetworkVerifier withContext(final Context context) {
        // Initializes only while the context or the service is missing; once both are set, later
        // calls, even with another context, return this unchanged. The argument must be non-null
        // because getApplicationContext is called on it.
        if (this.context == null || httpService == null) {
            this.context = context.getApplicationContext(); // Context should be AppContext to avoid memory leak
            // initService reads the context field, so the assignment above must come first.
            initService(); //init service after context is ready
        }
        return this;
    }

    private void initService() {
        // The builder goes through NVNetworkInitializer.configure first; the Content-Type
        // interceptor is then added to the same builder, so every request sends form-urlencoded
        // UTF-8 bodies.
        final DefaultNVNetworkService.Builder mtConfig = new DefaultNVNetworkService.Builder(context);
        NVNetworkInitializer.configure(mtConfig);
        final DefaultNVNetworkService.Builder builder = mtConfig
                .addInterceptor(new HeaderMapBuilder.Builder().addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").build());

        // Checked once at build time: if logging is off here, no logging interceptor exists even
        // if logging is switched on later. The inner check stops output if logging is switched off
        // after the build.
        if (YodaLog.isLogEnabled()) { //log requests only when logging is enabled
            builder.addInterceptor(new NvInterceptor() {
                @Override
                public Observable<Response> intercept(NvInterceptor.Chain chain) {
                    Request request = chain.request();
                    if (YodaLog.isLogEnabled()) {
                        YodaLog.print(TAG, "intercept url:" + request.url());
                        // The body stream is read to the end for the log and then rewound with
                        // reset, so chain.proceed can still send it; this relies on the stream
                        // supporting reset.
                        InputStream inputStream = request.input();
                        try {

                            char[] buffer = new char[1024];
                            StringBuilder out = new StringBuilder();
                            Reader in = new InputStreamReader(inputStream, "UTF-8");
                            // Reads up to 1024 chars per pass until read returns -1.
                            for (int read; (read = in.read(buffer, 0, buffer.length)) >= 0; )
                                out.append(buffer, 0, read);
                            try {
                                in.close();
                            } catch (Exception ex) {
                                //ignore
                            }

                            YodaLog.print(TAG, "intercept data:" + out.toString());
                            inputStream.reset();

                        } catch (Exception e){
                            e.printStackTrace();
                            // If reading fails part way through, the stream is still rewound
                            // before the request proceeds.
                            try {
                                inputStream.reset();
                            } catch (Exception ex) {
                                //ignore
                            }
                        }
                    }

                    // The request proceeds whether or not the body could be read for logging.
                    return chain.proceed(request);
                }
            });
        }
        // Assigned last; if build throws, the field stays null and the next withContext call
        // retries initialization.
        httpService = builder.build();
    }


    @Override
    public void fetchPageData(String requestCode, final VerifyCallback<YodaResult> resultListener) {
        // Capacity 4 covers the two pairs; source is sent as the string form of 4.
        final HashMap<String, String> pairList = new HashMap<String, String>(4);
        pairList.put("requestCode", requestCode);
        pairList.put("source", String.valueOf(4));

        // Posts to the page-data endpoint, and postYodaResult routes the reply by status.
        postYodaResult("getPageData", "v2/ext_api/page_data", requestCode, pairList, resultListener);
    }

    @Override
    public void fetchCaptchaBitmap(String requestCode, String captchaId, final VerifyCallback<BitmapResult> resultListener) {
        // Query values are concatenated as given, without URL encoding; e.g. requestCode abc and
        // captchaId 7 give v2/captcha?request_code=abc&action=7&feVersion= followed by feVersion.
        // The path is relative, and getBitmap adds the base URL.
        final String uri = "v2/captcha?request_code=" + requestCode + "&action=" + captchaId + "&feVersion=" + feVersion;
        getBitmap("captchaBitmap", uri, requestCode, resultListener);
    }

    @Override
    public void fetchBitmap(String uri, final VerifyCallback<BitmapResult> resultListener) {
        // Unlike getBitmap, uri is used as the full URL with no base URL prefix, and the callbacks
        // receive a null requestCode.
        final Request request = RequestFactory.applySslBypass(new Request.Builder().url(uri).method("GET")).build();
        // The request and the decode both run on IO threads, and only the listener calls move to
        // the main thread, so bitmap decoding stays off the UI thread.
        httpService.execRx(request).subscribeOn(Schedulers.io()) //异步线程执行网络请求
                .observeOn(Schedulers.io()) //异步线程网络请求返回后进行bitmap的解析操作
                .map(DecodeBitmapFunction.getInstance()) //执行bitmap解析操作
                .observeOn(AndroidSchedulers.mainThread()) //主线程返回结果
                .subscribe(new Subscriber<BitmapResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        YodaLog.print(TAG, " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Transport errors reach the listener as a generic image error; the
                        // original Throwable is only logged and printed.
                        resultListener.onError(null, YodaUtils.imageError());
                    }

                    @Override
                    public void onNext(final BitmapResult bitmap) {
                        YodaLog.print(TAG, " postForBitmap bitmap:" + bitmap);
                        // DecodeBitmapFunction returns null for a failed response or undecodable
                        // bytes, which lands here and becomes the same image error as a stream
                        // failure.
                        if (bitmap != null) {
                            resultListener.onSuccess(null, bitmap);
                        }
                        else {
                            resultListener.onError(null, YodaUtils.imageError());
                        }
                    }
                });
    }

    /** 解析图片Bitmap响应
     * @param response http response result
     * @return bitmap result
     */
    static BitmapResult decodeBitmapResult(final Response response) {
        // The error is only logged; whether decoding is attempted depends on isSuccess and the
        // body below.
        if (response != null && response.error() != null) {
            YodaLog.print(TAG, "postForBitmap error:" + response.error());
        }

        if (response != null && response.isSuccess() && response.result() != null) {
            try {
                // decodeByteArray returns null for bytes that are not a supported image, giving a
                // null result; a Throwable such as OutOfMemoryError is caught and also gives null.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(response.result(), 0, response.result().length);
                if (bitmap != null) {
                    final BitmapResult result = new BitmapResult();
                    result.image = bitmap;
                    if (response.headers() != null) {
                        // text is filled from the Picinfo header through YodaUtils.parsePicInfo
                        // only when headers exist; otherwise it keeps its default.
                        result.text = YodaUtils.parsePicInfo(response.headers().get("Picinfo")); // Custom for yoda picinfo
                    }
                    return result;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void fetchInfo(String tag, int status, String realNameVerifyId, String requestCode, String token, HashMap<String, String> pairList, final VerifyCallback<YodaResult> resultListener) {
        // The caller's map is replaced by what buildParams returns from status, requestCode, token
        // and that map; submitVerify and submitVerifyLegacy prepare their parameters the same way.
        pairList = buildParams(status, requestCode, token, pairList);
        // realNameVerifyId is inserted into the path as given; e.g. id 12 gives
        // v2/ext_api/12/info.
        postYodaResult(tag, "v2/ext_api/" + realNameVerifyId + "/info", requestCode, pairList, resultListener);
    }

    @Override
    public void submitVerify(String tag, int status, String realNameVerifyId, String requestCode, String token, HashMap<String, String> pairList, final VerifyCallback<YodaResult> resultListener) {
        pairList = buildParams(status, requestCode, token, pairList);
        postYodaResult(tag, "v2/ext_api/" + realNameVerifyId + "/verify", requestCode, pairList, resultListener);
    }

    @Override
    public void submitVerifyLegacy(String tag, int status, String realNameVerifyId, String requestCode, String token, HashMap<String, String> pairList, YodaVerifyListener resultListener) {
        pairList = buildParams(status, requestCode, token, pairList);
        // Same endpoint as submitVerify, but postRequestCode handles the reply and reports either
        // response_code or the next verify methods to a YodaVerifyListener.
        postRequestCode(tag, "v2/ext_api/" + realNameVerifyId + "/verify", requestCode, pairList, resultListener);
    }

    private void getBitmap(final String tag, String uri, final String requestCode, final VerifyCallback<BitmapResult> resultListener) {
        // The relative uri is prefixed with the base URL that YodaEnvironment returns at call
        // time.
        final Request request = RequestFactory.applySslBypass(new Request.Builder().url(YodaEnvironment.getInstance().getBaseUrl() + uri).method("GET")).build();
        httpService.execRx(request).subscribeOn(Schedulers.io()) //异步线程执行网络请求
                .observeOn(Schedulers.io()) //异步线程网络请求返回后进行bitmap的解析操作
                .map(DecodeBitmapAltFunction.getInstance()) //执行bitmap解析操作
                .observeOn(AndroidSchedulers.mainThread()) //主线程返回结果
                .subscribe(new Subscriber<BitmapResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        YodaLog.print(TAG, tag + " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Unlike fetchBitmap, both callback paths pass the requestCode back to the
                        // listener.
                        resultListener.onError(requestCode, YodaUtils.imageError());
                    }

                    @Override
                    public void onNext(final BitmapResult bitmap) {
                        YodaLog.print(TAG, tag + " postForBitmap bitmap:" + bitmap);
                        if (bitmap != null) {
                            resultListener.onSuccess(requestCode, bitmap);
                        }
                        else {
                            resultListener.onError(requestCode, YodaUtils.imageError());
                        }
                    }
                });
    }

    /** 解析图片Bitmap响应
     * @param response http response result
     * @return bitmap result
     */
    static BitmapResult decodeBitmapResultAlt(final Response response) {
        // Same body as decodeBitmapResult; this one backs DecodeBitmapAltFunction, used by
        // getBitmap, while decodeBitmapResult backs fetchBitmap.
        if (response != null && response.error() != null) {
            YodaLog.print(TAG, "postForBitmap error:" + response.error());
        }

        if (response != null && response.isSuccess() && response.result() != null) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(response.result(), 0, response.result().length);
                if (bitmap != null) {
                    final BitmapResult result = new BitmapResult();
                    result.image = bitmap;
                    if (response.headers() != null) {
                        result.text = YodaUtils.parsePicInfo(response.headers().get("Picinfo")); // Custom for yoda picinfo
                    }
                    return result;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    /** Yoda {@link YodaResult} 接口
     * @param tag Tag
     * @param uri uri
     * @param requestCode request code
     * @param pairList param list
     * @param resultListener result listener
     */
    private void postYodaResult(final String tag, String uri, final String requestCode, HashMap<String, String> pairList,
                                final VerifyCallback<YodaResult> resultListener) {
        //post body data is encoded with charset "UTF-8"
        final Request request = RequestFactory.applySslBypass(new Request.Builder().url(YodaEnvironment.getInstance().getBaseUrl() + uri).params(pairList, "UTF-8").method("POST")).build();
        // JSON parsing happens on the main thread after observeOn, unlike the bitmap paths, where
        // decoding runs on an IO thread.
        httpService.execRx(request).subscribeOn(Schedulers.io()) //异步线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //主线程返回结果
                .subscribe(new Subscriber<Response>() { // Subscriber implementation
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        YodaLog.print(TAG, tag + " postForYodaResult onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        resultListener.onError(requestCode, YodaUtils.errorFrom(e));
                    }

                    @Override
                    public void onNext(final Response response) {
                        // The body is converted to a string here only for this log line, and
                        // converted again below for parsing.
                        YodaLog.print(TAG, tag + " postForYodaResult post response:" + (response == null ? null : (" result:" + (response.result() == null ? null : YodaUtils.bytesToString(response.result())) + " ,error:" + response.error())));
                        if (response != null) {
                            // Decision order: a successful body that parses with status 1 calls
                            // onSuccess even if error is set; any other status with an error calls
                            // onError with it; a failed response with an error calls onError with
                            // errorFrom. Everything else, including a null response, unparseable
                            // JSON, or a non-1 status without an error, falls through to
                            // unknownError.
                            if (response.isSuccess() && response.result() != null) {
                                final String json = YodaUtils.bytesToString(response.result());
                                YodaResult result = parseYodaResult(json);
                                if (result != null) {
                                    if (result.status == 1) {
                                        resultListener.onSuccess(requestCode, result);
                                        return;
                                    }
                                    else if (result.error != null) {
                                        resultListener.onError(requestCode, result.error);
                                        return;
                                    }
                                }
                            }
                            else if (response.error() != null) {
                                resultListener.onError(requestCode, YodaUtils.errorFrom(response.error()));
                                return;
                            }
                        }
                        // Single fallback, so each reply that reaches onNext ends in exactly one
                        // listener callback.
                        resultListener.onError(requestCode, YodaUtils.unknownError());
                    }

                });
    }

    /** Yoda {@link YodaVerifyListener} 接口
     * @param tag Tag
     * @param uri uri
     * @param requestCode request code
     * @param pairList param list
     * @param resultListener result listener
     */
    private void postRequestCode(final String tag, String uri, final String requestCode, HashMap<String, String> pairList, final YodaVerifyListener resultListener) {
        //post body data is encoded with charset "UTF-8"
        final Request request = RequestFactory.applySslBypass(new Request.Builder().url(YodaEnvironment.getInstance().getBaseUrl() + uri).params(pairList, "UTF-8").method("POST")).build();
        // Threading matches postYodaResult: the network call runs on IO, and parsing and callbacks
        // run on the main thread.
        httpService.execRx(request).subscribeOn(Schedulers.io()) //异步线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //主线程返回结果
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        YodaLog.print(TAG, tag + " postForRequestCode onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        resultListener.onError(requestCode, YodaUtils.errorFrom(e));
                    }

                    @Override
                    public void onNext(final Response response) {
                        YodaLog.print(TAG, tag + " postForRequestCode response:" + (response == null ? null : ("result:" + (response.result() == null ? null : YodaUtils.bytesToString(response.result())) + " ,error:" + response.error())));
                        if (response != null) {
                            if (response.isSuccess() && response.result() != null) {
                                final String json = YodaUtils.bytesToString(response.result());
                                final YodaResult result = parseYodaResult(json);
                                if (result != null) {
                                    // With status 1 and data present, response_code takes
                                    // precedence over nextVerifyMethodId, so data holding both
                                    // keys yields onYodaResponse. If neither key exists, no
                                    // callback is made here and the code falls through to
                                    // unknownError.
                                    if (result.status == 1 && result.data != null) {
                                        final Object rescode = result.data.get("response_code");
                                        if (rescode != null) {
                                            resultListener.onYodaResponse(requestCode, rescode.toString());
                                            return;
                                        }
                                        else {
                                            final Object vmId = result.data.get("nextVerifyMethodId");
                                            if (vmId != null) {
                                                // The string form of the id value is parsed into
                                                // verify methods by YodaUtils.parseVerifyMethods;
                                                // the third argument is null on this path.
                                                resultListener.onFailure(requestCode, YodaUtils.parseVerifyMethods(vmId.toString()), null);
                                                return;
                                            }
                                        }
                                    }
                                    else if (result.error != null){
                                        resultListener.onError(requestCode, result.error);
                                        return;
                                    }
                                }
                            }
                            else if (response.error() != null) {
                                resultListener.onError(requestCode, YodaUtils.errorFrom(response.error()));
                                return;
                            }
                        }
                        resultListener.onError(requestCode, YodaUtils.unknownError());
                    }

                });
    }

    private YodaResult parseYodaResult(final String json) {
        try {
            // A new Gson is built on every call; pretty printing and HTML escaping affect only
            // serialization, not this parse.
            final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            final Type type = new TypeToken<YodaResult>() {}.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) { //解析异常在此统一处理
            // Malformed JSON is reported with this instance and the raw json string, and null is
            // returned, which both callers turn into unknownError.
            EventLogger.Holder.getInstance().reportError("", this, json);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected NetworkService destroy() {
        // Returns this without releasing the HTTP service or the context, so the instance stays
        // usable after destroy.
        return this;
    }
}
