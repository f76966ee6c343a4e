/*
 * Adapts an Android Bitmap to ZXing by copying its ARGB pixels once into an int array.
 * RGBLuminanceSource computes the luminance from that array, and getRow and getMatrix only
 * delegate to it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * The luminance of a picture, for decoding a code from an image.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private final RGBLuminanceSource source;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap));
    }

    private static int[] pixels(Bitmap bitmap) {
        // The array holds width times height ints, so 640x480 gives 307200. The stride equals the
        // width, so rows are packed with no gaps.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
