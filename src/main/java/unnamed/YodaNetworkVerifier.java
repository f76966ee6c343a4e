package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.YodaResult;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Implementation of {@link YodaVerifier}. Get network via nvnetwork
 */
public final class YodaNetworkVerifier extends NetworkService {

    private static final String TAG = "";

    private volatile com.dianping.nvnetwork.f httpService = null; //http service from nvnetwork

    private volatile Context context = null;

    @Override
    public NetworkService attachContext(final Context context) {
        return this.withContext(context);
    }

    private YodaNetworkVerifier() {}

    public static YodaNetworkVerifier create2() {
        return new YodaNetworkVerifier();
    }

    public YodaNetworkVerifier withContext(final Context context) {
        if (this.context == null || httpService == null) {
            this.context = context.getApplicationContext(); // Context should be AppContext to avoid memory leak
            initService(); //init service after context is ready
        }
        return this;
    }

    private void initService() {
        final com.dianping.nvnetwork.c.a mtConfig = new com.dianping.nvnetwork.c.a(context);
        NVNetworkInitializer.configure(mtConfig);
        final com.dianping.nvnetwork.c.a builder = mtConfig.a(true)
                .a(new HeaderMapBuilder.Builder().add("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8").build());

        if (YodaLog.isLogEnabled()) { //log requests only when logging is enabled
            builder.a(new l() {
                @Override
                public rx.d<k> intercept(l.a chain) {
                    h request = chain.a();
                    if (YodaLog.isLogEnabled()) {
                        YodaLog.print(TAG, "intercept url:" + request.d());
                        InputStream inputStream = request.i();
                        try {

                            char[] buffer = new char[1024];
                            StringBuilder out = new StringBuilder();
                            Reader in = new InputStreamReader(inputStream, "UTF-8");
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
                            try {
                                inputStream.reset();
                            } catch (Exception ex) {
                                //ignore
                            }
                        }
                    }

                    return chain.a(request);
                }
            });
        }
        httpService = builder.a();
    }


    @Override
    public void fetchPageData(String requestCode, final VerifyCallback<YodaResult> resultListener) {
        final HashMap<String, String> pairList = new HashMap<String, String>(4);
        pairList.put("requestCode", requestCode);
        pairList.put("source", String.valueOf(4));

        postYodaResult("getPageData", "v2/ext_api/page_data", requestCode, pairList, resultListener);
    }

    @Override
    public void fetchCaptchaBitmap(String requestCode, String captchaId, final VerifyCallback<BitmapResult> resultListener) {
        final String uri = "v2/captcha?request_code=" + requestCode + "&action=" + captchaId + "&feVersion=" + feVersion;
        getBitmap("captchaBitmap", uri, requestCode, resultListener);
    }

