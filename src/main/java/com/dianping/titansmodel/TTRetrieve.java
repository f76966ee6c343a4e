/*
 * Adds one string, value, to the shared outcome fields and carries all five through a Parcel and a
 * JSONObject. The Parcel writer and the private Parcel constructor must keep the same order. The
 * key names in readFromJSON and writeToJSON must also match, or a round trip will not restore the
 * object.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTRetrieve extends TTResult {
    /**
     * Declared here because the inherited CREATOR would rebuild the object as a plain TTResult and
     * never read value.
     */
    public static final Parcelable.Creator<TTRetrieve> CREATOR = new Parcelable.Creator<TTRetrieve>() {
        @Override
        public TTRetrieve[] newArray(int size) {
            return new TTRetrieve[size];
        }

        @Override
        public TTRetrieve createFromParcel(Parcel in) {
            return new TTRetrieve(in);
        }
    };

    public static final JsonHelper.JsonCreator<TTRetrieve> JSON_CREATOR = new JsonHelper.JsonCreator<TTRetrieve>() {
        @Override
        public TTRetrieve[] createArray(int size) {
            return new TTRetrieve[size];
        }

        @Override
        public TTRetrieve fromJSON(JSONObject json) {
            return new TTRetrieve(json);
        }
    };

    public String value;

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
        // value goes last, after errorCode, matching the read order in the Parcel constructor.
        dest.writeString(this.value);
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
        // A missing value becomes an empty string, so parsing a non-null json never leaves value
        // null. Only the Parcel path, a null json or the no-argument constructor can.
        this.value = json.optString("value");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", this.result);
            json.put("errorMsg", this.errorMsg);
            json.put("status", this.status);
            json.put("errorCode", this.errorCode);
            // If value is null, put drops the key, so readFromJSON on this output gives an empty
            // string instead of null.
            json.put("value", this.value);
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

    public TTRetrieve() {
    }

    private TTRetrieve(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        this.value = in.readString();
    }

    public TTRetrieve(JSONObject json) {
        readFromJSON(json);
    }
}
