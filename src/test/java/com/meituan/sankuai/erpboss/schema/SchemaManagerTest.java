/*
 * Calls SchemaManager.executeSchemaForResult from a bare Activity and inspects the intent it
 * starts, resolving it through the package manager to find the activity the manifest maps it to. A
 * link under the first host carries its query and the passed extras through. A link under the
 * second host resolves to the same screen, and a webview link on that host resolves to the web
 * activity. A link under an unknown host starts nothing.
 */
package com.meituan.sankuai.erpboss.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.titans.BizNativeWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An erpboss:// link to either of the app's hosts opens the screen whose manifest entry names its
 * path, with the link's extras; a link to another host opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaManagerTest {

    @Test
    public void linkOpensItsScreenAndForeignLinksOpenNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("from", "Main");

        // 7 is the request code; the checks below look only at the intent that was started.
        SchemaManager.INSTANCE.executeSchemaForResult(from, "erpboss://erp.shop.example/createPoi?step=1", extras, 7);
        Intent started = shadowOf(from).getNextStartedActivity();
        ResolveInfo target = from.getPackageManager().resolveActivity(started, 0);
        assertEquals(CreatePoiActivityNew.class.getName(), target.activityInfo.name);
        // The query stays on the intent's data, so the target screen reads step from the link
        // itself rather than from an extra.
        assertEquals("1", started.getData().getQueryParameter("step"));
        assertEquals("Main", started.getStringExtra("from"));

        // The app writes its own links under both of its hosts (the settings' help page among them).
        SchemaManager.INSTANCE.executeSchemaForResult(from, "erpboss://erp.example/createPoi", null, 7);
        target = from.getPackageManager().resolveActivity(shadowOf(from).getNextStartedActivity(), 0);
        assertEquals(CreatePoiActivityNew.class.getName(), target.activityInfo.name);
        // Built and resolved by hand to show the manifest maps the webview path on this host;
        // setPackage limits resolution to the app.
        Intent help = new Intent(Intent.ACTION_VIEW, Uri.parse("erpboss://erp.example/webview?url=https://admin-erp.example/kefuHelp"))
                .setPackage(from.getPackageName());
        assertEquals(BizNativeWebActivity.class.getName(), from.getPackageManager().resolveActivity(help, 0).activityInfo.name);

        SchemaManager.INSTANCE.executeSchemaForResult(from, "erpboss://elsewhere.example/createPoi", null, 7);
        // Null means no intent was recorded at all, not that one went to another screen.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
