/*
 * Paints a speech-bubble shape in one fixed translucent color: a rounded-rectangle body whose top
 * edge sits rectTop below the top of the area, joined with a triangular tail built once in the
 * constructor. The body is rebuilt on each setBounds(Rect) call, or built lazily from the canvas
 * size on the first draw if that overload never ran. Alpha and color filter go to the shared
 * paint.
 */
package com.meituan.erp.staffsdk.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 气泡提示框
 */
public class TipBubbleDrawable extends Drawable {


  private int cornerRadius;
  private int apexX;
  private int apexY;
  private Path path;
  private Path tailPath;
  private Paint paint;
  private int baseWidth;
  private int rectTop;

  public TipBubbleDrawable(int apexX,int apexY,int baseWidth,int rectTop,int cornerRadius) {
    this.apexX = apexX;
    this.apexY = apexY;
    this.cornerRadius = cornerRadius;
    this.baseWidth = baseWidth;
    this.rectTop = rectTop;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.parseColor("#99000000"));
    tailPath = new Path();
    // The tail runs from the apex to a base on the line y = rectTop, centered on apexX. With apex
    // (50, 0), baseWidth 20 and rectTop 10, its corners are (50,0), (60,10) and (40,10). These
    // coordinates are never shifted by the bounds.
    tailPath.moveTo(apexX, apexY);
    tailPath.lineTo(apexX + baseWidth/2.0F, rectTop);
    tailPath.lineTo(apexX - baseWidth/2.0F, rectTop);
    tailPath.close();
  }


  @Override
  @SuppressLint("CanvasSize")
  public void draw(Canvas canvas) {
    if (path == null) {
      path = new Path();
      int width = canvas.getWidth();
      int height = canvas.getHeight();
      RectF rectF = new RectF(0,rectTop,width,height);
      path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
      path.addPath(tailPath);
    }
    canvas.drawPath(path, paint);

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


  @Override
  public void setBounds(Rect bounds) {
    super.setBounds(bounds);
    // Each call rebuilds the body and tail in the path, replacing the previous shape. Only
    // this Rect overload is overridden.
    if (path == null) {
      path = new Path();
    }
    path.reset();
    RectF rectF = new RectF(bounds.left,bounds.top + rectTop,bounds.right,bounds.bottom);
    path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    path.addPath(tailPath);
  }
}
