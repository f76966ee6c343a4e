/*
 * Front end for writing log lines and triggering their upload. init builds the single instance
 * with its ALogStrategy gate and remote repository, then schedules an app-list upload 40 s later
 * on the FakeMainThread handler. A write checks the write switch, formats the line and stores it
 * on a background pool. Each upload type is guarded by its own flag so only one upload of that
 * type runs at a time. An upload must pass network, write and file-count checks, then a
 * SimpleAsyncTask calls uploadFileCompulsory or uploadFileReachedLimited. Config pushes arrive
 * through onALogUploadTimeChange, which persists the switches and can force a full upload.
 */
package com.meituan.android.common.locate.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.log.model.LogItemWriteModel;
import com.meituan.android.common.locate.log.model.LogUploadContentModel;
import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateSingleThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.SimpleAsyncTask;
import com.meituan.android.common.locate.util.WifiUtils;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class Alog implements ConfigCenter.ConfigChangeListener.ALogUploadListener {

	private static final String TAG = "Alog ";
	static final boolean IS_CONTENT_ENCRYPT = true;

	/**
	 * Set only by init. Until then getInstance returns null, which wRaw checks and tryUpload
	 * absorbs in its catch.
	 */
	private static Alog sInstance;

	private volatile boolean isUploadingLocate = false;
	private volatile boolean isUploadingBle = false;

	/**
	 * Read by ALogStrategy.isNeedUploadAllFiles. It stays set until a later config callback
	 * carries no newer time.
	 */
	static volatile boolean isUploadWithConfig = false;

	static volatile int alogUploadPeriod = -1;

	/**
	 * Upload time last received from config. A config value must be greater than this to force an
	 * upload.
	 */
	private long lastUploadTime;

	private static SharedPreferences sp;

	private static boolean enableP2PUpload;

	public Alog(Context context, RetrofitNetworkRequester requester, OkHttpClient client) {
		this.context = context;
		ConfigCenter.registerALogUploadTimeChange(this);
		//init基础环境
		LogUploadContentModel.init(context);
		mStrategy = new ALogStrategy(context);
		mRemoteRepo = new RemoteLogRepo(context, requester, client, mStrategy);

		sp = ConfigCenter.getSharePreference();
		if (sp != null) {
			//启动阶段
			lastUploadTime = sp.getLong("log_last_upload_time", 1584688086544L);
			enableP2PUpload = sp.getBoolean("enable_point_to_point_upload", false);
			// Stays -1 when preferences are unavailable.
			alogUploadPeriod = sp.getInt("upload_period", -1);
		}
	}

	public static void init(Context context, RetrofitNetworkRequester requester, OkHttpClient client) {
		sInstance = new Alog(context, requester, client);
		LogUtils.d(TAG + " init ok");
		// The first upload is scheduled after a delay rather than run during init.
		tryUploadLog(false);
	}

	public static Alog getInstance() {
		return sInstance;
	}

	private Context context;
	private ALogStrategy mStrategy;
	private RemoteLogRepo mRemoteRepo;

	private static void tryUploadLog(boolean needDelay) {
		// Always the app-list type with a 40000 ms delay.
		tryUploadWithDelays(40 * 1000L, AlogStorage.ALOG_TYPE_APPLIST);
	}

	public static synchronized void w(String tag, String content) {

	}

	public static void wRaw(String tag, String content) {
		try {
			if (getInstance() != null) {
				// Only the app-list type is written through this path.
				getInstance().writeInner(tag, content, AlogStorage.ALOG_TYPE_APPLIST);
			}
		} catch (Throwable e) {
			LogUtils.log(e);
		}
	}

	private void writeInner(String tag, String content, final int type) {
		if (!mStrategy.isConfigedAlogWriteEnable()) {
			LogUtils.d(tag + "not write because config:");
			return;
		}

		// The line is formatted on the caller's thread. Only the file store moves to the pool, so
		// the caller does not wait on disk I/O.
		final String logStr = new LogItemWriteModel(tag, content, null).getStr();
		LogUtils.d(TAG + "store str:" + logStr);
		
		LocateSingleThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				LocalLogRepo.storeResult(context, logStr, type);
			}
		});
	}

	/**
	 * @param delayMillis 延迟ms
	 */
	public static void tryUploadWithDelays(long delayMillis, @AlogStorage.AlogType final int uploadingType) {
		// The upload attempt runs on FakeMainThread's handler after the delay. uploadInner then
		// moves the real work into a SimpleAsyncTask.
		FakeMainThread.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tryUpload(uploadingType);
			}
		}, delayMillis);
	}

	public static void tryUpload(@AlogStorage.AlogType final int uploadingType) {
		try {
			// A missing instance throws here and is only logged, so an upload request made before
			// init is dropped.
			getInstance().uploadInner(uploadingType);
		} catch (Throwable e) {
			LogUtils.log(e);
		}
	}

	/**
	 * Synchronized with per-type flags, so a second request of the same type returns at once while
	 * one is running. Types other than the three known ones set no flag and are not deduplicated.
	 */
	@SuppressLint("SwitchIntDef")
	private synchronized void uploadInner(@AlogStorage.AlogType final int uploadingType) {

		switch (uploadingType) {
			case AlogStorage.ALOG_TYPE_LOCATE:
				if (this.isUploadingLocate) {
					return;
				} else {
					LogUtils.d("is uploading locate");
					this.isUploadingLocate = true;
				}
				break;
			case AlogStorage.ALOG_TYPE_BLE:
				if (this.isUploadingBle) {
					return;
				} else {
					LogUtils.d("is uploading ble");
					this.isUploadingBle = true;
				}
				break;
			case AlogStorage.ALOG_TYPE_APPLIST:
				if (this.isUploadingAL) {
					return;
				} else {
					LogUtils.d("is uploading applist");
					this.isUploadingAL = true;
				}
				break;
			default:
				break;
		}

		//是否可上传

		if (!isNetworkSatisfied()) {
			// Every early exit must clear the flag set above, or that type could never start an
			// upload again.
			clearUploadingFlag(uploadingType);
			return;
		}
		if (!mStrategy.isConfigedAlogWriteEnable()) {
			//没写入就没必要上传
			clearUploadingFlag(uploadingType);
			return;
		}
		if (!mStrategy.isUploadFileCountPermit()) {
			//上传文件数超限
			clearUploadingFlag(uploadingType);
			return;
		}

		//后台上传日志文件
		new SimpleAsyncTask<Void>() {

			@Override
			protected Void doInBackground(Void... voids) {
				LogUtils.d(TAG + "doInBackground");
				// Every Throwable is caught so the task returns normally and onPostExecute can
				// reset the flag.
				try {
					if (mStrategy.isNeedUploadAllFiles()) {
						LogUtils.d(TAG + "will upload all : " + uploadingType);
						mRemoteRepo.uploadFileCompulsory(uploadingType);
					} else {
						LogUtils.d(TAG + "will upload file reached limited : " + uploadingType);
						mRemoteRepo.uploadFileReachedLimited(uploadingType);
					}
				} catch (Throwable e) {
					LogUtils.log(getClass(), e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				LogUtils.d(TAG + "onPostExecute");
				// Clears the same flag that the switch at entry set.
				switch (uploadingType) {
					case AlogStorage.ALOG_TYPE_LOCATE:
						isUploadingLocate = false;
						LogUtils.d("uploading end : " + uploadingType);
						break;
					case AlogStorage.ALOG_TYPE_BLE:
						isUploadingBle = false;
						LogUtils.d("uploading end : " + uploadingType);
						break;
					case AlogStorage.ALOG_TYPE_APPLIST:
						isUploadingAL = false;
						LogUtils.d("uploading end : " + uploadingType);
						break;
					default:
						break;
				}
			}

			@Override
			protected void onPostException(Throwable e) {
			}

		}.execute();
	}

	private void clearUploadingFlag(int uploadingType) {
		if (uploadingType == AlogStorage.ALOG_TYPE_LOCATE) {
			isUploadingLocate = false;
		} else if (uploadingType == AlogStorage.ALOG_TYPE_BLE) {
			isUploadingBle = false;
		} else if (uploadingType == AlogStorage.ALOG_TYPE_APPLIST) {
			isUploadingAL = false;
		}
	}

	private boolean isNetworkSatisfied() {
		// Wi-Fi is accepted without checking the mobile data budget.
		if (WifiUtils.wifiConnected(context)) {
			return true;
		}

		boolean isMobDat = isMobileDataPermit();
		LogUtils.d(TAG + "is mobile data:" + isMobDat);
		return isMobDat;
	}

	/**
	 * 判断移动数据
	 */
	private boolean isMobileDataPermit() {
		//高速网络，则继续
		if (LocationUtils.isHighSpeedNetworkConnected(context)) {
			// Mobile data counts only on a high-speed connection and while the daily budget
			// remains. Any other case blocks the upload.
			return mStrategy.isMobileDataRemainsOK();
		}
		return false;
	}

	/**
	 * Flag for the app-list type, with the same role as the two flags above.
	 */
	private volatile boolean isUploadingAL = false;

	@Override
	public void onALogUploadTimeChange(String jsonStr) {
		// The constructor registers this listener before it sets sp, so sp is loaded here if it is
		// still null.
		if (Alog.sp == null) {
			Alog.sp = ConfigCenter.getSharePreference();
		}

		try {
			LogUtils.d(TAG + "receive alog upload info : " + jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);
			long uploadTime = 0;
			long lastTime = this.lastUploadTime;

			if (jsonObject.has("enable_point_to_point_upload")) {
				Alog.enableP2PUpload = jsonObject.getBoolean("enable_point_to_point_upload");
				Alog.sp.edit().putBoolean("enable_point_to_point_upload", Alog.enableP2PUpload).apply();
			}

			if (jsonObject.has("upload_period")) {
				Alog.alogUploadPeriod = jsonObject.getInt("upload_period");
				sp.edit().putInt("upload_period", Alog.alogUploadPeriod).apply();
			}

			if (jsonObject.has("log_last_upload_time")) {
				uploadTime = jsonObject.getLong("log_last_upload_time");
			}
			LogUtils.d("new time is : " + uploadTime + "last time is : " + lastTime);
			// With 1000 stored and 2000 in config, the flag is set, 2000 is kept and an upload is
			// scheduled. A missing key leaves uploadTime at 0, which clears the flag.
			if (uploadTime > lastTime) {
				Alog.isUploadWithConfig = true;
				this.lastUploadTime = uploadTime;
				Alog.tryUploadLog(true);
				// Stored right after scheduling, while the upload itself runs 40 s later.
				Alog.sp.edit().putLong("log_last_upload_time", uploadTime).apply();
			} else {
				Alog.isUploadWithConfig = false;
			}
		} catch (Throwable e) {
			LogUtils.log(e);
		}
	}
}
