/*
 * Carries two city id and name pairs, cityId with cityName and locCityId with locCityName, beside
 * the inherited result, errorMsg, status and errorCode fields. JSON_CREATOR and CREATOR build
 * instances from a JSONObject or a Parcel. writeToJSON and writeToParcel write them back, using
 * JSON keys that match the field names. The Parcel layout is fixed at three strings, an int, then
 * the four city strings, and the private constructor must read them in that order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGetCityId extends TTResult {
    /**
     * Held as strings in both formats, so a numeric id in JSON comes back as its string form
     * through optString.
     */
    public String cityId;
    public String cityName;
    public String locCityId;
    public String locCityName;
    public static final JsonHelper.JsonCreator<TTGetCityId> JSON_CREATOR = new JsonHelper.JsonCreator() {

        public TTGetCityId build(JSONObject object) {
            return new TTGetCityId(object);
        }

        public TTGetCityId[] build(int len) {
            return new TTGetCityId[len];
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
    public static final Parcelable.Creator<TTGetCityId> CREATOR = new Parcelable.Creator() {

        public TTGetCityId build(Parcel parcel) {
            return new TTGetCityId(parcel);
        }

        public TTGetCityId[] build(int len) {
            return new TTGetCityId[len];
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

    public TTGetCityId() {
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
        // Every key is optional: missing strings become "" and a missing errorCode becomes 0.
        this.result = object.optString("result");
        this.errorMsg = object.optString("errorMsg");
        this.status = object.optString("status");
        this.errorCode = object.optInt("errorCode");
        this.cityId = object.optString("cityId");
        this.cityName = object.optString("cityName");
        this.locCityId = object.optString("locCityId");
        this.locCityName = object.optString("locCityName");
    }

    @Override
    public void writeToJSON(JSONObject object) {
        try {
            object.put("result", this.result);
            object.put("errorMsg", this.errorMsg);
            object.put("status", this.status);
            object.put("errorCode", this.errorCode);
            object.put("cityId", this.cityId);
            object.put("cityName", this.cityName);
            object.put("locCityId", this.locCityId);
            object.put("locCityName", this.locCityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        // Delegates to the one-argument writeToJSON, which a caller can also use to fill an
        // existing object.
        writeToJSON(json);
        return json;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.cityId);
        parcel.writeString(this.cityName);
        parcel.writeString(this.locCityId);
        parcel.writeString(this.locCityName);
    }

    /**
     * Reads eight values in writeToParcel's order; adding a field on one side only would shift
     * every later value.
     */
    private TTGetCityId(Parcel parcel) {
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.cityId = parcel.readString();
        this.cityName = parcel.readString();
        this.locCityId = parcel.readString();
        this.locCityName = parcel.readString();
    }

    public TTGetCityId(JSONObject jsonobject) {
        readFromJSON(jsonobject);
    }
}
