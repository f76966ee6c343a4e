/*
 * Shows a map that picks its rendering platform once, keeps per-type registries of circles,
 * markers, polygons and polylines, and applies the compass heading to location fixes.
 * startLocation and stopLocation pair a location loader with a reference on the shared
 * OrientationTracker. Camera callbacks cache the latest CameraPosition, and animateBearing and
 * animateTilt reuse it so that only one camera property changes. release comes last: it stops
 * location, empties the registries, detaches the map listeners and then destroys the view.
 */
package com.meituan.mmp.lib.map;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.meituan.mmp.lib.utils.Throttler;
import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

public class MMPMapView extends TextureMapView implements MapLocationListener {
    private static final Platform mapPlatform;

    static {
        // The enum is searched by name, so this works whether or not Platform has an MMP constant;
        // if it has none, NATIVE is used.
        Platform mmpPlatform = null;
        for (Platform platform : Platform.values()) {
            // Prefer the MMP platform when the map SDK defines it
            if ("MMP".equals(platform.name())) {
                mmpPlatform = platform;
                break;
            }
        }
        mapPlatform = mmpPlatform != null ? mmpPlatform : Platform.NATIVE;
    }

    private boolean locating = false;
    /**
     * Non-null only between startLocation and stopLocation, which makes both calls idempotent.
     */
    private LocationLoader locationLoader;
    /**
     * Keyed by int; the getters return these live arrays, so callers edit them directly and
     * release empties them.
     */
    private final SparseArray<Marker> markers = new SparseArray<>();
    private final SparseArray<Polyline> polylines = new SparseArray<>();
    private final SparseArray<Circle> circles = new SparseArray<>();
    private final SparseArray<Polygon> polygons = new SparseArray<>();
    /**
     * Stays null until the first camera callback, and until then the animate methods do nothing.
     */
    private CameraPosition cameraPosition;
    private Location lastLocation = null;
    private Throttler ticker;

    public MMPMapView(Context context) {
        super(context, MapConfig.getMapType(), mapPlatform, "YOUR_MAP_KEY");
        // The gate replays lastLocation as a type-0 update, so the current heading is applied
        // again to the last fix. Only this constructor creates ticker, so it stays null in views
        // built through the two-argument constructor.
        ticker = new Throttler(16, new Throttler.Gate() {
            @Override
            public boolean allow() {
                if (lastLocation != null) {
                    updateLocation(0, lastLocation, null);
                }
                return true;
            }
        });
    }

    public MMPMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final SparseArray<Circle> getCircles() {
        return circles;
    }

    public final SparseArray<Marker> getMarkers() {
        return markers;
    }

    public final SparseArray<Polygon> getPolygons() {
        return polygons;
    }

    public SparseArray<Polyline> getPolylines() {
        return polylines;
    }

    /**
     * Synchronized with stopLocation. While a loader exists, a second call does nothing, so each
     * loader takes one OrientationTracker reference and stopLocation releases it once, which keeps
     * the count balanced.
     */
    void startLocation() {
        synchronized (this) {
            if (locationLoader == null) {
                locationLoader = MMPEnvHelper.getEnvInfo().newLocationLoader();
                // Passes this view, whose updateLocation implements the listener, and requests
                // "wgs84" coordinates.
                locationLoader.startLocation(this, "wgs84");
                OrientationTracker.getInstance().acquire();
            }
        }
    }

    void stopLocation() {
        synchronized (this) {
            if (locationLoader != null) {
                locationLoader.stopLocation();
                OrientationTracker.getInstance().relinquish();
                locationLoader = null;
            }
        }
    }

    /**
     * Call this once and don't use the view afterwards, because super.onDestroy runs at the end.
     * The registries are cleared even when getMap returns null.
     */
    public void release() {
        stopLocation();
        MTMap map = getMap();
        clearOverlays();
        if (map != null) {
            map.setOnMapClickListener(null);
            map.setOnMapLoadedListener(null);
            map.setOnMapLongClickListener(null);
            map.setOnPolylineClickListener(null);
            map.setOnLocationChangedListener(null);
            map.setOnMarkerClickListener(null);
            map.setOnMarkerDragListener(null);
            map.setOnInfoWindowClickListener(null);
            map.setOnCameraChangeListener(null);
            map.setOnMapPoiClickListener(null);
            map.setLocationSource(null);
            map.clear();
        }
        super.onDestroy();
    }

    private void clearOverlays() {
        circles.clear();
        markers.clear();
        polygons.clear();
        polylines.clear();
    }

    @Override
    public void updateLocation(int type, Location location, String errorMessage) {
        if (type != 0) {
            return;
        }

        // Stored before the map check, so the fix is kept even before the map exists.
        lastLocation = location;
        final float heading = OrientationTracker.getInstance().getHeading();
        location.setBearing(heading);

        final MTMap mMap = getMap();
        if (mMap == null) {
            return;
        }
        mMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {

            }

            @Override
            public void deactivate() {

            }

        });
    }

    /**
     * getMap() must be non-null here, because its result is used without a check. Both callbacks
     * refresh cameraPosition, so during a gesture it follows the moving camera.
     */
    final void addMapListeners(final MapEventHandler handler) {
        getMap().addMapGestureListener(new MapGestureListener() {
        });

        getMap().setOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                cameraPosition = position;
            }

            @Override
            public void onCameraChangeFinished(CameraPosition position) {
                cameraPosition = position;
            }
        });
    }

    /**
     * Moves the camera without animation: skew becomes the tilt and rotate the bearing. Nothing
     * happens if there is no map yet.
     */
    public final void setCamera(final float lat, final float lng, final float zoom, final float skew, final float rotate) {
        final MTMap map = getMap();
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), zoom, skew, rotate)));
        }
    }

    /**
     * Keeps the cached target, zoom and tilt and replaces only the bearing.
     */
    final void animateBearing(final float bearing) {
        final MTMap map = getMap();
        if (map != null && cameraPosition != null) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, bearing)));
        }
    }

    final void animateTilt(final float tilt) {
        final MTMap map = getMap();
        if (map != null && cameraPosition != null) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, tilt, cameraPosition.bearing)));
        }
    }

}
