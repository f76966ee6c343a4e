/*
 * run() reads the call's params, builds an OkHttp request and enqueues it on SharkManager's
 * client, so the page is answered later on OkHttp's callback thread, with the error text when the
 * transport fails.
 */
package com.dianping.titans.shark;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Shark request of one "shark" call: it sends the call's url, method, headers and
 * body through SharkManager's client and answers the page with the status code, headers and body.
 */
public class SharkTask implements Runnable {
    private final BaseJsHandler handler;

    public SharkTask(BaseJsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject params = handler.jsBean().params;
        String method = params.optString("method", "GET").toUpperCase();
        String body = params.optString("body", null);
        Request.Builder builder = new Request.Builder().url(params.optString("url"))
                .method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body));
        JSONObject headers = params.optJSONObject("headers");
        if (headers != null) {
            for (java.util.Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, headers.optString(key));
            }
        }
        SharkManager.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures reach here; HTTP error statuses arrive in onResponse
                // with their code.
                handler.jsCallbackErrorMsg(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject result = new JSONObject();
                try {
                    result.put("statusCode", response.code());
                    JSONObject headers = new JSONObject();
                    Headers h = response.headers();
                    for (int i = 0; i < h.size(); i++) {
                        headers.put(h.name(i), h.value(i));
                    }
                    result.put("headers", headers);
                    result.put("body", response.body() == null ? "" : response.body().string());
                } catch (JSONException e) {
                }
                handler.jsCallback(result);
            }
        });
    }
}
