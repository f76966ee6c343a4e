/*
 * Static helpers that start the custom login and register activities and forward logout to the
 * account manager. refreshUserSession copies the user stored by the sign-in SDK into PoiSession.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.PoiSession;

import unnamed.AccountManager;

/**
 * Opens the app's account screens and keeps the signed-in session.
 */
public final class AccountNavigator {

    private AccountNavigator() {
    }

    public static void startLoginActivity(Context context) {
        start(context, CustomLoginActivity.class);
    }

    /**
     * Same as startLoginActivity; an Activity context means no new-task flag is added.
     */
    public static void startLogin(Activity activity) {
        startLoginActivity(activity);
    }

    public static void startRegisterActivity(Context context) {
        start(context, CustomRegisterActivity.class);
    }

    public static void logout(Context context) {
        AccountManager.getInstance().logout();
    }

    /**
     * Puts the account that signed in last, as the sign-in SDK stored it, back into the session.
     */
    public static void refreshUserSession(Context context) {
        User user = BizPersistUtil.getUser(context);
        // A stored user without an access token is skipped, leaving the session as it was.
        if (user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            PoiSession.getInstance().setSession(user.getBizAcctId(), user.getPartKey(),
                    user.getLogin(), user.getAccessToken(), user.getIsWeakPassword());
        }
    }

    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
