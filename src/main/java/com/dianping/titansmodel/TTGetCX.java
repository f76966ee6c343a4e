/*
 * Carries a fingerprint string with the inherited result, errorMsg, status and errorCode fields,
 * and converts it between Parcel and JSONObject. It uses the same fields, keys and Parcel layout
 * as TTFingerprint. JSON_CREATOR and CREATOR rebuild instances, and writeToJSON and writeToParcel
 * emit them. The Parcel order is three strings, one int, then fingerprint, and the private
 * constructor reads it back the same way.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetCX extends TTResult {
    /**
     * Stored under the JSON key "fingerprint", so JSON for this class and for TTFingerprint has
     * the same shape.
     */
    public String fingerprint;
    public static final JsonHelper.JsonCreator<TTGetCX> JSON_CREATOR = new JsonHelper.JsonCreator() {

        public TTGetCX build(JSONObject object) {
            return new TTGetCX(object);
        }

        public TTGetCX[] build(int len) {
            return new TTGetCX[len];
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
    public static final Parcelable.Creator<TTGetCX> CREATOR = new Parcelable.Creator() {

        public TTGetCX build(Parcel parcel) {
            return new TTGetCX(parcel);
        }

        public TTGetCX[] build(int len) {
            return new TTGetCX[len];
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

    public TTGetCX() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject object) {
        // A null object is ignored, leaving a JSON-constructed instance with null strings and
        // errorCode 0.
        if (object == null) {
            return;
        }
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
     * No super() call is written, but the implicit one runs before the reads, which must match
     * writeToParcel's order.
     */
    private TTGetCX(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.fingerprint = parcel.readString();
    }

    public TTGetCX(JSONObject jsonobject) {
        readFromJSON(jsonobject);
    }
}
