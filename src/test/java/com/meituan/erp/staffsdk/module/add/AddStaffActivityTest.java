/*
 * Runs the staff SDK's add and edit screens inside the app with the owner already signed in. setUp
 * has to go in order: reset the shared AppServer and give it the owner account, install
 * EPassportSDK, sign in synchronously and save the user with StoreDelegate, and only then init
 * StaffSDK. Screens are reached the way the web page reaches them, through a jump broadcast whose
 * JSON names a staffkit URL, and the started intent is then built into a real activity. Requests
 * run off the main thread, so waitFor alternates short sleeps with idling the main looper.
 */
package com.meituan.erp.staffsdk.module.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.erp.staffsdk.R;
import com.meituan.erp.staffsdk.StaffJumpCallback;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.StaffSDKInfoProvider;
import com.meituan.erp.staffsdk.module.edit.EditStaffActivity;
import com.meituan.erp.staffsdk.net.StaffApiClient;
import com.meituan.erp.staffsdk.net.bean.StaffBean;
import com.meituan.erp.staffsdk.widget.StaffEditText;
import com.sankuai.meituan.retrofit2.Interceptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/**
 * The staff SDK as the app starts it, against the server stand-in: the owner is signed in and the
 * staff web page opens the native screens through the SDK's broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStaffActivityTest {

    private Application app;
    /**
     * One shared AppServer instance, reset in setUp so that accounts and staff from an earlier
     * test don't carry over.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.shared().reset();
        server.signIn().addAccount("boss01", "boss1234", "13900000000");
        EPassportSDK.getInstance().install(app, new EPassportTheme.Builder().build(), new EPassportSDK.IRequiredParams() {
            public String getAppKey() { return "app-key"; }
            public String getAppSecret() { return "app-secret"; }
            public String getSubBrandWaimaiAppKey() { return ""; }
            public String getSubBrandWaimaiAppSecret() { return ""; }
            public int getBgSource() { return 7; }
            public String getBizServicePhone() { return ""; }
            public String getUUID() { return "uuid"; }
            public String getFingerPrint() { return ""; }
            public boolean getLogDebug() { return false; }
            public int getPartType() { return 0; }
            public String getAppVersion() { return "1.0"; }
        });
        Map<String, String> login = new HashMap<>();
        login.put("login", "boss01");
        login.put("password", "boss1234");
        login.put("part_type", "0");
        // toBlocking().first() waits on this thread for the sign-in reply, and the data of that
        // first result is saved as the current user before StaffSDK starts.
        StoreDelegate.saveUserInfo(app, ApiHelper.getInstance().loginWithAccountV2(login).toBlocking().first().getData());
        // Both callbacks are left empty, so a KNB jump or publish from the screens has no effect
        // here.
        StaffSDK.INSTANCE.init(app, new StaffJumpCallback() {
            @Override
            public void onKNBJump(String schema) {
            }

            @Override
            public void onPublish(JSONObject obj) {
            }
        }, new StaffSDKInfoProvider() {
            @Override public int getAppType() { return 3; }
            @Override public String getDeviceId() { return "device-1"; }
            @Override public String getAppVersion() { return "1.0"; }
            @Override public String getAppName() { return "boss"; }
            @Override public int getAppCode() { return 101; }
            @Override public String getUserIdentification() { return ""; }
            @Override public int getClientType() { return 1; }
            @Override public String getSource() { return "boss"; }
            @Override public Interceptor getInterceptor() { return null; }
        });
    }

    /** Tests of the JVM that bring their own stand-ins find the app's setting as it was. */
    @After
    public void forgetTheServerSetting() {
        System.clearProperty(AppServer.SETTING);
    }

    /** The web page's jump to a native staff screen, through the SDK's broadcast. */
    private Intent jump(String data) {
        // The action and the data extra are what the SDK's receiver reads; data holds the JSON
        // with the staffkit URL and the poiId.
        Intent jump = new Intent("staffsdk.action.jump");
        jump.putExtra("data", data);
        app.sendBroadcast(jump);
        // Idling delivers the broadcast on the main looper, so the receiver has run and started
        // its screen before the next started activity is taken from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The fields are StaffEditText wrappers; text goes into the inner EditText that getEditText
     * returns.
     */
    private static void type(Activity activity, int id, String text) {
        ((StaffEditText) activity.findViewById(id)).getEditText().setText(text);
    }

    private static void commit(Activity activity) {
        // Idling after the click runs the screen's local checks and any toast they raise, but
        // server replies still need waitFor.
        activity.findViewById(R.id.staff_commit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-in SDK's toast shows its text in a view of its own. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text)).getText().toString();
    }

    /** Runs the main looper while the requests go to the server, until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives the condition 10000 ms of wall-clock time; after that the error names what was
        // awaited and the last toast text, or null when no toast was shown.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: "
                        + (ShadowToast.getLatestToast() == null ? null : toastText()));
            }
            // The sleep lets request threads progress, and the idle then runs the replies they
            // posted back to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private AddStaffActivity addScreen() {
        // poiId 18 here is the same shop later passed to queryStaffInfo.
        Intent started = jump("{\"url\":\"staffkit://staff/new\",\"poiId\":18}");
        assertEquals(AddStaffActivity.class.getName(), started.getComponent().getClassName());
        AddStaffActivity activity = Robolectric.buildActivity(AddStaffActivity.class, started).setup().get();
        Intent rank = new Intent("staffsdk.rank");
        // Simulates choosing a role: the id 2 in this rank broadcast is what the saved member's
        // getRoleId must return later.
        rank.putExtra("data", "{\"id\":2,\"name\":\"收银员\"}");
        activity.sendBroadcast(rank);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void addsAStaffMemberAfterTheNameAndPhoneChecks() throws Exception {
        AddStaffActivity activity = addScreen();
        // A blank name still leaves the commit button enabled, so the name check happens on
        // commit, where the whitespace-only value is refused with staff_name_is_null.
        type(activity, R.id.staff_nickname, "   ");
        type(activity, R.id.staff_login_account, "clerk01");
        type(activity, R.id.staff_password, "abc12345");
        type(activity, R.id.staff_confirm_password, "abc12345");
        type(activity, R.id.staff_phone, "13800000000");
        assertTrue(activity.findViewById(R.id.staff_commit_btn).isEnabled());

        commit(activity);
        assertEquals(activity.getString(R.string.staff_name_is_null), toastText());

        type(activity, R.id.staff_nickname, "张三");
        // With the name fixed, a whitespace-only phone now triggers the phone check instead.
        type(activity, R.id.staff_phone, "   ");
        commit(activity);
        assertEquals(activity.getString(R.string.staff_phone_number_is_null), toastText());

        // With both filled, the staff account is registered with the sign-in server and the staff
        // member with the staff server.
        type(activity, R.id.staff_phone, "13800000000");
        commit(activity);
        waitFor("the staff member saved", activity::isFinishing);
        assertEquals(activity.getString(R.string.staff_add_staff_success), toastText());
        // Reads back the member with id "1" at poiId 18, which on the freshly reset server is the
        // one just added.
        StaffBean saved = StaffApiClient.getInstance().queryStaffInfo("1", 0, 18).toBlocking().first().getData();
        assertEquals("张三", saved.getName());
        assertEquals(2, saved.getRoleId());
    }

    @Test
    public void editsAStaffMember() throws Exception {
        AddStaffActivity add = addScreen();
        type(add, R.id.staff_nickname, "李四");
        type(add, R.id.staff_login_account, "clerk02");
        type(add, R.id.staff_password, "abc12345");
        type(add, R.id.staff_confirm_password, "abc12345");
        type(add, R.id.staff_phone, "13800000001");
        commit(add);
        waitFor("the staff member saved", add::isFinishing);

        // The edit jump names the same id "1" that the add above produced on the reset server.
        Intent started = jump("{\"url\":\"staffkit://staff/edit\",\"id\":\"1\",\"poiId\":18}");
        assertEquals(EditStaffActivity.class.getName(), started.getComponent().getClassName());
        EditStaffActivity edit = Robolectric.buildActivity(EditStaffActivity.class, started).setup().get();
        StaffEditText name = edit.findViewById(R.id.staff_nickname);
        // The edit screen fills its fields from the server after opening, so the name is polled
        // before the other fields are compared.
        waitFor("the staff member loaded", () -> "李四".equals(name.getContextText()));
        assertEquals("13800000001", ((StaffEditText) edit.findViewById(R.id.staff_phone)).getContextText());
        assertEquals("clerk02", ((StaffEditText) edit.findViewById(R.id.staff_login_account)).getContextText());

        type(edit, R.id.staff_nickname, "李小四");
        commit(edit);
        waitFor("the edit saved", edit::isFinishing);
        assertEquals(edit.getString(R.string.staff_edit_staff_success), toastText());
        // Only the nickname was retyped; the server copy must now carry the new name.
        assertEquals("李小四", StaffApiClient.getInstance().queryStaffInfo("1", 0, 18).toBlocking().first().getData().getName());
    }
}
