/*
 * Base for app tests. Before each test it resets the shared AppServer, initialises BossApplication
 * on Robolectric's application, points the app's helpers at that application and starts the
 * account context. After each test it clears the server property, the stored user and the store
 * sessions, so the next test starts signed out. Subclasses sign in through the SDK's API with
 * signIn, drive screens with type, click and the AppStart and DishTestBase helpers, and wait for
 * server replies with waitFor. waitFor idles the main looper until a condition holds or ten
 * seconds of real time pass. started pops started intents until one targets a given screen, and
 * shopInfo chains these steps into a path from the home screen.
 */
package com.meituan.sankuai.erpboss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.main.home.view.UserGuideTipsActivity;
import com.meituan.sankuai.erpboss.modules.shopping_mall.CheckShopAddressActivity;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.AppServer;
import unnamed.AccountContext;
import unnamed.LocalStorage;
import unnamed.SessionHolder;

/**
 * The app as it starts (BossApplication's initialisation, once a JVM), its sign-in SDK on this
 * test's application, and the server stand-in that the app's and the sign-in SDK's addresses
 * point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BossApplication app;
    protected AppServer server;

    @Before
    public void startApp() throws Exception {
        // One server is shared by the whole run and reset at the start of every test.
        server = AppServer.shared().reset();
        // The cast fails unless Robolectric created a BossApplication for the manifest.
        app = (BossApplication) RuntimeEnvironment.getApplication();
        BossApplication.initialize(app);
        // The app's helpers hold the one application of a run; a test run starts one a test.
        ApplicationUtils.setApplication(app);
        // Started last, once the app's helpers hold this test's application.
        AccountContext.getInstance().init(app);
    }

    /**
     * Tests of the JVM that bring their own stand-ins find the app's setting as it was, and the
     * application the app's helpers hold has no one signed in and no store bound.
     */
    @After
    public void forgetTheServerSettingAndTheAccount() {
        // Removes the system property named by AppServer.SETTING, so a later test of the same JVM
        // finds it unset unless it sets the property again.
        System.clearProperty(AppServer.SETTING);
        BizPersistUtil.clearUser(app);
        // The store-opening SDK's session user, whose token its requests send before any other.
        SessionHolder.user = null;
        // Clears the store session and stores bindPoi as false, so no store counts as bound for
        // the next test.
        PoiSession.getInstance().clear();
        LocalStorage.getInstance().put("bindPoi", false);
    }

    /** Signs in through the sign-in SDK's API and keeps the account as a finished sign-in screen does. */
    protected User signIn(String login, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        // Blocks on the first emitted response of the SDK's login call; an error from that call is
        // thrown here and fails the test.
        User user = ApiHelper.getInstance().loginWithAccountV2(params).toBlocking().first().getData();
        // The user is saved before the session is refreshed, so the refresh finds this user.
        StoreDelegate.saveUserInfo(app, user);
        AccountNavigator.refreshUserSession(app);
        return user;
    }

    /** Runs the main looper until the condition holds, while the requests go to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of real time, not looper time, because replies come in on the server's
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets callbacks posted by replies run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The last toast in the message often carries the error the app reported.
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + lastToast());
            }
            try {
                // A short sleep gives the server threads time between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the last toast, also of one that shows its own view (the sign-in SDK's). */
    protected static String lastToast() {
        // getLatestToast gives null when no toast was shown, and textOf then returns null.
        return textOf(ShadowToast.getLatestToast());
    }

    /** The texts of every toast shown so far in this test, in order. */
    protected List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            texts.add(textOf(toast));
        }
        return texts;
    }

    /**
     * Descends through last children to the deepest last view, so a custom layout with an icon and
     * then a TextView yields that TextView. Without a TextView, the text recorded on Robolectric's
     * toast shadow is read by reflection.
     */
    private static String textOf(Toast toast) {
        View view = toast == null ? null : toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : toast == null ? null : ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    protected static void waitForToast(String text) {
        // Compares with the latest toast only; a matching toast followed by another one does not
        // count.
        waitFor("toast \"" + text + "\"", () -> text.equals(lastToast()));
    }

    /** The sign-in SDK lets one tap through per second (throttleFirst on the real clock). */
    protected static void waitOutTapThrottle() {
        try {
            // 1100 ms clears the one-second throttle window with a 100 ms margin.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles once, which runs only what the click posted right away; server replies still need
     * waitFor.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent (or link) the app started the given screen with, waited for (other starts are passed over). */
    protected Intent started(Class<? extends Activity> screen) {
        // A one-element array so the lambda can hand the matching intent out.
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName() + " to start", () -> {
            // Pops every queued start; starts for other screens are dropped for good, not kept for
            // later calls.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // An intent without a component, such as a link, is matched by the activity it
                // resolves to; an explicit intent is matched by its component's class name.
                ResolveInfo link = next.getComponent() == null ? app.getPackageManager().resolveActivity(next, 0) : null;
                if (link != null ? link.activityInfo.name.equals(screen.getName())
                        : next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /**
     * 门店信息 as a new shop's owner opens it from the home: a tap on the home's first-visit overlay
     * opens the guide's tips, 暂不需要 closes them, then 门店信息.
     */
    protected Activity shopInfo(Activity home) throws Exception {
        // isShown holds only when the view and all its ancestors are visible, so this waits until
        // the overlay is actually on screen.
        waitFor("the home's first-visit overlay", () -> home.findViewById(R.id.guide_image).isShown());
        DishTestBase.tap(home, home.findViewById(R.id.guide_image));
        // Robolectric records starts without opening them, so the tips screen is built from the
        // captured intent.
        Activity tips = AppStart.open(started(UserGuideTipsActivity.class));
        waitFor("暂不需要", () -> AppStart.texts(tips).contains("暂不需要"));
        DishTestBase.tap(tips, "暂不需要");
        // The tap on that text must finish the tips screen; if it is still open, the test fails.
        if (!tips.isFinishing()) {
            throw new AssertionError("the guide's tips stay open");
        }
        waitFor("门店信息", () -> AppStart.texts(home).contains("门店信息"));
        DishTestBase.tap(home, "门店信息");
        // Like the tips screen, the address screen is opened from the intent the home started.
        return AppStart.open(started(CheckShopAddressActivity.class));
    }
}
