/*
 * Wraps a single mapiResult string alongside the result, errorMsg, status and errorCode fields
 * from TTResult, and converts it to and from an Android Parcel and an org.json object.
 * writeToParcel and the private Parcel constructor share one field order, with the four inherited
 * fields first and mapiResult last. readFromJSON and writeToJSON share the key names. CREATOR and
 * JSON_CREATOR are the factories that rebuild instances from each form.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTMapi extends TTResult {

    public String mapiResult;

    public TTMapi() {
    }

    private TTMapi(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // Parcel keeps a null string as null, so unlike the JSON path this preserves a null
        // mapiResult.
        this.mapiResult = in.readString();
    }

    public TTMapi(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTMapi> JSON_CREATOR = new JsonCreator<TTMapi>() {
        @Override
        public TTMapi[] newArray(int size) {
            return new TTMapi[size];
        }

        @Override
        public TTMapi createFromJSON(JSONObject json) {
            return new TTMapi(json);
        }
    };

    public static final Parcelable.Creator<TTMapi> CREATOR = new Parcelable.Creator<TTMapi>() {
        @Override
        public TTMapi[] newArray(int size) {
            return new TTMapi[size];
        }

        @Override
        public TTMapi createFromParcel(Parcel source) {
            return new TTMapi(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(mapiResult);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        // Null input returns early and keeps the defaults: null strings and errorCode 0.
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        mapiResult = json.optString("mapiResult");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("mapiResult", mapiResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
