/*
 * Lazily created singleton that wraps a location library. init builds a network call factory with
 * a query-parameter interceptor, then a master locator and a loader factory; it must run before
 * any request. getLocationAnyWay2 checks that init ran and that a GPS or network provider is on,
 * then starts a one-shot load on the main-thread scheduler. It hands the result, or null, to the
 * callback on the main or IO scheduler. A load ends on the first status code 0 or 9, or after
 * three other results.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.content.Loader;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;

import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;

public class LocationService {

    private static LocationService instance;

    /**
     * Holds the application context weakly; requests read it through get().
     */
    private WeakReference<Context> contextRef;
    /**
     * Set only at the end of init; later init calls return early, even with a different app key.
     */
    private boolean initialized = false;
    private LocationLoaderFactoryImpl loaderFactory;

    private LocationService() {
    }

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public void init(Context context, String locationAppKey) {
        if (initialized) {
            return;
        }
        Logger2.log("LocationManager", "init...");
        // Stores the application context rather than the caller's, so an Activity passed in is not
        // retained.
        contextRef = new WeakReference<>(context.getApplicationContext());

        DefaultNVNetworkService.Builder defaultConfigBuilder = new DefaultNVNetworkService.Builder(context);
        // The NV stack is configured by NVNetworkInitializer, then QueryParamInterceptor is added
        // so locator requests carry uuid and userid parameters.
        NVNetworkInitializer.configure(defaultConfigBuilder);
        defaultConfigBuilder.addInterceptor(new QueryParamInterceptor());
        NVNetworkCallFactory netCallFactory = NVNetworkCallFactory.create(defaultConfigBuilder.build());

        MasterLocatorFactoryImpl locatorFactory = new MasterLocatorFactoryImpl();
        // No OkHttpClient is passed; the locator uses the NV call factory instead.
        MasterLocator masterLocator = locatorFactory.createMasterLocator(
                context,
                (OkHttpClient) null,
                netCallFactory,
                locationAppKey,
                1
        );
        loaderFactory = new LocationLoaderFactoryImpl(masterLocator);

        initialized = true;
    }

    private boolean isLocationEnabled(Context context) {
        // With both GPS and network providers off, requests answer null at once without starting a
        // load.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsProviderEnabled || networkProviderEnabled;
    }

    private void requestLocation(long timeoutInMs, LocationCallback callback) {
        Logger2.log("LocationManager", "getLocation...timeout : " + timeoutInMs);
        LoadConfigImpl loadConfig = new LoadConfigImpl();
        // A timeout of 0 or less falls back to 5000 ms, e.g. -1 becomes "5000".
        loadConfig.set("locationTimeout", timeoutInMs > 0 ? String.valueOf(timeoutInMs) : "5000");
        Loader<MtLocation> locationLoader = loaderFactory.createMtLocationLoader(contextRef.get(), LocationLoaderFactory.LoadStrategy.instant, loadConfig);
        locationLoader.registerListener(0, new Loader.OnLoadCompleteListener<MtLocation>() {
            // Counts failed results for this listener only; each request gets its own counter.
            int retryCount = 0;

            @Override
            public void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
                handleLocation(loader, location);
            }

            public void handleLocation(Loader<MtLocation> locationLoader, MtLocation location) {
                int statusCode = location.getStatusCode();
                // Codes 0 and 9 both end the load with the location, and unregistering stops later
                // results from reaching the callback.
                if (statusCode == 0 || statusCode == 9) {
                    locationLoader.stopLoading();
                    locationLoader.unregisterListener(this);
                    callback.onLocation(location);
                    return;
                }
                // Other codes are logged and the loader keeps delivering; the callback waits for a
                // success or the third failure.
                Logger2.error("LocationManager", "getLocation -> code : " + statusCode);
                // give up after the third failed result
                if (++retryCount == 3) {
                    locationLoader.stopLoading();
                    locationLoader.unregisterListener(this);
                    callback.onLocation(null);
                }
            }
        });
        locationLoader.startLoading();
    }

    public void getLocationAnyWay2(long timeoutInMs, boolean deliver2MainThread, LocationCallback callback) {
        // If init has not run, contextRef is null, and the short-circuit skips isLocationEnabled.
        if (!initialized || !isLocationEnabled(contextRef.get())) {
            callback.onLocation(null);
            return;
        }

        // The inner callback emits one item and completes; a null location also goes through
        // onNext.
        rx.Observable.create((rx.Observable.OnSubscribe<Object>) subscriber -> requestLocation(timeoutInMs, location -> {
                    Logger2.log("LocationManager", "getLocationAnyWay...location : " + location);
                    subscriber.onNext(location);
                    subscriber.onCompleted();
                }))
                .subscribeOn(MainThreadScheduler2.mainThread())
                .observeOn((deliver2MainThread ? MainThreadScheduler2.mainThread() : IoScheduler2.io()))
                .subscribe(new rx.Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                        Logger2.log("LocationManager", "getLocationAnyWay().onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.log("LocationManager", "getLocationAnyWay().onError", e);
                        // Errors become a null location, so callers see failure as null rather
                        // than an exception.
                        deliverLocation(null);
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverLocation((MtLocation) o);
                    }

                    public void deliverLocation(MtLocation mtLocation) {
                        callback.onLocation(mtLocation);
                    }
                });

    }

}
