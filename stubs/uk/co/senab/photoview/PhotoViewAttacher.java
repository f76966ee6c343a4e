// Stand-in for the PhotoView zoom library (not served): only the tap callbacks that callers use.
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {
    /**
     * Cannot be constructed here; the library's attacher wraps an ImageView.
     */
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /**
         * A tap on the photo; x and y are 0..1 across the photo.
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * A tap on the view outside the photo.
         */
        void onOutsidePhotoTap();
    }
}
