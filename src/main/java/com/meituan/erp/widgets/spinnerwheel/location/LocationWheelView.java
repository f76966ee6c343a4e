/*
 * Shows three linked wheels (province, city, area) built from a flat region list read from a
 * bundled JSON asset, where each region points at its parent by id. The list is loaded once on a
 * background thread, and then updateProvinces runs on the UI thread. updateProvinces calls
 * updateCities, which calls updateAreas, so each level picks its children from the item chosen
 * above it. Scroll listeners swap the child array at once but rebuild the lower wheel only after a
 * 300 ms delay. The shared location object both records the picks and lets a rebuild restore them
 * by name.
 */
package com.meituan.erp.widgets.spinnerwheel.location;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheel;
import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheelView;
import com.meituan.erp.widgets.spinnerwheel.base.OnWheelChangedListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArrayWheelAdapter;
import unnamed.UserLocation;
import unnamed.Region2;

public class LocationWheelView extends LinearLayout {

    /**
     * Flat list of every region, filled once from the asset; children are found by matching
     * parentId. It also serves as the lock object for loading and setLocation.
     */
    private List<Region2> regions = new ArrayList<>();
    /**
     * Current selection; a rebuild uses its names to restore each wheel's position.
     */
    private UserLocation location = new UserLocation();
    /**
     * Arrays that back the three wheels now; a listener index always refers into these.
     */
    private Region2[] provinces, cities, areas;
    private AbstractWheelView provinceWheel;
    private AbstractWheelView cityWheel;
    private AbstractWheelView areaWheel;
    private boolean dataLoadStarted = false;

    private Typeface textTypeface = Typeface.DEFAULT;
    private int textColor = getResources().getColor(R.color.ew_c6);
    /**
     * Turns a pixel size into a scaled size, e.g. 32 px at scaledDensity 2.0 gives 16.
     */
    private int textSize = (int) (getResources().getDimensionPixelOffset(R.dimen.ew_f2) / getResources().getDisplayMetrics().scaledDensity);
    private int itemWidth;
    private int itemHeight;

    /**
     * Each wheel starts with one blank item so it has something to draw before the data arrives.
     */
    private ArrayWheelAdapter<Object> provinceAdapter = new ArrayWheelAdapter<Object>(getContext(), new Object[]{""});
    private ArrayWheelAdapter<Object> cityAdapter = new ArrayWheelAdapter<Object>(getContext(), new Object[]{""});
    private ArrayWheelAdapter<Object> areaAdapter = new ArrayWheelAdapter<Object>(getContext(), new Object[]{""});

    /**
     * Posted with a delay by the province listener so that a quick scroll triggers one city
     * rebuild, not one per item.
     */
    private Runnable updateCityRunnable = new Runnable() {
        @Override
        public void run() {
            updateCities();
        }
    };
    private Runnable updateAreaRunnable = new Runnable() {
        @Override
        public void run() {
            updateAreas();
        }
    };

    public LocationWheelView(Context context) {
        super(context);
        initView();
    }

