/*
 * Carries the outcome of a contact-list request: the inherited result, errorMsg, status and
 * errorCode fields, plus a string array of contacts and an authorized flag. Instances are rebuilt
 * from a Parcel or a JSONObject through the static CREATOR and JSON_CREATOR, and written back by
 * writeToParcel and writeToJSON. The Parcel path keeps a fixed order: four base fields, then the
 * array, then the flag, so both sides must change together. The array is converted to and from
 * JSON through JsonHelper.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTContactList extends TTResult {
    public static final Parcelable.Creator<TTContactList> CREATOR = new Parcelable.Creator() {
        public TTContactList build(Parcel parcel) {
            return new TTContactList(parcel);
        }

        public TTContactList[] build(int size) {
            return new TTContactList[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.build(parcel);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };
    public static final JsonHelper.JsonCreator<TTContactList> JSON_CREATOR = new JsonHelper.JsonCreator() {
        public TTContactList build(JSONObject object) {
            return new TTContactList(object);
        }

        public TTContactList[] build(int size) {
            return new TTContactList[size];
        }

        public Object createFromJSON(JSONObject object) {
            return this.build(object);
        }

        public Object[] newArray(int size) {
            return this.build(size);
        }
    };

    /**
     * Written with writeStringArray and rebuilt with createStringArray, so a null array stays null
     * across a Parcel.
     */
    public String[] contactList;
    public boolean authorized;

    public TTContactList() {
    }

    private TTContactList(Parcel parcel) {
        super();
        this.result = parcel.readString();
        this.errorMsg = parcel.readString();
        this.status = parcel.readString();
        this.errorCode = parcel.readInt();
        this.contactList = parcel.createStringArray();
        // Any int other than 1 reads as false; writeToParcel stores true as 1 and false as 0.
        this.authorized = parcel.readInt() == 1;
    }

    public TTContactList(JSONObject object) {
        this.readFromJSON(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        this.result = object.optString("result");
        this.errorMsg = object.optString("errorMsg");
        this.status = object.optString("status");
        // A missing or non-numeric errorCode becomes 0, and a missing authorized key below becomes
        // false.
        this.errorCode = object.optInt("errorCode");
        this.contactList = JsonHelper.parseStringArray(object.optJSONArray("contactList"));
        this.authorized = object.optBoolean("authorized");
    }

    @Override
    public void writeToJSON(JSONObject object) {
        // Keys are put in order, so a JSONException on one leaves the earlier keys in the object
        // and skips the rest; the error is only printed.
        try {
            object.put("result", this.result);
            object.put("errorMsg", this.errorMsg);
            object.put("status", this.status);
            object.put("errorCode", this.errorCode);
            object.put("contactList", JsonHelper.toJsonArray(this.contactList));
            object.put("authorized", this.authorized);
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
        parcel.writeString(this.result);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.status);
        parcel.writeInt(this.errorCode);
        parcel.writeStringArray(this.contactList);
        parcel.writeInt(this.authorized ? 1 : 0);
    }
}
