/*
 * A single-method interface, so a handler can be written as a lambda from a parsed link to an
 * Intent.
 */
package unnamed;

import android.content.Intent;

import com.meituan.sankuai.erpboss.schema.SchemaUri;

/**
 * Turns a parsed erpboss:// link into the intent that opens its screen.
 */
public interface SchemaHandler {
    Intent createIntent(SchemaUri uri);
}
