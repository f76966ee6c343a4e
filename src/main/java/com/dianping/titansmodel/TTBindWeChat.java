/*
 * Carries the result of binding a WeChat account, which is the inherited status fields plus one
 * code string. It moves that between an Android Parcel and an org.json JSONObject. Parcel output
 * and the private Parcel constructor follow one shared field order, and CREATOR connects them.
 * JSON input goes through JSON_CREATOR or the public constructor into readFromJSON, and the
 * writeToJSON overloads emit the same five keys.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTBindWeChat extends TTBind {

    public static final Parcelable.Creator<TTBindWeChat> CREATOR = new Parcelable.Creator<TTBindWeChat>(){

        @Override
        public TTBindWeChat createFromParcel(final Parcel source) {
            return new TTBindWeChat(source);
        }

        @Override
        public TTBindWeChat[] newArray(final int size) {
            return new TTBindWeChat[size];
        }

    };

    /**
     * Declared separately so that JSON creation through this field yields a TTBindWeChat with code
     * set, not a bare TTBind.
     */
    public static final JsonHelper.JsonCreator<TTBindWeChat> JSON_CREATOR = new JsonHelper.JsonCreator<TTBindWeChat>(){

        @Override
        public TTBindWeChat newFromJson(final JSONObject source) {
            return new TTBindWeChat(source);
        }

        @Override
        public TTBindWeChat[] newArrayOf(final int size) {
            return new TTBindWeChat[size];
        }

    };

    /**
     * readFromJSON fills it with optString, so it is never null after a JSON read; a missing key
     * gives an empty string.
     */
    public String code;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four TTBind fields are written here directly, so a layout change in TTBind must be
     * copied here.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeString(code);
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
        code = source.optString("code");
    }

    /**
     * If a put throws, the exception is printed and the later keys are not written; nothing is
     * rethrown.
     */
    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
            dest.put("code", code);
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

    public TTBindWeChat() {
        super();
    }

    /**
     * Reads in writeToParcel order, with code last.
     */
    private TTBindWeChat(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        code = source.readString();
    }

    public TTBindWeChat(final JSONObject source) {
        readFromJSON(source);
    }
}
