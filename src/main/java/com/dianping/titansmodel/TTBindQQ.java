/*
 * Carries the result of binding a QQ account. It adds a token, an openid and an expiry number to
 * the inherited status fields, and converts all seven to and from an Android Parcel and an
 * org.json JSONObject. Every method writes the four shared fields itself rather than calling
 * TTBind. The Parcel order places expires_in between token and openid, and writeToParcel and the
 * private constructor must keep that order together.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBindQQ extends TTBind {

    public static final Parcelable.Creator<TTBindQQ> CREATOR = new Parcelable.Creator<TTBindQQ>(){

        @Override
        public TTBindQQ createFromParcel(final Parcel source) {
            return new TTBindQQ(source);
        }

        @Override
        public TTBindQQ[] newArray(final int size) {
            return new TTBindQQ[size];
        }

    };

    /**
     * Hides TTBind.JSON_CREATOR; code that creates objects through TTBind's creator gets a TTBind
     * with no QQ fields.
     */
    public static final JsonHelper.JsonCreator<TTBindQQ> JSON_CREATOR = new JsonHelper.JsonCreator<TTBindQQ>(){

        @Override
        public TTBindQQ newFromJson(final JSONObject source) {
            return new TTBindQQ(source);
        }

        @Override
        public TTBindQQ[] newArrayOf(final int size) {
            return new TTBindQQ[size];
        }

    };

    /**
     * Filled with optDouble, so a missing or non-numeric key yields NaN, not 0.
     */
    public double expires_in;

    public String openid;

    public String token;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is token, then expires_in, then openid, not the order the fields are declared in.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(token);
        dest.writeDouble(expires_in);
        dest.writeString(openid);
    }

    @Override
    public void readFromJSON(final JSONObject source) {
        if (source == null) {
            return;
        }
        result = source.optString("result");
        errorMsg = source.optString("errorMsg");
        status = source.optString("status");
        errorCode = source.optInt("errorCode");
        token = source.optString("token");
        expires_in = source.optDouble("expires_in");
        openid = source.optString("openid");
    }

    /**
     * JSONObject.put throws on NaN, so a source without expires_in makes this stop after token:
     * expires_in and openid are missing from the output and the stack trace is printed.
     */
    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
            dest.put("token", token);
            dest.put("expires_in", expires_in);
            dest.put("openid", openid);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject result = new JSONObject();
        writeToJSON(result);
        return result;
    }

    public TTBindQQ() {
        super();
    }

    /**
     * Mirrors writeToParcel: four shared fields, then a string, a double and a string.
     */
    private TTBindQQ(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        token = source.readString();
        expires_in = source.readDouble();
        openid = source.readString();
    }

    public TTBindQQ(final JSONObject source) {
        readFromJSON(source);
    }
}
