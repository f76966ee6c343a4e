/*
 * Carries only the four status fields inherited from TTResult as the result of a bind call. It
 * converts them to and from an Android Parcel and an org.json JSONObject. TTBindQQ and
 * TTBindWeChat extend it but write all four fields again in their own methods instead of calling
 * these. Any change to this layout therefore has to be repeated in both subclasses.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBind extends TTResult {

    public static final Parcelable.Creator<TTBind> CREATOR = new Parcelable.Creator<TTBind>(){

        @Override
        public TTBind createFromParcel(final Parcel source) {
            return new TTBind(source);
        }

        @Override
        public TTBind[] newArray(final int size) {
            return new TTBind[size];
        }

    };

    public static final JsonHelper.JsonCreator<TTBind> JSON_CREATOR = new JsonHelper.JsonCreator<TTBind>(){

        @Override
        public TTBind newFromJson(final JSONObject source) {
            return new TTBind(source);
        }

        @Override
        public TTBind[] newArrayOf(final int size) {
            return new TTBind[size];
        }

    };

    /**
     * Returning 0 declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is three strings and then one int, and the private constructor must read them
     * back in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
    }

    @Override
    public void readFromJSON(final JSONObject source) {
        // A null source changes nothing, so the JSON constructor then returns an object with
        // untouched fields.
        if (source == null) {
            return;
        }
        // optString gives an empty string for a missing key, so a JSON round trip can turn an
        // absent value into "" even though a Parcel round trip keeps null.
        result = source.optString("result");
        errorMsg = source.optString("errorMsg");
        status = source.optString("status");
        errorCode = source.optInt("errorCode");
    }

    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        JSONObject result = new JSONObject();
        writeToJSON(result);
        return result;
    }

    public TTBind() {
        super();
    }

    /**
     * The read order must match writeToParcel exactly; one extra or missing read would misalign
     * every value after it.
     */
    private TTBind(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
    }

    public TTBind(final JSONObject source) {
        readFromJSON(source);
    }
}
