/*
 * Posts a JSON locate request and returns the raw response. The body is encoded once as UTF-8.
 * send uses the Retrofit API when one is given and otherwise falls back to the OkHttp client, and
 * requestLoc may repeat a failed send once.
 */
package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.remote.IGearsLocatorApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends a locate request (the device's cells and Wi-Fi as JSON) to the location server, through
 * the app's Retrofit when there is one, else through OkHttp.
 */
public class GearsLocator {

    private static final String CONTENT_TYPE = "application/json";

    /**
     * @param retry try once more when the first try fails on the network
     * @return the server's answer: a Retrofit Response, an OkHttp Response, or null without a way
     * to send
     */
    public static Object requestLoc(boolean retry, IGearsLocatorApi api, OkHttpClient client, String uuid, JSONObject post)
            throws IOException {
        // The body is encoded before the first try, so a retry sends exactly the same bytes.
        byte[] body = post.toString().getBytes("UTF-8");
        try {
            return send(api, client, uuid, body);
        } catch (IOException e) {
            // Only an IOException from the first send is retried, and only once. An IOException
            // from the retry goes to the caller, and other exceptions are never retried.
            if (!retry) {
                throw e;
            }
            LogUtils.d("GearsLocator retry after " + e.getMessage());
            return send(api, client, uuid, body);
        }
    }

    private static Object send(IGearsLocatorApi api, OkHttpClient client, String uuid, byte[] body) throws IOException {
        // The API takes precedence, and the client is used only when api is null. With neither of
        // them, null is returned rather than an exception being thrown.
        if (api != null) {
            return api.requestLoc(uuid, RequestBodyBuilder.build(body, CONTENT_TYPE)).execute();
        }
        if (client != null) {
            Request request = new Request.Builder()
                    .url(MtRetrofitFactory.getLocateServerUrl() + "locate/v2/sdk/loc?uuid=" + uuid)
                    .post(RequestBody.create(MediaType.parse(CONTENT_TYPE), body))
                    .build();
            return client.newCall(request).execute();
        }
        return null;
    }
}
