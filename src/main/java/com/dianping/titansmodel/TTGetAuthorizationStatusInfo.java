/*
 * Wraps an array of TTGetAuthorizationStatus entries together with the inherited result, errorMsg,
 * status and errorCode fields. From JSON, JsonHelper.parseArray turns the statusInfos array into
 * entries using TTGetAuthorizationStatus.JSON_CREATOR, and JsonHelper.toJsonArray turns them back.
 * Through a Parcel the entries go as a parcelable array, which writes each element's class name.
 * The reader therefore needs a class loader and then a copy into the typed array. Writer and
 * reader keep the same order: three strings, an int, then the array.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class TTGetAuthorizationStatusInfo extends TTResult {
    /**
     * Can stay null: the Parcel constructor skips the assignment when no array was read, and
     * readFromJSON returns early on a null object.
     */
    public TTGetAuthorizationStatus[] statusInfos;
    public static final JsonHelper.JsonCreator<TTGetAuthorizationStatusInfo> JSON_CREATOR = new JsonHelper.JsonCreator() {

        public TTGetAuthorizationStatusInfo build(JSONObject object) {
            return new TTGetAuthorizationStatusInfo(object);
        }

        public TTGetAuthorizationStatusInfo[] build(int len) {
            return new TTGetAuthorizationStatusInfo[len];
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
    public static final Parcelable.Creator<TTGetAuthorizationStatusInfo> CREATOR = new Parcelable.Creator() {

        public TTGetAuthorizationStatusInfo build(Parcel parcel) {
            return new TTGetAuthorizationStatusInfo(parcel);
        }

        public TTGetAuthorizationStatusInfo[] build(int len) {
            return new TTGetAuthorizationStatusInfo[len];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.build(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.build(size);
        }
    };

    public TTGetAuthorizationStatusInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject object) {
        if (object == null)
            return;
        this.result = object.optString("result");
        this.errorMsg = object.optString("errorMsg");
        this.status = object.optString("status");
        this.errorCode = object.optInt("errorCode");
        this.statusInfos = JsonHelper.parseArray(object.optJSONArray("statusInfos"), TTGetAuthorizationStatus.JSON_CREATOR);
    }

    @Override
    public void writeToJSON(JSONObject object) {
        try {
            object.put("result", this.result);
            object.put("errorMsg", this.errorMsg);
            object.put("status", this.status);
            object.put("errorCode", this.errorCode);
            object.put("statusInfos", JsonHelper.toJsonArray(this.statusInfos));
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
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        // flags are passed on to each element's writeToParcel. Each element is written with its
        // class name so that readParcelableArray can find its CREATOR.
        parcel.writeParcelableArray(this.statusInfos, flags);
    }

    private TTGetAuthorizationStatusInfo(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        // readParcelableArray yields a plain Parcelable[], so copy it into the typed array
        Parcelable[] parcelables = parcel.readParcelableArray(new ParcelClassLoader(TTGetAuthorizationStatus.class));
        // A null array written on the other side reads back as null, leaving statusInfos null.
        if (parcelables != null) {
            // Arrays.copyOf with an array class creates a TTGetAuthorizationStatus[] of the same
            // length; an element of another type would raise ArrayStoreException.
            this.statusInfos = Arrays.copyOf(parcelables, parcelables.length, TTGetAuthorizationStatus[].class);
        }
    }

    public TTGetAuthorizationStatusInfo(JSONObject jsonobject) {
        readFromJSON(jsonobject);
    }
}
