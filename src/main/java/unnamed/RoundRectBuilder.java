package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws the small outlined shapes of the verification screens: a rounded box, or the right-pointing
 * arrow of a choice row.
 */
public final class RoundRectBuilder {

    private int color;
    private float cornerRadius;
    private float lineWidth = 1f;
    private boolean arrow;

    public RoundRectBuilder arrowShape() {
        arrow = true;
        return this;
    }

    public RoundRectBuilder lineWidth(float dp) {
        lineWidth = dp;
        return this;
    }

    public RoundRectBuilder setStrokeWidth(float dp) {
        return lineWidth(dp);
    }

    public RoundRectBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public RoundRectBuilder setCornerRadius(float dp) {
        cornerRadius = dp;
        return this;
    }

    public Drawable build(int color) {
        this.color = color;
        return build();
    }

    public Drawable build() {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(YodaUtils.dp2px(lineWidth));
        final float radius = YodaUtils.dp2px(cornerRadius);
        final boolean isArrow = arrow;
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                float inset = paint.getStrokeWidth();
                RectF r = new RectF(getBounds());
                r.inset(inset, inset);
                if (isArrow) {
                    Path path = new Path();
                    path.moveTo(r.left + r.width() / 3, r.top);
                    path.lineTo(r.right - r.width() / 3, r.centerY());
                    path.lineTo(r.left + r.width() / 3, r.bottom);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawRoundRect(r, radius, radius, paint);
                }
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
