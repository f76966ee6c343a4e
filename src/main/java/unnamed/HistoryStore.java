/*
 * Keeps the search history as one JSON list in the private preferences file boss_search_history.
 * getAll parses the list and sorts it. save reads it through getAll, puts the entry first after
 * removing any duplicate, trims to MAX_SIZE and writes it back. clear drops the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.HistoryFeature;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search history, newest first, kept as JSON in the app's preferences. Saving an entry that is
 * already there moves it to the top; at most MAX_SIZE entries are kept.
 */
public class HistoryStore {
    private static final String PREFS = "boss_search_history";
    private static final String KEY = "history";
    private static final int MAX_SIZE = 8;

    private final Gson gson = new Gson();

    private SharedPreferences prefs() {
        return ApplicationUtils.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<HistoryFeature> getAll() {
        // A missing key reads as "[]", which is an empty list; a null parse result is also turned
        // into a new empty list.
        List<HistoryFeature> list = gson.fromJson(prefs().getString(KEY, "[]"),
                new TypeToken<List<HistoryFeature>>() { }.getType());
        if (list == null) {
            return new ArrayList<>();
        }
        // The order comes from HistoryFeature's own comparison.
        Collections.sort(list);
        return list;
    }

    public void save(HistoryFeature feature) {
        List<HistoryFeature> list = getAll();
        // Duplicates are found through HistoryFeature's equals.
        list.remove(feature);
        list.add(0, feature);
        // With eight entries stored, a ninth pushes the list to nine and the last one is dropped.
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY, gson.toJson(list)).apply();
    }

    public void clear() {
        prefs().edit().remove(KEY).apply();
    }
}
