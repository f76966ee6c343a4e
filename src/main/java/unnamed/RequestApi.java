/*
 * Serves the "request" and "abortRequest" calls. request validates the JSON params and builds a
 * request with the caller's headers, a timeout header and a Referer. It sends data as query
 * parameters for GET or as a body for methods that allow one, then enqueues a FakeMMPClientCall
 * with interceptors chosen by NetworkProvider. The call is kept in tasks by taskId so abortRequest
 * can cancel it. On response the headers are published as an "onRequestHeadersReceived" event, and
 * the same JSON plus statusCode and data goes back to the callback. Round-trip time is recorded
 * through LaunchReporter in both callbacks.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.mmp.lib.api.AbsApi;
import com.meituan.mmp.lib.utils.ParamUtil;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.NetworkProvider;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.FakeMMPClientCall;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestHelper;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mt.protect.Installer;

import okhttp3.internal.http.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestApi extends com.meituan.mmp.lib.api.BaseApi {

    /**
     * Pending calls keyed by taskId; added on the invoking thread, removed from the enqueue
     * callbacks.
     */
    private Map<Integer, FakeMMPClientCall> tasks = new ConcurrentHashMap<>();
    /**
     * Parsed on first use and then reused for bodies sent without a content-type header.
     */
    private MediaType jsonMediaType;

    private LaunchReporter metricsReporter;
    @Override
    public String[] getApiNames() {
        return new String[]{"request", "abortRequest"};
    }

    /**
     * Parses a JSON object string into a flat string map. Empty input or text that is not a JSON
     * object yields an empty map instead of an error. Besides headers, it also parses the request
     * data.
     */
    public static Map<String,String>  parseHeaders(String headerStr){
        Map<String,String> header = new HashMap<>();
        try {
            if(!TextUtils.isEmpty(headerStr)){
                header = ParamUtil.toStringMap(new JSONObject(headerStr));
            }
        } catch (JSONException ignored) {
        }
        return header;
    }

    @Override
    public void invoke(String event, JSONObject param, IApiCallback callback) {
        try {
            switch (event) {
                case "request":
                    request(param, callback);
                    break;
                case "abortRequest":
                    abortRequest(param, callback);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            callback.onFail(codeJson(-1, "invoke api failed:" + e.toString()));
        }
    }

    private void request(JSONObject param, final IApiCallback callback) {
        String urlString = param.optString("url");
        // Failure codes used here are 1000 for a missing or unparseable URL, 1001 for an empty
        // method, 2001 for transport errors and 2002 when the result JSON cannot be built.
        if(TextUtils.isEmpty(urlString) || HttpUrl.parse(urlString) == null){
            callback.onFail(codeJson(1000,"invalid url"+urlString));
            return;
        }

        long timeout = param.optLong("timeout", 0);
        // Defaults to GET when absent; an explicit empty "method" string fails below with 1001.
        String method = param.optString("method", "GET").toUpperCase();
        if(TextUtils.isEmpty(method)){
            callback.onFail(codeJson(1001,"invalid method"+method));
            return;
        }
        // Shark is considered only inside the inner app with the global switch on. Then the
        // caller's "enableShark" overrides the app config default; otherwise it is always false.
        boolean inMT = isInnerApp() && com.meituan.mmp.lib.config.GlobalConfig.isSharkAllowed();
        boolean enableShark = inMT ? param.optBoolean("enableShark", getAppConfig().isSharkEnabled()) : false;

        JSONObject header = param.optJSONObject("header");
        String data = param.optString("data");
        String dataType = param.optString("dataType", "json");
        final int taskId = param.optInt("taskId");
        // An empty dataType falls back to json. Only "json" makes the response body get parsed.
        if (TextUtils.isEmpty(dataType)) {
            dataType = "json";
        }

        Headers headers = Headers.of(ParamUtil.toStringMap(header));
        // The timeout travels as a header: a positive param wins, otherwise the app config value
        // is used. For example, timeout 3000 sends "3000".
        Request.Builder builder = new Request.Builder()
                .headers(headers.get())
                .header("retrofit-mt-request-timeout", String.valueOf(timeout > 0 ? timeout : getAppConfig().getRequestTimeout()))
                .header("Referer", String.format(Installer.decodeString(""), getAppId(), getAppConfig().getVersion()));

        RequestBody requestBody = null;

        // For GET, data is parsed as a JSON object and its fields are appended as query
        // parameters. Data that is not a JSON object adds nothing, because parseHeaders returns an
        // empty map.
        if ("GET".equalsIgnoreCase(method)) {
            urlString = ParamUtil.appendQueryParams(urlString, parseHeaders(data));
        } else if(HttpMethod.permitsRequestBody(method)) {

            String contentType = headers.get("content-type");

            // For form content, a JSON-object data param becomes individual form fields (optString
            // gave its JSON text, which parseHeaders reads back). Any other data string is sent as
            // is with the form media type.
            if ("application/x-www-form-urlencoded".equalsIgnoreCase(contentType)) {
                if (param.optJSONObject("data") != null) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Map<String, String> kvs = parseHeaders(data);
                    for (Map.Entry<String, String> item : kvs.entrySet()) {
                        formBuilder.add(item.getKey(), item.getValue());
                    }
                    requestBody = formBuilder.build();
                } else {
                    requestBody = RequestHelper.createRequestBody(MediaType.parse("application/x-www-form-urlencoded"),data);
                }
            } else {
                MediaType mediaType;
                // Without a content-type header, the body is labelled application/json.
                if(TextUtils.isEmpty(contentType)){
                    if(jsonMediaType == null){
                        jsonMediaType =  MediaType.parse("application/json");
                    }
                    mediaType = jsonMediaType;
                } else{
                    mediaType = MediaType.parse(contentType);
                }
                requestBody = RequestHelper.createRequestBody(mediaType, data);
            }

        }

        builder.url(urlString)
                .method(method)
                .body(requestBody);
        final long startTime = SystemClock.elapsedRealtime();
        final HashMap<String,Object> attributes = new HashMap<>();
        attributes.put("fullUrl",urlString);
        int index = urlString.indexOf("?");
        attributes.put("url",urlString.substring(0,index>0?index:urlString.length()));
        attributes.put("enableShark",enableShark);
        // The Shark flag picks the call factory, and its negation is what
        // NetworkProvider.getInterceptors receives.
        RawCall.Factory callFactory = NetworkProvider.getCallFactory(enableShark);
        List<Interceptor> interceptors = NetworkProvider.getInterceptors(!enableShark);
        // Created lazily by getRequestInterceptor; it stays null, and adds nothing, when the app
        // config or its metaInfo is missing.
        if(getRequestInterceptor()!=null){
            interceptors.add(getRequestInterceptor());
        }
        // Security interceptors are added only in the inner app, driven by two opt-in flags that
        // default to false.
        if(isInnerApp()){
            interceptors.addAll(NetworkProvider.getSecurityInterceptors(param.optBoolean("mtSecuritySign",false),param.optBoolean("mtSecuritySiua",false)));
        }
        final FakeMMPClientCall call = new FakeMMPClientCall(callFactory, interceptors)
                .setRequest(builder.build());

        final String finalDataType = dataType;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call call, Throwable t) {

                // A cancel from abortRequest surfaces with this message and is reported as an
                // abort rather than as a 2001 error.
                if (t != null && TextUtils.equals("Already canceled", t.getMessage())) {
                    callback.onFail(AbsApi.codeJson(-1,"request:fail abort"));

                } else {
                    callback.onFail(AbsApi.codeJson(2001, describeError(t)));

                }

                tasks.remove(taskId);
                attributes.put("reason",t.getMessage());
                getMetricsReporter().recordFailure("mmp.network.request.round.trip.time",SystemClock.elapsedRealtime() - startTime,attributes);
            }

            // Returns the JSONTokener value (object, array, number, boolean or string) when data
            // parses, otherwise the raw string. For example, "[1,2]" becomes a JSONArray.
            public Object parseBody(String data) {
                Object body = data;
                try {
                    body = new JSONTokener(data).nextValue();
                } catch (JSONException ignored) {

                }
                return body;
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The result starts as the published header event (taskId, cookies, header), so
                // the caller receives the same header data plus statusCode and data.
                JSONObject result = notifyHeadersReceived(response, taskId);
                try {
                    result.put("statusCode", response.code());
                    attributes.put("statusCode",response.code());

                    ResponseBody body;
                    // When body() is null, errorBody() is used so data still carries the server's
                    // error payload.
                    if (response.body() != null) {
                        body = response.body();
                    } else {
                        body = response.errorBody();
                    }
                    if (body != null) {
                        String data = body.string();
                        if ("json".equalsIgnoreCase(finalDataType)) {
                            result.put("data", parseBody(data));
                        } else {
                            result.put("data", data);
                        }
                    }

                    // Any HTTP status counts as success here; callers must inspect statusCode.
                    callback.onSuccess(result);
                } catch (JSONException e) {
                    DevLogger.logError("InnerApi", "request assemble result exception!");
                    callback.onFail(AbsApi.codeJson(2002, "request assemble result exception!"));
                }

                // Recorded as a success even when result assembly failed above.
                getMetricsReporter().recordSuccess("mmp.network.request.round.trip.time",SystemClock.elapsedRealtime() - startTime,attributes);

                tasks.remove(taskId);
            }

        });
        tasks.put(taskId, call);
    }

    /**
     * Uses the cause's message when it is non-empty, otherwise the throwable's own message. The
     * stack trace is always that of the outer throwable, and a null throwable gives "".
     */
    public static String describeError(Throwable throwable){
        if(throwable==null) return "";
        if(throwable.getCause()!=null){
            String msg = throwable.getCause().getMessage();
            if(!TextUtils.isEmpty(msg)){
                return "message :"+msg + "\nstackTrace :" + DevLogger.getStackTrace(throwable);
            }
        }

        return "message :"+ throwable.getMessage() +"\nstackTrace :"+DevLogger.getStackTrace(throwable);
    }

    /**
     * An unknown taskId fails with -1. Otherwise the call is cancelled and the taskId is returned
     * at once; the tasks entry is removed by the request's own callbacks, not here.
     */
    private void abortRequest(JSONObject param, IApiCallback callback) {
        int taskId = param.optInt("taskId");
        FakeMMPClientCall call = tasks.get(taskId);
        if (call == null) {
            callback.onFail(codeJson(-1, "abortTask fail:call is null,taskId:" + taskId));
            return;
        }

        JSONObject resultError = new JSONObject();
        try {
            resultError.put("taskId", taskId);
        } catch (JSONException exception) {
            exception.printStackTrace();
            callback.onFail(codeJson(-1, "abortTask fail:" + exception.toString()));
            return;
        }
        call.cancel();
        callback.onSuccess(resultError);
    }

    private RequestInterceptor requestInterceptor;

    /**
     * Built on first use from the app's intercept config. While config or metaInfo is missing it
     * returns null and tries again on the next call.
     */
    private RequestInterceptor getRequestInterceptor(){


        if(requestInterceptor ==null
                && getAppConfig()!=null
                && getAppConfig().metaInfo!=null){
            requestInterceptor = new RequestInterceptor(getContext(),getAppConfig().metaInfo.getInterceptConfig());
        }

        return requestInterceptor;
    }

    /**
     * All Set-Cookie values are collected into "cookies" and also joined with commas under
     * "Set-Cookie". Other repeated header names keep only their last value, because put
     * overwrites. If building the JSON fails, the partial object is still returned and no event is
     * published.
     */
    private JSONObject notifyHeadersReceived(Response<ResponseBody> response, int taskId) {
        JSONObject result = new JSONObject();
        JSONObject header = new JSONObject();
        List<Header> headers = response.headers();
        List<String> cookies = new ArrayList<>();
        try {
            for (Header each : headers) {
                if ("Set-Cookie".equalsIgnoreCase(each.getName())) {
                    cookies.add(each.getValue());
                } else {
                    header.put(each.getName(), each.getValue());
                }
            }
            header.put("Set-Cookie", TextUtils.join(",", cookies));
            result.put("taskId", taskId);
            result.put("cookies", new JSONArray(cookies.toArray()));
            result.put("header", header);
            publishEvent("onRequestHeadersReceived", result.toString(), 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Created on first use and reused for later metrics.
     */
    private LaunchReporter getMetricsReporter(){
        if(metricsReporter==null){
            metricsReporter = new LaunchReporter(getContext(),getAppId());
        }
        return metricsReporter;
    }

}
