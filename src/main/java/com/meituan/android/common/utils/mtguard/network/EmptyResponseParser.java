/*
 * Logs instead of parsing: a non-200 code is logged at info level under the tag MTGuard, and
 * errors are logged too. onResponse returns true for any non-null response, and onError always
 * returns false.
 */
package com.meituan.android.common.utils.mtguard.network;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;

public class EmptyResponseParser implements IResponseParser{
	private final String TAG = "MTGuard";

	public EmptyResponseParser() {
	}

	@Override
	public boolean onResponse(Response response) {
		if(response == null) {
			return false;
		}

		int code = response.code();
		if(code != HttpURLConnection.HTTP_OK) {
			MTGuardLog.info(TAG, "response code = " + code);
		}
		return true;
	}

	@Override
	public boolean onError(Call call, IOException e) {
		MTGuardLog.error(e);
		return false;
	}
}
