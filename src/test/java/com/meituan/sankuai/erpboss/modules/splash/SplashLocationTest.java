/*
 * Tests the location request the splash starts once its privacy dialog is accepted, served by
 * Robolectric's LocationManager with the city supplied by the configured geocoder shadow. setUp
 * clears the two singletons, enables GPS and grants both location permissions. Each test then
 * accepts the dialog and feeds GPS fixes through fixUntil until the saved city or an empty
 * listener list shows the location finished. idle pumps the FakeMainThread looper and then the
 * main looper. Results are read back from the "LocalDataManager" shared preferences.
 */
package com.meituan.sankuai.erpboss.modules.splash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.LocationLoaderTest;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.LocalDataManager;
import unnamed.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen's location request (LocationService.getLocationAnyWay2) answered from Robolectric's
 * location service, with the city from the geocoder; later, a trigger of the location SDK locates
 * once more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = LocationLoaderTest.CityGeocoder.class)
public class SplashLocationTest {

    /**
     * Both fields are set anew in setUp for every test.
     */
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive the application Robolectric makes for each test.
        ApplicationUtils.setApplication(app);
        // Without this reset, the singletons would keep state and the application from an earlier
        // test.
        forget(LocationService.class);
        forget(LocalDataManager.class);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location on, GPS enabled and both permissions granted, so the request is accepted and
        // simulated fixes reach its listeners.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void acceptingThePrivacyTipsLocatesAndKeepsTheCity() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        privacy.findViewById(R.id.tv_ok).performClick();
        // Runs the work the button click posted, which includes starting the location request.
        idle();

        SharedPreferences saved = app.getSharedPreferences("LocalDataManager", Context.MODE_PRIVATE);
        // The city is saved only after a fix has been delivered and geocoded, so fixes are fed
        // until it appears.
        fixUntil(() -> saved.getString("city_name", null) != null);
        assertEquals("Beijing", saved.getString("city_name", null));
        // The latitude is stored as a string. It should parse to within 0.01 of the 39.9 that
        // fixUntil feeds.
        assertEquals(39.9, Double.parseDouble(saved.getString("lat", "0")), 0.01);
    }

    @Test
    public void aNetworkChangeAfterTheSplashLocatesOnceMore() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        SharedPreferences saved = app.getSharedPreferences("LocalDataManager", Context.MODE_PRIVATE);
        fixUntil(() -> saved.getString("city_name", null) != null);
        // Waits until the splash's request has removed its GPS listener. Any listener seen after
        // the broadcasts must then come from the network trigger.
        fixUntil(() -> shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // Wi-Fi connects (past the network trigger's quiet time): the location SDK locates again,
        // though Wi-Fi's own state broadcast comes first, as on a device.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        // Sent without extras, only as the first of the two broadcasts a device sends.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A connected, available Wi-Fi network with subtype 0, carried as the connectivity
        // broadcast's network info.
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        // Two rounds: each round runs the FakeMainThread looper before the main looper. Work that
        // the main looper hands back to the other looper only runs on the second round.
        idle();
        idle();
        // A GPS listener registered again shows that the trigger started a new location.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        // Its fix ends it.
        fixUntil(() -> shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** The device reports its fix once a second, as GPS does, until the condition holds. */
    private void fixUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each fix, so no fix is fed once it holds. After 20
        // rounds without success, the final assertion fails the test.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setAccuracy(10);
            // Both clocks are stamped at feeding time, including after ShadowSystemClock was
            // advanced, so each fix carries the current time.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            // Ten idle rounds of 100 ms each advance the main looper by one second per fix. That
            // gives the once-a-second rate the method's comment describes.
            for (int j = 0; j < 10; j++) {
                idle();
            }
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Needs a static field named exactly "instance" and throws NoSuchFieldException otherwise.
     * set(null, null) writes the static field, so no object is needed.
     */
    private static void forget(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The FakeMainThread looper runs everything due now. The main looper then also advances
     * Robolectric's clock by 100 ms, so delayed tasks due in that window run too.
     */
    private static void idle() {
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
