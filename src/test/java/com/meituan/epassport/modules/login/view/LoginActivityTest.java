/*
 * Signs in through the SDK's own LoginActivity with tenant, user name and password, and checks the
 * token and login that BizPersistUtil saved.
 */
package com.meituan.epassport.modules.login.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.AppTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sign-in SDK's own sign-in screen, as EPassportSDK.login opens it in the started app. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void theSdksSignInScreenSignsIn() {
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        EPassportSDK.getInstance().login(app);
        // The screen is built from the intent the login call started, so it gets the same extras
        // it would in the app.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        type(activity, R.id.biz_tv_tenant, "t01");
        type(activity, R.id.biz_tv_username, "boss01");
        type(activity, R.id.biz_tv_password, "Boss#2024");
        click(activity, R.id.biz_login_btn_account);
        // The token is polled because the sign-in reply arrives later; a non-empty token marks
        // success.
        waitFor("the sign-in", () -> !BizPersistUtil.getToken(app).isEmpty());
        assertEquals("boss01", BizPersistUtil.getLogin(app));
    }
}