    @Override
    public void fetchBitmap(String uri, final VerifyCallback<BitmapResult> resultListener) {
        final h request = RequestFactory.prepare(new h.a().b(uri).e("GET")).b();
        httpService.c(request).b(IoScheduler2.scheduler()) //异步线程执行网络请求
                .a(IoScheduler2.scheduler()) //异步线程网络请求返回后进行bitmap的解析操作
                .f(DecodeBitmapFunction.getInstance()) //执行bitmap解析操作
                .a(MainThreadScheduler2.scheduler()) //主线程返回结果
                .b(new rx.j<BitmapResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        YodaLog.print(TAG, " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
                        resultListener.onError(null, YodaUtils.imageError());
                    }

                    @Override
                    public void onNext(final BitmapResult bitmap) {
                        YodaLog.print(TAG, " postForBitmap bitmap:" + bitmap);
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
    static YodaVerifier.BitmapResult decodeBitmapResult(final k response) {
        if (response != null && response.h() != null) {
            YodaLog.print(TAG, "postForBitmap error:" + response.h());
        }

        if (response != null && response.e() && response.f() != null) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(response.f(), 0, response.f().length);
                if (bitmap != null) {
                    final BitmapResult result = new BitmapResult();
                    result.bitmap = bitmap;
                    if (response.c() != null) {
                        result.info = YodaUtils.parsePicInfo((String) response.c().get("Picinfo")); // Custom for yoda picinfo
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
        pairList = buildParams(status, requestCode, token, pairList);
        postYodaResult(tag, "" + realNameVerifyId + "/info", requestCode, pairList, resultListener);
    }

    @Override
    public void submitVerify(String tag, int status, String realNameVerifyId, String requestCode, String token, HashMap<String, String> pairList, final VerifyCallback<YodaResult> resultListener) {
        pairList = buildParams(status, requestCode, token, pairList);
        postYodaResult(tag, "" + realNameVerifyId + "/verify", requestCode, pairList, resultListener);
    }

    @Override
    public void submitVerifyLegacy(String tag, int status, String realNameVerifyId, String requestCode, String token, HashMap<String, String> pairList, YodaVerifyListener resultListener) {
        pairList = buildParams(status, requestCode, token, pairList);
        postRequestCode(tag, "" + realNameVerifyId + "/verify", requestCode, pairList, resultListener);
    }

    private void getBitmap(final String tag, String uri, final String requestCode, final VerifyCallback<BitmapResult> resultListener) {
        final h request = RequestFactory.prepare(new h.a().b(YodaEnvironment.getInstance().getBaseUrl() + uri).e("GET")).b();
        httpService.c(request).b(IoScheduler2.scheduler()) //异步线程执行网络请求
                .a(IoScheduler2.scheduler()) //异步线程网络请求返回后进行bitmap的解析操作
                .f(DecodeBitmapAltFunction.getInstance()) //执行bitmap解析操作
                .a(MainThreadScheduler2.scheduler()) //主线程返回结果
                .b(new rx.j<BitmapResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        YodaLog.print(TAG, tag + " postForBitmap onError:" + (e == null ? null : e.getLocalizedMessage()));
                        if (e != null) {
                            e.printStackTrace();
                        }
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
    static YodaVerifier.BitmapResult decodeBitmapResultAlt(final k response) {
        if (response != null && response.h() != null) {
            YodaLog.print(TAG, "postForBitmap error:" + response.h());
        }

        if (response != null && response.e() && response.f() != null) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(response.f(), 0, response.f().length);
                if (bitmap != null) {
                    final BitmapResult result = new BitmapResult();
                    result.bitmap = bitmap;
                    if (response.c() != null) {
                        result.info = YodaUtils.parsePicInfo((String) response.c().get("Picinfo")); // Custom for yoda picinfo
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
        final h request = RequestFactory.prepare(new h.a().b(YodaEnvironment.getInstance().getBaseUrl() + uri).a(pairList, "UTF-8").e("POST")).b();
        httpService.c(request).b(IoScheduler2.scheduler()) //异步线程执行网络请求
                .a(MainThreadScheduler2.scheduler()) //主线程返回结果
                .b(new rx.j<k>() { // Subscriber implementation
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
                    public void onNext(final k response) {
                        YodaLog.print(TAG, tag + " postForYodaResult post response:" + (response == null ? null : (" result:" + (response.f() == null ? null : YodaUtils.bytesToString(response.f())) + " ,error:" + response.h())));
                        if (response != null) {
                            if (response.e() && response.f() != null) {
                                final String json = YodaUtils.bytesToString(response.f());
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
                            else if (response.h() != null) {
                                resultListener.onError(requestCode, YodaUtils.errorFrom(response.h()));
                                return;
                            }
                        }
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
        final h request = RequestFactory.prepare(new h.a().b(YodaEnvironment.getInstance().getBaseUrl() + uri).a(pairList, "UTF-8").e("POST")).b();
        httpService.c(request).b(IoScheduler2.scheduler()) //异步线程执行网络请求
                .a(MainThreadScheduler2.scheduler()) //主线程返回结果
                .b(new rx.j<k>() {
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
                    public void onNext(final k response) {
                        YodaLog.print(TAG, tag + " postForRequestCode response:" + (response == null ? null : ("result:" + (response.f() == null ? null : YodaUtils.bytesToString(response.f())) + " ,error:" + response.h())));
                        if (response != null) {
                            if (response.e() && response.f() != null) {
                                final String json = YodaUtils.bytesToString(response.f());
                                final YodaResult result = parseYodaResult(json);
                                if (result != null) {
                                    if (result.status == 1 && result.data != null) {
                                        final Object rescode = result.data.get("response_code");
                                        if (rescode != null) {
                                            resultListener.onYodaResponse(requestCode, rescode.toString());
                                            return;
                                        }
                                        else {
                                            final Object vmId = result.data.get("nextVerifyMethodId");
                                            if (vmId != null) {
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
                            else if (response.h() != null) {
                                resultListener.onError(requestCode, YodaUtils.errorFrom(response.h()));
                                return;
                            }
                        }
                        resultListener.onError(requestCode, YodaUtils.unknownError());
                    }

                });
    }

    private YodaResult parseYodaResult(final String json) {
        try {
            final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            final Type type = new TypeToken<YodaResult>() {}.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) { //解析异常在此统一处理
            EventLogger.Holder.getInstance().reportError("", this, json);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected YodaVerifier self() {
        return this;
    }
}
