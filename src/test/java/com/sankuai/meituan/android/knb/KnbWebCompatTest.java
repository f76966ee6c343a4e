package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerCallback;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.SubtitleTitleBar;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTChooseImage;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTDownloadImage;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AuthParams;
import unnamed.BridgeStorage;
import unnamed.ChooseImageParams;
import unnamed.DownloadImageParams;
import unnamed.FingerprintParams;
import unnamed.PayParams;
import unnamed.PreviewImageParams;
import unnamed.ShareParams;
import unnamed.UploadPhotoParams;
import unnamed.VoiceParams;

@RunWith(RobolectricTestRunner.class)
public class KnbWebCompatTest {
    private static final String PAGE = "https://shop.example/index.html";

    /** The app's side of the bridge: answers user info, share and location. */
    static class HostHandler extends unnamed.BaseJsHandler {
        /**
         * Always answers with user id "42", which delegatedCallsReachTheAppsHandler expects.
         */
        @Override public void getUserInfo(JsHandlerCallback<TTUserInfo> callback) {
            TTUserInfo info = new TTUserInfo();
            info.userId = "42";
            callback.successCallback(info);
        }
        /**
         * Answers through failCallback, so the page gets status fail with errorMsg "shared "
         * followed by the title sent.
         */
        @Override public void share(ShareParams model, JsHandlerCallback<TTShare> callback) {
            TTShare share = new TTShare();
            share.errorMsg = "shared " + model.title;
            callback.failCallback(share);
        }
        /**
         * The generic handler: the getLocation call reaches it with the page's args as params and
         * answers "located " followed by their type.
         */
        @Override public void handle(JSONObject params, JsHandlerCallback<JsBridgeResult> callback) {
            JsBridgeResult result = new JsBridgeResult();
            result.result = "located " + params.optString("type");
            callback.successCallback(result);
        }
        @Override public void sendResult(JsHandlerCallback<TTResult> callback) { }
        @Override public void bind(AuthParams authParams, JsHandlerCallback<TTBind> callback) { }
        @Override public void logout(JsHandlerCallback<TTResult> callback) { }
        @Override public void getFingerprint(FingerprintParams params, JsHandlerCallback<TTFingerprint> callback) { }
        @Override public void getCityInfo(JsHandlerCallback<TTCityInfo> callback) { }
        @Override public void previewImage(PreviewImageParams params, JsHandlerCallback<TTResult> callback) { }
        @Override public void pay(PayParams payParams, JsHandlerCallback<TTPay> callback) { }
        @Override public void chooseImage(ChooseImageParams params, JsHandlerCallback<TTChooseImage> callback) { }
        @Override public void downloadImage(DownloadImageParams params, JsHandlerCallback<TTDownloadImage> callback) { }
        @Override public void uploadPhoto(UploadPhotoParams params, JsHandlerCallback<TTUploadPhoto> callback) { }
        @Override public void playVoice(VoiceParams voiceParams, JsHandlerCallback<TTResult> callback) { }
    }

    private Activity activity;
    private KnbWebCompat web;

    @Before
    public void openPage() {
        // setup() takes the Activity through create, start and resume so it can hold the
        // container's view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "erpboss" is the name that getUA is later expected to append; the remaining arguments
        // are left null or 0.
        KnbConfig.init(activity, null, null, new HostHandler(), "erpboss", 0, null);
        web = new KnbWebCompat();
        Bundle args = new Bundle();
        // The container loads the page passed under KnbWebCompat.URL, which the first test checks
        // as the last loaded URL.
        args.putString(KnbWebCompat.URL, PAGE);
        web.onCreate(activity, args);
        activity.setContentView(web.onCreateView(activity.getLayoutInflater(), null));
        web.onActivityCreated(null);
    }

    /** The page calls method with args; returns the script the container ran in answer. */
    private String call(String method, String args) {
        WebView webView = web.getWebView();
        String url = "js://_?method=" + method + (args == null ? "" : "&args=" + Uri.encode(args)) + "&callbackId=7";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        return lastAnswer();
    }

    private String lastAnswer() {
        // Runs posted main-thread work first, so an answer posted instead of evaluated at once is
        // in place. Returns the last script evaluated, which is still an earlier answer if nothing
        // new ran.
        ShadowLooper.idleMainLooper();
        return shadowOf(web.getWebView()).getLastEvaluatedJavascript();
    }

