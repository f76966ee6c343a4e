/*
 * Caches a list of CountryGroup parsed once from ConfigSource's JSON, held by a lazily created
 * singleton. loadTypes answers from the cache or, if no load is running, starts a thread running
 * TypeListLoader, which calls fetchTypes to parse, clear the loading flag and answer the callback
 * on that thread.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TypeListCache {
    private static volatile TypeListCache instance;
    private volatile List<com.meituan.android.yoda.bean.CountryGroup> cachedTypes;
    private volatile boolean loading = false;

    private TypeListCache() {
    }

    public static TypeListCache getInstance() {
        if (instance == null) {
            Class<TypeListCache> clazz = TypeListCache.class;
            synchronized (clazz) {
                if (instance == null) {
                    instance = new TypeListCache();
                }
            }
        }
        return instance;
    }

    public void loadTypes(ResultCallback<List<com.meituan.android.yoda.bean.CountryGroup>> callback) {
        if (callback == null) {
            return;
        }
        // A cached list is delivered at once, and no load is started for this call.
        if (this.cachedTypes != null) {
            callback.onResult(this.cachedTypes);
            return;
        }
        // A caller arriving while a load runs returns without its callback being answered.
        if (this.loading) {
            return;
        }
        this.loading = true;
        new Thread(TypeListLoader.create(this, callback)).start();
    }

    final void fetchTypes(ResultCallback callback) {
        try {
            Gson gson = new Gson();
            String json = ConfigSource.loadJson();
            Type listType = new TypeToken<List<com.meituan.android.yoda.bean.CountryGroup>>(){}.getType();
            this.cachedTypes = gson.fromJson(json, listType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // If loading or parsing throws, the cached value stays as it was, so a first failure
        // delivers null and the next call tries again.
        this.loading = false;
        callback.onResult(this.cachedTypes);
    }

    public static synchronized void clearInstance() {
        if (instance != null) {
            if (instance.cachedTypes != null) {
                // The list is cleared in place, so a caller still holding it sees it empty.
                instance.cachedTypes.clear();
                instance.cachedTypes = null;
            }
            instance = null;
        }
    }
}
