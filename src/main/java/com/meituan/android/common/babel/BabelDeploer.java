/*
 * Listens for remote "babel" configuration through Horn and decides, per project name, whether
 * logging passes. Each change splits the JSON into top-level keys: the "pickup" entry goes to
 * KiteFly.deploy, and every other key is parsed as a project name into a BabelConfigEntity kept in
 * a static map shared by all instances. needDirect reads that map and applies the switch, the
 * process blacklist and the sampling strategy. It answers true whenever no config exists or the
 * check throws.
 */
package com.meituan.android.common.babel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.utils.Logw;
import com.sankuai.common.utils.ProcessUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class BabelDeploer {

    private final Context mContext;
    /**
     * Keyed by project name; entries are only added or overwritten, never removed, so a project
     * absent from a later payload keeps its last config.
     */
    private static Map<String, BabelConfigEntity> allConfigEntity = new ConcurrentHashMap<>();

    /**
     * Static like the map, so every instance shares it; it becomes null when a payload has no
     * "pickup" key.
     */
    private static String kiteflyConfig;

    private static final Random random = new Random();

    /**
     * Each construction calls Horn.register again, and every such callback writes the same static
     * state.
     */
    BabelDeploer(Context context) {
        mContext = context;
        init();
    }

    private void init(){
        Horn.register("babel", new HornCallback() {

            // Values are read as strings, so a nested project object comes back as its JSON text
            // for optDiffTypeEntity to parse again; blank or malformed input yields an empty map.
            private Map<String, String> jsonToMap(String json) {
                try{
                    if (TextUtils.isEmpty(json)) return new HashMap<>();
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, String> map = new HashMap<>();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        map.put(key, value);
                    }
                    return map;
                } catch (Throwable e) {
                    return new HashMap<>();
                }
            }

            // A blank entry, or one without a "direct" object, is skipped and keeps any earlier
            // config for that key. An exception stops the loop, leaves entries already stored in
            // place and returns false, a result onChanged ignores.
            private boolean optDiffTypeEntity(Map<String, String> data) {
                if (data == null) return false;
                try {
                    for (Map.Entry<String, String> stringStringEntry : data.entrySet()) {
                        String key = stringStringEntry.getKey();
                        String dataJson = data.get(key);
                        if (TextUtils.isEmpty(dataJson)) {
                            continue;
                        }
                        JSONObject jsonObject = new JSONObject(dataJson);

                        BabelConfigEntity configEntity = new BabelConfigEntity();
                        JSONObject jsonObjectDirect = jsonObject.optJSONObject("direct");
                        if (jsonObjectDirect == null) continue;
                        BabelConfigEntity.DirectConfig directConfig = new BabelConfigEntity.DirectConfig();
                        // Absent keys fall back to false or 0, so a config without "toggle"
                        // filters that project and a missing samplerate_type selects the grouped
                        // strategy.
                        directConfig.toggle = jsonObjectDirect.optBoolean("toggle");

                        directConfig.samplerateType = jsonObjectDirect.optInt("samplerate_type");
                        directConfig.user = jsonObjectDirect.optBoolean("user_samplerate");
                        directConfig.count = jsonObjectDirect.optInt("count_samplerate");
                        directConfig.processBlacklist.clear();
                        JSONArray jsonArrayBlackList = jsonObjectDirect.optJSONArray("process_blacklist");
                        if (jsonArrayBlackList != null) {
                            int len = jsonArrayBlackList.length();
                            for (int i = 0; i < len; i++) {
                                String process = jsonArrayBlackList.getString(i);
                                directConfig.processBlacklist.add(process);
                            }
                        }
                        configEntity.direct = directConfig;
                        allConfigEntity.put(key, configEntity);
                    }
                    return true;

                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onChanged(boolean b, String data) {
                Logw.d("FLY_DEBUG", "enable:" + b);
                Logw.d("FLY_DEBUG", "result:" + data);
                // When the callback reports disabled, both the project map and the pickup config
                // stay as they were.
                if (!b) {
                    return;
                }
                Map<String, String> hornMap = jsonToMap(data);
                // Removing "pickup" before parsing keeps it from being stored as a project config.
                kiteflyConfig = hornMap.remove("pickup");
                optDiffTypeEntity(hornMap);

                if (!TextUtils.isEmpty(kiteflyConfig)) {
                    KiteFly.deploy(kiteflyConfig);
                }
            }
        });
    }

    /**
     * Returns true for unknown projects, a missing direct section, strategy types other than 0 and
     * 1, or any exception. Returns false when the switch is off or the current process name is
     * blacklisted.
     */
    boolean needDirect(String prjName) {
        try {
            BabelConfigEntity configEntity = allConfigEntity.get(prjName);

            if (configEntity == null) {
                return true;
            }

            BabelConfigEntity.DirectConfig config = configEntity.direct;
            if (config == null) {
                return true;
            }

            // toggle = false 过滤日志
            if (config.toggle == false) {
                return false;
            }

            if (config.processBlacklist.contains(ProcessUtils2.getProcessName(mContext))) {
                return false;
            }
            // 0：分组，1：固定采样率
            if (config.samplerateType == 0) {
                // Grouped strategy: the hit flag taken from the payload decides alone.
                return config.user;
            } else if (config.samplerateType == 1) {
                // nextInt yields 0 to 9999; with count 2500, draws 0 through 2500 pass, which is
                // 2501 of the 10000 values.
                return random.nextInt(10000) <= config.count;
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

}
