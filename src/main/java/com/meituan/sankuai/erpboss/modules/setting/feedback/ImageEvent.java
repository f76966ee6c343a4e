/*
 * Event-bus message for the feedback image grid: type 0 is an add request, and type 2 is a delete
 * carrying its URI.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.net.Uri;

public class ImageEvent {
    public int type;
    public Uri uri;

    public ImageEvent(int type) {
        this.type = type;
    }

    public ImageEvent(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }
}
