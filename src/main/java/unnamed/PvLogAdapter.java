/*
 * Adapts UrlHelper.Reporter page-view reports onto the shared PvReporter singleton and passes all
 * eight values through unchanged.
 */
package unnamed;

import android.content.Context;

public final class PvLogAdapter implements UrlHelper.Reporter {

    private PvReporter reporter;

    public PvLogAdapter(Context context) {
        // The application context is used so that the long-lived singleton, when created by this
        // call, does not hold the caller's context.
        context = context.getApplicationContext();
        reporter = PvReporter.getInstance(context);
    }

    @Override
    public void report(final long requestCode, final String url, final int statusCode, final int offlineStatus,
            final int pkgStatus, final int wnsSize, final int firstProgressTime, final int allProgressTime) {
        // 打点
        if (reporter != null) {
            reporter.pv(requestCode, url, statusCode, offlineStatus, pkgStatus, wnsSize,
                    firstProgressTime, allProgressTime);
        }
    }

}
