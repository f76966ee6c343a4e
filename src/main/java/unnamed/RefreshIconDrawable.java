/*
 * Factory for a stroked, open-ring Drawable; the one Paint made in build is shared by draw,
 * setAlpha and setColorFilter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The refresh mark beside a reload button: an open circle in the given colour.
 */
public final class RefreshIconDrawable {

    public Drawable build(int color) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // A 1.5 dp line, converted to pixels once at build time.
        paint.setStrokeWidth(YodaUtils.dp2px(1.5f));
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                RectF r = new RectF(getBounds());
                // Insetting by the stroke width keeps the line inside the bounds: 48 px bounds
                // with a 3 px stroke give a 42 px box for the ring.
                float inset = paint.getStrokeWidth();
                r.inset(inset, inset);
                // Starts at -60 degrees and sweeps 300 clockwise to 240, leaving a 60-degree gap
                // centred at the top; false draws an arc rather than a wedge.
                canvas.drawArc(r, -60, 300, false, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
