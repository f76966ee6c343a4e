/*
 * Measures each path the request marks as a suspected zombie and reports the total size under
 * "zombie", together with a map from path to size.
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清理疑似僵尸文件
 */
final class ZombieCleaner extends CleanScheduler.Task {
    @Override
    boolean accepts(CleanRequest request) {
        return request.isZombieCleanEnabled();
    }

    @Override
    void run(CleanRequest request) {
        List<String> paths = request.zombiePaths();
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // android.util.ArrayMap exists only from API 19 (KITKAT), so older devices use a HashMap
        // instead.
        Map<String, Long> zombieMap = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? new ArrayMap<String, Long>() : new HashMap<String, Long>();
        long total = 0;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            long size = FileSizer.size(new File(path));
            // Empty paths and sizes of zero or less stay out of both the map and total; the report
            // is still sent, possibly with total 0.
            if (size > 0) {
                zombieMap.put(path, size);
                total += size;
            }
        }
        CipsReporter.report("zombie", total, zombieMap);
    }

    @Override
    String name() {
        return "clean.zombie";
    }
}
