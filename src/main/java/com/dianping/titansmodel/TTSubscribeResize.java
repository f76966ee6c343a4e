/*
 * Extends TTSubscribe with from and to strings and carries seven fields through a Parcel and a
 * JSONObject. Its methods write every inherited field directly rather than calling the TTSubscribe
 * versions. The Parcel layout is three strings, errorCode, action, from, then to, and the private
 * Parcel constructor must read exactly that sequence.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSubscribeResize extends TTSubscribe {
    /**
     * Declaring CREATOR here shadows TTSubscribe.CREATOR, so unparcelling yields this type with
     * from and to restored.
     */
    public static final Parcelable.Creator<TTSubscribeResize> CREATOR = new Parcelable.Creator<TTSubscribeResize>() {
        @Override
        public TTSubscribeResize[] newArray(int size) {
            return new TTSubscribeResize[size];
        }

        @Override
        public TTSubscribeResize createFromParcel(Parcel in) {
            return new TTSubscribeResize(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTSubscribeResize> JSON_CREATOR = new JsonHelper.JsonCreator<TTSubscribeResize>() {
        @Override
        public TTSubscribeResize[] createArray(int size) {
            return new TTSubscribeResize[size];
        }

        @Override
        public TTSubscribeResize fromJSON(JSONObject json) {
            return new TTSubscribeResize(json);
        }
    };

    public String from;
    public String to;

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
        // The first five values follow the TTSubscribe layout. from and to come after them, in the
        // order the Parcel constructor reads them.
        dest.writeString(this.action);
        dest.writeString(this.from);
        dest.writeString(this.to);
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
        this.action = json.optString("action");
        this.from = json.optString("from");
        // Absent from or to keys become empty strings. The other keys are read just as TTSubscribe
        // reads them.
        this.to = json.optString("to");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        // A JSONException on any put skips every put after it. from and to come last, so they are
        // the first to be lost.
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("action", this.action);
            json.put("from", this.from);
            json.put("to", this.to);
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

    public TTSubscribeResize() {
    }

    private TTSubscribeResize(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.action = in.readString();
        this.from = in.readString();
        this.to = in.readString();
    }

    /**
     * A null json leaves all seven fields at their defaults: null strings and errorCode 0.
     */
    public TTSubscribeResize(JSONObject json) {
        readFromJSON(json);
    }
}
