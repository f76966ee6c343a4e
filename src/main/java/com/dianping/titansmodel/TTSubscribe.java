/*
 * Adds an action string to the shared outcome fields and converts the five fields to and from a
 * Parcel and a JSONObject. TTSubscribeResize extends this class and lists these fields again,
 * including action, in its own methods. A change to the order or keys here has to be repeated
 * there.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSubscribe extends TTResult {
    public static final Parcelable.Creator<TTSubscribe> CREATOR = new Parcelable.Creator<TTSubscribe>() {
        @Override
        public TTSubscribe[] newArray(int size) {
            return new TTSubscribe[size];
        }

        @Override
        public TTSubscribe createFromParcel(Parcel in) {
            return new TTSubscribe(in);
        }
    };

    /**
     * Builds a TTSubscribe from a JSONObject through the JSON constructor, and creates typed
     * arrays of the requested size.
     */
    public static final JsonHelper.JsonCreator<TTSubscribe> JSON_CREATOR = new JsonHelper.JsonCreator<TTSubscribe>() {
        @Override
        public TTSubscribe[] createArray(int size) {
            return new TTSubscribe[size];
        }

        @Override
        public TTSubscribe fromJSON(JSONObject json) {
            return new TTSubscribe(json);
        }
    };

    public String action;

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
        // action is the fifth value written. TTSubscribeResize writes it in the same slot, before
        // its own fields.
        dest.writeString(this.action);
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
        // A missing action yields an empty string. A null json returns early and keeps whatever
        // action already held.
        this.action = json.optString("action");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("action", this.action);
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

    public TTSubscribe() {
    }

    private TTSubscribe(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.action = in.readString();
    }

    /**
     * The no-argument TTResult constructor runs first, then the overridden readFromJSON fills all
     * five fields.
     */
    public TTSubscribe(JSONObject json) {
        readFromJSON(json);
    }
}
