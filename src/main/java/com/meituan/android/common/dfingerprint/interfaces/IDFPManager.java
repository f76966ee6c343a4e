/*
 * Sends device-fingerprint requests and handles their replies for an abstract manager. Subclasses
 * supply the context, HTTP interceptor, cipher, version string and ID store. Each post method
 * builds its own reporter with a response parser and then sends a JSON body wrapping the raw
 * request and version synchronously. postDFPID either persists a returned ID through doPersistence
 * or falls back to ensureLocalID, and reports outcomes through idCallback. postDeviceInfo only
 * stores the server's report interval. idCallback must be assigned before postDFPID runs, because
 * the parser calls it without a null check.
 */
package com.meituan.android.common.dfingerprint.interfaces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.DFPIdCallBack;
import com.meituan.android.common.dfingerprint.MTGlibInterface;
import com.meituan.android.common.dfingerprint.bean.DFPResponse;
import com.meituan.android.common.dfingerprint.bean.ReqeustBody;
import com.meituan.android.common.dfingerprint.impl.DFPReporter;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.dfingerprint.network.IResponseParser;
import com.meituan.android.common.dfingerprint.store.SyncStoreManager;
import com.meituan.android.common.dfingerprint.utils.Logger;
import com.meituan.android.common.mtguard.MTGuard;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class IDFPManager {

    /**
     * One hour in milliseconds; postDFPID multiplies the server interval by this, so the interval
     * is counted in hours.
     */
    public static int ONE_HOUR = 60 * 60 * 1000; // ms

    /**
     * Receives postDFPID results; it starts null, so it must be set before any request.
     */
    public  DFPIdCallBack   idCallback = null;

    public abstract Context       getContext();
    public abstract Interceptor   getInterceptor();
    public abstract ICypher       getCypher();
    public abstract String        getMtgVersion();

    public abstract SyncStoreManager getIdStore();
    /**
     * Fallback postDFPID invokes when the server returns an empty ID, the reply cannot be handled,
     * or the transport fails.
     */
    public abstract void ensureLocalID();
    /**
     * Called by postDFPID with the new ID, its interval and the save start time, before idCallback
     * is notified.
     */
    public abstract void doPersistence(String dfpid, long interval, long timestamp);

    /**
     * Returns what reportDFPIDSync returns, or false if building or sending the body throws.
     */
    public boolean postDFPID(String request){

        boolean result = false;

        Interceptor interceptor = getInterceptor();
        String mtgVersion = getMtgVersion();

        DFPReporter reporter = new DFPReporter.Builder()
                .addInterceptor(interceptor)
                .addResponseParser(new IResponseParser() {
                    @Override
                    public boolean onResponse(Response response, long startTime, int classifiedCode) {
                        Logger.logD("/v5/sign onResponse $response");
                        if (response == null) {
                            idCallback.onFailed(-3, "response is null");
                            return false;
                        }

                        if (response.code() == 200) {
                            try {
                                ResponseBody body = response.body();
                                if (body == null) {
                                    idCallback.onFailed(-3, "request body is invalid");
                                    return false;
                                }
                                // bytes() consumes the stream, so the text is read once and reused
                                // for the length metric, the empty check and parsing.
                                String responseBody = new String(body.bytes());
                                {
                                    MTGlibInterface.raptorAPI("v5_/v5/sign", response.code(), classifiedCode, responseBody.length(), System.currentTimeMillis() - startTime);
                                    Logger.logD("RaptorMonitorService >> ${RaptorUtil.API_reportdfpidsync}");
                                    Logger.logD("RaptorMonitorService result>> ${result}");
                                }

                                // An empty body gets a second monitoring report with 9401 and
                                // length 0, after the 200 report above.
                                if (responseBody.isEmpty()) {
                                    idCallback.onFailed(-3, "request body is invalid");
                                    {
                                        MTGlibInterface.raptorAPI("v5_/v5/sign", 9401, classifiedCode, 0, System.currentTimeMillis() - startTime);
                                    }
                                    return false;
                                }

                                Logger.logD("/v5/sign response.body() >> $result");

                                DFPResponse bean = new Gson().fromJson(responseBody, DFPResponse.class);


                                // A null bean or a server code of -128 both fail with -4, with no
                                // extra monitoring report.
                                if (bean == null || bean.code == -128) {
                                    idCallback.onFailed(-4, "body parse failed");
                                    return false;
                                }

                                if (bean.code == 0) {
                                    // data is not null-checked; a null data throws into the catch
                                    // below, which falls back to ensureLocalID and reports 9405.
                                    String dfpid = bean.data.dataDfp;
                                    long interval = bean.data.dataInterval;
                                    String msg = bean.message;

                                    try { // does not affect the parsing of other fields
                                        String dataDecrypt = bean.data.dataDecrypt;
                                        Logger.logD("/v5/sign response, dataDecrypt > $dataDecrypt");
                                    } catch (Exception e) {

                                    }

                                    // Only an exactly empty string takes the local fallback; a
                                    // null dfpid passes this test and reaches doPersistence.
                                    if (!"".equals(dfpid)) {
                                        Logger.logD("/v5/sign 返回新的 local_dfp_id，需要保存它");
                                        long startSaveTime = System.currentTimeMillis();

                                        // The time since first launch is sent only while this
                                        // static flag is set, and the flag is cleared at once.
                                        if (DFPConfigs.isDfpidFirst) {
                                            MTGlibInterface.raptorFakeAPI("v5_dfpid_duration", 200, System.currentTimeMillis() - MTGuard.sFirstLaunchTime);
                                            DFPConfigs.isDfpidFirst = false;
                                        }

                                        // The same startSaveTime goes to persistence and into the
                                        // expiry, so both agree.
                                        doPersistence(dfpid, interval, startSaveTime);

                                        // Expiry example: a startSaveTime of 1,000,000 ms with
                                        // interval 2 gives 1,000,000 + 2 × 3,600,000 = 8,200,000
                                        // ms.
                                        idCallback.onSuccess(dfpid, startSaveTime + interval * ONE_HOUR, msg);

                                    } else {
                                        ensureLocalID();
                                    }

                                } else {  // code != 0 && code != -128

                                    // Any other server code is passed unchanged to the callback
                                    // with the server message, and reported as 9402.
                                    idCallback.onFailed(bean.code, bean.message);
                                    {
                                        MTGlibInterface.raptorAPI("v5_/v5/sign", 9402, classifiedCode, 0, System.currentTimeMillis() - startTime);
                                    }
                                    return false;
                                }

                                // The body is closed explicitly only on this success path.
                                body.close();
                                return true;

                            } catch (Exception e) {
                                // Any exception while reading or parsing ends here. It falls back
                                // to the local ID and reports 9405, without calling idCallback,
                                // then returns false below.
                                ensureLocalID();
                                {
                                    MTGlibInterface.raptorAPI("v5_/v5/sign", 9405, classifiedCode, 0, System.currentTimeMillis() - startTime);
                                }
                            }

                        } else {
                            // Non-200 statuses are reported with their own status code and a
                            // length of 0.
                            idCallback.onFailed(-3, "response code is not 200");
                            {
                                MTGlibInterface.raptorAPI("v5_/v5/sign", response.code(), classifiedCode, 0, System.currentTimeMillis() - startTime);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onError(Call call, IOException e) {
                        Logger.logD("/v5/sign onError");
                        ensureLocalID();
                        idCallback.onFailed(-3, "request error");
                        return false;
                    }
                }).build();

        try {

            String raw = request;
            // Gson escapes characters such as <, >, = and & by default; disabling that keeps them
            // literal in the JSON.
            ReqeustBody body = new ReqeustBody(raw, mtgVersion);
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
            if (gson != null) {
                String send_data = gson.toJson(body);
                Logger.logD("postDFPID body > $body");

                result = reporter.reportDFPIDSync(send_data, ContentType.application_json);
            }

        } catch (Exception e) {
            // Serialization or send failures report -3 to the callback, but the local ID fallback
            // does not run here.
            idCallback.onFailed(-3, "request error");
        }
        return result;
    }

    /**
     * Same flow as postDFPID but never uses idCallback. On a code-0 reply it saves data.interval
     * into the ID store. Exceptions while building or sending are swallowed and false is returned.
     */
    public boolean postDeviceInfo(String request){

        boolean result = false;

        Interceptor interceptor = getInterceptor();
        String mtgVersion = getMtgVersion();

        DFPReporter reporter = new DFPReporter.Builder()
                .addInterceptor(interceptor)
                .addResponseParser(new IResponseParser() {
                    @Override
                    public boolean onResponse(Response response, long startTime, int classifiedCode) {
                        Logger.logD("/v5/device-info onResponse $response");
                        // A null response returns false with no monitoring report.
                        if (response == null) {
                            return false;
                        }

                        if (response.code() == 200) {
                            try {
                                ResponseBody body = response.body();
                                // body is not null-checked here; a null body throws into the
                                // catch, which reports 9405.
                                String resp = new String(body.bytes());
                                {
                                    MTGlibInterface.raptorAPI("v5_/v5/device-info", response.code(), classifiedCode, resp.length(), System.currentTimeMillis() - startTime);
                                    Logger.logD("RaptorMonitorService >> ${RaptorUtil.API_reportdeviceinfo}");
                                    Logger.logD("RaptorMonitorService result>> ${result}");
                                }

                                if (resp.isEmpty()) {

                                    {
                                        MTGlibInterface.raptorAPI("v5_/v5/device-info", 9401, classifiedCode, resp.length(), System.currentTimeMillis() - startTime);
                                    }
                                    return false;
                                }

                                Logger.logD("/v5/device-info response.body() >> $result");

                                JSONObject obj = new JSONObject(resp);
                                // The cast needs org.json to have parsed code as an Integer; any
                                // other type throws ClassCastException into the catch.
                                int code = (int) obj.get("code");

                                if (code == 0) {
                                    body.close();
                                    // The JSON is already in memory, so closing first is harmless.
                                    // A missing data object or interval throws into the catch,
                                    // leaving the stored interval unchanged.
                                    int interval = obj.getJSONObject("data").getInt("interval");
                                    getIdStore().saveDeviceInfoReportInterval(interval);
                                    return true;

                                } else {
                                    {
                                        MTGlibInterface.raptorAPI("v5_/v5/device-info", 9402, classifiedCode, resp.length(), System.currentTimeMillis() - startTime);
                                    }
                                    return false;
                                }

                            } catch (Exception e) {
                                {
                                    MTGlibInterface.raptorAPI("v5_/v5/device-info", 9405, classifiedCode, 0, System.currentTimeMillis() - startTime);
                                }
                            }

                        }
                        else {
                            {
                                MTGlibInterface.raptorAPI("v5_/v5/device-info", response.code(), classifiedCode, 0, System.currentTimeMillis() - startTime);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onError(Call call, IOException e) {
                        Logger.logD("/v5/device-info onError " + call.toString());
                        // Returns true here, whereas postDFPID's onError returns false; no
                        // fallback or callback runs.
                        return true;
                    }
                }).build();

        try {
            String raw = request;
            ReqeustBody body = new ReqeustBody(raw, mtgVersion);
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
            if (gson != null) {
                String send_data = gson.toJson(body);
                Logger.logD("postDeviceInfo body  > $body");
                result = reporter.reportDeviceInfo(send_data, ContentType.application_json);
            }

        } catch (Exception e) {
        }
        return  result;
    }
}
