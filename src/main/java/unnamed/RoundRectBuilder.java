/*
 * Drawable that is also its own builder. The setters record colour, width, radius and shape, and
 * build applies the width to the paint. draw then renders either a rounded rectangle or a chevron,
 * inset inside the bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The small outlined shapes of the verification screens, set up by chained calls: a rounded box,
 * or the right-pointing arrow of a choice row. Sizes are in dp.
 */
public final class RoundRectBuilder extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    /**
     * Starts at 1 dp. The paint gets the width only when build runs, so a later width change needs
     * another build; without any build the paint keeps its default width.
     */
    private float lineWidth = 1f;
    private boolean arrow;

    public RoundRectBuilder() {
        paint.setStyle(Paint.Style.STROKE);
    }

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
        paint.setColor(color);
        return this;
    }

    public RoundRectBuilder setCornerRadius(float dp) {
        cornerRadius = dp;
        return this;
    }

    public RoundRectBuilder build(int color) {
        // Sets the colour, then does the same as build().
        return setColor(color).build();
    }

    public RoundRectBuilder build() {
        paint.setStrokeWidth(YodaUtils.dp2px(lineWidth));
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The stroke width is already in pixels here, since build converted it.
        float inset = paint.getStrokeWidth();
        RectF r = new RectF(getBounds());
        r.inset(inset, inset);
        if (arrow) {
            Path path = new Path();
            // The chevron runs from the top of the left third to the middle of the right third and
            // back: a 30 px wide rect runs from x=10 to x=20.
            path.moveTo(r.left + r.width() / 3, r.top);
            path.lineTo(r.right - r.width() / 3, r.centerY());
            path.lineTo(r.left + r.width() / 3, r.bottom);
            canvas.drawPath(path, paint);
        } else {
            // The radius is converted at draw time, so setCornerRadius takes effect without
            // another build.
            float radius = YodaUtils.dp2px(cornerRadius);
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
}
