package com.meituan.sankuai.erpboss.titans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.GridView;

import com.meituan.android.bizpaysdk.ui.MTBizPayCommonActivity;
import com.meituan.android.common.locate.LocationLoaderTest;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.qrcode.activity.CaptureActivity;
import com.meituan.sankuai.erpboss.share.ShareFileUtils;
import com.meituan.sankuai.imagepicker.views.ImagePickActivity;
import com.meituan.sankuai.imagepicker.views.ImagePickerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountManager;
import unnamed.ImagePickerImpl;
import unnamed.LocalDataManager;
import unnamed.TokenEncoder;

/**
 * The web screen opened from an erpboss://…/webview link: it loads the linked page, and each of the
 * page's bridge calls is answered once, from the app's own parts (account, sign-in and sign-out,
 * located city, location, fingerprint, share channels, pictures, pay, code scan) or with a failure.
 */
@Config(shadows = {LocationLoaderTest.CityGeocoder.class, BizNativeWebJobsTest.PageScripts.class})
public class BizNativeWebJobsTest extends AppTestBase {

    // Base64 image data sent with isBase64 true by both shareImage calls, the one that fails and
    // the one that goes through.
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** Every script the screen runs in its page, to count the answers each call gets. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static so it outlives each shadow instance and the test can read it; it collects across
         * tests unless cleared, which setup does.
         */
        static final List<String> run = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before delegating, so the base shadow still keeps the last evaluated script
            // that getLastEvaluatedJavascript returns in the location and scan tests.
            run.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private String page;
    private BizNativeWebActivity screen;
    private WebView webView;
    // Number of calls made through call() in this test; ids run 1, 2, 3… in order, so this is also
    // the highest id the after-check loops to.
    private int calls;

