/*
 * Turns one long URL into a short link by POSTing it to a fixed shortening endpoint. compute()
 * runs requestShortUrl, which builds the JSON body, checks the HTTP status, parses the reply with
 * parseResponse and picks the matching entry. Any exception becomes AbstractAsyncTask's stored
 * error. The base class then calls onSuccess or onError here, and both forward to the optional
 * Callback2.
 */
package com.sankuai.android.share.request;

import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareGroup;
import com.sankuai.android.share.bean.ShareGroup.GroupItem;
import com.sankuai.meituan.oauth.HttpTask;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConnectionHelper;

public class ShortUrlAsyncTask extends AbstractAsyncTask<String> {
    private static String apiUrl = "http://api.shortlink.example/group/v1/shorturl";
    private Callback2 callback;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private String originalUrl;

    public ShortUrlAsyncTask(String originalUrl2, Callback2 callback2) {
        this.originalUrl = originalUrl2;
        this.callback = callback2;
    }

    @Override
    protected String compute() throws Exception {
        return requestShortUrl();
    }

    @Override
    public void onSuccess(String shortUrl) {
        super.onSuccess(shortUrl);
        if (this.callback != null) {
            this.callback.onSuccess(shortUrl);
        }
    }

    @Override
    public void onError(Exception exc) {
        super.onError(exc);
        if (this.callback != null) {
            this.callback.onError(exc);
        }
    }

    /**
     * Any failure, including an IO error or bad JSON, is thrown on as an exception, which then
     * goes to onError.
     */
    protected String requestShortUrl() throws Exception {
        try {
            this.connection = (HttpURLConnection) ConnectionHelper.wrap(new URL(apiUrl).openConnection());
            this.connection.setRequestMethod("POST");
            this.connection.addRequestProperty("Content-Type", "application/json");
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            PrintWriter printWriter = new PrintWriter(this.connection.getOutputStream());
            printWriter.write(buildRequestBody(this.originalUrl));
            printWriter.flush();
            // A non-200 status reads the error stream and throws with that body as the message, so
            // the callback's onError receives the server's text.
            if (HttpURLConnection.HTTP_OK != this.connection.getResponseCode()) {
                String errorBody = HttpTask.readStream(this.connection.getErrorStream());
                throw new ShortUrlException(errorBody);
            }
            this.inputStream = this.connection.getInputStream();
            ShareGroup shareGroup = parseResponse(HttpTask.readStream(this.inputStream));
            this.inputStream.close();
            // The reply's code field is held in type and its message in title; code -1 is treated
            // as failure, and the message becomes the exception text.
            if (shareGroup.type == -1) {
                throw new ShortUrlException(shareGroup.title);
            } else if (shareGroup.items == null) {
                throw new ShortUrlException("数据格式错误");
            } else {
                String shortUrl = null;
                // Takes the short URL of the first item whose originUrl equals the requested URL.
                // For example, with originalUrl "u" and data [{"originUrl":"u","shortUrl":"s"}],
                // the result is "s". No match, or an empty shortUrl, ends in the conversion-failed
                // exception.
                Iterator<GroupItem> it = shareGroup.items.iterator();
                while (true) {
                    if (it.hasNext()) {
                        GroupItem item = it.next();
                        if (TextUtils.equals(this.originalUrl, item.key)) {
                            shortUrl = item.value;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!TextUtils.isEmpty(shortUrl)) {
                    return shortUrl;
                }
                throw new ShortUrlException("转换失败");
            }
        } finally {
            // Disconnects whether the method returns or throws.
            this.connection.disconnect();
        }
    }

    /**
     * Maps the JSON reply into a ShareGroup: code goes to type, message to title, and each data
     * element to a GroupItem with originUrl as key and shortUrl as value. An absent top-level key
     * leaves its field unassigned. A data element missing either URL key throws JSONException,
     * which reaches onError.
     */
    private ShareGroup parseResponse(String responseBody) throws JSONException {
        // An empty body yields null rather than an empty group.
        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }
        JSONObject json = new JSONObject(responseBody);
        ShareGroup shareGroup = new ShareGroup();
        if (json.has("code")) {
            shareGroup.type = json.getInt("code");
        }
        if (json.has("message")) {
            shareGroup.title = json.getString("message");
        }
        if (json.has("data")) {
            JSONArray data = json.getJSONArray("data");
            ArrayList items = new ArrayList();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    GroupItem groupItem = new GroupItem();
                    if (item != null) {
                        groupItem.key = item.getString("originUrl");
                        groupItem.value = item.getString("shortUrl");
                        items.add(groupItem);
                    }
                }
            }
            shareGroup.items = items;
        }
        return shareGroup;
    }

    /**
     * Builds {"urls":["<url>"]} from a one-element list; an empty or null URL gives an empty body
     * instead.
     */
    private String buildRequestBody(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HashMap body = new HashMap();
        ArrayList urls = new ArrayList();
        urls.add(url);
        body.put("urls", urls);
        return new JSONObject(body).toString();
    }

    /**
     * Receives the task's outcome once onPostExecute dispatches it: either the short URL or the
     * exception from the request.
     */
    public interface Callback2 {
        void onError(Exception exc);

        void onSuccess(String shortUrl);
    }
}
