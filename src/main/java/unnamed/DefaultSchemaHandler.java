/*
 * Builds a VIEW intent from the link string as given; setting the package limits resolution to
 * this app's own activities, so no other app receives it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.meituan.sankuai.erpboss.schema.SchemaUri;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

/**
 * Opens the app's screen that declares the link's path in its intent filter.
 */
public class DefaultSchemaHandler implements SchemaHandler {

    @Override
    public Intent createIntent(SchemaUri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getUri()));
        intent.setPackage(ApplicationUtils.getApplication().getPackageName());
        return intent;
    }
}
