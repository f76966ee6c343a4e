/*
 * Node for JSON crash content that writes fixed values under the "code" and "key" fields.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.BasePaddingNode;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

/*
Adds the crash code and tag to the crash message
 */
public class CommonPaddingNode extends BasePaddingNode<JSONObject> {
    private static final String CRASH_CODE = "1q2w3e4r";
    private static final String CRASH_TAG = "DroidSdk";
    public String message;

    @Override
    public void proceed(JSONObject content) {
        // put replaces any values already under these keys; a null content throws inside the try
        // and is only logged.
        try {
            content.put("code", CRASH_CODE);
            content.put("key", CRASH_TAG);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }
}
