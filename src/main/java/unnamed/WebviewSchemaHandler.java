/*
 * Turns a parsed schema link into an intent for BizNativeWebActivity, passing the whole link as
 * the intent's data. The link's parameters, url among them, aren't read here; they travel inside
 * that data.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.meituan.sankuai.erpboss.schema.SchemaUri;
import com.meituan.sankuai.erpboss.titans.BizNativeWebActivity;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * Opens the web page of a /webview link (its url parameter) in the app's web screen.
 */
public class WebviewSchemaHandler implements SchemaHandler {

    @Override
    public Intent createIntent(SchemaUri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getUri()));
        // setClass makes the intent explicit, so ACTION_VIEW opens that screen rather than letting
        // the system pick an app for the link.
        intent.setClass(ApplicationUtils.getApplication(), BizNativeWebActivity.class);
        return intent;
    }
}
