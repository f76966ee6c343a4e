/*
 * Holds four outcome fields, result, errorMsg, status and errorCode, and moves them between a
 * Parcel and a JSONObject. Parcel writes and the private Parcel constructor use the same order,
 * three strings then the int. The JSON methods use matching key names, so each format round-trips.
 * The subclasses in this package copy this layout and append their own fields after errorCode.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTResult implements Parcelable, JsonConvertible {
    /**
     * Android rebuilds a parcelled object through the CREATOR found on its class. This one yields
     * a plain TTResult, so each subclass declares its own.
     */
    public static final Parcelable.Creator<TTResult> CREATOR = new Parcelable.Creator<TTResult>() {
        @Override
        public TTResult[] newArray(int size) {
            return new TTResult[size];
        }

        @Override
        public TTResult createFromParcel(Parcel in) {
            return new TTResult(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTResult> JSON_CREATOR = new JsonHelper.JsonCreator<TTResult>() {
        @Override
        public TTResult[] createArray(int size) {
            return new TTResult[size];
        }

        @Override
        public TTResult fromJSON(JSONObject json) {
            return new TTResult(json);
        }
    };

    public String result;
    public String errorMsg;
    public String status;
    public int errorCode;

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
    }

    /**
     * A null json leaves every field as it was. A missing key yields an empty string, or 0 for
     * errorCode, rather than null.
     */
    public void readFromJSON(JSONObject json) {
        if (json == null) {
            return;
        }

        this.result = json.optString("result");
        this.errorMsg = json.optString("errorMsg");
        this.status = json.optString("status");
        this.errorCode = json.optInt("errorCode");
    }

    /**
     * All keys are written in one try block, so a JSONException stops the remaining puts and
     * leaves the object partly filled. The error is only printed.
     */
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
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

    public TTResult() {
    }

    private TTResult(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
    }

    public TTResult(JSONObject json) {
        readFromJSON(json);
    }
}
