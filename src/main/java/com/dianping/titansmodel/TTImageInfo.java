/*
 * Holds one image's data (base64 content, latitude and longitude as strings, a local id,
 * orientation and pixel size) and converts it to and from an Android Parcel and an org.json
 * object. The Parcel path runs writeToParcel, then CREATOR.createFromParcel, which calls the
 * private Parcel constructor. The JSON path runs writeToJSON, then JSON_CREATOR.createFromJSON,
 * which reaches readFromJSON through the JSONObject constructor. Both paths copy the same seven
 * public fields, and the Parcel path depends on reading them back in the exact order they were
 * written.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTImageInfo implements Parcelable, JsonConvertible {

    public String base64;

    public String latitude;

    public String longitude;

    public String localId;

    public int orientation;

    public int width;

    public int height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the private constructor reads base64, latitude,
        // longitude, localId, orientation, width and height in this same sequence, so adding or
        // moving a field means changing both places.
        dest.writeString(base64);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(localId);
        dest.writeInt(orientation);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public void readFromJSON(JSONObject json) {
        // Missing keys are not skipped: each field is overwritten, strings with an empty string
        // and ints with 0, so a reused instance loses its earlier values.
        if (json == null) return;
        base64 = json.optString("base64");
        latitude = json.optString("latitude");
        longitude = json.optString("longitude");
        localId = json.optString("localId");
        orientation = json.optInt("orientation");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    public void writeToJSON(JSONObject json) {
        try {
            // A null string field makes put remove the key, so a null base64 comes back from a
            // JSON round trip as an empty string rather than null.
            json.put("base64", base64);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("localId", localId);
            json.put("orientation", orientation);
            json.put("width", width);
            json.put("height", height);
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

    public TTImageInfo() {
    }

    private TTImageInfo(Parcel in) {
        base64 = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        localId = in.readString();
        orientation = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public TTImageInfo(JSONObject json) {
        readFromJSON(json);
    }

    public static final Parcelable.Creator<TTImageInfo> CREATOR = new Parcelable.Creator<TTImageInfo>() {
        @Override
        public TTImageInfo createFromParcel(Parcel source) {
            return new TTImageInfo(source);
        }

        @Override
        public TTImageInfo[] newArray(int size) {
            return new TTImageInfo[size];
        }
    };

    public static final JsonCreator<TTImageInfo> JSON_CREATOR = new JsonCreator<TTImageInfo>() {

        @Override
        public TTImageInfo[] newArray(int size) {
            return new TTImageInfo[size];
        }

        @Override
        public TTImageInfo createFromJSON(JSONObject json) {
            return new TTImageInfo(json);
        }
    };

}
