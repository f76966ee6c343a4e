/*
 * Excludes the given view and all its descendants from autofill on Android 8 and later, where the
 * autofill framework exists; older versions and a null view are left untouched.
 */
package unnamed;

import android.os.Build;
import android.view.View;

/**
 * Marks a view tree of a verification screen: the autofill service may neither read nor fill its
 * fields, since they hold one-time codes and secrets.
 */
final class ViewMarker {

    private ViewMarker() {
    }

    static void mark(View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }
}
