/*
 * Holds a contact's phone number and name next to the result, errorMsg, status and errorCode
 * fields from TTResult, and converts that data to and from an Android Parcel and an org.json
 * object. The private Parcel constructor reads the four inherited fields first, then phoneNumber,
 * then name, in the same order writeToParcel writes them. readFromJSON fills every field from
 * matching keys, and writeToJSON emits them. CREATOR and JSON_CREATOR wrap the two constructors as
 * factories.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPickContact extends TTResult {

    public String phoneNumber;

    public String name;

    public TTPickContact() {
    }

    private TTPickContact(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // phoneNumber and name are both strings, so reading them in the wrong order raises no
        // error and simply swaps the two values.
        this.phoneNumber = in.readString();
        this.name = in.readString();
    }

    public TTPickContact(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTPickContact> JSON_CREATOR = new JsonCreator<TTPickContact>() {
        @Override
        public TTPickContact[] newArray(int size) {
            return new TTPickContact[size];
        }

        @Override
        public TTPickContact createFromJSON(JSONObject json) {
            return new TTPickContact(json);
        }
    };

    public static final Parcelable.Creator<TTPickContact> CREATOR = new Parcelable.Creator<TTPickContact>() {
        @Override
        public TTPickContact[] newArray(int size) {
            return new TTPickContact[size];
        }

        @Override
        public TTPickContact createFromParcel(Parcel source) {
            return new TTPickContact(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(phoneNumber);
        dest.writeString(name);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        // A missing phoneNumber or name becomes an empty string, so a null check alone will not
        // catch an absent value.
        phoneNumber = json.optString("phoneNumber");
        name = json.optString("name");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("phoneNumber", phoneNumber);
            json.put("name", name);
        } catch (JSONException e) {
            // The exception is only printed, and the caller still gets the object with the keys
            // put so far.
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
