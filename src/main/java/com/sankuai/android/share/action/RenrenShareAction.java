/*
 * Posts a share to Renren over HTTP with an OAuth access token. With no valid token it starts the
 * OAuth login and returns, so the share has to be called again after login. A background HttpTask
 * reports success or failure to the listener and shows a message. On failure it tries to pull a
 * readable message out of a JSON error body.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.net.Uri;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareMessageStore;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.oauth.HttpTask;
import com.sankuai.meituan.oauth.OauthManager;

import org.json.JSONException;

/**
 * 分享到人人
 *
 */
public class RenrenShareAction extends OauthShareBase {

    private OauthManager oauth;

    public RenrenShareAction(Context context) {
        super(context);
        oauth = OauthManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void share(final ShareBaseBean shareData, final OnShareListener listener) {
        // The token check runs before the null check, so a null bean can still trigger a login.
        if (!oauth.hasValidToken("renren")) {
            startOauthLogin("renren");
            return;
        }

        if (null == shareData) {
            return;  // 参数为空
        }

        // HttpTask takes its parameters as alternating name and value entries: comment, url and
        // access_token.
        String[] params = new String[6];
        params[0] = "comment";
        // The comment is the content followed directly by the encoded URL, with no separator.
        params[1] = shareData.getContent() + Uri.encode(shareData.getUrl());
        params[2] = "url";
        params[3] = Uri.encode(shareData.getUrl());
        params[4] = "access_token";
        params[5] = oauth.getResult("renren").getAccessToken();

        new HttpTask(oauth.buildTokenUrl("renren"), params) {
            @Override
            protected void onSuccess(String result) throws Exception {
                super.onSuccess(result);
                if (listener != null) {
                    listener.share(IShareBase.ShareType.RENREN, OnShareListener.ShareStatus.COMPLETE);
                }
                ShareMessageStore.putMessageResource(context, R.string.share_by_renren_success);
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                String msg = "";
                if (listener != null) {
                    listener.share(IShareBase.ShareType.RENREN, OnShareListener.ShareStatus.FAILED);
                }
                // The exception message is parsed as JSON of the form {"error":{"message":...}}.
                // If it is not JSON or has no message, msg stays empty and only the failure string
                // is shown.
                if (e != null && e.getMessage() != null) {
                    String persed = e.getMessage();
                    try {
                        org.json.JSONObject errorJSON = new org.json.JSONObject(persed);
                        if (errorJSON.has("error")) {
                            org.json.JSONObject error = errorJSON.getJSONObject("error");
                            if (error.has("message"))
                                msg = error.getString("message");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // The server message, if any, is placed in front of the localized failure text.
                ShareMessageStore.putMessage(context, msg + context.getString(R.string.share_by_renren_failed));
            }
        }.execute();
    }

}
