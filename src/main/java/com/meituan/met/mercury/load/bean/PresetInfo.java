/*
 * A plain mutable holder whose public fields stay null until set. @Keep stops code shrinking from
 * removing or renaming them.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

/**
 * A resource bundle that ships with the app: which bundle of which business, its version and the
 * MD5 of its file.
 */
@Keep
public class PresetInfo {
    public String name;
    public String business;
    public String version;
    public String md5;
}
