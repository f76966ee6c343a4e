/*
 * Uploads a batch of log records, given as a JSON array, to a report server and says whether the
 * upload succeeded. triggerNetOpt first calls convertCategory to stamp the first request object's
 * env with the current time and settle its category. It then gzips the text and uses obtainUrl to
 * look up the category's path in TypeConfig. It posts through a Retrofit service that is built
 * once and kept in mRetrofitService, retrying with growing pauses. The service's interceptor sends
 * requests to a fixed mock host when KiteFly.isMock is set, or through Babel.PROXYHOST when that
 * is non-empty, and adds headers naming the original host.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.uuid.DeviceUuid;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPOutputStream;

import mt.protect.Installer;

import org.json.JSONArray;
import org.json.JSONObject;

class LogUploader {
    private static final String BASEURL = "https://report.example/";
    private Context mContext;
    /**
     * Optional call factory from the constructor; when it is null, obtainService falls back to
     * UrlConnectionCallFactory.create().
     */
    private RawCall.Factory mFactory;
    /**
     * Built on the first upload by obtainService and reused by later uploads.
     */
    private LogUploadService mRetrofitService;

    LogUploader(Context context, RawCall.Factory factory) {
        this.mContext = context;
        this.mFactory = factory;
    }

    /**
     * Builds the upload service on the chosen call factory and adds one interceptor that may
     * rewrite each request's URL before it is sent.
     */
    private LogUploadService obtainService() {
        RawCall.Factory factory = mFactory == null ? UrlConnectionCallFactory.create() : mFactory;
        LogUploadService service = new Retrofit.Builder()
                .baseUrl(Installer.decodeString(""))
                .callFactory(factory)
                .addInterceptor(new Interceptor() {
                    @Override
                    public RawResponse intercept(Chain chain) throws IOException {
                        Request oldRequest = null;
                        Request newRequest = null;
                        try {
                            oldRequest = chain.request();
                            if (KiteFly.isMock) {
                                String url = oldRequest.url();
                                URI urihost = new URI(url);
                                HttpUrl.Builder removeHostUrl = new HttpUrl.Builder().scheme("http")
                                        .host("appmock.example").encodedPath(urihost.getRawPath()).query(urihost.getRawQuery());
                                newRequest = populateRequest(oldRequest, urihost, removeHostUrl);
                            } else if (!TextUtils.isEmpty(Babel.PROXYHOST)) {
                                URI urihost = new URI(oldRequest.url());
                                URI proxyhost = new URI(Babel.PROXYHOST);
                                HttpUrl.Builder removeHostUrl = new HttpUrl.Builder();
                                removeHostUrl.scheme(proxyhost.getScheme()).host(proxyhost.getHost());
                                int proxyport = proxyhost.getPort();
                                // URI.getPort returns -1 when the proxy URL names no port, and
                                // then the builder keeps the scheme's default port.
                                if (-1 != proxyport) {
                                    removeHostUrl.port(proxyport);
                                }
                                String proxyPath = proxyhost.getRawPath();
                                if (!TextUtils.isEmpty(proxyPath)) {

                                    // substring(1) drops the leading slash, so addPathSegments
                                    // gets "relay" rather than a path that starts with an empty
                                    // segment.
                                    removeHostUrl.addPathSegments(proxyPath.substring(1, proxyPath.length()));
                                }
                                proxyPath = urihost.getRawPath();
                                if (!TextUtils.isEmpty(proxyPath)) {
                                    removeHostUrl.addPathSegments(proxyPath.substring(1, proxyPath.length()));
                                }
                                removeHostUrl.query(urihost.getRawQuery());
                                newRequest = populateRequest(oldRequest, urihost, removeHostUrl);
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Any failure while building the rewrite leaves newRequest null, so the
                        // original request goes ahead unchanged.
                        return chain.proceed(newRequest == null ? oldRequest : newRequest);
                    }

                    // Copies the request onto the rewritten URL and records where it was meant to
                    // go in MK headers. The origin port is always sent as "443", whatever the
                    // original URL held.
                    private Request populateRequest(Request oldRequest, URI urihost, HttpUrl.Builder removeHostUrl) {
                        Request.Builder newRequestBuilder = oldRequest.newBuilder().url(removeHostUrl.build().toString());
                        newRequestBuilder.addHeader("MKOriginHost", urihost.getHost());
                        newRequestBuilder.addHeader("MKOriginPort", "443");
                        newRequestBuilder.addHeader("MKScheme", urihost.getScheme());
                        newRequestBuilder.addHeader("MKTunnelType", "https");
                        newRequestBuilder.addHeader("", "10");
                        // The device UUID header is added only when DeviceUuid returns a non-empty
                        // value.
                        String mkunionid = DeviceUuid.getInstance().getUuid(mContext);
                        if (!TextUtils.isEmpty(mkunionid)) {
                            newRequestBuilder.addHeader("mkunionid", mkunionid);
                        }
                        return newRequestBuilder.build();
                    }
                }).build().create(LogUploadService.class);
        return service;
    }

    /**
     * Returns null when the input cannot be converted or compressed, when no call or response is
     * produced, when a 200 arrives without a body, or when an attempt throws; otherwise it returns
     * a result with the success flag and the compressed size.
     */
    UploaderResult triggerNetOpt(String limitCvtJson) {
        String resultJson = convertCategory(limitCvtJson);
        String json = resultJson;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        long length = 0;
        byte[] byteData = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzipOS = null;
        try {
            baos = new ByteArrayOutputStream();
            // The gzip stream is closed before toByteArray so that its trailer is written and the
            // byte array is a complete gzip file.
            gzipOS = new GZIPOutputStream(baos);
            gzipOS.write(json.getBytes("UTF-8"));
            gzipOS.flush();
            gzipOS.close();
            baos.close();
            byteData = baos.toByteArray();

        } catch (Throwable e) {
            byteData = null;
            Logw.e("FLY_DEBUG", "LogUploader triggerNetOpt", e);
        } finally {
            try {
                baos.close();
                if (null != gzipOS) {
                    gzipOS.close();
                }
            } catch (IOException e1) {
                Logw.e("FLY_DEBUG", "LogUploader triggerNetOpt", e1);
            }
        }
        if (null == byteData) {
            return null;
        }
        RequestBody body = RequestBodyBuilder.build(byteData, "application/octet-stream");
        // The traffic later reported is this compressed body length, not the length of the JSON
        // text.
        length = body.contentLength();
        UploaderResult result = null;
        if (mRetrofitService == null) {
            mRetrofitService = obtainService();
        }
        // The path is looked up from the converted JSON, so a category just set by convertCategory
        // picks its configured path.
        String url = obtainUrl(json);
        Call call = mRetrofitService.postLogData(body, url);
        if (call == null) {
            return null;
        }
        Response response;
        // With three tries and no 200, the pauses between tries are 500 ms after the first, 5 s
        // after the second and 50 s after the third, and then the loop ends.
        int times = obtainRetryTimes();
        int httpCode = -1;
        boolean isResult = false;
        do {
            try {
                // Each try executes a fresh clone, because a Retrofit call can be executed only
                // once.
                Call tmp = call.clone();
                response = tmp.execute();

                if (response == null) {
                    return null;
                }
                httpCode = response.code();
                Logw.d("FLY_DEBUG", "loguploader url:" + response.url());
                Logw.d("FLY_DEBUG", "loguploader httpCode:" + httpCode);
                Logw.d("FLY_DEBUG", "loguploader message:" + response.message());

                if (httpCode == 200) {
                    if (response.body() == null) {
                        return null;
                    }
                    Logw.d("FLY_DEBUG", "loguploader httpCodeCode:" + httpCode);
                    isResult = true;
                    break;
                } else if (httpCode >= 500 || httpCode == 413) {
                    // server-side failures are not retried
                    break;
                }
            } catch (Throwable th) {
                return null;
            } finally {
                // Every try that ends without a 200 waits here, also when it throws or breaks out
                // of the loop. The pause depends on how many tries were left at that moment.
                if (200 != httpCode) {
                    sleepForNext(times);
                }
            }
        } while (--times > 0);
        // A result is returned both for success and for a non-200 outcome that used up its tries
        // or broke out; only a 200 sets isResult.
        result = new UploaderResult();
        result.isResult = isResult;
        result.traffic = length;
        return result;
    }

    /**
     * Reads the category of the first array element and returns the path of the first TypeConfig
     * category with an equal name. It falls back to "met_babel_android" when the input is null,
     * nothing matches or parsing fails.
     */
    private String obtainUrl(String resultJson) {
        String url = "met_babel_android";
        try {
            if (null == resultJson) {
                return url;
            }
            JSONArray array = new JSONArray(resultJson);
            JSONObject reqObj = (JSONObject) array.get(0);
            String category = reqObj.getString("category");
            if (TypeConfig.configBean != null && TypeConfig.configBean.category_list != null) {
                for (ConfigBean.Category catByone : TypeConfig.configBean.category_list) {
                    if (catByone.category.equals(category)) {
                        url = catByone.path;
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Only the first request object and its first log are read. A missing "logs", "type" or "env",
     * or malformed JSON, makes the method return null, and then no upload happens.
     */
    private String convertCategory(String resultJson) {
        if (resultJson == null) {
            return null;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(resultJson);
            JSONObject reqObj = (JSONObject) array.get(0);
            JSONArray logs = reqObj.getJSONArray("logs");
            JSONObject logObj = logs.getJSONObject(0);
            String type = logObj.getString("type");
            try {
                JSONObject reqOtherObj = reqObj.getJSONObject("env");
                // The current time is stored in env before the category is checked, so batches
                // that keep their category are stamped too.
                reqOtherObj.put("", System.currentTimeMillis());
                reqObj.put("env", reqOtherObj);
                array.put(0, reqObj);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                String cate = reqObj.getString("category");
                // Any category other than "fe_log_report" is kept as given. A missing category
                // throws into the empty catch and falls through to the mapping below, like
                // "fe_log_report" does.
                if (cate != null && !cate.equals("fe_log_report")) {
                    return array.toString();
                }
            } catch (Exception e) {
            }
            if (TypeConfig.configBean != null && TypeConfig.configBean.category_list != null) {
                for (ConfigBean.Category catByone : TypeConfig.configBean.category_list) {
                    // The first configured category whose type entry contains the first log's type
                    // supplies the category name.
                    if (catByone.type.contains(type)) {
                        reqObj.put("category", catByone.category);
                        array.put(0, reqObj);
                        return array.toString();
                    }
                }
            }
            // With no matching config entry, the default category is used and env is stamped with
            // the time once more.
            reqObj.put("category", "met_babel_android");
            JSONObject reqOtherObj = reqObj.getJSONObject("env");
            reqOtherObj.put("", System.currentTimeMillis());
            reqObj.put("env", reqOtherObj);
            array.put(0, reqObj);
            return array.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int obtainRetryTimes() {
        return retryTimes();
    }

    /**
     * Maps the number of tries still left to a pause: 3 gives 500 ms, 2 gives 5 s and 1 gives 50
     * s. Any other count keeps the 60 s default from retryDuration. An interrupt cuts the pause
     * short and is only printed.
     */
    private void sleepForNext(int times) {
        try {
            long retryDuration = retryDuration();
            switch (times) {
                case 1:
                    retryDuration = 50 * 1000;
                    break;
                case 2:
                    retryDuration = 5 * 1000;
                    break;
                case 3:
                    retryDuration = 500;
                    break;
                default:
                    break;
            }
            Thread.sleep(retryDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private long retryDuration() {
        return 60 * 1000;
    }

    private int retryTimes() {
        return 3;
    }
}
