/*
 * Post-processes picked images in place on their ImageItem: it shrinks large files, rotates by
 * stored orientation and writes Base64 data URLs, using the ImageParams given at construction.
 * Each list method loops over its single-item counterpart. Scaling and rotation save a new bitmap
 * through BitmapUtil and put its URI on the item, so a later encodeBase64 reads the processed
 * file. The context is fetched from the ImagePickerImpl config on each call.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.sankuai.cep.component.nativephotokit.utils.BitmapUtil;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.sankuai.erp.boss.BossLogger;

import java.io.File;
import java.util.List;


public class ImageProcessor {
    private ImageParams params;

    public ImageProcessor(ImageParams params) {
        this.params = params;
    }

    public void encodeBase64All(List<ImageItem> data) {
        for (ImageItem item : data) {
            encodeBase64(item);
        }
    }

    /**
     * Prefers the clipped URI over the original; with neither set, the item keeps its previous
     * Base64 value.
     */
    public void encodeBase64(ImageItem item) {
        Context ctx = ImagePickerImpl.getInstance().getConfig().getContext();
        int compression = params.getCompression();
        if (item.getClipUri() != null) {
            item.setBase64(BitmapUtil.toBase64DataUrl(ctx, item.getClipUri(), compression));
        } else if (item.getUri() != null) {
            item.setBase64(BitmapUtil.toBase64DataUrl(ctx, item.getUri(), compression));
        }
    }

    public void applyResultTypeFilter(List<ImageItem> data){
        // Only result type 3 runs the filter; other types leave the list untouched.
        if (params.getResultType() == 3) {
            for (ImageItem item : data) {
                applyResultTypeFilterItem(item);
            }
        }
    }

    public void scaleAllImages(List<ImageItem> data){
        for (ImageItem item : data) {
            scaleImage(item);
        }
    }

    public void scaleImage(ImageItem item) {
        Log.i("just4test", "filterImageScale --> Looper.myLooper() : " + Looper.myLooper());
        try {
            // Works on the clipped copy when clipping is on and on the original otherwise; a null
            // URI throws and lands in the catch below.
            Uri uri = (params.isNeedClip() ? item.getClipUri() : item.getUri());
            String imagePath = uri.getPath();
            File scaleFile = new File(imagePath);
            // Files at or below the scale size are left as they are; length() is 0 for a missing
            // file, so such a file is skipped too.
            if (scaleFile.length() > params.getScaleImageSize()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int height = 1;
                int width = 1;
                if (options.outHeight > params.getMaxHeight()) {
                    height = Math.round(options.outHeight * 1.0f / params.getMaxHeight());
                    options.outHeight = params.getMaxHeight();
                }
                if (options.outWidth > params.getMaxWidth()) {
                    width = Math.round(options.outWidth * 1.0f / params.getMaxWidth());
                    options.outWidth = params.getMaxWidth();
                }
                options.inJustDecodeBounds = false;
                // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // The larger rounded ratio wins. Example: a 4000-high, 3000-wide image with limits
                // of 480 high and 320 wide gives round(8.33)=8 and round(9.375)=9, so the sample
                // size is 9; BitmapFactory may round a non-power-of-two down.
                options.inSampleSize = Math.max(height, width);
                Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
                Context ctx = ImagePickerImpl.getInstance().getConfig().getContext();
                if (ctx != null) {
                    // The compressed copy replaces the same URI field that was read and leaves the
                    // other untouched; a null result keeps the old URI.
                    Uri uriCompress = BitmapUtil.saveCompressedBitmap(ctx, bm, params.getCompression(), params.getScaleImageSize());
                    if (uriCompress != null) {
                        if (params.isNeedClip()) {
                            item.setClipUri(uriCompress);
                        } else {
                            item.setUri(uriCompress);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, out-of-memory included, is reported with reportFatal and the item keeps
            // its URI.
            BossLogger.reportFatal(e);
        }

    }

    public void rotateAllImages(List<ImageItem> data){
        for (ImageItem item : data) {
            fixOrientation(item);
        }
    }

    /**
     * Orientation is read only from the original URI, and the rotated image replaces that URI, not
     * the clipped one.
     */
    public void fixOrientation(ImageItem item) {
        Uri originUri = item.getUri();
        if (originUri == null) {
            return;
        }
        try {
            Context ctx = ImagePickerImpl.getInstance().getConfig().getContext();
            int orientation = getOrientation(ctx, originUri.toString());
            Log.d("just4test", "filterImageOrientation -> orientation : " + orientation);
            // Zero means upright or unknown, so no decoding happens.
            if (orientation > 0) {
                String imagePath = readRealPath(ctx, originUri);
                if (!TextUtils.isEmpty(imagePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    Bitmap matrixBmp = BitmapUtil.rotateBitmap(bitmap, (float) orientation);
                    item.setUri(BitmapUtil.saveBitmap(ctx, matrixBmp, 100));
                }
            }
        } catch (Throwable e) {
            Log.e("just4test", "filterImageOrientation -> ", e);
        }
    }

    public void applyResultTypeFilterItem(ImageItem item) {
    }

    private String readRealPath(Context context, Uri originUri) {
        String imagePath = "";
        String uriAuthority = originUri.toString();
        if (uriAuthority.startsWith("file:///")) {
            imagePath = originUri.getPath();
        } else if (uriAuthority.startsWith(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(Uri.parse(uriAuthority), proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    imagePath = cursor.getString(0);
                }
            } catch (Throwable e) {
                BossLogger.reportFatal(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return imagePath;
    }

    /**
     * Content URIs use the angle stored in MediaStore and local files their EXIF tag; asset URIs
     * and other schemes count as 0.
     */
    private int getOrientation(Context context, String path) {
        int o = 0;
        if (path.startsWith("content")) {
            o = getMediaStoreOrientation(context, path);
        } else if (path.startsWith("file:///") && !path.startsWith("file:///android_asset/")) {
            o = getExifOrientation(path);
        }
        return o;
    }

    private int getMediaStoreOrientation(Context context, String uriString) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(uriString);
            String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int orientation = cursor.getInt(0);
                // Only the four right angles are accepted; any other value is logged and falls
                // through to 0.
                if (!java.util.Arrays.asList(0, 90, 180, 270).contains(orientation)) {
                    Log.w("just4test", "Unsupported orientation: " + orientation);
                } else {
                    return orientation;
                }
            }
        } catch (Throwable e) {
            Log.w("just4test", "Could not get orientation of image from media store");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private int getExifOrientation(String sourceUri) {
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;

        int p = "file:///".length() - 1;
        try {
            ExifInterface exifReader = new ExifInterface(sourceUri.substring(p));
            exifOrientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Throwable e) {
            Log.w("just4test", "Could not get EXIF orientation of image");
        }
        int orientation = 0;
        // Maps EXIF codes to degrees; mirrored or transposed codes are logged and count as 0, so
        // they are never rotated.
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL || exifOrientation == ExifInterface.ORIENTATION_UNDEFINED) {
            orientation = 0;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            orientation = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            orientation = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            orientation = 270;
        } else {
            Log.w("just4test", "Unsupported EXIF orientation: " + exifOrientation);
        }
        return orientation;
    }
}
