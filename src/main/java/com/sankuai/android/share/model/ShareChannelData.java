/*
 * Keep-annotated read-only record of a share channel: its display name, key and package name, each
 * returned by a getter.
 */
package com.sankuai.android.share.model;

import android.support.annotation.Keep;

@Keep
public class ShareChannelData {
    private String displayname;
    private String key;
    private String packagename;

    public String getKey() {
        return this.key;
    }

    public String getDisplayname() {
        return this.displayname;
    }

    public String getPackagename() {
        return this.packagename;
    }
}
