/*
 * Describes one photo by picKey, localId and a width and height held as doubles, and converts it
 * to and from an Android Parcel and an org.json object. The Parcel form uses its own sequence
 * (picKey, height, width, localId), which differs from the field declaration order. The private
 * constructor reads the fields in exactly that sequence. CREATOR and JSON_CREATOR are the
 * factories used to rebuild instances from each form.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPhotoInfo implements Parcelable, JsonConvertible {

    public double width;

    public double height;

    public String picKey;

    public String localId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picKey);
        // height is written before width. Swapping these lines without swapping the reads would
        // silently exchange the two dimensions.
        dest.writeDouble(height);
        dest.writeDouble(width);
        dest.writeString(localId);
    }

    /**
     * Null input leaves fields unchanged. A missing width or height becomes 0.
     */
    public void readFromJSON(JSONObject json) {
        if (json == null) return;
        picKey = json.optString("picKey");
        // The explicit 0 default replaces optDouble's NaN, so a missing dimension can still be
        // written back by put, which accepts only finite doubles.
        height = json.optDouble("height", 0);
        width = json.optDouble("width", 0);
        localId = json.optString("localId");
    }

    public void writeToJSON(JSONObject json) {
        try {
            json.put("picKey", picKey);
            json.put("height", height);
            // A stored 0 is written as-is, so the output cannot distinguish a dimension read as 0
            // from one that was missing.
            json.put("width", width);
            json.put("localId", localId);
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

    public TTPhotoInfo() {
    }

    private TTPhotoInfo(Parcel in) {
        picKey = in.readString();
        height = in.readDouble();
        width = in.readDouble();
        localId = in.readString();
    }

    public TTPhotoInfo(JSONObject json) {
        readFromJSON(json);
    }

    public static final Parcelable.Creator<TTPhotoInfo> CREATOR = new Parcelable.Creator<TTPhotoInfo>() {
        @Override
        public TTPhotoInfo createFromParcel(Parcel source) {
            return new TTPhotoInfo(source);
        }

        @Override
        public TTPhotoInfo[] newArray(int size) {
            return new TTPhotoInfo[size];
        }
    };

    public static final JsonCreator<TTPhotoInfo> JSON_CREATOR = new JsonCreator<TTPhotoInfo>() {

        @Override
        public TTPhotoInfo[] newArray(int size) {
            return new TTPhotoInfo[size];
        }

        @Override
        public TTPhotoInfo createFromJSON(JSONObject json) {
            return new TTPhotoInfo(json);
        }
    };

}
