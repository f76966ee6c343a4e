/*
 * Adds the chosen images to the JSON that the shared result fields already fill. A null photoInfos
 * gives a null value, and JSONObject.put removes the key for a null value.
 */
package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of chooseImage: the chosen images after the shared result fields.
 */
public class TTChooseImage extends TTResult {

    public TTImageInfo[] photoInfos;

    @Override
    public void writeToJSON(JSONObject json) {
        super.writeToJSON(json);
        try {
            json.put("photoInfos", JsonHelper.toJsonArray(this.photoInfos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
