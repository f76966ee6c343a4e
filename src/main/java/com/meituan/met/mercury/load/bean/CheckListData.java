/*
 * Wraps a list of bundle descriptions and a loosely typed deletion list.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CheckListData {
    public List<BundleData> bundles;
    public List<Object> bundlesToDel;
}
