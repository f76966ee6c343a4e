/*
 * Static image and camera helpers for the photo kit. Pictures are decoded with sampling against
 * the screen size, then scaled, rotated or compressed. The save methods write JPEGs into the app
 * cache under fresh names and return file URIs, and toBase64DataUrl reuses the same decoding. The
 * camera methods turn a camera's mounting orientation plus the display or device rotation into
 * degrees for the preview and for stored pictures.
 */
package com.meituan.sankuai.cep.component.nativephotokit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.Surface;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Picture helpers of the photo kit: decoding, scaling, rotating and saving bitmaps, and the
 * camera's rotations.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    public static boolean isListEmpty(Collection<?> list) {
        // Null counts as empty.
        return list == null || list.isEmpty();
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A file of the name in the shared pictures folder, which is made when missing.
     */
    public static File getAppPictureFile(String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * The picture at the uri, sampled down so that neither side is much larger than the screen.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's bounds into options. That stream is closed, and
        // a second one is opened for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // The power-of-two sample doubles while half the sampled long side still reaches the
        // screen's long side, so the decoded long side ends under twice it; e.g. 8000 px against a
        // 2340 px screen: 8000/2 = 4000 ≥ 2340 gives 2, then 8000/4 = 2000 stops, decoding 4000
        // px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // May return null when the stream holds no decodable picture.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * How much a picture shown whole in the container must be zoomed to fill it, e.g. 8 for a
     * picture eight times as tall, relative to its width, as the container.
     */
    public static float getScaleFactor(View container, Bitmap bitmap) {
        float width = container.getWidth() / (float) bitmap.getWidth();
        float height = container.getHeight() / (float) bitmap.getHeight();
        float fit = Math.min(width, height);
        // A container not yet laid out (zero width or height) gives fit 0 and a factor of 1; e.g.
        // a 1000×2000 container and a 1000×1000 bitmap give ratios 1 and 2, so 2.
        return fit <= 0 ? 1 : Math.max(width, height) / fit;
    }

    /**
     * The bitmap scaled to the width, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // e.g. 400×300 to width 200 scales by 0.5 to 200×150. The height is kept at least 1 so
        // createScaledBitmap gets a valid size.
        int height = Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // Multiples of 360, negative ones included, return the same instance, so callers can't
        // count on a new bitmap.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG of the quality (0 to 100) in the app's cache; null when it can't.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, int quality) {
        // A random UUID gives each call a new file, so earlier saves are never overwritten.
        File file = new File(context.getCacheDir(), "picture_" + UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // When compress returns false this returns null; try-with-resources still closes the
            // stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Saves the bitmap, its longer side scaled down to maxSide when larger, as a JPEG of the
     * quality.
     */
    public static Uri saveCompressedBitmap(Context context, Bitmap bitmap, int quality, long maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A maxSide of zero or less turns scaling off; e.g. 4000×3000 with maxSide 1000 scales by
        // 0.25 to 1000×750 before saving.
        if (maxSide > 0 && longer > maxSide) {
            float scale = maxSide / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return saveBitmap(context, bitmap, quality);
    }

    /**
     * The rotation to give the camera preview so that it shows upright on the activity's screen.
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the image is mirrored, so the sum is taken and then reversed; e.g.
            // sensor 270 at rotation 0 gives (360 − 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: e.g. sensor 90 with the display at 90 gives (90 − 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The rotation to store with a picture taken while the device is turned by the orientation
     * (degrees, from the orientation listener).
     */
    public static int getPictureRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Rounds to the nearest multiple of 90; e.g. 50 gives 90, 320 gives 360 and -1 gives 0.
        int rounded = (orientation + 45) / 90 * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera subtracts the device turn, e.g. sensor 270 and 90 give 180. The
            // back camera adds it, e.g. sensor 90 and 360 give 90.
            return (info.orientation - rounded + 360) % 360;
        }
        return (info.orientation + rounded) % 360;
    }
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel; e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text size sp in pixels, rounded.
     */
    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the result follows the system text size
        // setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The picture at the uri as a JPEG data url ("data:image/jpeg;base64,..."), or null when it
     * cannot be read.
     */
    public static String toBase64DataUrl(Context context, Uri uri, int quality) {
        try {
            Bitmap bitmap = decodeBitmap(context, uri);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The compressed picture is the sampled one from decodeBitmap. NO_WRAP keeps the
            // Base64 text free of line breaks inside the URL.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A missing or unreadable uri gives null, the same as an undecodable one.
            return null;
        }
    }
}
