/*
 * Holds a contact's first name, last name and phone number, and moves them between an Android
 * Parcel and an org.json object. Each format has a static creator, CREATOR or JSON_CREATOR, that
 * rebuilds an instance through the matching constructor. The instance writes itself back out
 * through writeToParcel or writeToJSON. The Parcel constructor and writeToParcel must handle the
 * three strings in the same order, because a Parcel carries no field names.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTContactInfo implements Parcelable, JsonConvertible {
    /**
     * The raw Creator type makes createFromParcel and newArray return Object, so they hand off to
     * the typed build overloads.
     */
    public static final Parcelable.Creator<TTContactInfo> CREATOR = new Parcelable.Creator() {
        public TTContactInfo build(Parcel parcel) {
            return new TTContactInfo(parcel);
        }

        public TTContactInfo[] build(int size) {
            return new TTContactInfo[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.build(parcel);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };
    public static final JsonHelper.JsonCreator<TTContactInfo> JSON_CREATOR = new JsonHelper.JsonCreator() {
        public TTContactInfo build(JSONObject object) {
            return new TTContactInfo(object);
        }

        public TTContactInfo[] build(int size) {
            return new TTContactInfo[size];
        }

        public Object createFromJSON(JSONObject object) {
            return this.build(object);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };

    public String firstName;
    public String lastName;
    public String phone;

    public TTContactInfo() {
    }

    private TTContactInfo(Parcel parcel) {
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.phone = parcel.readString();
    }

    public TTContactInfo(JSONObject object) {
        this.readFromJSON(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        // optString gives an empty string, not null, for a missing key, so a JSON round trip turns
        // a null field into "".
        this.firstName = object.optString("firstName");
        this.lastName = object.optString("lastName");
        this.phone = object.optString("phone");
    }

    /**
     * Putting a null value removes that key, so null fields are left out of the output. A
     * JSONException is printed and swallowed, and the keys already put stay in the object.
     */
    public void writeToJSON(JSONObject object) {
        try {
            object.put("firstName", this.firstName);
            object.put("lastName", this.lastName);
            object.put("phone", this.phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject object = new JSONObject();
        this.writeToJSON(object);
        return object;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.phone);
    }
}
