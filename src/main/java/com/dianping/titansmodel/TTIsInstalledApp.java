/*
 * Carries a yes/no flag for whether an app is installed, together with the result, errorMsg,
 * status and errorCode fields inherited from TTResult, and converts the whole set to and from an
 * Android Parcel and an org.json object. CREATOR rebuilds instances through the private Parcel
 * constructor, and JSON_CREATOR rebuilds them through readFromJSON. writeToParcel and writeToJSON
 * produce the matching outputs.
 */
package com.dianping.titansmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titansmodel.JsonSupport.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTIsInstalledApp extends TTResult {

    public boolean installed;

    public TTIsInstalledApp() {
    }

    private TTIsInstalledApp(Parcel in) {
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.status = in.readString();
        this.errorCode = in.readInt();
        // The flag travels through the Parcel as an int: writeToParcel stores 1 for true and 0 for
        // false, and any value other than 1 reads back as false.
        this.installed = in.readInt() == 1;
    }

    public TTIsInstalledApp(JSONObject jo) {
        readFromJSON(jo);
    }

    public static final JsonCreator<TTIsInstalledApp> JSON_CREATOR = new JsonCreator<TTIsInstalledApp>() {
        @Override
        public TTIsInstalledApp[] newArray(int size) {
            return new TTIsInstalledApp[size];
        }

        @Override
        public TTIsInstalledApp createFromJSON(JSONObject json) {
            return new TTIsInstalledApp(json);
        }
    };

    public static final Parcelable.Creator<TTIsInstalledApp> CREATOR = new Parcelable.Creator<TTIsInstalledApp>() {
        @Override
        public TTIsInstalledApp[] newArray(int size) {
            return new TTIsInstalledApp[size];
        }

        @Override
        public TTIsInstalledApp createFromParcel(Parcel source) {
            return new TTIsInstalledApp(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(errorMsg);
        dest.writeString(status);
        dest.writeInt(errorCode);
        dest.writeInt(installed ? 1 : 0);
    }

    @Override
    public void readFromJSON(JSONObject json) {
        // Null input returns early and keeps the defaults. A missing installed key reads as false,
        // and a missing errorCode reads as 0.
        if (json == null) return;
        result = json.optString("result");
        errorMsg = json.optString("errorMsg");
        status = json.optString("status");
        errorCode = json.optInt("errorCode");
        installed = json.optBoolean("installed");
    }

    @Override
    public void writeToJSON(JSONObject json) {
        try {
            json.put("result", result);
            json.put("errorMsg", errorMsg);
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("installed", installed);
        } catch (JSONException e) {
            // A failure is only printed, and the keys put before the throwing one stay in json.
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
