/*
 * Wraps a message in the JSON request body for log upload, with code, key, message and type
 * fields. The log type passed to getJson only chooses the key: BLE logs get their own key, while
 * locate and applist logs share one.
 */
package com.meituan.android.common.locate.log.model;

import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

/**
 * 上传服务器的请求体model
 *   code : str
 *   key : str
 *   message : str
 *   type : str
 */
public class LogServerUploadBodyModel {
	private static final String CODE = "YOUR_LOG_UPLOAD_CODE";
	private static final String KEY = "LogDroidSDK";
	private static final String KEY2BLE = "mobikedata";

	private String message;
		
	public LogServerUploadBodyModel(String msg){
		message = msg;
	}

	public String getJson(int alog_type){

		JSONObject jobj = new JSONObject();

		try{
			// An unknown type returns null instead of a body, and so does any JSON failure.
			// Callers must check for null before sending.
			switch(alog_type) {
				case ALogConst.ALOG_TYPE_LOCATE:
					jobj.putOpt("code", CODE);
					jobj.putOpt("key", KEY);
					jobj.putOpt("message", message);
					jobj.putOpt("type", "Android");
					LogUtils.d("locate holder : " + jobj.toString());
					break;
				case ALogConst.ALOG_TYPE_BLE:
					jobj.putOpt("code", CODE);
					jobj.putOpt("key", KEY2BLE);
					jobj.putOpt("message", message);
					jobj.putOpt("type", "Android");
					LogUtils.d("bles holder : " + jobj.toString());
					break;
				case ALogConst.ALOG_TYPE_APPLIST:
					jobj.putOpt("code", CODE);
					jobj.putOpt("key", KEY);
					jobj.putOpt("message", message);
					jobj.putOpt("type", "Android");
					LogUtils.d("locate holder : " + jobj.toString());
					break;
				default:
					return null;
			}
		} catch ( Throwable e) {
			LogUtils.log(getClass(), e);
			return null;
		}

		return jobj.toString();
	}

}
