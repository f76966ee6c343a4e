/*
 * Builds text for the local log. The outer class renders a tag, its message and optional extra
 * text as one newline-terminated line. The nested LogContentWithTime stamps content with its
 * creation time and the SDK version, and renders the result as a JSON string. Neither class writes
 * anything itself.
 */
package com.meituan.android.common.locate.log.model;

import android.text.TextUtils;

import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * 写入日志的单条记录
 *
 *    格式: #TAG#TagMessage#TAG#additionalMessage
 *    回车 /n 作为结束符
 */
@SuppressWarnings("WeakerAccess")
public class LogItemWriteModel {
	
	String TAG;
	String TagMessage;
	String additionalMessage;
	
	public LogItemWriteModel(String tag, String tagMessage, String addtionalText){
		TAG = tag;
		TagMessage = tagMessage;
		additionalMessage = addtionalText;
	}
	
	public String getStr(){
		StringBuilder builder = new StringBuilder();
		// The tag appears both before and after the message. For tag T, message m and extra x the
		// result is "#T#m#T#x\n". With empty extra text it ends in "#T#\n".
		builder.append("#" + TAG + "#");
		builder.append(TagMessage);
		builder.append("#" + TAG + "#");
		if(!TextUtils.isEmpty(additionalMessage))
			builder.append(additionalMessage);
		builder.append('\n');
		return builder.toString();
	}

    public static class LogContentWithTime {
	    String time, sdkVer;
	    String content;
	    boolean isFormat;

		public LogContentWithTime(String content, boolean format){
			try{
				// Time and version are fixed when the object is built, not when getJson runs. If
				// either lookup throws, time is set to null and putOpt then leaves out the Time
				// key.
				this.time = MTDateUtils.mYearMonthDayHMS.format(new Date());
				this.sdkVer = LocateSdkVersionProvider.getInstance().getFullSDKVersion();
			} catch (Throwable e) {
				time = null;
			}
			this.content = content;
			isFormat = format;
		}

        public String getJson(){
            JSONObject jsonItem = new JSONObject();
            try {
                jsonItem.putOpt("Time", this.time);
	            jsonItem.putOpt("Sdkversion", this.sdkVer);
	            if(isFormat) {
		            // With format set, content must be a JSON object string. If parsing throws,
		            // the error is logged and the result keeps Time and Sdkversion but has no
		            // Content.
		            jsonItem.putOpt("Content", new JSONObject(content));
	            }else{
		            jsonItem.putOpt("Content", content);
	            }

            } catch (Throwable e) {
                LogUtils.log(e);
            }
            return jsonItem.toString();
        }
    }
}
