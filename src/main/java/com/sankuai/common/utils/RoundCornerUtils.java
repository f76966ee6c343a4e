package com.sankuai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundCornerUtils {
    /**
     * radius is the corner radius and inset the inset on every side. For example, with a 100x100
     * bitmap and inset=5, the rectangle runs from 5 to 95. Pixels outside it stay transparent.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int radius, int inset) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (rounded == null) {
            return null;
        }
        new Canvas(rounded).drawRoundRect(new RectF((float) inset, (float) inset, (float) (bitmap.getWidth() - inset), (float) (bitmap.getHeight() - inset)), (float) radius, (float) radius, paint);
        return rounded;
    }
}
