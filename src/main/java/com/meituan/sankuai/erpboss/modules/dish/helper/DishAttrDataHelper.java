/*
 * Supplies dish attribute lists from three sources. Two JSON files in the app assets hold the
 * suggested and the default attributes. Per-category lists are saved as JSON in the "attrs" person
 * preferences, keyed by category id. Suggested attributes are parsed once into a static cache and
 * each caller receives a fresh copy, while defaults are parsed on every call. Failures are logged
 * and become null, an empty list or false instead of exceptions.
 */
package com.meituan.sankuai.erpboss.modules.dish.helper;

import android.text.TextUtils;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.DeepCopy;
import com.meituan.sankuai.erpboss.utils.JsonUtils;
import com.sankuai.common.utils.ListUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;

public class DishAttrDataHelper {
    /**
     * Filled lazily by getSuggestAttrs; it stays null or empty after a failed load, so the next
     * call tries the asset again.
     */
    private static ArrayList<DishAttrV2TO> cachedSuggestAttrs;


    private static void loadSuggestAttrs() {
        InputStream is = null;
        try {
            is = BossApplication.instance.getAssets().open("suggest_attrs.json");
            int length = is.available();
            byte[] bytes = new byte[length];
            // The whole asset is read in one call into a buffer sized by available().
            is.read(bytes, 0, length);
            String json = new String(bytes, "UTF-8");
            SuggestAttrs suggestAttrs = JsonUtils.fromJson(json, SuggestAttrs.class);
            cachedSuggestAttrs = suggestAttrs.defaultSuggestAttrs;
            is.close();
        } catch (Exception e) {
            Logger2.debug(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.error(e);
                }
            }
        }
    }

    public static List<DishAttrV2TO> loadDefaultAttrs() {
        InputStream is = null;
        try {
            is = BossApplication.instance.getAssets().open("tea_default_attrs.json");
            int length = is.available();
            byte[] bytes = new byte[length];
            is.read(bytes, 0, length);
            String json = new String(bytes, "UTF-8");
            SuggestAttrs suggestAttrs = JsonUtils.fromJson(json, SuggestAttrs.class);
            is.close();
            // Returns a Parcel-based copy of the parsed list; any read or parse failure falls
            // through to return null.
            return DeepCopy.copyParcelableList(suggestAttrs.defaultSuggestAttrs, DishAttrV2TO.CREATOR);
        } catch (Exception e) {
            Logger2.debug(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.error(e);
                }
            }
        }
        return null;
    }

    public synchronized static ArrayList<DishAttrV2TO> getSuggestAttrs() {
        // synchronized keeps two first callers from loading the asset at once; an empty cached
        // list also counts as not loaded.
        if (ListUtils.isEmpty(cachedSuggestAttrs)) {
            loadSuggestAttrs();
        }
        // Callers get a deep copy, so their edits never reach the cache.
        return DeepCopy.copyParcelableList(cachedSuggestAttrs, DishAttrV2TO.CREATOR);
    }

    public static ArrayList<DishAttrV2TO> getCateAttrs(int cateId) {
        try {
            String json = getAttrJson(String.valueOf(cateId));
            // A category with nothing saved reads back as the empty default and gets an empty
            // list. A saved entry that fails to parse also gives an empty list, after logging.
            if (!TextUtils.isEmpty(json)) {
                AttrBeans attrBeans = JsonUtils.fromJson(json, AttrBeans.class);
                return attrBeans.dishAttrs;
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return new ArrayList<>();
    }

    public static boolean saveCateAttrs(int cateId, ArrayList<DishAttrV2TO> attrs) {
        try {
            // A null or empty list writes nothing yet still reports true, so the category's
            // previously saved list is kept.
            if (!ListUtils.isEmpty(attrs)) {
                AttrBeans attrBeans = new AttrBeans(cateId, attrs);
                String attrJson = JsonUtils.toJson(attrBeans);
                Logger2.debug("DishAttrDataHelper", "attrJson size : " + attrJson.length());
                writePref(String.valueOf(cateId), attrJson);
            }
            return true;
        } catch (Exception e) {
            Logger2.error(e);
        }
        return false;
    }

    private static void writePref(String key, String value) {
        // All categories share the one "attrs" preferences store, with the category id as key.
        BossPreferencesManager.INSTANCE.getPersonPreferences("attrs").putString(key, value);
    }

    private static String readPref(String key, String defaultValue) {
        return BossPreferencesManager.INSTANCE.getPersonPreferences("attrs").getString(key, defaultValue);
    }

    private static String getAttrJson(String cateId) {
        return readPref(cateId, "");
    }



    @NoProGuard
    static class AttrBeans {
        public int cateId;
        public ArrayList<DishAttrV2TO> dishAttrs;

        public AttrBeans(int cateId, ArrayList<DishAttrV2TO> dishAttrs) {
            this.cateId = cateId;
            this.dishAttrs = dishAttrs;
        }
    }

    @NoProGuard
    class SuggestAttrs {
        ArrayList<DishAttrV2TO> defaultSuggestAttrs;
    }
}
