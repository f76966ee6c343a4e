/*
 * Drives the SDK's location loaders against Robolectric's location service. setUp enables GPS,
 * grants both location permissions and builds a fresh factory over a new MasterLocatorImpl. Each
 * test follows the same order: start a loader with a listener that collects its results, run what
 * the start posted, feed a GPS fix with deviceAt, then pump the FakeMainThread and main loopers
 * until a result arrives. The CityGeocoder shadow makes every reverse lookup return one Beijing
 * address, so loaders that add a city have something to add.
 */
package com.meituan.android.common.locate;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.loader.MtLocationLoader;
import com.meituan.android.common.locate.util.FakeMainThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location requests through the SDK's loaders, answered from Robolectric's location service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = LocationLoaderTest.CityGeocoder.class)
public class LocationLoaderTest {

    /**
     * Robolectric's geocoder knows no places; this one knows one city.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reports the geocoder as available, so callers that check isPresent go on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Beijing");
            address.setCountryName("China");
            return Collections.singletonList(address);
        }
    }

    private Application app;
    private LocationManager locationManager;
    private LocationLoaderFactory factory;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // @Before runs before each test, so no test sees a locator or cached fix left by another
        // test.
        factory = new LocationLoaderFactoryImpl(new MasterLocatorImpl(app));
    }

    @Test
    public void instantAnswersWithTheDeviceLocationInMarsCoordinates() {
        List<Location> results = start(factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.instant));
        deviceAt(39.9, 116.4);
        Location location = await(results);
        assertEquals("mars", location.getProvider());
        // GCJ-02 shifts a Beijing point by a few hundred metres.
        assertEquals(39.9, location.getLatitude(), 0.01);
        // A value within 0.01 of the fix but more than 1e-5 away from it shows that the coordinate
        // was transformed rather than passed through.
        assertTrue(Math.abs(location.getLatitude() - 39.9) > 1e-5);
    }

    @Test
    public void normalNewestAndTimerAnswerWithAFreshFix() {
        // Every strategy gets its own loader and fix. Loaders from earlier iterations are not
        // stopped, and each deviceAt advances the clock by 100 ms, so each fix is newer than the
        // last.
        for (LocationLoaderFactory.LoadStrategy strategy : new LocationLoaderFactory.LoadStrategy[]{
                LocationLoaderFactory.LoadStrategy.normal, LocationLoaderFactory.LoadStrategy.newest,
                LocationLoaderFactory.LoadStrategy.timer}) {
            List<Location> results = start(factory.createLocationLoader(app, strategy));
            deviceAt(31.2, 121.5);
            // Only the first delivered result is checked, even if a strategy delivers more.
            awaitCount(results, 1);
            assertEquals(strategy.name(), 31.2, results.get(0).getLatitude(), 0.01);
        }
    }

    @Test
    public void useCacheAnswersFromTheLastFixWithoutLocatingAgain() {
        Loader<Location> first = factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.instant);
        List<Location> firstResults = start(first);
        deviceAt(22.5, 114.1);
        await(firstResults);
        // The first loader is stopped before the useCache loader starts. No new fix is simulated
        // after that, so the 22.5 latitude can only come from the locator's last fix.
        first.stopLoading();

        List<Location> results = start(factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.useCache));
        assertEquals(22.5, await(results).getLatitude(), 0.01);
    }

    @Test
    public void withoutPermissionTheLoaderAnswersNull() {
        // Denying here overrides the grant from setUp for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Location> results = start(factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.normal));
        awaitCount(results, 1);
        // The loader reports the failure by delivering a null result, not by staying silent, so
        // the count reaches 1.
        assertNull(results.get(0));
    }

    @Test
    public void mtLoaderAsTheSplashAsksAnswersWithTheCityOrANoLocationStatus() {
        LoadConfigImpl config = new LoadConfigImpl();
        // LoadConfigImpl takes the timeout as the string "30000".
        config.set("locationTimeout", "30000");
        List<MtLocation> results = start(factory.createMtLocationLoader(app, LocationLoaderFactory.LoadStrategy.instant, config));
        deviceAt(39.9, 116.4);
        awaitCount(results, 1);
        // Status 0 goes with a successful fix, and the city extra comes from the CityGeocoder
        // shadow.
        assertEquals(0, results.get(0).getStatusCode());
        assertEquals("Beijing", results.get(0).getExtras().getString("city"));

        // GPS is turned off, and the second loader gets a new factory and locator, so it has
        // neither a fix nor a cache from the first half. No deviceAt follows, and it must answer
        // STATUS_NO_LOCATION.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        List<MtLocation> none = start(new LocationLoaderFactoryImpl(new MasterLocatorImpl(app))
                .createMtLocationLoader(app, LocationLoaderFactory.LoadStrategy.instant, config));
        awaitCount(none, 1);
        assertEquals(MtLocationLoader.STATUS_NO_LOCATION, none.get(0).getStatusCode());
    }

    /**
     * Registers the collecting listener under id 0, starts loading, and runs everything posted to
     * both loopers before returning. The caller's deviceAt therefore comes after the loader has
     * done its start-up work.
     */
    private <T> List<T> start(Loader<T> loader) {
        final List<T> results = new ArrayList<>();
        loader.registerListener(0, (l, result) -> results.add(result));
        loader.startLoading();
        idle();
        return results;
    }

    private void deviceAt(double latitude, double longitude) {
        // Moving the shadow clock forward 100 ms first gives each fix a later elapsed-realtime
        // stamp than the one before. The wall time and elapsed nanos are both read after the move.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }

    private Location await(List<Location> results) {
        awaitCount(results, 1);
        assertNotNull(results.get(0));
        return results.get(0);
    }

    /**
     * Allows up to 200 rounds. Each round runs the ready messages, sleeps 10 ms of real time for
     * work on other threads, then advances the main looper by 100 ms to fire delayed messages.
     * That is about 20 s of looper time in total. On failure, the message names the results and
     * stack frame 1, which is the direct caller (await when called through it).
     */
    private <T> void awaitCount(List<T> results, int count) {
        for (int i = 0; i < 200 && results.size() < count; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("results: " + results + " " + new Throwable().getStackTrace()[1], results.size() >= count);
    }

    /**
     * Drains the FakeMainThread looper first, then the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
