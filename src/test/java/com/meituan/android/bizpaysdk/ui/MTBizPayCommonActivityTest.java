/*
 * Runs the payment SDK's cashier activity and its script-bridge helper under Robolectric against a
 * local pay server. setUp resets the shared server, then starts the network library and the pay
 * manager with fixed listener values. payThroughCashier pays a trade and builds the activity from
 * the intent the SDK launched. It waits for the web view's first URL, asks the server where that
 * page redirects and feeds the redirect to the web view client. It returns the single result the
 * pay callback received. The second test checks the white-list gate of addJavaScriptInterface with
 * a fake WebDelegate that records the names it is asked to add.
 */
package com.meituan.android.bizpaysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.platform.knb.WebDelegate;
import com.meituan.android.bizpaysdk.utils.PayWebUtils;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.sankuai.erpboss.bizpaysdk.BizPayListener;
import com.meituan.sankuai.erpboss.bizpaysdk.BizPaySdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.pay.PayStandIn;
import standin.server.AppServer;

/**
 * The SDK starts once a process and keeps the application it started with, as in the app; a sandbox
 * of its own (another instrumented package) gives this test a fresh SDK with this test's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meituan.android.bizpaysdk.manager")
public class MTBizPayCommonActivityTest {
    /**
     * The pay part of the shared server, reset in each setUp so trade states from one test do not
     * reach the next.
     */
    private PayStandIn pay;
    private Application app;

    @Before
    public void setUp() throws Exception {
        pay = AppServer.shared().reset().pay();
        app = RuntimeEnvironment.getApplication();
        // The union id passed here is the same one the listener below returns.
        NVGlobal.init(app, 1, 1, "test", () -> "union-1");
        BizPaySdkManager.getInstance().init(app, new BizPayListener() {
            @Override public String getEnv() { return "prod"; }
            @Override public String getToken() { return ""; }
            @Override public String getBizId() { return "7"; }
            @Override public String getCityId() { return "1"; }
            @Override public String getUnionId() { return "union-1"; }
            @Override public String getAppName() { return "erpboss"; }
            @Override public boolean isDebug() { return false; }
        });
    }

    @Test
    public void paymentIsUnpaidUntilTheTradeIsSetPaid() throws Exception {
        // T10001 is never marked paid, so following the cashier ends in the failed result.
        assertEquals(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, payThroughCashier("T10001"));

        // Marking the trade paid on the server beforehand is the only difference that turns the
        // same flow into a success.
        pay.setPaid("T10002");
        assertEquals(CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS, payThroughCashier("T10002"));
    }

    @Test
    public void aHostsScriptObjectIsAddedOnlyWhileThePageIsOnItsWhiteList() {
        // A one-slot array lets the anonymous WebDelegate change the URL it reports; the page
        // starts on a host outside the white list.
        String[] shown = {"https://shop.other.example/pay"};
        List<String> added = new ArrayList<>();
        WebDelegate page = new WebDelegate() {
            @Override public void loadUrl(String url) { shown[0] = url; }
            @Override public String getUrl() { return shown[0]; }
            @Override public void loadJs(String js) { }
            @Override public void stopLoading() { }
            @Override public WebSettings getSettings() { return null; }
            @Override public void addJavascriptInterface(Object functionBridge, String name) { added.add(name); }
        };
        MTBizPaySDKAddJavaScriptInterfaceParam param = new MTBizPaySDKAddJavaScriptInterfaceParam();
        // A no-op bridge object; only the name it is added under is checked.
        param.setJavaObject(delegate -> { });
        param.setJsObjectName("hostBridge");
        // Going by the assertions below, a host under host.example matches this pattern and
        // shop.other.example does not.
        param.setWhiteList(new ArrayList<>(Arrays.asList("*.host.example")));

        // First call while the page is on the other host: nothing is added.
        PayWebUtils.addJavaScriptInterface(page, param);
        assertTrue(added.isEmpty());
        page.loadUrl("https://pay.host.example/cashier");
        // The same param after the page moved under the pattern: the bridge is added exactly once,
        // under the name given.
        PayWebUtils.addJavaScriptInterface(page, param);
        assertEquals(Collections.singletonList("hostBridge"), added);
    }

    /** Pays as the app does, opens the cashier it launches, and follows the cashier page. */
    private CashierResultValue payThroughCashier(String tradeNo) throws Exception {
        List<CashierResult> results = new ArrayList<>();
        // The last argument collects every callback; the assertions below require exactly one.
        MTBizPayManager.INSTANCE.pay(tradeNo, "pay-token", "erpboss", "boss", "1.0", "biz-token", results::add);
        // The SDK, not the test, starts the cashier, so its launch intent is taken from the
        // application's queue of started activities.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        ActivityController<MTBizPayCommonActivity> controller = Robolectric.buildActivity(MTBizPayCommonActivity.class, launch).setup();
        WebView webView = findWebView(controller.get().getWindow().getDecorView());
        String cashierUrl = null;
        // The page URL is set after setup, so the main looper is run and the URL polled up to 100
        // times, 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100 && cashierUrl == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            cashierUrl = shadowOf(webView).getLastLoadedUrl();
        }
        assertNotNull("the cashier page opens", cashierUrl);
        // By the time the page is up, the server holds the order with the pay token that was given
        // to pay().
        assertEquals("pay-token", pay.order(tradeNo).get("pay_token"));

        // The cashier URL is fetched over real HTTP with redirects off, so the Location header
        // gives the next URL the web view would be sent to.
        HttpURLConnection page = (HttpURLConnection) new URL(cashierUrl).openConnection();
        page.setInstanceFollowRedirects(false);
        String next = page.getHeaderField("Location");
        page.disconnect();
        // Handing that URL to the activity's WebViewClient is what ends the cashier: the activity
        // finishes and the callback fires.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // One result for the one pay call, and for the trade that was asked for.
        assertEquals(1, results.size());
        assertEquals(tradeNo, results.get(0).tradeNo);
        return results.get(0).cashierResultValue;
    }

    /**
     * Depth-first search of the view tree: returns the first WebView in child order, or null when
     * there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
