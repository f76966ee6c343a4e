/*
 * Adds an int channel to the shared outcome fields and moves all five through a Parcel and a
 * JSONObject. The Parcel order is three strings, errorCode, then channel. The private Parcel
 * constructor reads them back in that same order.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTShare extends TTResult {
    public static final Parcelable.Creator<TTShare> CREATOR = new Parcelable.Creator<TTShare>() {
        @Override
        public TTShare[] newArray(int size) {
            return new TTShare[size];
        }

        @Override
        public TTShare createFromParcel(Parcel in) {
            return new TTShare(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTShare> JSON_CREATOR = new JsonHelper.JsonCreator<TTShare>() {
        @Override
        public TTShare[] createArray(int size) {
            return new TTShare[size];
        }

        @Override
        public TTShare fromJSON(JSONObject json) {
            return new TTShare(json);
        }
    };

    public int channel;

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
        // channel follows errorCode as a second int. Because both are ints, swapping these two
        // writes would not fail on reading but would exchange their values.
        dest.writeInt(this.channel);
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
        // optInt falls back to 0 when channel is missing, so after parsing, an absent channel and
        // a channel of 0 look the same.
        this.channel = json.optInt("channel");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            // channel is a primitive, so it is written even when 0. Only null string fields drop
            // out of the output.
            json.put("channel", this.channel);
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

    public TTShare() {
    }

    private TTShare(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.channel = in.readInt();
    }

    public TTShare(JSONObject json) {
        readFromJSON(json);
    }
}
