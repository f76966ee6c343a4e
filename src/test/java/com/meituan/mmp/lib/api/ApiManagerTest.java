/*
 * Checks that ApiManager dispatches calls by name. Before each test, the shared environment is set
 * to Env. An ApiRegistry gets a user-info handler that answers with the environment's user ID and
 * then registers its APIs. Two custom APIs built by PayApi are added, one of them needing the
 * camera permission. Every call goes through call, which hands a parsed JSON object and a fresh
 * Answer to ApiManager.invoke and returns that Answer, whose status and result the assertions then
 * read.
 */
package com.meituan.mmp.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.lib.map.LocationLoader;
import com.meituan.mmp.lib.model.Event;
import com.meituan.mmp.main.ApiParams;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.IEnvInfo;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /** Keeps the last answer of a call. */
    static class Answer implements IApiCallback {
        /**
         * Stays null until a callback runs, so an assertion on a call that answered nothing fails
         * on the status check.
         */
        String status;
        JSONObject result;
        @Override public void onSuccess(JSONObject result) { status = "ok"; this.result = result; }
        /**
         * Delegates so both fail forms leave status "fail"; the no-argument form leaves result
         * null.
         */
        @Override public void onFail() { onFail(null); }
        @Override public void onFail(JSONObject result) { status = "fail"; this.result = result; }
        /**
         * Cancel leaves result untouched, which is null here because every call starts from a new
         * Answer.
         */
        @Override public void onCancel() { status = "cancel"; }
        @Override public Event getEvent() { return null; }
    }

    public static class Env extends IEnvInfo {
        /**
         * Returns Robolectric's application, the same one whose shadow the permission test grants
         * CAMERA on.
         */
        @Override public Context getApplicationContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getUUID() { return "uuid"; }
        /**
         * The "42" that the user-info handler returns and the first test checks.
         */
        @Override public String getUserID() { return "42"; }
        @Override public String getChannel() { return "test"; }
        @Override public int getMobileAppId() { return 0; }
        @Override public String getAppCode() { return "erpboss"; }
        @Override public String getAppID() { return "app"; }
        @Override public String getAppName() { return "erpboss"; }
        @Override public int getAppVersionCode() { return 1; }
        @Override public String getAppVersionName() { return "1"; }
        @Override public boolean isProdEnv() { return true; }
        @Override public LocationLoader newLocationLoader() { return null; }
    }

    /**
     * Filled from the call's JSON by field name, as payLike with trade_no "1" and login_type
     * "phone" shows; a key missing from the JSON leaves its field null.
     */
    static class PayParams implements ApiParams {
        public String trade_no;
        String login_type;
    }

    static class PayApi extends ApiFunction<PayParams, JSONObject> {
        @Override
        protected void onInvoke(String apiName, PayParams params, IApiCallback callback) {
            // A missing trade_no fails with errno -2 before anything is built; the first test
            // reads that errno back.
            if (params.trade_no == null) {
                returnFail(-2, "no trade", callback);
                return;
            }
            try {
                // Joins both fields with a slash: "1" and "phone" give "1/phone", and takePhoto's
                // calls, which send no login_type, give "2/null".
                returnSuccess(new JSONObject().put("paid", params.trade_no + "/" + params.login_type), callback);
            } catch (Exception e) {
                // JSONObject.put declares a checked JSONException, which is turned into errno -1
                // here.
                returnFail(-1, e.getMessage(), callback);
            }
        }
    }

    /**
     * JUnit makes a new test instance for every test method, so every test gets a new ApiManager.
     */
    private final ApiManager apis = new ApiManager(null);

    @Before
    public void registerTheAppsApis() {
        // Set first because the user-info handler reads the user ID from it each time it is
        // called.
        MMPEnvHelper.init(new Env());
        ApiRegistry registry = new ApiRegistry();
        // Assigned before registerApis runs, so the handler is already in place when the registry
        // registers its APIs.
        registry.getMTUserInfoHandler = () -> new AbsUserModule.GetMTUserInfoApi() {
            @Override
            protected void onInvoke(String apiName, JSONObject params, IApiCallback callback) {
                try {
                    returnSuccess(new JSONObject().put("userId", MMPEnvHelper.getEnvInfo().getUserID()), callback);
                } catch (Exception e) {
                    returnFail(-1, e.getMessage(), callback);
                }
            }
        };
        registry.registerApis();
        // payLike passes a null permission array and needs none; takePhoto lists CAMERA, which the
        // permission test grants only halfway through.
        MMPEnvHelper.registerCustomApi("payLike", null, PayApi::new);
        MMPEnvHelper.registerCustomApi("takePhoto", new String[]{Manifest.permission.CAMERA}, PayApi::new);
    }

    /**
     * The params text must be valid JSON, or new JSONObject throws before invoke. The Answer is
     * read straight after invoke returns, so these APIs must answer before invoke returns.
     */
    private Answer call(String api, String params) throws Exception {
        Answer answer = new Answer();
        apis.invoke(api, new JSONObject(params), answer);
        return answer;
    }

    @Test
    public void registeredApisAnswerAndUnknownOnesFail() throws Exception {
        Answer user = call("getMTUserInfo", "{}");
        assertEquals("ok", user.status);
        assertEquals("42", user.result.getString("userId"));

        assertEquals("1/phone", call("payLike", "{\"trade_no\":\"1\",\"login_type\":\"phone\"}").result.getString("paid"));
        Answer noTrade = call("payLike", "{}");
        assertEquals("fail", noTrade.status);
        assertEquals(-2, noTrade.result.getInt("errno"));

        // login is not registered in this setup, so the manager fails it with ERRNO_NO_API.
        Answer unknown = call("login", "{}");
        assertEquals("fail", unknown.status);
        assertEquals(ApiManager.ERRNO_NO_API, unknown.result.getInt("errno"));
    }

    @Test
    public void anApiNeedingAPermissionRunsOnlyOnceGranted() throws Exception {
        // Robolectric grants no runtime permissions by default, so the first call is refused with
        // ERRNO_PERMISSION_DENIED. The grant on the application's shadow then lets the same call
        // through.
        assertEquals(ApiManager.ERRNO_PERMISSION_DENIED, call("takePhoto", "{\"trade_no\":\"2\"}").result.getInt("errno"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("ok", call("takePhoto", "{\"trade_no\":\"2\"}").status);
    }

    @Test
    public void builtInVibrateShakesTheDevice() throws Exception {
        // The shadow Vibrator records the length of the last vibration; vibrateShort comes from
        // the registry's built-in APIs, and the test expects 15 ms.
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertNotNull(vibrator);
        assertEquals("ok", call("vibrateShort", "{}").status);
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
    }
}
