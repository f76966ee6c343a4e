/*
 * Forwards three launch callbacks to the shared LaunchTimeoutMonitor, keyed by context and appId:
 * a starts the timeout timer, b stops it and c cancels it. The params map is unused.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class LaunchTimeoutListener implements com.meituan.mmp.main.e {
    @Override
    public void a(Context context, String appId, Map<String, String> params) {
        LaunchTimeoutMonitor.getInstance().startTimer(context, appId);
    }

    @Override
    public void b(Context context, String appId, Map<String, String> params) {
        LaunchTimeoutMonitor.getInstance().stopTimer(context, appId);
    }

    @Override
    public void c(Context context, String appId, Map<String, String> params) {
        LaunchTimeoutMonitor.getInstance().cancelTimer(context, appId);
    }
}
