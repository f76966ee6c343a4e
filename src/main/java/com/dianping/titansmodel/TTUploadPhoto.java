/*
 * Adds an array of TTPhotoInfo items, ret, to the shared outcome fields and carries it through a
 * Parcel and a JSONObject. On the JSON side, JsonHelper parses the array with
 * TTPhotoInfo.JSON_CREATOR and converts it back with toJsonArray. On the Parcel side, each element
 * is written as a Parcelable and read back with a class loader built for TTPhotoInfo.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadPhoto extends TTResult {
    public static final Parcelable.Creator<TTUploadPhoto> CREATOR = new Parcelable.Creator<TTUploadPhoto>() {
        @Override
        public TTUploadPhoto[] newArray(int size) {
            return new TTUploadPhoto[size];
        }

        @Override
        public TTUploadPhoto createFromParcel(Parcel in) {
            return new TTUploadPhoto(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTUploadPhoto> JSON_CREATOR = new JsonHelper.JsonCreator<TTUploadPhoto>() {
        @Override
        public TTUploadPhoto[] createArray(int size) {
            return new TTUploadPhoto[size];
        }

        @Override
        public TTUploadPhoto fromJSON(JSONObject json) {
            return new TTUploadPhoto(json);
        }
    };

    public TTPhotoInfo[] ret;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.errorMsg);
        dest.writeString(this.status);
        dest.writeInt(this.errorCode);
        // The array goes last, after errorCode, matching the read order in the Parcel constructor.
        // flags are passed on to each element.
        dest.writeParcelableArray(this.ret, flags);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }

        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
        // optJSONArray gives null when the key is missing or holds a non-array value, and that
        // null is passed straight to parseArray.
        this.ret = JsonHelper.parseArray(json.optJSONArray("ret"), TTPhotoInfo.JSON_CREATOR);
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("ret", JsonHelper.toJsonArray(this.ret));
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

    public TTUploadPhoto() {
    }

    private TTUploadPhoto(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // readParcelableArray returns a Parcelable[], so copy into a typed array
        Parcelable[] photos = in.readParcelableArray(new ParcelClassLoader(TTPhotoInfo.class));
        // Arrays.copyOf with TTPhotoInfo[].class throws ArrayStoreException if any element is not
        // a TTPhotoInfo. A null array stays null.
        this.ret = photos == null ? null : Arrays.copyOf(photos, photos.length, TTPhotoInfo[].class);
    }

    public TTUploadPhoto(JSONObject json) {
        readFromJSON(json);
    }
}
