// Stand-in for the animated-image SDK's bitmap reuse: bitmaps are taken from it and given back.
package com.dianping.animated.base;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap obtain(int width, int height, Bitmap.Config config);

    void release(Bitmap bitmap);
}
