package com.meituan.mmp.lib.engine;

/**
 * How far an engine has readied its mini program, lowest first: a destroyed or failed engine is
 * below every usable state.
 */
public enum LoadStatus {
    DESTROYED, FAILED, CREATED, LOAD_STARTED, APP_PROP_UPDATED, ALL_PACKAGE_PREPARED;

    /**
     * Compares by declaration order, so moving a constant changes every check.
     */
    public boolean isAtLeast(LoadStatus status) {
        return compareTo(status) >= 0;
    }

    public boolean isAbove(LoadStatus status) {
        return compareTo(status) > 0;
    }

    /**
     * CREATED or later; e.g. FAILED.isUsable() is false and APP_PROP_UPDATED.isUsable() is true.
     */
    public boolean isUsable() {
        return isAtLeast(CREATED);
    }
}
