/*
 * One-permission arrays that PermissionUtil passes to LocationUtils.checkPermissions for fine and
 * coarse location.
 */
package com.meituan.android.common.locate.util;

public class PermissionConst {

    public static final String[] FINE_PERMS = {"android.permission.ACCESS_FINE_LOCATION"};

    public static final String[] COARSE_PERMS = {"android.permission.ACCESS_COARSE_LOCATION"};
}
