// Stand-in for the image SDK's DPImageView: an ImageView, with the cache lifetimes that image
// requests are given.
package com.dianping.imagemanager;

import android.content.Context;
import android.widget.ImageView;

public class DPImageView extends ImageView {

    public enum CacheType {
        DAILY(24L * 60 * 60 * 1000),
        HALF_MONTH(15L * 24 * 60 * 60 * 1000),
        PERMANENT(Long.MAX_VALUE);

        private final long validtime;

        CacheType(long validtime) {
            this.validtime = validtime;
        }

        public long getValidtime() {
            return validtime;
        }
    }

    public DPImageView(Context context) {
        super(context);
    }
}
