package com.sankuai.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundCornerUtils {
    /**
     * i is the corner radius and i2 the inset on every side. For example, with a 100x100 bitmap
     * and i2=5, the rectangle runs from 5 to 95. Pixels outside it stay transparent.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int i, int i2) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap2 == null) {
            return null;
        }
        new Canvas(bitmap2).drawRoundRect(new RectF((float) i2, (float) i2, (float) (bitmap.getWidth() - i2), (float) (bitmap.getHeight() - i2)), (float) i, (float) i, paint);
        return bitmap2;
    }
}
