/*
 * Carries a fingerprint string along with the inherited result, errorMsg, status and errorCode
 * fields, and converts it between Parcel and JSONObject. JSON_CREATOR and CREATOR build instances
 * through the private Parcel constructor or the public JSON constructor at the bottom.
 * writeToParcel and writeToJSON produce the output. The Parcel constructor must read the five
 * values in the order writeToParcel writes them.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTFingerprint extends TTResult {
    public String fingerprint;
    /**
     * Declared ahead of CREATOR, but the two are independent. Each delegates to its typed build
     * overloads because the raw interface types return Object.
     */
    public static final JsonHelper.JsonCreator<TTFingerprint> JSON_CREATOR = new JsonHelper.JsonCreator() {

        public TTFingerprint build(JSONObject object) {
            return new TTFingerprint(object);
        }

        public TTFingerprint[] build(int len) {
            return new TTFingerprint[len];
        }

        @Override
        public Object createFromJSON(JSONObject object) {
            return this.build(object);
        }

        @Override
        public Object[] newArray(int size) {
            return this.build(size);
        }
    };
    public static final Parcelable.Creator<TTFingerprint> CREATOR = new Parcelable.Creator() {

        public TTFingerprint build(Parcel parcel) {
            return new TTFingerprint(parcel);
        }

        public TTFingerprint[] build(int len) {
            return new TTFingerprint[len];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return build(source);
        }

        @Override
        public Object[] newArray(int len) {
            return build(len);
        }
    };

    public TTFingerprint() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        // optString and optInt fall back to "" and 0 for missing keys, so parsing never throws.
        result = object.optString("result");
        errorMsg = object.optString("errorMsg");
        status = object.optString("status");
        errorCode = object.optInt("errorCode");
        fingerprint = object.optString("fingerprint");
    }

    @Override
    public void writeToJSON(JSONObject object) {
        try {
            object.put("result", result);
            object.put("errorMsg", errorMsg);
            object.put("status", status);
            object.put("errorCode", errorCode);
            object.put("fingerprint", fingerprint);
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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(result);
        parcel.writeString(errorMsg);
        parcel.writeString(status);
        parcel.writeInt(errorCode);
        parcel.writeString(fingerprint);
    }

    /**
     * Unlike the JSON constructor, this path can leave fields null, since Parcel strings keep
     * null.
     */
    private TTFingerprint(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.fingerprint = parcel.readString();
    }

    public TTFingerprint(JSONObject jsonobject) {
        readFromJSON(jsonobject);
    }
}
