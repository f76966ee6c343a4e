/*
 * Carries the outcome of an ajax call, which is the inherited status fields plus the response kept
 * as one string. It moves that between an Android Parcel and an org.json JSONObject. Parcel reads
 * in the private constructor must mirror writeToParcel exactly. JSON input arrives through
 * JSON_CREATOR or the public constructor, both of which call readFromJSON, and output comes from
 * the writeToJSON pair.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAjax extends TTResult {

    public static final Parcelable.Creator<TTAjax> CREATOR = new Parcelable.Creator<TTAjax>(){

        @Override
        public TTAjax createFromParcel(final Parcel source) {
            return new TTAjax(source);
        }

        @Override
        public TTAjax[] newArray(final int size) {
            return new TTAjax[size];
        }

    };

    public static final JsonHelper.JsonCreator<TTAjax> JSON_CREATOR = new JsonHelper.JsonCreator<TTAjax>(){

        @Override
        public TTAjax newFromJson(final JSONObject source) {
            return new TTAjax(source);
        }

        @Override
        public TTAjax[] newArrayOf(final int size) {
            return new TTAjax[size];
        }

    };

    /**
     * Kept as text, not parsed JSON: optString turns a missing key into an empty string and a
     * nested object or array into its string form.
     */
    public String ajaxResult;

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
        dest.writeString(ajaxResult);
    }

    @Override
    public void readFromJSON(final JSONObject source) {
        // With a null source nothing is assigned, so ajaxResult keeps its earlier value, which is
        // null for a fresh object.
        if (source == null) {
            return;
        }
        result = source.optString("result");
        errorMsg = source.optString("errorMsg");
        status = source.optString("status");
        errorCode = source.optInt("errorCode");
        ajaxResult = source.optString("ajaxResult");
    }

    /**
     * JSONObject.put with a null value removes the key rather than storing JSON null, so null
     * fields are simply absent from the output.
     */
    @Override
    public void writeToJSON(final JSONObject dest) {
        try{
            dest.put("result", result);
            dest.put("errorMsg", errorMsg);
            dest.put("status", status);
            dest.put("errorCode", errorCode);
            dest.put("ajaxResult", ajaxResult);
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

    public TTAjax() {
        super();
    }

    /**
     * Reads strings and ints in the same order writeToParcel writes them, with ajaxResult last,
     * after errorCode.
     */
    private TTAjax(final Parcel source) {
        result = source.readString();
        errorMsg = source.readString();
        status = source.readString();
        errorCode = source.readInt();
        ajaxResult = source.readString();
    }

    public TTAjax(final JSONObject source) {
        readFromJSON(source);
    }
}
