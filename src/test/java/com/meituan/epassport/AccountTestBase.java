package com.meituan.epassport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.libcore.network.EPassportEnv;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.server.SignInServer;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.sankuai.erpboss.BossApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as it starts, then installs the SDK and points it at the sign-in stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    protected SignInServer server;

    @Before
    public void startServer() throws Exception {
        server = new SignInServer().start();
        // The app's own start (first screen) installs the SDK with the app's environment; the stand-in comes after it.
        BossApplication.initialize((BossApplication) RuntimeEnvironment.getApplication());
        EPassportEnv.INSTANCE.setScheme("http");
        EPassportEnv.INSTANCE.setHost(server.host());
        System.setProperty("yoda.base.url", server.baseUrl());
        EPassportSDK.getInstance().install(RuntimeEnvironment.getApplication(), new EPassportTheme.Builder().build(),
                new EPassportSDK.IRequiredParams() {
                    public String getAppKey() { return "app-key"; }
                    public String getAppSecret() { return "app-secret"; }
                    public String getSubBrandWaimaiAppKey() { return ""; }
                    public String getSubBrandWaimaiAppSecret() { return ""; }
                    public int getBgSource() { return 7; }
                    public String getBizServicePhone() { return "10100000"; }
                    public String getUUID() { return "test-uuid"; }
                    public String getFingerPrint() { return "test-fingerprint"; }
                    public boolean getLogDebug() { return false; }
                    public int getPartType() { return 0; }
                    public String getAppVersion() { return "1.0"; }
                });
    }

    @After
    public void stopServer() {
        System.clearProperty("yoda.base.url");
        server.stop();
    }

    /** Signs in through the SDK's API and keeps the user, as a finished sign-in screen does. */
    protected static User signIn(String login, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        params.put("part_type", "0");
        User user = ApiHelper.getInstance().loginWithAccountV2(params).toBlocking().first().getData();
        StoreDelegate.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Runs the main looper until the condition holds, while the requests go to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + lastToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(lastToast()));
    }

    /** The text of the last toast, also of one that shows its own view (the SDK's ToastUtil). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The SDK lets one tap through per second (throttleFirst on the real clock). */
    protected static void waitOutTapThrottle() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
