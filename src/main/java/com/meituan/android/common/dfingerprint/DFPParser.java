/*
 * Parses the server response to a dfp request and reports the outcome to a callback. A 403, a
 * nonzero code in the JSON body, or an IOException passed to onError leads to onFailed. A response
 * whose data holds a nonempty dfp and a nonzero exp sets MTGuard.mDfpID, saves both through
 * EncStore and calls onSuccess. onResponse returns true only in that success case; every other
 * path, including parse exceptions, returns false.
 */
package com.meituan.android.common.dfingerprint;

import android.content.Context;

import com.meituan.android.common.dfingerprint.store.EncStore;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.common.utils.mtguard.network.IResponseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DFPParser implements IResponseParser {
    private final String DFP = "dfp";
    private DFPIdCallBack mCallBack = null;
    private Context mContext = null;


    /**
     * On a null argument the error is logged and both fields stay null.
     */
    public DFPParser(Context context, DFPIdCallBack callback) {
        if (context == null) {
            MTGuardLog.error(new NullPointerException("can not init dfp processor, context = null"));
            return;
        }

        if (callback == null) {

            MTGuardLog.error(new NullPointerException("can not init dfp processr, callback = null"));
            return;
        }

        mContext = context;
        mCallBack = callback;
    }


    @Override
    public boolean onResponse(Response response) {
        if (response == null) {
            return false;
        }

        // A 403 is reported as a signing failure before the body is read.
        if (response.code() == 403) {
            mCallBack.onFailed(403, "MTGuard sign error");
            MTGuardLog.error(new Throwable("MTGuard sign error during refresh dfp"));
            return false;
        }

        try {
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }

            // Reads the whole body as text; any exception from reading or JSON parsing is caught
            // below, logged, and gives false.
            String strBody = body.string();
            if (strBody.isEmpty()) {
                return false;
            }

            JSONObject json = new JSONObject(strBody);
            if (!json.has("code")) {
                MTGuardLog.error(new RuntimeException("get dfp invalid response"));
                return false;
            }

            //server respone error;
            int code = json.optInt("code");
            // For example, {"code":5} with no message calls onFailed(5, ...) with text built from
            // the code.
            if (code != 0) {
                if (json.has("message")) {
                    String msg = json.optString("message");
                    mCallBack.onFailed(code, msg);
                }
                else {
                    //server code has error, but has no message
                    mCallBack.onFailed(code, "erorr code = " + code);
                }
                return false;
            }

            //server return null;
            if (!json.has("data")) {
                body.close();
                return false;
            }

            //server data format error;
            JSONObject mData = new JSONObject(json.optString("data"));
            String dfp = "";
            long exp = 0;
            if (mData.has(DFP)) {
                dfp = mData.optString(DFP);
            }
            if (mData.has("exp")) {
                exp = mData.optLong("exp");
            }

            // Both values are required: if exp is absent it stays 0 and the result is dropped
            // without a callback.
            if (dfp.equals("") || exp == 0) {
                body.close();
                return false;
            }

            MTGuard.mDfpID = dfp;
            EncStore.getInstance(mContext).saveDfp(dfp, exp);
            if (json.has("message")) {
                String msg = json.optString("message");
                mCallBack.onSuccess(dfp, exp, msg);
            }
            else {
                mCallBack.onSuccess(dfp, exp, "");
            }
            return true;
        } catch (Exception ex) {
            MTGuardLog.error(ex);
        }
        return false;
    }

    @Override
    public boolean onError(Call call, IOException e) {
        if (e == null) {
            return false;
        }

        String detailMsg = e.getLocalizedMessage();
        // -2 marks a network-level failure, set apart from the server codes passed on by
        // onResponse.
        mCallBack.onFailed(-2, detailMsg);
        MTGuardLog.error(e);
        return false;
    }
}
