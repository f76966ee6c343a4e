/*
 * Shared base for locators that feed fixes into an MtLocationManager. Subclasses pass each fix to
 * dispatchLocation, which caches it as the last location and posts delivery through a Runnable
 * given to f.a().a. onStart and onStop clear the cached fix. After onDestroy drops the manager and
 * context, newly dispatched fixes and already-posted deliveries are discarded.
 */
package unnamed;

import android.content.Context;

import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.utils.LogUtils;

abstract class BaseLocator implements LocationLifecycle {
    protected Context context;
    protected MtLocationManager locationManager;
    private MtLocation lastLocation;

    BaseLocator(Context context, MtLocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
        logCreated();
    }

    /**
     * Called from the constructor, so getClass() names the concrete subclass in the log.
     */
    public void logCreated() {
        if (context == null) {
            LogUtils.d(getClass().getName() + "create context is null");
            return;
        }
        LogUtils.d(getClass().getName() + " is created");
    }

    @Override
    public void onStart() {
        LogUtils.d(getClass().getName() + " onStart");
        com.meituan.mars.android.libmain.provider.k.a().d();
        lastLocation = null;
    }

    @Override
    public void onStop() {
        LogUtils.d(getClass().getName() + " onStop");
        com.meituan.mars.android.libmain.provider.k.a().f();
        lastLocation = null;
    }

    @Override
    public void onDestroy() {
        LogUtils.d(getClass().getName() + " is destroyed");
        locationManager = null;
        context = null;
    }

    @Override
    public void reportResult() {
        // Nothing is replayed until a fix arrives after the latest onStart or onStop, since both
        // reset lastLocation.
        if (lastLocation != null) {
            LogUtils.d(getClass().getName() + " reportResult");
            notifyListener(lastLocation);
        }
    }

    protected void dispatchLocation(MtLocation location) {
        if (locationManager == null) { //已经终止
            return;
        }
        lastLocation = location;
        notifyListener(location);

        com.meituan.mars.android.libmain.provider.l.a().a(location);
    }

    private void notifyListener(final MtLocation location) {
        com.meituan.mars.android.libmain.utils.f.a().a(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time because onDestroy may have cleared the manager after
                // the task was posted.
                if (locationManager == null) { //已经终止
                    return;
                }
                locationManager.onLocationGot(location);
            }
        });
    }

}
