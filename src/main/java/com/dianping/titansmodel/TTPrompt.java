/*
 * Extends the four shared outcome fields with a boolean ret and a text string, and converts all
 * six to and from a Parcel and a JSONObject. Every method lists the base fields itself instead of
 * calling the TTResult version, so any change to the base layout or key names must be copied here.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPrompt extends TTResult {
    public static final Parcelable.Creator<TTPrompt> CREATOR = new Parcelable.Creator<TTPrompt>() {
        @Override
        public TTPrompt[] newArray(int size) {
            return new TTPrompt[size];
        }

        @Override
        public TTPrompt createFromParcel(Parcel in) {
            return new TTPrompt(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTPrompt> JSON_CREATOR = new JsonHelper.JsonCreator<TTPrompt>() {
        @Override
        public TTPrompt[] createArray(int size) {
            return new TTPrompt[size];
        }

        @Override
        public TTPrompt fromJSON(JSONObject json) {
            return new TTPrompt(json);
        }
    };

    public boolean ret;
    public String text;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: three strings, errorCode, then
        // ret and text. Reading in a different order shifts every later field.
        dest.writeString(this.result);
        dest.writeString(this.errorMsg);
        dest.writeString(this.status);
        dest.writeInt(this.errorCode);
        // ret is sent as 1 or 0, and the Parcel constructor reads it back as true only for 1.
        dest.writeInt(this.ret ? 1 : 0);
        dest.writeString(this.text);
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
        // A missing ret reads as false and a missing text as an empty string.
        this.ret = json.optBoolean("ret");
        this.text = json.optString("text");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("ret", this.ret);
            json.put("text", this.text);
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

    public TTPrompt() {
    }

    private TTPrompt(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.ret = in.readInt() == 1;
        this.text = in.readString();
    }

    /**
     * With a null json, readFromJSON returns early, so the fields stay at their defaults: null
     * strings, 0 and false.
     */
    public TTPrompt(JSONObject json) {
        readFromJSON(json);
    }
}
