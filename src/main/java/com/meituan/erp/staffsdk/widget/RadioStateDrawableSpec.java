/*
 * Draws a rounded-rectangle outline and, when a bitmap is set, a bitmap pinned to the bottom-right
 * corner of the bounds beneath it. Instances come only from the nested builder. The builder turns
 * radius and padding into a ring-shaped RoundRectShape and copies the color, bitmap and corner-box
 * size onto the drawable. onDraw then paints the bitmap first and the shape over it with the same
 * paint.
 */
package com.meituan.erp.staffsdk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public final class RadioStateDrawableSpec extends ShapeDrawable {

  private Bitmap bitmap;
  private int horizontalInset;
  private int verticalInset;

  private RadioStateDrawableSpec() {
  }

  @Override
  protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
    // The bitmap is scaled into a box horizontalInset wide and verticalInset tall at the
    // bottom-right of the bounds. For 100x40 bounds with insets 20 and 12, the box is left 80, top
    // 28, right 100, bottom 40. Drawing it before super.onDraw puts the shape above the bitmap.
    if (bitmap != null) {
      Rect src = new Rect();
      src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
      Rect dst = new Rect();
      dst.set(getBounds().width() - horizontalInset,
          getBounds().height() - verticalInset,
          getBounds().width(),
          getBounds().height());
      canvas.drawBitmap(bitmap, src, dst, paint);
    }
    super.onDraw(shape, canvas, paint);
  }

  public static class Builder {

    private Bitmap bitmap;
    private int color;
    private float radius;
    private int horizontalInset;
    private int verticalInset;
    /**
     * Width of the ring on each side, since it becomes the RoundRectShape inset on all four edges;
     * the default of 1 gives a one-unit outline.
     */
    private int padding = 1;

    Builder setHorizontalInset(int horizontalInset) {
      this.horizontalInset = horizontalInset;
      return this;
    }

    Builder setColor2(int color) {
      this.color = color;
      return this;
    }

    Builder setVerticalInset(int verticalInset) {
      this.verticalInset = verticalInset;
      return this;
    }

    Builder setRadius(float radius) {
      this.radius = radius;
      return this;
    }

    Builder setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;

      return this;
    }

    Builder setPadding(int padding) {
      this.padding = padding;
      return this;
    }

    public RadioStateDrawableSpec build() {
      RadioStateDrawableSpec newDrawable = new RadioStateDrawableSpec();
      newDrawable.bitmap = this.bitmap;
      // Every entry of both arrays holds the same radius, so all corners of the outer and inner
      // edges are rounded equally.
      float[] outerRadii = {radius, radius,
          radius, radius, radius, radius, radius, radius};
      float[] innerRadii = {radius, radius,
          radius, radius, radius, radius, radius, radius};
      RectF inset = new RectF(padding, padding, padding, padding);
      newDrawable.setShape(new RoundRectShape(outerRadii, inset, innerRadii));
      newDrawable.getPaint().setColor(color);
      newDrawable.getPaint().setFilterBitmap(true);
      newDrawable.getPaint().setDither(true);
      newDrawable.horizontalInset = this.horizontalInset;
      newDrawable.verticalInset = this.verticalInset;

      return newDrawable;
    }
  }
}
