/*
 * Holds a payment's order string and integer type next to the result, errorMsg, status and
 * errorCode fields from TTResult, and turns that data into an Android Parcel or an org.json object
 * and back. The Parcel writer and the private Parcel constructor agree on one sequence: the
 * inherited fields first, then order, then type. The JSON methods agree on key names. CREATOR and
 * JSON_CREATOR are the factories that rebuild an instance from each form.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPay extends TTResult {

    public String order;

    public int type;

    public TTPay() {
    }

    private TTPay(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.order = in.readString();
        // Reading type with readInt matches the writeInt in writeToParcel, so the two must change
        // together.
        this.type = in.readInt();
    }

    public TTPay(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTPay> JSON_CREATOR = new JsonCreator<TTPay>() {
        @Override
        public TTPay[] newArray(int size) {
            return new TTPay[size];
        }

        @Override
        public TTPay createFromJSON(JSONObject json) {
            return new TTPay(json);
        }
    };

    public static final Parcelable.Creator<TTPay> CREATOR = new Parcelable.Creator<TTPay>() {
        @Override
        public TTPay[] newArray(int size) {
            return new TTPay[size];
        }

        @Override
        public TTPay createFromParcel(Parcel source) {
            return new TTPay(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(order);
        dest.writeInt(type);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        order = json.optString("order");
        // A missing type reads as 0, the same as an explicit 0, so the two cases cannot be told
        // apart after parsing.
        type = json.optInt("type");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("order", order);
            // type is an int, so put never drops it the way it drops a null string.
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
