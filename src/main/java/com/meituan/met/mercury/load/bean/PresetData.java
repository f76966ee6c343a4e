/*
 * Wraps a single list of preset entries, kept through @Keep.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PresetData {
    public List<PresetInfo> presetList;
}
