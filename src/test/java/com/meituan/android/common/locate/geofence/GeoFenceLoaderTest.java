/*
 * Checks the status sequence a GeoFenceLoader reports for a first fix inside its fence. It enables
 * GPS and grants location permissions in Robolectric's location service. It then builds the loader
 * over a new locator with one rectangular fence and collects every status through a listener.
 * After one simulated fix inside the rectangle, it expects exactly FIRST_LOCATE followed by
 * STAY_IN.
 */
package com.meituan.android.common.locate.geofence;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocatorImpl;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.mars.android.libmain.geofence.model.GeoPoint;
import com.meituan.mars.android.libmain.geofence.model.GeoPolygon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeoFenceLoaderTest {

    @Test
    public void firstFixInsideTheFenceReportsFirstLocateThenStayIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // The four corners span 39.8–40.0 and 116.3–116.5. The fix at 39.9, 116.4 lies in the
        // middle of that range.
        GeoFenceLoader loader = new GeoFenceLoaderBuilder(app, new LocationLoaderFactoryImpl(new MasterLocatorImpl(app)))
                .addGeoFence(new GeoPolygon(Arrays.asList(new GeoPoint(39.8, 116.3), new GeoPoint(39.8, 116.5),
                        new GeoPoint(40.0, 116.5), new GeoPoint(40.0, 116.3))))
                .build();
        List<Integer> statuses = new ArrayList<>();
        loader.registerListener(0, (l, status) -> statuses.add(status));
        loader.startLoading();
        // Runs what startLoading posted before the fix is simulated.
        idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(10);
        shadowOf(lm).simulateLocation(fix);
        // Loops at most 200 times with a 10 ms sleep, so it gives up after roughly 2 s of real
        // time. Unlike LocationLoaderTest, it never advances the looper clock. It stops as soon as
        // two statuses are in.
        for (int i = 0; i < 200 && statuses.size() < 2; i++) {
            idle();
            Thread.sleep(10);
        }
        // The whole list is compared, so a missing, extra or reordered status fails the test.
        assertEquals(Arrays.asList(GeoFenceLoader.STATUS_FIRST_LOCATE, GeoFenceLoader.STATUS_STAY_IN), statuses);
    }

    /**
     * Drains the FakeMainThread looper, then the main looper, without moving the clock.
     */
    private static void idle() {
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
