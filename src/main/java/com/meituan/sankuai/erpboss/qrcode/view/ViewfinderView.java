/*
 * Draws the camera scan overlay around the framing rectangle from the CameraManager singleton. It
 * dims the area outside that rectangle, and inside it shows either a result bitmap or corner
 * marks, a one-pixel border, a moving scan line and a hint text below. In the scanning state each
 * onDraw moves the line and posts a redraw of only the frame area, so the animation keeps itself
 * going until a center bitmap is shown. ViewfinderResultCallback feeds decoder points into the
 * resultPoints set. Nothing is drawn until CameraManager has a framing rectangle.
 */
package com.meituan.sankuai.erpboss.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.erpboss.R;

import java.util.Collection;
import java.util.HashSet;

import unnamed.CameraManager;

public final class ViewfinderView extends View {

    /**
     * Static, so every instance shares it, and each constructor overwrites it with its own
     * context's screen density.
     */
    private static float density;//屏幕密度
    private Paint paint;
    private Bitmap centerBitmap;
    private final int mask;
    private final int scanColor;
    private final int textColor;
    private final int textBackground;
    private final int transparent;
    private Collection<ResultPoint> resultPoints;//点集合
    /**
     * Set on the first draw that has a frame; scanY and rectBottom are seeded only then, so a
     * later change of frame does not reset them.
     */
    boolean hasScanRect;//是否初始化扫码区域
    private int rectBottom;
    private String warningText;
    RectF warningRect = new RectF();
    private int scanY;//扫码线Y轴坐标
    private int angle;//扫码框角的边长
    Bitmap scanBitmap;
    /**
     * True once scanBitmap has been scaled to the frame width, so the scaling runs only once.
     */
    private boolean isScale;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        // Corner arm length in pixels: with density 2.0 this is 40 px.
        angle = (int) (20 * density);// 扫描框4角的大小
        paint = new Paint();
        paint.setAntiAlias(true);
        Resources resources = getResources();
        mask = resources.getColor(R.color.viewfinder_mask);//扫码去边框阴影
        scanColor = resources.getColor(R.color.result_view);//扫码画面背景色
        textBackground = resources.getColor(R.color.qrcode_text_background);//扫码二维码XX号码背景色
        textColor = resources.getColor(R.color.white);
        transparent = resources.getColor(android.R.color.transparent);
        resultPoints = new HashSet<>(5);
        warningText = getResources().getString(R.string.str_scan_hint);//扫码提示文字

        Drawable drawable = context.getResources().getDrawable(R.mipmap.scan_center_icon);
        // Only a BitmapDrawable yields a bitmap; otherwise scanBitmap stays null and the line is
        // drawn as a plain rectangle.
        if (drawable instanceof BitmapDrawable) {
            scanBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();//获取扫码边框
        // Until the camera provides a framing rectangle, the view draws nothing and schedules no
        // redraw.
        if (frame == null) {
            return;
        }
        if (!hasScanRect) {
            hasScanRect = true;
            scanY = frame.top;
            rectBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        //绘制背景色
        paint.setColor(centerBitmap != null ? scanColor : mask);
        // Four bands cover everything outside the frame; the right and bottom bands start one
        // pixel past frame.right and frame.bottom, and the side bands end at frame.bottom + 1.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        if (centerBitmap != null) {//是扫码结果返回
            paint.setAlpha(255);//透明度
            canvas.drawBitmap(centerBitmap, frame.left, frame.top, paint);//绘制扫码成功画面
        } else {//绘制扫码边框，画笔和文字
            paint.setColor(getResources().getColor(R.color.boss_brand_text_color_5));
            // Each corner is two rectangles, one angle long and 15 px thick and one 15 px wide and
            // angle tall, which together form an L inside the frame.
            canvas.drawRect(frame.left, frame.top, frame.left + angle, frame.top + 15, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + 15, frame.top + angle, paint);
            canvas.drawRect(frame.right - angle, frame.top, frame.right, frame.top + 15, paint);
            canvas.drawRect(frame.right - 15, frame.top, frame.right, frame.top + angle, paint);
            canvas.drawRect(frame.left, frame.bottom - 15, frame.left + angle, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - angle, frame.left + 15, frame.bottom, paint);
            canvas.drawRect(frame.right - angle, frame.bottom - 15, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - 15, frame.bottom - angle, frame.right, frame.bottom, paint);

            //扫码框外围1像素边线
            canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);

            //扫码线
            scanY += 5;
            // The line moves 5 px per draw and wraps: with top 100 and bottom 400 it reaches 400
            // after 60 draws and jumps back to 100.
            if (scanY >= frame.bottom)
                scanY = frame.top;
            //扫码线是图片
            if (scanBitmap != null) {
                if (!isScale) {
                    // Scaled to the frame width minus 20 so it sits 10 px in from each side;
                    // because of isScale, a later change of frame width does not rescale it.
                    scanBitmap = BitmapUtil.scaleBitmap(scanBitmap, frame.right - frame.left - 20);
                    isScale = true;
                }
                //扫码线往下走
                canvas.drawBitmap(scanBitmap, frame.left + 10, scanY - 3, paint);
            } else {//画笔
                // Without a bitmap, the line is a 6 px tall bar centered on scanY.
                canvas.drawRect(frame.left + 10, scanY - 3, frame.right - 10, scanY + 3, paint);
            }
            float textSize = 16 * density;
            paint.setTextSize(textSize);
            paint.setAlpha(0x50);
            float rectWidth = paint.measureText(warningText);
            warningRect.top = frame.top - 15 * density - textSize * 1.4f;
            warningRect.left = (width - rectWidth) / 2 - textSize;
            warningRect.bottom = warningRect.top + textSize * 2;
            warningRect.right = warningRect.left + rectWidth + textSize * 2;
            paint.setColor(textColor);//设置扫码提示文字颜色
            // The text is centered horizontally, with its baseline one text size plus 15 dp below
            // the frame; with density 2 that is 62 px below frame.bottom.
            canvas.drawText(warningText, (width - rectWidth) / 2, frame.bottom + textSize + 15 * density, paint);

            // 只刷新扫描框的内容区域
            postInvalidateDelayed(5L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * 清除中心图片并重绘
     */
    public void clearCenterBitmap() {
        this.centerBitmap = null;
        // Invalidates the whole view, so the next onDraw takes the scanning branch and restarts
        // the self-posting animation.
        this.invalidate();
    }

    public void addResultPoint(ResultPoint point) {
        // Kept in a HashSet, so a point equal to one already stored is dropped.
        resultPoints.add(point);
    }

    /**
     * 设置扫码内容外的警告信息
     */
    public void setScanWarningContent(String warningText) {
        // Does not invalidate; the new text appears on the next draw that covers the area below
        // the frame.
        this.warningText = warningText;
    }

    /**
     * 获取扫码区域底部
     */
    public int getScanAreaBottom() {
        Rect frame = CameraManager.getInstance().getFramingRect();
        // Returns 0 while the camera has no framing rectangle.
        return frame != null ? frame.bottom : 0;
    }
}
