/*
 * Keeps the city id, city name and last location in a private SharedPreferences file named after
 * the class. A lazily created singleton owns one prefs object and one shared editor. Every save
 * goes through put, which picks the typed setter and commits synchronously.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Pair;

import com.meituan.sankuai.erpboss.BossApplication;

import java.util.Set;

public class LocalDataManager {

    private final String tag = "LocalDataManager";
    private static LocalDataManager instance;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String cityIdKey = "city_id";
    String cityNameKey = "city_name";
    String latKey = "lat";
    String lngKey = "lng";

    /**
     * Synchronized on the class, so concurrent first calls create a single instance;
     * BossApplication.instance must already exist.
     */
    synchronized public static LocalDataManager getInstance() {
        if (instance == null) {
            instance = new LocalDataManager();
        }
        return instance;
    }

    private LocalDataManager() {
        prefs = BossApplication.instance.getSharedPreferences(tag, Application.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveCityId(int cityId) {
        Logger2.log(tag, "saveCityId : " + cityId);
        put(cityIdKey, cityId);
    }

    public int getCityId() {
        // Returns 0 when no city id has been saved.
        return prefs.getInt(cityIdKey, 0);
    }

    public void saveCityName(String cityName) {
        Logger2.log(tag, "saveCityName : " + cityName);
        put(cityNameKey, cityName);
    }

    public String getCityName() {
        return prefs.getString(cityNameKey, null);
    }

    public void saveLocation(Location location) {
        Logger2.log(tag, "saveLocation : " + location);
        // Coordinates are stored as strings, e.g. 31.23 becomes "31.23". A null location passes
        // null, which removes both keys.
        put(latKey, location == null ? null : String.valueOf(location.getLatitude()));
        put(lngKey, location == null ? null : String.valueOf(location.getLongitude()));
    }

    public Pair<String, String> getLocation() {
        return new Pair<>(
                prefs.getString(latKey, null),
                prefs.getString(lngKey, null)
        );
    }

    /**
     * 更新SharedPreference
     */
    public <T> void put(String key, T value) {
        // Null deletes the key rather than storing anything, so the getters fall back to their
        // defaults.
        if (value == null) {
            editor.remove(key).commit();
            return;
        }

        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Set) {
            Set<String> set = (Set) value;
            // A Set is stored only if it is non-empty and its first element is a String; an empty
            // set or another element type removes the key.
            if (!set.isEmpty() && set.iterator().next() instanceof String) {
                editor.putStringSet(key, set);
            } else {
                editor.remove(key);
            }
        } else {
            // Unsupported types, such as Double, clear any stored value for the key.
            if (prefs.contains(key)) {
                editor.remove(key);
            }
        }

        // commit writes synchronously on the calling thread and applies every change queued on the
        // shared editor.
        editor.commit();
    }
}
