/*
 * Assembles the JSON content uploaded with a log file. It joins per-instance data (creation time
 * and the given file info) with device and app details held in static fields. init fills those
 * statics for the whole process and must run before getJson for them to appear. putOpt drops any
 * value that is still null. The IMEI is read and emitted only on API 28 and below.
 */
package com.meituan.android.common.locate.log.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;
import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传内容，包含公共信息和自定义上传的内容
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LogUploadContentModel {

	public static final String LOGER_FORMAT_VERSION = "1.6";
	private String time;
	private static String phone_model;
	private static String system_version;
	private static String UserID;
	private static String UUID;
	private static String IMEI;
	private static String sdk_version;
	private static String logger_version;//日志格式的版本号
	private String UploadFileInfo;

	// isMainProcess starts as true and isDebug as false, so getJson emits those values until init
	// replaces them.
	private static boolean isDebug, isMainProcess = true;
	private static String packageInfo;
	
	public LogUploadContentModel(String fileinfo){
		time = MTDateUtils.mYearMonthDayHMS.format(new Date());
		UploadFileInfo = fileinfo;
	}

	@SuppressLint("MissingPermission")
	public static void init(Context context) {

		phone_model = Build.MODEL;
		system_version = android.os.Build.VERSION.RELEASE;
		isDebug = LocationUtils.isBuildConfigDebug(context);
		logger_version = LOGER_FORMAT_VERSION;

		// VERSION_CODES.P is API 28, so API 28 and lower try to read the device ID. Any failure is
		// logged and IMEI stays null, which leaves it out of the JSON.
		boolean isBefore28 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
		if(isBefore28) {
			try{
				IMEI = AppUtil.getDeviceId(context);
			}catch (Throwable e){
				LogUtils.log(e);
			}
		} else {
			LogUtils.d("LogUploadContentModel can't get IMEI on Android Q");
		}
        packageInfo = getPackageInfo(context);

		isMainProcess = ProcessInfoProvider.getInstance(context).isInMainProcess();
	}

	// Each call builds a new JSON string. Per-instance time and file info are combined with
	// whatever the statics hold at that moment. A JSONException returns null instead of partial
	// output.
	public String getJson() {
		JSONObject jsonItem = new JSONObject();
		try {
			jsonItem.putOpt("time", time);
			jsonItem.putOpt("phone_model", phone_model);
			jsonItem.putOpt("system_version", system_version);
			jsonItem.putOpt("UserID", UserID);
			jsonItem.putOpt("UUID", UUID);
			jsonItem.putOpt("sdk_version", sdk_version);
			jsonItem.putOpt("logger_version", logger_version);
			jsonItem.putOpt("content", UploadFileInfo);
			jsonItem.putOpt("isDebug", isDebug);
			jsonItem.putOpt("packageInfo", packageInfo);
			jsonItem.putOpt("isMainProc", isMainProcess);
			boolean isBefore28 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
			if(isBefore28) {
				jsonItem.putOpt("IMEI", IMEI);
			}
		} catch (JSONException e) {
			LogUtils.log(getClass(), e);
			return null;
		}
		return jsonItem.toString();
	}

	// Returns "packageName:versionName", with the application context's package name as the
	// prefix. If the lookup throws, it logs and returns null, and the packageInfo key is then left
	// out.
	private static String getPackageInfo(Context context) {
		String packageInfo = null;
		String packageName = context.getApplicationContext().getPackageName();
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfoFull = null;
		try {
			packageInfoFull = pm.getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfoFull.versionName;
			packageInfo = packageName + ":" + versionName;
		} catch (Throwable e) {
			LogUtils.log(LogUploadContentModel.class , e);
		}
		return packageInfo;
	}
}
