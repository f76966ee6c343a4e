/*
 * Carries a device-information response: the inherited result, errorMsg, status and errorCode
 * fields, plus three device strings named imei, idfa and mac. It converts both ways between Parcel
 * and JSONObject. The static CREATOR and JSON_CREATOR build instances, and writeToParcel and
 * writeToJSON write them. In a Parcel the seven values sit in a fixed order with the four base
 * fields first, and the reader must match the writer step for step.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDeviceInfo extends TTResult {
    public static final Parcelable.Creator<TTDeviceInfo> CREATOR = new Parcelable.Creator() {
        public TTDeviceInfo build(Parcel parcel) {
            return new TTDeviceInfo(parcel);
        }

        public TTDeviceInfo[] build(int size) {
            return new TTDeviceInfo[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.build(parcel);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };
    public static final JsonHelper.JsonCreator<TTDeviceInfo> JSON_CREATOR = new JsonHelper.JsonCreator() {
        public TTDeviceInfo build(JSONObject object) {
            return new TTDeviceInfo(object);
        }

        public TTDeviceInfo[] build(int size) {
            return new TTDeviceInfo[size];
        }

        public Object createFromJSON(JSONObject object) {
            return this.build(object);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };

    public String imei;
    public String idfa;
    public String mac;

    public TTDeviceInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the errorCode int, then
     * imei, idfa and mac. Reading the int out of place would shift every later value.
     */
    private TTDeviceInfo(Parcel parcel) {
        super();
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.imei = parcel.readString();
        this.idfa = parcel.readString();
        this.mac = parcel.readString();
    }

    public TTDeviceInfo(JSONObject object) {
        this.readFromJSON(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject object) {
        // With a null object every field keeps its default, so result and the device strings stay
        // null and errorCode stays 0.
        if (object == null) {
            return;
        }
        this.result = object.optString("result");
        this.errorMsg = object.optString("errorMsg");
        this.status = object.optString("status");
        this.errorCode = object.optInt("errorCode");
        // Missing keys give empty strings here, unlike the null a Parcel can carry.
        this.imei = object.optString("imei");
        this.idfa = object.optString("idfa");
        this.mac = object.optString("mac");
    }

    @Override
    public void writeToJSON(JSONObject object) {
        try {
            object.put("result", this.result);
            object.put("errorMsg", this.errorMsg);
            object.put("status", this.status);
            object.put("errorCode", this.errorCode);
            object.put("imei", this.imei);
            object.put("idfa", this.idfa);
            object.put("mac", this.mac);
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
        parcel.writeString(this.imei);
        parcel.writeString(this.idfa);
        parcel.writeString(this.mac);
    }
}
