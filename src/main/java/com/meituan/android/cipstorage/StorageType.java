/*
 * Models a storage type as two flags, whether it is storage and whether it is user related, with
 * one constant per combination and helper lists grouping the constants by either flag.
 */
package com.meituan.android.cipstorage;

import java.util.Arrays;
import java.util.List;

/**
 * CIPS 存储类型：是否为 storage，以及是否与用户相关
 */
@SuppressWarnings({"UnusedDeclaration"})
public class StorageType {
    public static final StorageType NONE = new StorageType(false, false);
    public static final StorageType STORAGE_USER = new StorageType(true, true);
    public static final StorageType USER_ONLY = new StorageType(false, true);
    public static final StorageType STORAGE_ONLY = new StorageType(true, false);

    public static final StorageType DEFAULT = STORAGE_ONLY;

    public final boolean isStorage;

    public final boolean isUserRelated;

    // Private, so the public constants are the only instances; equals still compares the two flags
    // rather than identity.
    private StorageType(boolean isStorage, boolean isUserRelated) {
        this.isStorage = isStorage;
        this.isUserRelated = isUserRelated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StorageType)) {
            return false;
        }
        StorageType that = (StorageType) o;
        return isStorage == that.isStorage && isUserRelated == that.isUserRelated;
    }

    @Override
    public int hashCode() {
        // Standard 17/31 mix of the two flags; for example STORAGE_USER gives (17*31+1)*31+1 =
        // 16369 and NONE gives 16337, so equal types hash equally.
        int result = 17;
        result = 31 * result + (isStorage ? 1 : 0);
        result = 31 * result + (isUserRelated ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "isStorage=" + isStorage + ":" + "isUserRelated=" + isUserRelated;
    }

    // Each helper builds a new fixed-size Arrays.asList list; the two-element ones pick the
    // constants whose isStorage or isUserRelated flag is set or clear.
    static List<StorageType> storageTypes() {
        return Arrays.asList(STORAGE_ONLY, STORAGE_USER);
    }

    static List<StorageType> nonStorageTypes() {
        return Arrays.asList(NONE, USER_ONLY);
    }

    static List<StorageType> userRelatedTypes() {
        return Arrays.asList(STORAGE_USER, USER_ONLY);
    }

    static List<StorageType> nonUserTypes() {
        return Arrays.asList(STORAGE_ONLY, NONE);
    }

    static List<StorageType> allTypes() {
        return Arrays.asList(STORAGE_USER, USER_ONLY, STORAGE_ONLY, NONE);
    }
}
