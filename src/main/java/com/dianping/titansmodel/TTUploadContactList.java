/*
 * Adds an authorized flag and a data string to the shared outcome fields and carries them through
 * a Parcel and a JSONObject. The flag travels as an int in a Parcel and as a boolean in JSON. The
 * Parcel writer and the private Parcel constructor must agree on placing it between errorCode and
 * data.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUploadContactList extends TTResult {
    public static final Parcelable.Creator<TTUploadContactList> CREATOR = new Parcelable.Creator<TTUploadContactList>() {
        @Override
        public TTUploadContactList[] newArray(int size) {
            return new TTUploadContactList[size];
        }

        @Override
        public TTUploadContactList createFromParcel(Parcel in) {
            return new TTUploadContactList(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTUploadContactList> JSON_CREATOR = new JsonHelper.JsonCreator<TTUploadContactList>() {
        @Override
        public TTUploadContactList[] createArray(int size) {
            return new TTUploadContactList[size];
        }

        @Override
        public TTUploadContactList fromJSON(JSONObject json) {
            return new TTUploadContactList(json);
        }
    };

    public boolean authorized;
    public String data;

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
        // authorized is packed as 1 or 0. The Parcel constructor treats only 1 as true, so this
        // int must stay directly after errorCode and before data.
        dest.writeInt(this.authorized ? 1 : 0);
        dest.writeString(this.data);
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
        // optBoolean gives false when authorized is missing, so an absent key and an explicit
        // false parse the same.
        this.authorized = json.optBoolean("authorized");
        this.data = json.optString("data");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            json.put("authorized", this.authorized);
            // A null data drops the key from the output rather than writing a JSON null.
            json.put("data", this.data);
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

    public TTUploadContactList() {
    }

    private TTUploadContactList(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // Only 1 reads back as true. Any other int, including a stray value read from a mismatched
        // layout, gives false.
        this.authorized = in.readInt() == 1;
        this.data = in.readString();
    }

    public TTUploadContactList(JSONObject json) {
        readFromJSON(json);
    }
}
