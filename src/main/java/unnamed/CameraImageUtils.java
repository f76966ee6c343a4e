/*
 * Turns camera JPEG bytes into upright Bitmaps and centre-cropped JPEGs. decodeBitmap writes the
 * bytes to a cache file so it can read the EXIF orientation, optionally downsamples, decodes,
 * rotates by that angle and deletes the file. compressCroppedJpeg decodes at full size through it,
 * crops the centre to the wanted aspect ratio, and re-encodes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.meituan.mmp.lib.api.camera.view.AspectRatio;
import com.meituan.mmp.lib.utils.FileUtils;
import com.meituan.mmp.lib.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CameraImageUtils {

    /**
     * 将 byte[] 转换为 Bitmap
     *
     * @param source    原始数据
     * @param reqWidth  缩放后的图片宽度
     * @param reqHeight 缩放后的图片高度
     */
    public static Bitmap decodeBitmap(byte[] source, int reqWidth, int reqHeight, Context context) {
        // A non-positive requested size means no limit on that side; when both sides are
        // unlimited, the decode below skips sampling.
        if (reqWidth <= 0) {
            reqWidth = Integer.MAX_VALUE;
        }
        if (reqHeight <= 0) {
            reqHeight = Integer.MAX_VALUE;
        }

        File findOriginalPhoto = null;
        // 旋转角度存于 EXIF：先写入临时文件读取角度，解码后手动旋转，最后删除文件
        int degree = 0;
        // ExifInterface is read from a path here, so the bytes are written to a cache file first.
        // On IOException the file is dropped, degree stays 0, and decoding falls back to the byte
        // array.
        try {
            findOriginalPhoto = StorageUtils.getCacheFile(context, "mmp_camera_cache");
            FileUtils.writeBytes(source, findOriginalPhoto.getPath());
            ExifInterface ei = new ExifInterface(findOriginalPhoto.getAbsolutePath());
            Integer orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Rotated, transposed, transverse and vertically flipped orientations map to 90, 180
            // or 270 degrees; normal, unknown and horizontal flip leave 0. Mirroring itself is
            // never applied.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    degree = 270;
                    break;
                default:
                    break;
            }
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // mirrored orientations are not flipped
                    break;
                default:
                    // nothing to do
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (findOriginalPhoto != null) {
                findOriginalPhoto.delete();
                findOriginalPhoto = null;
            }
        }

        Bitmap bitmap;

        if (reqWidth < Integer.MAX_VALUE || reqHeight < Integer.MAX_VALUE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(source, 0, source.length, options);

            // Bounds are read first to pick a power-of-two sample size; the two sides are swapped
            // here when the angle is 0 or 180.
            int width = options.outHeight;
            int height = options.outWidth;
            if (degree % 180 != 0) {
                width = options.outWidth;
                height = options.outHeight;
            }
            options.inSampleSize = calculateInSampleSize(height, width, reqWidth, reqHeight);

            options.inJustDecodeBounds = false;
            // Decodes from the cache file when it was written, else from source, which holds the same bytes.
            bitmap = findOriginalPhoto != null
                    ? BitmapFactory.decodeFile(findOriginalPhoto.getAbsolutePath(), options)
                    : BitmapFactory.decodeByteArray(source, 0, source.length, options);
        } else {
            bitmap = findOriginalPhoto != null
                    ? BitmapFactory.decodeFile(findOriginalPhoto.getAbsolutePath())
                    : BitmapFactory.decodeByteArray(source, 0, source.length);
        }

        // Rotation creates a new bitmap and recycles the decoded one, so only the rotated copy is
        // returned.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotateBitmap;
        }
        // The cache file is removed on the normal path too, so only the returned Bitmap outlives
        // the call.
        if (findOriginalPhoto != null && findOriginalPhoto.exists()) {
            findOriginalPhoto.delete();
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while either scaled side is still at or above its limit. For 4000 by
     * 3000 against 1000 by 1000: 1, then 2 (2000, 1500), then 4 (1000, 750, and 1000 is not below
     * 1000), then 8 (500, 375), so 8 is returned.
     */
    private static int calculateInSampleSize(int height, int width, int reqHeight, int reqWidth) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) >= reqHeight || (width / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 图片压缩 [裁剪增强版]
     */
    public static byte[] compressCroppedJpeg(byte[] source, AspectRatio outputAspectRatio, int quality, Context context) {
        // A full-size decode with the EXIF rotation already applied, so the crop works on the
        // upright image.
        Bitmap raw = decodeBitmap(source, Integer.MAX_VALUE, Integer.MAX_VALUE, context);

        // do cropped
        Rect rect = computeCropRect(raw.getWidth(), raw.getHeight(), outputAspectRatio);
        // The rectangle fits inside raw because it is centred and no larger than raw on the side
        // being cropped.
        Bitmap cropped = Bitmap.createBitmap(raw, rect.left, rect.top, rect.width(), rect.height());
        raw.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        cropped.recycle();
        return baos.toByteArray();
    }

    /**
     * 计算裁剪区域
     * @param width                 source image actual width
     * @param height                source image actual height
     * @param outputAspectRatio     output aspect ratio
     */
    private static Rect computeCropRect(int width, int height, AspectRatio outputAspectRatio) {
        // Keeps one side whole and centres the crop on the other. A 4000 by 3000 source whose
        // ratio exceeds an output ratio of 1.0 gives cropW 3000, cropH 3000, left 500 and top 0.
        AspectRatio aspectRatio = AspectRatio.of(width, height);
        int left, top, cropW, cropH;
        if (aspectRatio.toFloat() > outputAspectRatio.toFloat()) {
            // crop left and right
            cropW = (int) (height * outputAspectRatio.toFloat());
            cropH = height;
            left = (width - cropW) / 2;
            top = 0;
        } else {
            // crop top and bottom
            cropW = width;
            cropH = (int) (width / outputAspectRatio.toFloat());
            top = (height - cropH) / 2;
            left = 0;
        }
        return new Rect(left, top, left + cropW, top + cropH);
    }
}
