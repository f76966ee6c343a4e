/*
 * Builds the JSON body for a log report from fixed code and key values plus a message.
 */
package unnamed;

import com.meituan.mars.android.libmain.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {
    private String authCode = "<LOG_AUTH_CODE>";
    private String keyName = "LogDroidSDK";
    private String message;

    public ReportPayload(String msgContent) {

        message = msgContent;
    }

    public String toJson(){
        JSONObject payloadJson = new JSONObject();

        try {
            payloadJson.putOpt("code", authCode);
            payloadJson.putOpt("key", keyName);
            // A null message is omitted by putOpt. null is returned only when a JSONException is
            // caught.
            payloadJson.putOpt("message", message);
            return payloadJson.toString();
        } catch (JSONException e) {
            LogUtils.log(e);
        }
        return null;
    }


}