    public LocationWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ew_location_view, this);
        provinceWheel = (AbstractWheelView) findViewById(R.id.ew_province);
        cityWheel = (AbstractWheelView) findViewById(R.id.ew_city);
        areaWheel = (AbstractWheelView) findViewById(R.id.ew_area);

        provinceWheel.setViewAdapter(provinceAdapter);
        cityWheel.setViewAdapter(cityAdapter);
        areaWheel.setViewAdapter(areaAdapter);

        configureWheel(provinceWheel);
        configureWheel(cityWheel);
        configureWheel(areaWheel);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The city array is replaced now but drawn later, so the city listener must check
                // its index against the new length. An empty result becomes one blank region so
                // the city wheel is never empty.
                Region2 region = provinces[newValue];
                cities = (Region2[]) getChildRegions(region.getId());
                if (cities == null || cities.length == 0) {
                    cities = new Region2[]{new Region2("", "", "")};
                }
                location.setProvince(region);
                // Removing the pending callback first restarts the 300 ms delay, so only the last
                // change in a fling rebuilds the wheel.
                removeCallbacks(updateCityRunnable);
                postDelayed(updateCityRunnable, 300);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The city wheel may still show the old, longer list while cities already holds
                // the new one, so out-of-range indices are ignored.
                if (newValue >= cities.length) {
                    return;
                }
                Region2 region = cities[newValue];
                areas = (Region2[]) getChildRegions(region.getId());
                location.setCity(region);
                removeCallbacks(updateAreaRunnable);
                postDelayed(updateAreaRunnable, 300);
            }
        });
        areaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (newValue >= areas.length) {
                    return;
                }
                Region2 region = areas[newValue];
                location.setArea(region);
            }
        });

        loadData();
    }

    private void configureWheel(AbstractWheelView wheel) {
        wheel.setCyclic(false);
        wheel.setActiveCoeff(0.6f);
        wheel.setPassiveCoeff(0.6f);
        wheel.setVisibleItems(5);
    }

    private void applyTextStyle(ArrayWheelAdapter adapter) {
        adapter.setTextTypeface(textTypeface);
        adapter.setTextColor(textColor);
        adapter.setTextSize(textSize);
        // Zero means no size was set, and the adapter keeps its own default.
        if (itemWidth != 0) {
            adapter.setItemWidth(itemWidth);
        }
        if (itemHeight != 0) {
            adapter.setItemHeight(itemHeight);
        }
    }

    private void loadData() {
        if (regions == null || regions.isEmpty()) {
            // Guards against starting a second loader thread if the view is initialised again
            // while the first load is still running.
            if (dataLoadStarted) {
                return;
            }
            dataLoadStarted = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromAssets();
                    // The load runs off the UI thread, so the wheel rebuild is posted back to the
                    // view's thread.
                    cityWheel.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProvinces();
                        }
                    });
                }
            }).start();
        } else {
            updateProvinces();
        }
    }

    private void loadDataFromAssets() {
        synchronized (regions) {
            try {
                // Checked again under the lock, so a concurrent call from getLocation does not
                // load the list a second time.
                if (regions == null || regions.isEmpty()) {
                    InputStream is = getContext().getAssets().open("ew-location-data.json");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    is.close();
                    // The whole file is read into memory first, then parsed as an array of objects
                    // with string id, name and parentId. On an IO or JSON error the trace is
                    // printed and regions keeps whatever was added so far.
                    JSONArray jsonArray = new JSONArray(new String(baos.toByteArray()));
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        String parentId = obj.getString("parentId");
                        regions.add(new Region2(id, name, parentId));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateProvinces() {
        // Provinces are computed only once; later calls reuse the cached array.
        if (provinces == null) {
            // top-level regions have an empty parent id
            provinces = (Region2[]) getChildRegions("");
        }
        // With no data the wheels keep their blank placeholder adapters.
        if (provinces == null || provinces.length == 0) {
            return;
        }

        provinceAdapter = new ArrayWheelAdapter<Object>(getContext(), provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        if (location.getProvince() != null) {
            // indexOfRegion returns 0 when the saved name is not found, so an unknown province
            // falls back to the first one.
            int pos = indexOfRegion(provinces, location.getProvince().getName());
            provinceWheel.setCurrentItem(pos);
            cities = (Region2[]) getChildRegions(provinces[pos].getId());
        } else {
            cities = (Region2[]) getChildRegions(provinces[0].getId());
        }

        if (cities == null || cities.length == 0) {
            // Falls back to the first province's children, and then to one blank entry, so
            // updateCities always gets a non-empty array.
            cities = (Region2[]) getChildRegions(provinces[0].getId());
        }
        if (cities == null || cities.length == 0) {
            cities = new Region2[]{new Region2("", "", "")};
        }
        updateCities();
    }

    private void updateCities() {
        // A new adapter is built on every rebuild; updateAreas reapplies the text style to it at
        // the end.
        cityAdapter = new ArrayWheelAdapter<Object>(getContext(), cities);
        cityWheel.setViewAdapter(cityAdapter);
        if (location.getCity() != null) {
            int pos = indexOfRegion(cities, location.getCity().getName());
            cityWheel.setCurrentItem(pos);
            areas = (Region2[]) getChildRegions(cities[pos].getId());
        } else {
            cityWheel.setCurrentItem(0);
            areas = (Region2[]) getChildRegions(cities[0].getId());
        }

        if (areas == null || areas.length == 0) {
            // Same fallback chain as for cities: the first city's children, then one blank region.
            areas = (Region2[]) getChildRegions(cities[0].getId());
        }
        if (areas == null || areas.length == 0) {
            areas = new Region2[]{new Region2("", "", "")};
        }
        updateAreas();
    }

    private void updateAreas() {
        areaAdapter = new ArrayWheelAdapter<Object>(getContext(), areas);
        areaWheel.setViewAdapter(areaAdapter);
        if (location.getArea() != null) {
            int pos = indexOfRegion(areas, location.getArea().getName());
            areaWheel.setCurrentItem(pos);
        } else {
            areaWheel.setCurrentItem(0);
        }

        // Every rebuild ends here, and the adapters are new objects, so the style is set again on
        // all three.
        applyTextStyle(provinceAdapter);
        applyTextStyle(cityAdapter);
        applyTextStyle(areaAdapter);
    }

    /**
     * The list is filled with Region2 items and toArray is given a Region2[], so callers may cast
     * the result to Region2[]. Matching "" returns the top-level regions.
     */
    private Object[] getChildRegions(String parentId) {
        List<Object> list = new ArrayList<>();
        for (Region2 region : regions) {
            if (parentId.equals(region.getParentId())) {
                list.add(region);
            }
        }
        return list.toArray(new Region2[]{});
    }

    /**
     * Compares by name, not by id, and returns 0 when nothing matches.
     */
    private int indexOfRegion(Region2[] regions, String name) {
        for (int i = 0, size = regions.length; i < size; i++) {
            Region2 region = regions[i];
            if (name.equals(region.getName())) {
                return i;
            }
        }
        return 0;
    }

    public UserLocation getLocation() {
        // If the background load has not finished, the data is read on the calling thread instead.
        if (provinces == null) {
            loadDataFromAssets();
        }
        // Rebuilds every wheel from the stored location so that the arrays and the wheels agree
        // before they are read; this cancels nothing that is already posted.
        updateProvinces();
        updateCities();
        updateAreas();

        Region2 province = provinces[provinceWheel.getCurrentItem()];
        location.setProvince(province);
        // Bounds checks keep a stale wheel index from reading past a shorter array.
        if (cityWheel.getCurrentItem() < cities.length) {
            Region2 city = cities[cityWheel.getCurrentItem()];
            location.setCity(city);
        }
        if (areaWheel.getCurrentItem() < areas.length) {
            Region2 area = areas[areaWheel.getCurrentItem()];
            location.setArea(area);
        }
        // Returns a new UserLocation holding the chosen Region2 objects, so callers never get the
        // internal location object itself.
        return new UserLocation(location.getProvince(), location.getCity(), location.getArea());
    }

    public void setLocation(UserLocation location) {
        // Holding the regions lock keeps this from running in the middle of the asset load. If the
        // data is not ready yet, the stored location is applied by the updateProvinces call posted
        // after loading.
        synchronized (regions) {
            this.location = location;
            if (dataLoadStarted && regions != null && !regions.isEmpty()) {
                updateProvinces();
            }
        }
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
        applyTextStyle(provinceAdapter);
        applyTextStyle(cityAdapter);
        applyTextStyle(areaAdapter);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        applyTextStyle(provinceAdapter);
        applyTextStyle(cityAdapter);
        applyTextStyle(areaAdapter);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        applyTextStyle(provinceAdapter);
        applyTextStyle(cityAdapter);
        applyTextStyle(areaAdapter);
    }

    /**
     * 设置单项宽高
     *
     * @param itemWidth  横向的宽度
     * @param itemHeight 单项的高度
     */
    public LocationWheelView setItemSize(int itemWidth, int itemHeight) {
        // Values of zero leave the adapter's own item size unchanged.
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        applyTextStyle(provinceAdapter);
        applyTextStyle(cityAdapter);
        applyTextStyle(areaAdapter);
        return this;
    }
}
