/*
 * Holds one project's parsed remote settings: a direct section with a master switch, process
 * blacklist, strategy type, hit flag and sample count.
 */
package com.meituan.android.common.babel;

import java.util.ArrayList;
import java.util.List;

class BabelConfigEntity {

    DirectConfig direct;

    static class DirectConfig {
        // 总开关
        boolean toggle;
        List<String> processBlacklist = new ArrayList<>();
        // 策略类型 0：分组，1：固定采样率，2：忽略采样率
        int samplerateType;
        // true：当前命中，false：当前未命中
        boolean user;
        // samplerate_type == 1时有效，采样率0~10000
        int count;
    }
}
