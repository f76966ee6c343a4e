/*
 * Lets JsonHelper.toJsonArray write any model array as a JSON array of objects.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

/**
 * A model that writes itself out as the JSON the page receives.
 */
public interface JsonConvertible {

    JSONObject writeToJSON();
}
