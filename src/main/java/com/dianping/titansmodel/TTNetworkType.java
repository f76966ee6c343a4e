/*
 * Reports a network type as a string together with the result, errorMsg, status and errorCode
 * fields inherited from TTResult, and serializes that set to an Android Parcel and to an org.json
 * object. Reading from either form replaces every field. CREATOR uses the private Parcel
 * constructor, and JSON_CREATOR uses the JSONObject constructor, which delegates to readFromJSON.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetworkType extends TTResult {

    public String type;

    public TTNetworkType() {
    }

    private TTNetworkType(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // type is the last value writeToParcel writes, so it must also be read last.
        this.type = in.readString();
    }

    public TTNetworkType(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTNetworkType> JSON_CREATOR = new JsonCreator<TTNetworkType>() {
        @Override
        public TTNetworkType[] newArray(int size) {
            return new TTNetworkType[size];
        }

        @Override
        public TTNetworkType createFromJSON(JSONObject json) {
            return new TTNetworkType(json);
        }
    };

    public static final Parcelable.Creator<TTNetworkType> CREATOR = new Parcelable.Creator<TTNetworkType>() {
        @Override
        public TTNetworkType[] newArray(int size) {
            return new TTNetworkType[size];
        }

        @Override
        public TTNetworkType createFromParcel(Parcel source) {
            return new TTNetworkType(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(type);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        // optInt converts a numeric string such as "3" to 3, and a missing or non-numeric
        // errorCode yields 0.
        errorCode = json.optInt("errorCode");
        type = json.optString("type");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            // A null type makes put remove the key, so the output then carries no type entry.
            json.put("type", type);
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

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
