/*
 * Holds an integer status and a string type and converts them between Parcel and JSONObject; it
 * does not extend TTResult. It is the element type that TTGetAuthorizationStatusInfo parses
 * through JSON_CREATOR and reads back from a Parcel array via CREATOR. The Parcel layout is the
 * int first, then the string.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetAuthorizationStatus implements Parcelable, JsonConvertible {

    /**
     * An int here, unlike the string status field in the TTResult subclasses; missing or
     * non-numeric JSON gives 0.
     */
    public int status;
    public String type;

    public static final JsonHelper.JsonCreator<TTGetAuthorizationStatus> JSON_CREATOR = new JsonHelper.JsonCreator() {

        public TTGetAuthorizationStatus build(JSONObject object) {
            return new TTGetAuthorizationStatus(object);
        }

        public TTGetAuthorizationStatus[] build(int len) {
            return new TTGetAuthorizationStatus[len];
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

    public static final Parcelable.Creator<TTGetAuthorizationStatus> CREATOR = new Parcelable.Creator() {

        public TTGetAuthorizationStatus build(Parcel parcel) {
            return new TTGetAuthorizationStatus(parcel);
        }

        public TTGetAuthorizationStatus[] build(int len) {
            return new TTGetAuthorizationStatus[len];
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

    public TTGetAuthorizationStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromJSON(JSONObject object) {
        // A null object leaves status at 0 and type at null.
        if (object == null)
            return;
        this.status = object.optInt("status");
        this.type = object.optString("type");
    }

    /**
     * A JSONException is printed, so the caller still gets whatever keys were put before it.
     */
    public void writeToJSON(JSONObject object) {
        try {
            object.put("status", this.status);
            object.put("type", this.type);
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
        parcel.writeInt(this.status);
        parcel.writeString(this.type);
    }

    /**
     * Reads the int and then the string, mirroring writeToParcel; swapping them would misread
     * both.
     */
    private TTGetAuthorizationStatus(Parcel parcel) {
        this.status = parcel.readInt();
        this.type = parcel.readString();
    }

    public TTGetAuthorizationStatus(JSONObject jsonobject) {
        readFromJSON(jsonobject);
    }
}
