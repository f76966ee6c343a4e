/*
 * Sends report content as asynchronous HTTP POST requests through OkHttp to the host, port, scheme
 * and path read from MTGConfigs. Builder collects a context and an optional response parser. Each
 * constructed reporter rebuilds the shared static client, which uses the MTGConfigs timeout and an
 * Ok3CandyInterceptor. post returns true as soon as the call is queued, and the outcome reaches
 * the parser through onError or onResponse.
 */
package com.meituan.android.common.utils.mtguard.network;

import android.content.Context;

import com.meituan.android.common.candy.Ok3CandyInterceptor;
import com.meituan.android.common.utils.mtguard.MTGConfigs;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.metrics.traffic.reflection.c;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseReporter implements IMTGReport{
	protected Context mContext;
	/**
	 * Static and replaced by every constructor call, so all reporters send through the client of
	 * the most recently built one.
	 */
	private static OkHttpClient mClient;
	private IResponseParser mParser;

	private static OkHttpClient newClient(Context context) {
		Dispatcher dispatcher = new Dispatcher(Executors.newSingleThreadScheduledExecutor());
		// One allowed request plus a single-thread executor means queued reports go out strictly
		// one after another.
		dispatcher.setMaxRequests(1);
		// The same value, in seconds, is used for the connect, read and write timeouts.
		int timeout = MTGConfigs.getTimeOut();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		c.a(builder);
		return builder.dispatcher(dispatcher).addInterceptor(new Ok3CandyInterceptor(context))
				.connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS)
				.writeTimeout(timeout, TimeUnit.SECONDS).build();
	}

	protected BaseReporter(Builder builder) {
		mContext = builder.context;
		mParser = builder.parser;
		mClient = newClient(mContext);
	}

	/**
	 * This one-argument form sends nothing and always returns false; sending needs the overload
	 * that takes a content type.
	 */
	public boolean report(String content) {
		return false;
	}

	public boolean report(String content, MTGContentType contentType) {
		if(content == null) {
			MTGuardLog.error(new NullPointerException("report failed, content is null"));
			return false;
		}

		return post(MTGConfigs.getHost(), MTGConfigs.getPort(),
				MTGConfigs.getScheme(), MTGConfigs.getPath(), contentType, content, mParser);
	}

	@Override
	public boolean post(String host, int port, String scheme, String path, MTGContentType contentType, String content,
						final IResponseParser responseParser) {
		final OkHttpClient client = mClient;
		String typeStr = MTGConfigs.getContentType(contentType);
		RequestBody requestBody = RequestBody.create(MediaType.parse(typeStr), content);
		final HttpUrl httpUrl = new HttpUrl.Builder().scheme(scheme).port(port).host(host).encodedPath(path).build();
		final Call caller = client.newCall(new Request.Builder().url(httpUrl).addHeader("Content-Type", typeStr).post(requestBody).build());
		caller.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if(responseParser != null) {
					responseParser.onError(call, e);
				}
				caller.cancel();
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (responseParser != null) {
					// An unsuccessful status still reaches onResponse after onError, so for a 500
					// reply the parser sees both calls.
					if (!response.isSuccessful()) {
						responseParser.onError(call, new IOException("Unexpected code " + response));
					}
					responseParser.onResponse(response);
				}
				response.close();
				caller.cancel();
			}
		});
		return true;
	}

	public static class Builder {
		Context context = null;
		IResponseParser parser = null;

		protected Builder addContext(Context context) {
			if(context == null) {
				throw new NullPointerException("context == null");
			}
			this.context = context;
			return this;
		}

		protected Builder addResponseParser(IResponseParser parser) {
			this.parser = parser;
			return this;
		}

		protected BaseReporter build() {
			return new BaseReporter(this);
		}
	}
}