    @Before
    public void signInAndOpenThePage() throws Exception {
        // the app sets up its bridge and fingerprint once a run, on the first test's application;
        // tests before this one may have put their bridge in its place
        ReflectionHelpers.callInstanceMethod(app, "initTitans");
        ReflectionHelpers.callInstanceMethod(app, "initDeviceFingerprint");
        // Cleared at the start rather than in teardown, so this test's after-check still sees its
        // scripts; a leftover answer from an earlier test could otherwise match an id that
        // restarts at 1 on each new test instance.
        PageScripts.run.clear();
        // The account is signed in for real, so the user id and token that getUserInfo returns
        // come from an actual session, and logout has one to end.
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        page = server.url() + "/shop/report.html?from=app#today";
        // The page address is URL-encoded into the url parameter; unencoded, its own ?from=app
        // query and #today fragment would be read as parts of the erpboss link. setPackage limits
        // resolution to this app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("erpboss://erp.shop.example/webview?url="
                + URLEncoder.encode(page, "utf-8"))).setPackage(app.getPackageName());
        // Resolving through the package manager checks that the manifest routes the link to the
        // web screen, instead of building the activity by class directly.
        ResolveInfo info = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(BizNativeWebActivity.class.getName(), info.activityInfo.name);
        // setClassName makes the intent explicit for the builder; setup() runs the screen through
        // to resumed, so the page load is issued before any test body runs.
        screen = Robolectric.buildActivity(BizNativeWebActivity.class, link.setClassName(app, info.activityInfo.name)).setup().get();
        webView = find(screen.getWindow().getDecorView(), WebView.class);
    }

    // Depth-first search that checks the view itself before its children in index order and
    // returns the first match; a view that is not a group and doesn't match ends its branch with
    // null.
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page calls the method; returns the prefix of the container's answer to this call. */
    private String call(String method, String args) throws Exception {
        String id = String.valueOf(++calls);
        String url = "js://_?method=" + method + "&args=" + Uri.encode(args) + "&callbackId=" + id;
        // The client must claim the URL by returning true; that is how the bridge receives the
        // call instead of the WebView navigating to it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // Every answer is a script window.KNB&&KNB.callback("id",{…}); this prefix lets answer()
        // find it and cut out the JSON that follows. The closing quote in the prefix keeps id 1
        // from matching id 10.
        return "window.KNB&&KNB.callback(\"" + id + "\",";
    }

    // Polls until some recorded script starts with the prefix, then parses the text between the
    // prefix and the final character, the closing parenthesis, as JSON. The one-element array
    // carries the match out of the lambda, which may only capture effectively final locals. Text
    // that isn't valid JSON fails the test with the whole script as its message.
    private JSONObject answer(String call) {
        String[] script = new String[1];
        waitFor("the answer to " + call, () -> (script[0] = PageScripts.run.stream()
                .filter(run -> run.startsWith(call)).findFirst().orElse(null)) != null);
        try {
            return new JSONObject(script[0].substring(call.length(), script[0].length() - 1));
        } catch (Exception e) {
            throw new AssertionError(script[0], e);
        }
    }

    @After
    public void everyCallIsAnsweredOnce() {
        // Pending main-looper tasks run first, so a late second answer to some call is recorded
        // and counted too.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id = 1; id <= calls; id++) {
            String answer = "window.KNB&&KNB.callback(\"" + id + "\",";
            // Exactly one per id: zero means the call was dropped, two means it was answered
            // twice.
            assertEquals("answers to call " + id, 1, PageScripts.run.stream().filter(run -> run.startsWith(answer)).count());
        }
    }

    @Test
    public void thePageGetsTheAccountCityFingerprintAndLocation() throws Exception {
        // Setup must have loaded the decoded target page itself, not the erpboss link.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        JSONObject user = answer(call("getUserInfo", "{}"));
        assertEquals(AccountManager.getInstance().getUserId(), user.getString("userId"));
        assertEquals(AccountManager.getInstance().getToken(), user.getString("token"));

        LocalDataManager.getInstance().saveCityName(""); // no city located yet (an earlier test of the run may have)
        // An empty saved city name yields status fail rather than an empty city.
        assertEquals("fail", answer(call("getCityInfo", "{}")).getString("status"));
        LocalDataManager.getInstance().saveCityName("Beijing");
        assertEquals("Beijing", answer(call("getCityInfo", "{}")).getString("locCityName"));

        JSONObject fingerprint = answer(call("getFingerprint", "{\"business\":\"shop\"}"));
        assertEquals(app.getDeviceFingerprint(), fingerprint.getString("fingerprint"));
        // Also checked non-empty, since equality alone would pass if both sides were empty.
        assertFalse(fingerprint.getString("fingerprint").isEmpty());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is enabled and permitted so the getLocation call can reach the GPS provider.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String located = call("getLocation", "{\"type\":\"gps\"}");
        // A fix is simulated on every poll, not once, because the screen's listener may be
        // registered only after the call returns; polling stops once the last evaluated script is
        // this call's answer.
        waitFor("a fix to be asked for", () -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            String last = shadowOf(webView).getLastEvaluatedJavascript();
            return last != null && last.startsWith(located);
        });
        JSONObject location = answer(located);
        // Compared within 0.01 degrees, so rounding on the way into JSON doesn't fail the check.
        assertEquals(39.9, location.getDouble("lat"), 0.01);
        assertEquals(116.4, location.getDouble("lng"), 0.01);

        assertEquals("success", answer(call("stopLocating", "{}")).getString("status"));
        assertTrue(answer(call("getUA", "{}")).getString("ua").contains(" erpboss/"));

        // Methods the screen doesn't serve are still answered, with errorMsg "not supported", and
        // each counts toward the one-answer check.
        for (String unserved : new String[]{"previewImage", "bind", "playVoice"}) {
            assertEquals("not supported", answer(call(unserved, "{}")).getString("errorMsg"));
        }
    }

    @Test
    public void thePageSignsOutAndAsksForSignIn() throws Exception {
        assertEquals("success", answer(call("login", "{}")).getString("status"));
        assertEquals("success", answer(call("logout", "{}")).getString("status"));
        // Signing out through the page ends the app's session and opens the sign-in screen.
        assertFalse(AccountManager.getInstance().isLoggedIn());
        started(CustomLoginActivity.class);

        // With no session left, login now fails instead of succeeding, and again opens sign-in.
        assertEquals("not signed in", answer(call("login", "{}")).getString("errorMsg"));
        started(CustomLoginActivity.class);
    }

    /**
     * The pay SDK keeps the application it first started with; a sandbox of its own (another one
     * than MTBizPayCommonActivityTest's) starts it with this test's.
     */
    @Test
    @Config(instrumentedPackages = "com.meituan.android.bizpaysdk")
    public void thePagePaysAtTheCashierAndHearsTheTradeUnpaid() throws Exception {
        // The pay call is answered only after the cashier reports back, so its prefix is kept for
        // later.
        String paid = call("pay", "{\"tradeno\":\"T20001\",\"paytoken\":\"pay-token\"}");
        Intent[] launch = new Intent[1];
        // Polled, since the cashier may be started after call() has already returned.
        waitFor("the cashier", () -> (launch[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Built from the captured intent, so the cashier gets the trade number and token the page
        // sent.
        ActivityController<MTBizPayCommonActivity> cashier = Robolectric.buildActivity(MTBizPayCommonActivity.class, launch[0]).setup();
        WebView cashierPage = find(cashier.get().getWindow().getDecorView(), WebView.class);
        waitFor("the cashier page", () -> shadowOf(cashierPage).getLastLoadedUrl() != null);
        // The server received the page's paytoken for trade T20001.
        assertEquals("pay-token", server.pay().order("T20001").get("pay_token"));

        // The cashier page's address is fetched without following redirects, so its Location
        // header can be handed to the cashier's WebView client as the navigation it would make
        // next.
        HttpURLConnection unpaid = (HttpURLConnection) new URL(shadowOf(cashierPage).getLastLoadedUrl()).openConnection();
        unpaid.setInstanceFollowRedirects(false);
        shadowOf(cashierPage).getWebViewClient().shouldOverrideUrlLoading(cashierPage, unpaid.getHeaderField("Location"));
        // That navigation must make the screen answer the pay call with status fail and the trade
        // number.
        JSONObject result = answer(paid);
        assertEquals("fail", result.getString("status"));
        assertEquals("T20001", result.getString("order"));
        cashier.destroy();
    }

    @Test
    public void thePageSharesItselfAndAPictureToWeChat() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String picture = "{\"image\":\"" + PICTURE + "\",\"isBase64\":true,\"channel\":1}";
        // Before the com.tencent.mm package exists, shareImage fails at once with an error naming
        // the missing app.
        JSONObject noWeChat = answer(call("shareImage", picture));
        assertEquals("fail", noWeChat.getString("status"));
        assertEquals("WeChat is not installed", noWeChat.getString("errorMsg"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package of that name is all the share needs to offer the channel.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        String shared = call("share", "{\"title\":\"今日报表\",\"desc\":\"营业额\",\"url\":\"https://shop.example/report\",\"shareType\":128}");
        // The share call shows a dialog of channels; its RecyclerView is measured and laid out by
        // hand so that it creates child views that can be clicked.
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.share_recyclerview);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 400);
        // With this shareType and only that package installed, one channel is listed.
        assertEquals(1, channels.getAdapter().getItemCount());
        channels.getChildAt(0).performClick();
        Intent toWeChat = started("com.tencent.mm");
        assertEquals("今日报表", toWeChat.getStringExtra("_wxobject_title"));
        assertEquals("https://shop.example/report", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The outcome arrives as a broadcast with action weixinshare; result 0 turns the pending
        // answer into success, with channel 0.
        app.sendBroadcast(new Intent("weixinshare").putExtra("result", 0));
        JSONObject result = answer(shared);
        assertEquals("success", result.getString("status"));
        assertEquals(0, result.getInt("channel"));

        // Same arguments as the first shareImage, but now the package exists, so it goes straight
        // to the app with a scene extra of 1, matching channel 1 in the arguments.
        String sharedPicture = call("shareImage", picture);
        Intent pictureToWeChat = started("com.tencent.mm");
        assertEquals(1, pictureToWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // Result -2 turns this answer into fail.
        app.sendBroadcast(new Intent("weixinshare").putExtra("result", -2));
        assertEquals("fail", answer(sharedPicture).getString("status"));
    }

    // Drains started activities in order until one targets the package, discarding those before
    // it; the array carries the match out of the lambda.
    private Intent started(String packageName) {
        Intent[] started = new Intent[1];
        waitFor("a screen of " + packageName, () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (packageName.equals(next.getPackage())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    @Test
    public void thePageUploadsAPictureChosenFromTheAlbumAndDownloadsItToTheAlbum() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shared fake media store is emptied and registered for this test's application.
        ImagePickerTest.MediaStoreProvider.files.clear();
        Robolectric.setupContentProvider(ImagePickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the picker keeps the application it was first set up with
        ReflectionHelpers.setField(ImagePickerImpl.getInstance(), "environment", null);
        ReflectionHelpers.callInstanceMethod(app, "initImagePicker");
        // A 40×30 red PNG is written so its size can be checked after the upload and download
        // round trip.
        File picture = new File(app.getCacheDir(), "dish.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap dish = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            dish.eraseColor(Color.RED);
            dish.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePickerTest.MediaStoreProvider.files.add(picture);

        String chosen = call("chooseImage", "{\"count\":1,\"maxWidth\":800,\"quality\":80}");
        // The picker first shows a dialog; its album button opens the album screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        Intent[] pick = new Intent[1];
        waitFor("the album", () -> (pick[0] = shadowOf(app).getNextStartedActivity()) != null);
        ImagePickActivity album = Robolectric.buildActivity(ImagePickActivity.class, pick[0]).setup().get();
        GridView grid = album.findViewById(R.id.gridview);
        // Two cells are expected: the one picture at index 1, after the cell at index 0.
        waitFor("the album's pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The click goes to the image view held in the cell's imageView field, read by name.
        ReflectionHelpers.<View>getField(grid.getAdapter().getView(1, null, grid), "imageView").performClick();

        // Choosing ends the pick; the answer lists one photo whose localId is how the page refers
        // to it later.
        JSONObject result = answer(chosen);
        assertEquals(1, result.getJSONArray("photoInfos").length());
        String localId = result.getJSONArray("photoInfos").getJSONObject(0).getString("localId");

        // The page uploads what it was given, and its address serves the picture to the album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is reported mounted first, so downloads have a place to save. The
        // localId is passed back exactly as received, and the answer's picKey is an address on the
        // test server.
        JSONObject uploaded = answer(call("uploadPhoto", new JSONObject().put("localIds", new JSONArray().put(localId)).toString()));
        String address = uploaded.getJSONArray("ret").getJSONObject(0).getString("picKey");
        assertTrue(address, address.startsWith(server.url()));
        assertEquals("success", answer(call("downloadImage", new JSONObject().put("imageUrl", address).toString())).getString("status"));
        // Downloads are saved under erpboss/image in the share storage path, named after the
        // encoded address plus .png; the 40×30 size shows that the bytes are the chosen picture's.
        Bitmap saved = BitmapFactory.decodeFile(ShareFileUtils.getStoragePath() + "erpboss/image/" + TokenEncoder.encode(address) + ".png");
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void aPictureThatCannotBeDownloadedIsAnsweredWithAFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String gone = server.url() + "/api/venus/v1/image/999";
        // An image address the server doesn't serve yields status fail, and it is still answered,
        // since the after-check demands one answer.
        assertEquals("fail", answer(call("downloadImage", new JSONObject().put("imageUrl", gone).toString())).getString("status"));
    }

    @Test
    public void aScanAnswersThePageOnceWithTheScannedCode() throws Exception {
        String scan = call("scanQRCode", "{}");
        ShadowActivity shadow = shadowOf(screen);
        // The scan call starts the scanner for a result; its intent is kept so the result can be
        // returned to it later.
        ShadowActivity.IntentForResult scanner = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The last script before the unrelated result, used to show that result produces no
        // answer.
        String before = shadowOf(webView).getLastEvaluatedJavascript();

        // another screen the page opened answers first
        screen.startActivityForResult(new Intent(screen, Activity.class), 110);
        // A canceled result for request code 110 must leave the page's scripts untouched.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, shadowOf(webView).getLastEvaluatedJavascript());

        // Only the scanner's OK result, carrying the code table-7, answers the first call.
        shadow.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", "table-7"));
        JSONObject scanned = answer(scan);
        assertEquals("table-7", scanned.getString("data"));

        // a second scan's code, quotes and all, reaches the second call only
        String again = call("scanQRCode", "{}");
        // The code is JSON text, so it must reach the page escaped as a string; the after-check
        // also confirms the first call isn't answered again.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "{\"table\":8}"));
        assertEquals("{\"table\":8}", answer(again).getString("data"));
    }
}
