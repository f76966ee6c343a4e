/*
 * Exposes a platform RenderProcessGoneDetail as MTRenderProcessGoneDetail, guarding each call by
 * SDK level because the platform methods exist only from API 26 (O).
 */
package unnamed;

import android.os.Build;
import android.webkit.RenderProcessGoneDetail;

import com.meituan.mtwebkit.MTRenderProcessGoneDetail;

class RenderProcessGoneDetailAdapter extends MTRenderProcessGoneDetail {

    private RenderProcessGoneDetail goneDetail;

    public RenderProcessGoneDetailAdapter(RenderProcessGoneDetail goneDetail) {
        this.goneDetail = goneDetail;
    }

    @Override
    public boolean didCrash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return goneDetail.didCrash();
        }
        // On older releases the platform object is not queried, so false here and priority 0 below
        // are returned as defaults.
        return false;
    }

    @Override
    public int rendererPriorityAtExit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return goneDetail.rendererPriorityAtExit();
        }
        return 0;
    }
}
