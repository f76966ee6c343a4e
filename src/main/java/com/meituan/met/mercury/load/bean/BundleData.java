/*
 * Describes one bundle: its hash and download URL, name and version, plus optional diff and xzip
 * sources; mode pairs with the MODE_RAW and MODE_XZIP constants.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

@Keep
public class BundleData {
    public static final int MODE_RAW = 0;
    public static final int MODE_XZIP = 1;

    public String md5;
    public String url;
    public String bundleName;
    public String bundleVersion;
    public String tags;
    public int mode;
    public Diff diff;
    public Xzip xzip;

    @Keep
    public static class Diff {
        public String diffMd5;
        public String diffUrl;
        public String oldMd5;
    }

    @Keep
    public static class Xzip {
        public String md5;
        public String url;
    }

}
