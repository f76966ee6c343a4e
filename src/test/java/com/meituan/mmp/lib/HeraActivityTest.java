/*
 * Launches HeraActivity on a mini-program package written into a temporary folder, then checks
 * what it loads and how its JavaScript bridge answers. packageAndApis writes app.json, two page
 * files and app-service.js, initialises MMPEnvHelper and registers the APIs that open and call
 * rely on. call invokes the bridge the way page script would and reads back the callback script
 * the page was asked to evaluate. The missing-package case checks that the launch gives up rather
 * than rendering.
 */
package com.meituan.mmp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.meituan.mmp.lib.api.ApiManagerTest;
import com.meituan.mmp.lib.api.ApiRegistry;
import com.meituan.mmp.lib.api.user.AbsUserModule;
import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.page.Page;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HeraActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the written package; the TemporaryFolder rule gives each test a fresh one.
     */
    private File app;

    private void write(String path, String text) throws IOException {
        File file = new File(app, path);
        // Nested paths such as pages/index.html need their parent folders created before the
        // writer opens the file.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Before
    public void packageAndApis() throws IOException {
        app = folder.newFolder("shop");
        // entryPagePath names the page the activity must open first, checked as pages/index below.
        write("app.json", "{\"appid\":\"shop\",\"version\":\"1.2\",\"name\":\"Shop\","
                + "\"pages\":[\"pages/index\",\"pages/detail\"],\"entryPagePath\":\"pages/index\"}");
        write("pages/index.html", "<html><body>index</body></html>");
        write("pages/detail.html", "<html><body>detail</body></html>");
        write("app-service.js", "var MMPService={};");
        MMPEnvHelper.init(new ApiManagerTest.Env());
        ApiRegistry registry = new ApiRegistry();
        // The getMTUserInfo answer checked below, userId 42, comes from this handler, which is
        // assigned before registerApis runs.
        registry.getMTUserInfoHandler = () -> new AbsUserModule.GetMTUserInfoApi() {
            @Override
            protected void onInvoke(String apiName, JSONObject params, IApiCallback callback) {
                try {
                    returnSuccess(new JSONObject().put("userId", "42"), callback);
                } catch (Exception e) {
                    returnFail(-1, e.getMessage(), callback);
                }
            }
        };
        registry.registerApis();
    }

    private HeraActivity open(String localAppPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeraActivity.class)
                .putExtra(HeraActivity.APP_ID, "shop")
                .putExtra(HeraActivity.LOCAL_APP_PATH, localAppPath);
        // setup runs create, start and resume; the idle then runs the work the activity posted to
        // the main looper while loading the package.
        ActivityController<HeraActivity> controller = Robolectric.buildActivity(HeraActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String call(Page page, String api, String params) throws Exception {
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("MMPBridge");
        // The bridge object's type isn't referenced here, so invoke(api, params, callbackId) is
        // called by reflection; every call uses callback id 9.
        bridge.getClass().getMethod("invoke", String.class, String.class, String.class).invoke(bridge, api, params, "9");
        ShadowLooper.idleMainLooper();
        // The answer is the last script the page was asked to evaluate, which is the callback for
        // this call.
        return shadowOf(page.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void opensThePackagesEntryPageAndAnswersItsApiCalls() throws Exception {
        HeraActivity activity = open(app.getPath());
        Page page = activity.getPageManager().getCurrentPage();
        assertNotNull(page);
        assertEquals("pages/index", page.getPagePath());
        WebView webView = page.getWebView();
        assertEquals("file://" + new File(app, "pages/index.html").getPath(), shadowOf(webView).getLastLoadedUrl());

        String answer = call(page, "getMTUserInfo", "{}");
        assertTrue(answer, answer.startsWith("MMPBridge.callback(\"9\","));
        // Strips the wrapper: for MMPBridge.callback("9",{...}) the text after the first comma, up
        // to but not including the closing parenthesis, is the JSON result.
        JSONObject result = new JSONObject(answer.substring(answer.indexOf(',') + 1, answer.length() - 1));
        assertEquals("42", result.getString("userId"));
        assertEquals("getMTUserInfo:ok", result.getString("errMsg"));
        assertTrue(call(page, "noSuchApi", "{}").contains("\"errMsg\":\"noSuchApi:fail\""));

        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand;
        // only then should the loading view hide and the first render be recorded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.mmp_loading).getVisibility());
        assertTrue(activity.hasFirstRender());
    }

    @Test
    public void theAppsPaymentCallWithoutAnOrderAnswersAFailure() throws Exception {
        // the app's own mini-program set-up (BossApplication.initMmp) registers its APIs
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication(), "initMmp");
        Page page = open(app.getPath()).getPageManager().getCurrentPage();

        // Both an empty order and one carrying only trade_no must be answered with a fail errMsg.
        for (String order : new String[]{"{}", "{\"trade_no\":\"T1\"}"}) {
            String answer = call(page, "mtRequestBizPayment", order);
            assertTrue(answer, answer.startsWith("MMPBridge.callback(\"9\","));
            JSONObject result = new JSONObject(answer.substring(answer.indexOf(',') + 1, answer.length() - 1));
            assertEquals("mtRequestBizPayment:fail", result.getString("errMsg"));
        }
    }

    @Test
    public void aMissingPackageEndsTheLaunch() {
        HeraActivity activity = open(new File(app, "nothing").getPath());
        // Runs 2000 ms of main-looper time so that a delayed finish after the failed package load
        // has a chance to run.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertFalse(activity.hasFirstRender());
    }
}
