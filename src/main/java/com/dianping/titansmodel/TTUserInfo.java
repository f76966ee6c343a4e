/*
 * Adds three strings, token, unionId and userId, to the shared outcome fields and carries the
 * seven fields through a Parcel and a JSONObject. The three new fields are all strings, so the
 * Parcel writer and the private Parcel constructor must agree on their order. A swap would not
 * fail but would silently exchange values.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserInfo extends TTResult {
    /**
     * A separate CREATOR stops unparcelling from falling back to the inherited TTResult one, which
     * would read only the first four values.
     */
    public static final Parcelable.Creator<TTUserInfo> CREATOR = new Parcelable.Creator<TTUserInfo>() {
        @Override
        public TTUserInfo[] newArray(int size) {
            return new TTUserInfo[size];
        }

        @Override
        public TTUserInfo createFromParcel(Parcel in) {
            return new TTUserInfo(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTUserInfo> JSON_CREATOR = new JsonHelper.JsonCreator<TTUserInfo>() {
        @Override
        public TTUserInfo[] createArray(int size) {
            return new TTUserInfo[size];
        }

        @Override
        public TTUserInfo fromJSON(JSONObject json) {
            return new TTUserInfo(json);
        }
    };

    public String token;
    public String unionId;
    public String userId;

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
        // token, unionId and userId follow errorCode in this exact order, the same order the
        // Parcel constructor reads them.
        dest.writeString(this.token);
        dest.writeString(this.unionId);
        dest.writeString(this.userId);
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
        // Each missing key becomes an empty string, so after parsing a non-null json none of these
        // fields is null.
        this.token = json.optString("token");
        this.unionId = json.optString("unionId");
        this.userId = json.optString("userId");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            // Null strings drop their keys from the output, so a later readFromJSON turns them
            // into empty strings rather than null.
            json.put("token", this.token);
            json.put("unionId", this.unionId);
            json.put("userId", this.userId);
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

    public TTUserInfo() {
    }

    private TTUserInfo(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.token = in.readString();
        this.unionId = in.readString();
        this.userId = in.readString();
    }

    /**
     * A null json leaves all seven fields at null or 0.
     */
    public TTUserInfo(JSONObject json) {
        readFromJSON(json);
    }
}
