/*
 * Sends one bean through four share channels in turn on a Robolectric activity and checks what
 * each hands to the system: clipboard text, an SMS intent, an intent to one messaging app, and an
 * intent for result to another. Results reach the listener as type:status strings. The copy
 * channel never reports, and the other three complete only after their reply is played back, by a
 * broadcast or through the Tencent SDK's result hook. The channels run in a fixed order because
 * the whole result list is compared at the end.
 */
package com.sankuai.android.share.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class ShareFactoryTest {

    private final List<String> results = new ArrayList<>();
    /**
     * Logging each callback as type:status lets the final check cover both which channels answered
     * and their order.
     */
    private final OnShareListener listener = (type, status) -> results.add(type + ":" + status);

    /**
     * Registering a package with the shadow package manager makes that app count as installed,
     * which the app-based channels check before starting anything.
     */
    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void channelsSendWhatTheAppGives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShareBaseBean bean = new ShareBaseBean("Menu", "New dishes", "https://shop.example/menu", "");

        ShareFactory.create(activity, IShareBase.ShareType.COPY).share(bean, listener);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Menu New dishes https://shop.example/menu", clipboard.getPrimaryClip().getItemAt(0).getText());

        // The SMS channel addresses the default SMS app, so one is set before sharing.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        ShareFactory.create(activity, IShareBase.ShareType.SMS).share(bean, listener);
        Intent sms = shadow.getNextStartedActivity();
        assertEquals("com.example.sms", sms.getPackage());
        // The SMS text is the second value followed directly by the link, with no separator.
        assertEquals("New disheshttps://shop.example/menu", sms.getStringExtra(Intent.EXTRA_TEXT));

        install(activity, "com.tencent.mm");
        ShareFactory.create(activity, IShareBase.ShareType.WEIXIN_FRIEDN).share(bean, listener);
        Intent wechat = shadow.getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("Menu", wechat.getStringExtra("_wxobject_title"));
        assertEquals("https://shop.example/menu", wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(0, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // A "weixinshare" broadcast with result 0 plays back the app's reply. Idling the main
        // looper delivers it, and the listener then logs COMPLETE for this channel.
        activity.sendBroadcast(new Intent("weixinshare").putExtra("result", 0));
        shadowOf(Looper.getMainLooper()).idle();

        install(activity, "com.tencent.mobileqq");
        ShareFactory.create(activity, IShareBase.ShareType.QQ).share(bean, listener);
        // The QQ channel starts its screen for a result. Its request code is passed to
        // onActivityResultData with RESULT_OK, and completion then reaches the listener.
        ShadowActivity.IntentForResult qq = shadow.getNextStartedActivityForResult();
        assertEquals("https://shop.example/menu", qq.intent.getStringExtra("targetUrl"));
        Tencent.onActivityResultData(qq.requestCode, Activity.RESULT_OK, null, null);

        // There is no COPY entry: only the three app-based channels report, in the order they were
        // shared.
        assertEquals("[SMS:COMPLETE, WEIXIN_FRIEDN:COMPLETE, QQ:COMPLETE]", results.toString());
    }
}
