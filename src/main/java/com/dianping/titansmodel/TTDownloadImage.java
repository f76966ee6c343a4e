/*
 * Carries the reply to an image download: the inherited result, errorMsg, status and errorCode
 * fields, plus one imageData string. The static CREATOR and JSON_CREATOR rebuild it from a Parcel
 * or a JSONObject, and writeToParcel and writeToJSON write it back. The Parcel layout is three
 * strings, one int, then imageData, and the constructor that reads it must follow the same order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDownloadImage extends TTResult {
    public static final Parcelable.Creator<TTDownloadImage> CREATOR = new Parcelable.Creator() {
        public TTDownloadImage build(Parcel parcel) {
            return new TTDownloadImage(parcel);
        }

        public TTDownloadImage[] build(int size) {
            return new TTDownloadImage[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.build(parcel);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };
    public static final JsonHelper.JsonCreator<TTDownloadImage> JSON_CREATOR = new JsonHelper.JsonCreator() {
        public TTDownloadImage build(JSONObject object) {
            return new TTDownloadImage(object);
        }

        public TTDownloadImage[] build(int size) {
            return new TTDownloadImage[size];
        }

        public Object createFromJSON(JSONObject object) {
            return this.build(object);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };

    /**
     * Passed through unchanged in both formats; no encoding or decoding happens here.
     */
    public String imageData;

    public TTDownloadImage() {
    }

    /**
     * super() runs first, then each value is read in writeToParcel's order. Adding a field means
     * adding it at the same position on both sides.
     */
    private TTDownloadImage(Parcel parcel) {
        super();
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.imageData = parcel.readString();
    }

    public TTDownloadImage(JSONObject object) {
        this.readFromJSON(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject object) {
        // A null object leaves the fields untouched, which after the JSON constructor means null
        // strings and a zero errorCode.
        if (object == null) {
            return;
        }
        this.result = object.optString("result");
        this.errorMsg = object.optString("errorMsg");
        this.status = object.optString("status");
        this.errorCode = object.optInt("errorCode");
        // An absent imageData key reads as an empty string.
        this.imageData = object.optString("imageData");
    }

    @Override
    public void writeToJSON(JSONObject object) {
        try {
            object.put("result", this.result);
            object.put("errorMsg", this.errorMsg);
            object.put("status", this.status);
            object.put("errorCode", this.errorCode);
            object.put("imageData", this.imageData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject object = new JSONObject();
        this.writeToJSON(object);
        return object;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.imageData);
    }
}
