/*
 * Stacks a zoomable ClipImageView under a ClipImageBorderView crop frame. When the frame's size is
 * known, the space around it is passed to the image view as pan padding. This lets the image be
 * panned up to the frame's edges. clip2 renders the whole layout into a bitmap and cuts out the
 * centered rectangle the frame covers.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ClipImageLayout extends RelativeLayout implements ClipImageBorderView.OnComputePaddingListener{
    private ClipImageView imageView;
    private ClipImageBorderView borderView;
    /**
     * This is in dp until the constructor converts it to pixels.
     */
    private int horizontalPadding = 20;
    private float ratio = 1;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ClipImageView(context);
        borderView = new ClipImageBorderView(context);
        borderView.setOnComputePaddingListener(this);
        LayoutParams imageLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(imageView, imageLayoutParam);
        // The border view is added second, so it draws on top of the image.
        addView(borderView, imageLayoutParam);
        imageView.setDoubleTapZoomScale(2);
        // This always holds in the constructor, since the default is 20. The converted value goes
        // to both child views.
        if(horizontalPadding > 0) {
            horizontalPadding = (int)TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                            getResources().getDisplayMetrics());
            borderView.setHorizontalPadding(horizontalPadding);
            imageView.setHorizontalPadding(horizontalPadding);
            imageView.setPanEnabled(true);
            imageView.setClipPanLimit(ClipImageView.PAN_LIMIT_FRAME);
        }
    }

    /**
     * The value is taken as pixels with no dp conversion. It reaches only the border view, and
     * only matters before the frame's first draw.
     */
    public void setHorizontalPadding(int horizontalPadding){
        this.horizontalPadding = horizontalPadding;
        if(borderView != null){
            borderView.setHorizontalPadding(this.horizontalPadding);
        }
    }

    /**
     * ratio is height over width and is passed straight to the frame.
     */
    public void setClipImage(Uri uri, float ratio){
        this.ratio = ratio;
        borderView.setRatio(ratio);
        imageView.setImage(ImageSource.uri(uri));
    }

    /**
     * The mask and outline are drawn into the bitmap along with the image, and the bitmap is then
     * cropped to the frame. For a 1080x1600 layout with a 960x960 frame, the crop starts at (60,
     * 320). Any Throwable, such as a zero size or running out of memory, yields null.
     */
    public Bitmap clip2() {
        Bitmap bitmap = null;
        try {
            int width = getWidth();
            int height = getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);

            int borderWidth = borderView.getBorderWidth();
            int borderHeight = borderView.getBorderHeight();
            bitmap = Bitmap.createBitmap(bitmap, (width - borderWidth) / 2, (height - borderHeight) / 2, borderWidth,
                    borderHeight);
        } catch (Throwable e) {
            Log.i("ClipImageLayout", "clip()", e);
            bitmap = null;
        }

        return bitmap;
    }

    @Override
    public void onComputePadding() {
        // These are the same centered offsets the frame uses, derived from the layout's size,
        // which matches the border view since it fills the layout.
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        int borderWidth = borderView.getBorderWidth();
        int borderHeight = borderView.getBorderHeight();
        int horizontalPadding = (layoutWidth - borderWidth)/2;
        int verticalPadding = (layoutHeight - borderHeight)/2;
        imageView.setPanWidthPadding(horizontalPadding);
        imageView.setPanHeightPadding(verticalPadding);
    }
}
