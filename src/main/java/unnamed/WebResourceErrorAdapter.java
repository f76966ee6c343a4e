/*
 * Presents a platform WebResourceError as MTWebResourceError; its getters exist only from API 23
 * (M), so on older releases the adapter returns 0 and null instead of calling them.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebResourceError;

import com.meituan.mtwebkit.MTWebResourceError;

class WebResourceErrorAdapter extends MTWebResourceError {

    private WebResourceError resourceError;

    public WebResourceErrorAdapter(WebResourceError resourceError) {
        this.resourceError = resourceError;
    }

    @Override
    public int getErrorCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resourceError.getErrorCode();
        }
        return 0;
    }

    @Override
    public CharSequence getDescription() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resourceError.getDescription();
        }
        return null;
    }
}
