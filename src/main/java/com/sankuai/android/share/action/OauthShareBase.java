/*
 * Base for share actions that need OAuth, giving subclasses one helper that launches the OAuth
 * login activity with the provider type and needlogin set to false.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.content.Intent;

import com.sankuai.meituan.oauth.OauthLoginActivity;

import unnamed.ActivityLauncher;

public abstract class OauthShareBase extends BaseShareAction {

    public OauthShareBase(Context context) {
        super(context);
    }

    protected void startOauthLogin(String type) {
        Intent intent = new Intent(context, OauthLoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("needlogin", false);
        ActivityLauncher.startActivity(context, intent);
    }
}
