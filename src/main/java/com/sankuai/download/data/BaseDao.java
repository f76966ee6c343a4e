/*
 * Base class for content-provider DAOs that holds the context. parseId turns a URI returned by an
 * insert into its numeric id.
 */
package com.sankuai.download.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class BaseDao {
    protected final String tag = getClass().getSimpleName();
    protected Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 for a null URI or a last segment that is not all digits. For example, a last
     * segment of 42 gives 42.
     */
    protected int parseId(Uri uri) {
        if (uri != null) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isDigitsOnly(id)) {
                return Integer.valueOf(id);
            }
        }
        return 0;
    }
}
