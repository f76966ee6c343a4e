/*
 * Plain holder for an on/off flag and a list of blacklisted names.
 */
package com.meituan.android.common.babel;

import java.util.ArrayList;
import java.util.List;

class BabelPickupEntity {
    // 是否开启
    boolean toggle;
    // 黑名单
    List<String> blacklist = new ArrayList<>();
}
