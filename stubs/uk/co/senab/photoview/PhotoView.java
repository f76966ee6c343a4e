// Stand-in for the PhotoView zoom library (not served): an ImageView that shows the whole photo
// and reports taps on it; the zoom limits are kept but pinch zoom is not drawn.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private float maxScale = 3f;
    private float midScale = 1.75f;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /**
     * The value is stored but never read here, whereas the library uses it as the zoom limit.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }



    /**
     * Every finger lift counts as a tap here, even after a drag, whereas the library reports only
     * taps its gesture detector confirms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            Drawable drawable = getDrawable();
            int width = drawable == null ? getWidth() : drawable.getIntrinsicWidth();
            int height = drawable == null ? getHeight() : drawable.getIntrinsicHeight();
            float scale = Math.min(getWidth() / (float) Math.max(width, 1), getHeight() / (float) Math.max(height, 1));
            float left = (getWidth() - width * scale) / 2;
            float top = (getHeight() - height * scale) / 2;
            float x = (event.getX() - left) / (width * scale);
            float y = (event.getY() - top) / (height * scale);
            if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
                onPhotoTapListener.onPhotoTap(this, x, y);
            } else {
                onPhotoTapListener.onOutsidePhotoTap();
            }
        }
        return true;
    }
}
