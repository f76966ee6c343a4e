/*
 * Carries the outcome of an action-sheet call, which is the four status fields inherited from
 * TTResult plus a selected index. It converts that to and from an Android Parcel and an org.json
 * JSONObject. For Parcels, Android calls CREATOR, which hands the Parcel to the private
 * constructor; that constructor must read fields in the same order writeToParcel wrote them. For
 * JSON, JSON_CREATOR and the public constructor both go through readFromJSON, and the no-argument
 * writeToJSON fills a fresh object through the other overload.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTActionSheet extends TTResult {

    /**
     * Android looks this field up by the exact name CREATOR when rebuilding a Parcelable, so it
     * must stay public, static and named as is.
     */
    public static final Parcelable.Creator<TTActionSheet> CREATOR = new Parcelable.Creator<TTActionSheet>(){

        @Override
        public TTActionSheet createFromParcel(final Parcel source) {
            return new TTActionSheet(source);
        }

        @Override
        public TTActionSheet[] newArray(final int size) {
            return new TTActionSheet[size];
        }

    };

    public static final JsonHelper.JsonCreator<TTActionSheet> JSON_CREATOR = new JsonHelper.JsonCreator<TTActionSheet>(){

        @Override
        public TTActionSheet newFromJson(final JSONObject source) {
            return new TTActionSheet(source);
        }

        @Override
        public TTActionSheet[] newArrayOf(final int size) {
            return new TTActionSheet[size];
        }

    };

    /**
     * Filled with optInt, so a missing key or a value that cannot be read as a number gives 0, the
     * same as choosing the first entry.
     */
    public int selectedIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeInt(selectedIndex);
    }

    @Override
    public void readFromJSON(final JSONObject source) {
        // A null source leaves every field unchanged, so the JSON constructor then yields an
        // object whose selectedIndex is 0.
        if (source == null) {
            return;
        }
        result = source.optString("result");
        errorMsg = source.optString("errorMsg");
        status = source.optString("status");
        errorCode = source.optInt("errorCode");
        selectedIndex = source.optInt("selectedIndex");
    }

    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
            dest.put("selectedIndex", selectedIndex);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        // This local JSONObject hides the inherited string field result, which writeToJSON(dest)
        // still writes as the "result" key.
        JSONObject result = new JSONObject();
        writeToJSON(result);
        return result;
    }

    public TTActionSheet() {
        super();
    }

    /**
     * Reads three strings and then two ints, in the order writeToParcel writes them; swapping any
     * pair would shift every later value.
     */
    private TTActionSheet(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        selectedIndex = source.readInt();
    }

    public TTActionSheet(final JSONObject source) {
        readFromJSON(source);
    }
}
