/*
 * A singleton record of the packages loaded into a service. onPackageLoaded adds a package and
 * isPackageLoaded asks about one, and both may be called from any thread.
 */
package com.meituan.mmp.lib;

import com.meituan.mmp.lib.update.MMPPackageInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the main process has readied for mini programs: the packages loaded into a service, by
 * name and version. With one process, the main process is this one and needs no other preload.
 */
public final class MainProcessPreloader {
    private static final MainProcessPreloader INSTANCE = new MainProcessPreloader();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static MainProcessPreloader getInstance() {
        return INSTANCE;
    }

    public static void preload() {
    }

    public void onPackageLoaded(MMPPackageInfo info) {
        // Packages are told apart only by toString, so two infos with the same string count as one
        // package.
        loaded.add(info.toString());
    }

    public boolean isPackageLoaded(MMPPackageInfo info) {
        return loaded.contains(info.toString());
    }
}
