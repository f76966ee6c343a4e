/*
 * Groups of Android runtime permission names that are requested together. Each group is an array
 * ready to pass into a permission request. The background-location group repeats the fine and
 * coarse entries alongside `ACCESS_BACKGROUND_LOCATION`, which exists only from API 29.
 */
package com.meituan.mmp.lib.utils;

import android.Manifest;

public class PermissionGroups {

    public static final String[] STORAGE_READ_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] STORAGE_WRITE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] BACKGROUND_LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
}
