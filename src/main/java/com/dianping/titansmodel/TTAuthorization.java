/*
 * Carries the outcome of an authorization request, which is the inherited status fields plus an
 * integer state. It serializes that to an Android Parcel and to an org.json JSONObject.
 * writeToParcel and the private Parcel constructor share one fixed field order, and CREATOR links
 * Parcel input to that constructor. JSON input flows through JSON_CREATOR or the public
 * constructor into readFromJSON, and the writeToJSON overloads produce the mirror image with the
 * same five keys.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAuthorization extends TTResult {

    public static final Parcelable.Creator<TTAuthorization> CREATOR = new Parcelable.Creator<TTAuthorization>(){

        @Override
        public TTAuthorization createFromParcel(final Parcel source) {
            return new TTAuthorization(source);
        }

        @Override
        public TTAuthorization[] newArray(final int size) {
            return new TTAuthorization[size];
        }

    };

    public static final JsonHelper.JsonCreator<TTAuthorization> JSON_CREATOR = new JsonHelper.JsonCreator<TTAuthorization>(){

        @Override
        public TTAuthorization newFromJson(final JSONObject source) {
            return new TTAuthorization(source);
        }

        @Override
        public TTAuthorization[] newArrayOf(final int size) {
            return new TTAuthorization[size];
        }

    };

    /**
     * Its meaning is not checked anywhere here; readFromJSON gives 0 when the key is missing or
     * not numeric.
     */
    public int state;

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
        dest.writeInt(state);
    }

    @Override
    public void readFromJSON(final JSONObject source) {
        if (source == null) {
            return;
        }
        result = source.optString("result");
        errorMsg = source.optString("errorMsg");
        status = source.optString("status");
        errorCode = source.optInt("errorCode");
        state = source.optInt("state");
    }

    /**
     * A JSONException from any put is printed and the remaining keys are skipped; the caller never
     * sees the exception.
     */
    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
            dest.put("state", state);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local name result hides the inherited string field of the same name only inside this
     * method.
     */
    @Override
    public JSONObject writeToJSON() {
        JSONObject result = new JSONObject();
        writeToJSON(result);
        return result;
    }

    public TTAuthorization() {
        super();
    }

    /**
     * Reads exactly what writeToParcel wrote: result, errorMsg, status, errorCode and then state.
     */
    private TTAuthorization(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        state = source.readInt();
    }

    public TTAuthorization(final JSONObject source) {
        readFromJSON(source);
    }
}