    private static JSONObject result(String script) throws Exception {
        // An answer must read window.KNB&&KNB.callback("7",{...}). The prefix holds no comma, so
        // the JSON is everything after the first comma up to the closing parenthesis:
        // window.KNB&&KNB.callback("7",{"status":"success"}) gives {"status":"success"}.
        assertTrue(script, script.startsWith("window.KNB&&KNB.callback(\"7\","));
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.length() - 1));
    }

    @Test
    public void opensThePageAndAnswersCallsWithResultsOrErrors() throws Exception {
        assertEquals(PAGE, shadowOf(web.getWebView()).getLastLoadedUrl());

        // titansTestGreet answers with status success and the name and age it was sent; with no
        // args it answers errorMsg "nothing returned".
        JSONObject greet = result(call("titansTestGreet", "{\"name\":\"Ann\",\"age\":3}"));
        assertEquals("success", greet.getString("status"));
        assertEquals("Ann", greet.getString("name"));
        assertEquals(3, greet.getInt("age"));
        assertEquals("nothing returned", result(call("titansTestGreet", null)).getString("errorMsg"));

        // A method with no handler fails with ERROR_NO_HANDLER. Malformed args JSON and a store
        // call with no args fail as well.
        JSONObject unknown = result(call("noSuchApi", "{}"));
        assertEquals("fail", unknown.getString("status"));
        assertEquals(JsHandlerFactory.ERROR_NO_HANDLER, unknown.getInt("errorCode"));
        assertEquals("fail", result(call("titansTestGreet", "{not json")).getString("status"));
        assertEquals("fail", result(call("store", null)).getString("status"));
    }

    @Test
    public void titleRightButtonStoreAndToastChangeThePage() throws Exception {
        // A title alone sets the page title; adding a subtitle makes the title bar a
        // SubtitleTitleBar.
        call("setTitle", "{\"title\":\"Orders\"}");
        assertEquals("Orders", web.getPageTitle());
        call("setTitle", "{\"title\":\"Orders\",\"subtitle\":\"today\"}");
        assertTrue(web.getTitleBarWidget() instanceof SubtitleTitleBar);

        // setRRButton answers success at once. A later tap sends a second answer on the same
        // callback id with status action, which lastAnswer reads without a new call.
        assertEquals("success", result(call("setRRButton", "{\"text\":\"Help\"}")).getString("status"));
        BaseTitleBar bar = (BaseTitleBar) web.getTitleBarWidget();
        assertEquals(View.VISIBLE, bar.rrButton.getVisibility());
        assertEquals("Help", bar.rrButton.getText().toString());
        bar.rrButton.performClick();
        assertEquals("action", result(lastAnswer()).getString("status"));

        // The stored value can be read back through BridgeStorage under the same key.
        call("store", "{\"key\":\"shop\",\"value\":\"7\"}");
        assertEquals("7", BridgeStorage.getString(activity, "shop"));

        // A duration of 1 arrives as Toast.LENGTH_LONG.
        assertEquals("success", result(call("toast", "{\"content\":\"Saved\",\"duration\":1}")).getString("status"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void alertAndActionSheetAnswerWithTheTappedButton() throws Exception {
        // The alert answers only when its button is tapped, so the answer is read through
        // lastAnswer after the click, not from call.
        call("alert", "{\"message\":\"Saved\"}");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("success", result(lastAnswer()).getString("status"));

        call("actionSheet", "{\"selections\":[\"Edit\",\"Delete\",\"Copy\"]}");
        // Tapping item 1 ("Delete") answers selectedIndex 1. The negative button answers 4, which
        // is no item index, and a sheet without selections fails.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, result(lastAnswer()).getInt("selectedIndex"));
        call("actionSheet", "{\"selections\":[\"Edit\",\"Delete\",\"Copy\"]}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(4, result(lastAnswer()).getInt("selectedIndex"));
        assertEquals("fail", result(call("actionSheet", "{}")).getString("status"));
    }

    @Test
    public void publishReachesSubscribedPagesOnly() throws Exception {
        // After subscribe, a publish with the same action reaches the page on the subscribe
        // callback, carrying its data.
        call("subscribe", "{\"action\":\"scanned\"}");
        JsHandlerFactory.publish(new JSONObject("{\"action\":\"scanned\",\"data\":\"code-1\",\"status\":\"action\"}"));
        assertEquals("code-1", result(lastAnswer()).getString("data"));

        // After unsubscribe, publish must evaluate nothing new, so the last script is still the
        // unsubscribe answer.
        String unsubscribed = call("unsubscribe", "{\"action\":\"scanned\"}");
        JsHandlerFactory.publish(new JSONObject("{\"action\":\"scanned\",\"data\":\"code-2\"}"));
        assertEquals(unsubscribed, lastAnswer());
    }

    @Test
    public void delegatedCallsReachTheAppsHandler() throws Exception {
        // getUA must end in " erpboss/", then the package name, "/" and its versionName; erpboss
        // is the name given to KnbConfig.init.
        assertEquals("42", result(call("getUserInfo", null)).getString("userId"));
        JSONObject share = result(call("share", "{\"title\":\"Menu\"}"));
        assertEquals("fail", share.getString("status"));
        assertEquals("shared Menu", share.getString("errorMsg"));
        assertEquals("located gps", result(call("getLocation", "{\"type\":\"gps\"}")).getString("result"));
        assertTrue(result(call("getUA", null)).getString("ua").endsWith(" erpboss/" + activity.getPackageName() + "/" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));
    }

    @Test
    public void webBundleRegistersTheScopeTheServiceWorkerDrops() throws Exception {
        // A scope can be unregistered only after updateWebBundle with autoRegister has registered
        // it, and only once: before that, and after the first unregister, the call does not
        // succeed. updateWebBundle without a scope fails with "ill scope".
        assertEquals("fail", result(call("unregisterServiceWorker", "{\"scope\":\"/menu\"}")).getString("status"));
        assertEquals("ill scope", result(call("updateWebBundle", "{}")).getString("errorMsg"));
        assertEquals("success", result(call("updateWebBundle", "{\"scope\":\"/menu\",\"group\":\"g\",\"autoRegister\":true}")).getString("status"));
        assertEquals("success", result(call("unregisterServiceWorker", "{\"scope\":\"/menu\"}")).getString("status"));
        assertFalse(result(call("unregisterServiceWorker", "{\"scope\":\"/menu\"}")).getString("status").equals("success"));
    }
}
