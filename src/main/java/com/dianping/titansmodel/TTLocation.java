/*
 * Carries a location result, with lat and lng as doubles and a type string, on top of the result,
 * errorMsg, status and errorCode fields from TTResult, and moves it through an Android Parcel or
 * an org.json object. The Parcel path writes the four inherited fields first and the three
 * location fields after, and the private constructor must read them in that same order. The JSON
 * path mirrors this through readFromJSON and writeToJSON. JSON_CREATOR and CREATOR are the
 * factories callers use.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTLocation extends TTResult {

    public double lat;

    public double lng;

    public String type;


    public TTLocation() {
    }

    private TTLocation(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // The doubles are read with readDouble to match writeDouble. Reading them with any other
        // width would misalign the read of type that follows.
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.type = in.readString();
    }

    public TTLocation(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTLocation> JSON_CREATOR = new JsonCreator<TTLocation>() {
        @Override
        public TTLocation[] newArray(int size) {
            return new TTLocation[size];
        }

        @Override
        public TTLocation createFromJSON(JSONObject json) {
            return new TTLocation(json);
        }
    };

    public static final Parcelable.Creator<TTLocation> CREATOR = new Parcelable.Creator<TTLocation>() {

        @Override
        public TTLocation[] newArray(int size) {
            return new TTLocation[size];
        }

        @Override
        public TTLocation createFromParcel(Parcel source) {
            return new TTLocation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(type);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        // With no default given, a missing lat or lng comes back as NaN, not 0.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        type = json.optString("type");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("lat", lat);
            json.put("lng", lng);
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

    @Override
    public int describeContents() {
        return 0;
    }

}
