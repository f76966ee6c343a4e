/*
 * Carries a city id and city name along with the result, errorMsg, status and errorCode fields
 * from TTResult, and converts them to and from an Android Parcel and an org.json object. The
 * Parcel form puts cityId before cityName, the opposite of their declaration order, and the
 * private constructor reads them in that written order. readFromJSON and writeToJSON use matching
 * key names. CREATOR and JSON_CREATOR rebuild instances from each form.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPickCity extends TTResult {

    public String cityName;

    public String cityId;

    public TTPickCity() {
    }

    private TTPickCity(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // The read order follows writeToParcel, not the field declarations: cityId comes off the
        // parcel before cityName. Since both are strings, a swap would raise no error and would
        // just exchange the values.
        this.cityId = in.readString();
        this.cityName = in.readString();
    }

    public TTPickCity(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTPickCity> JSON_CREATOR = new JsonCreator<TTPickCity>() {
        @Override
        public TTPickCity[] newArray(int size) {
            return new TTPickCity[size];
        }

        @Override
        public TTPickCity createFromJSON(JSONObject json) {
            return new TTPickCity(json);
        }
    };

    public static final Parcelable.Creator<TTPickCity> CREATOR = new Parcelable.Creator<TTPickCity>() {
        @Override
        public TTPickCity[] newArray(int size) {
            return new TTPickCity[size];
        }

        @Override
        public TTPickCity createFromParcel(Parcel source) {
            return new TTPickCity(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(cityId);
        dest.writeString(cityName);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        // cityId is parsed as a string, so a numeric value such as 42 comes back as "42".
        cityId = json.optString("cityId");
        cityName = json.optString("cityName");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("cityId", cityId);
            json.put("cityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new object filled by the overload above, which adds keys to whatever object is
     * passed in.
     */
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
