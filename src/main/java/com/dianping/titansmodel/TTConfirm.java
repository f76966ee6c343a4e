/*
 * Carries the answer to a confirm prompt, which is the inherited status fields plus a boolean ret.
 * It converts that to and from an Android Parcel and an org.json JSONObject. Parcel output writes
 * the boolean as an int, and the private constructor turns it back into a boolean. JSON input
 * passes through JSON_CREATOR or the public constructor into readFromJSON, and both writeToJSON
 * overloads output the same five keys.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTConfirm extends TTResult {

    public static final Parcelable.Creator<TTConfirm> CREATOR = new Parcelable.Creator<TTConfirm>(){

        @Override
        public TTConfirm createFromParcel(final Parcel source) {
            return new TTConfirm(source);
        }

        @Override
        public TTConfirm[] newArray(final int size) {
            return new TTConfirm[size];
        }

    };

    public static final JsonHelper.JsonCreator<TTConfirm> JSON_CREATOR = new JsonHelper.JsonCreator<TTConfirm>(){

        @Override
        public TTConfirm newFromJson(final JSONObject source) {
            return new TTConfirm(source);
        }

        @Override
        public TTConfirm[] newArrayOf(final int size) {
            return new TTConfirm[size];
        }

    };

    /**
     * Defaults to false, and readFromJSON also yields false when the key is missing.
     */
    public boolean ret;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        // The boolean is sent as 1 or 0; the constructor treats only 1 as true.
        dest.writeInt(ret ? 1 : 0);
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
        // optBoolean also accepts the strings "true" and "false", ignoring case; any other value
        // gives false.
        ret = source.optBoolean("ret");
    }

    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
            dest.put("ret", ret);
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

    public TTConfirm() {
        super();
    }

    private TTConfirm(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        // Maps 1 to true and every other int to false, matching the 1 or 0 written by
        // writeToParcel.
        ret = source.readInt() == 1;
    }

    public TTConfirm(final JSONObject source) {
        readFromJSON(source);
    }
}
