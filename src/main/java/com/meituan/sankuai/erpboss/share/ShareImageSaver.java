/*
 * Turns share images into files. Base64 text becomes a PNG in the app's cache_image folder, and
 * cached or downloaded images are copied into erpboss/image under the external storage root. Those
 * copies are handed to the media scanner so the gallery lists them. The download paths go through
 * Glide's downloadOnly and report to a Handler.Callback by calling handleMessage directly, with
 * what=1 for saved and 0 otherwise. saveImageToAlbum first asks for storage permissions when the
 * top activity is a BaseToolbarActivity.
 */
package com.meituan.sankuai.erpboss.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.utils.CustomActivityManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.Logger2;
import unnamed.TokenEncoder;

public class ShareImageSaver {
    /**
     * base 64 解码
     *
     * @param imagePath 图片的base64字符串
     * @return Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String imagePath) {
        try {
            // Malformed base64 throws and is caught, and bytes that are not an image make
            // decodeByteArray return null, so callers get null on either failure.
            byte[] decoded = Base64.decode(imagePath, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Throwable t) {
            Logger2.e(t);
            return null;
        }
    }

    /**
     * 保存图片到缓存
     *
     * @param bitmap   图片
     * @param fileName 文件名称
     * @return 保存缓存路径
     */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName, int quality) {
        // The cached file is keyed by fileName. If <cache>/cache_image/<fileName>.png already
        // exists, its path is returned without rewriting it, so a repeated name reuses the first
        // image. A null or empty path gives "".
        String path = getImageCachePath(fileName);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores quality for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            byte[] result = baos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(result);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (Throwable t) {
            // Any write failure is logged and gives "".
            Logger2.e(t);
            return "";
        }
    }

    /**
     * Returns null for an empty name or a folder that cannot be created, and "" when there is no
     * cache. Otherwise, for example, name "123" gives <cache>/cache_image/123.png. getCachePath
     * already ends with a separator, and the extra one added here is collapsed by File's path
     * normalization.
     */
    private static String getImageCachePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String path = ShareFileUtils.getCachePath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File dir = new File(path + File.separator + "cache_image");
        File file = new File(dir, fileName + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 从缓存中拷贝到图库
     *
     * @param imagePath 图片的缓存路径
     * @param fileName  文件名称
     */
    public static boolean copyImageToAlbum(Context context, String imagePath, String fileName) {
        // Copies into <storage>erpboss/image/<fileName>.png, creating folders as needed. It
        // returns false for empty arguments, unmounted storage or a failed copy, and otherwise
        // returns the result of requesting a media scan.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        String cachePath = ShareFileUtils.getStoragePath();
        if (TextUtils.isEmpty(cachePath)) {
            return false;
        }
        cachePath = cachePath + "erpboss" + File.separator + "image" + File.separator
                + fileName + ".png";
        if (!ShareFileUtils.copyFile(imagePath, cachePath)) {
            return false;
        }
        File file = new File(cachePath);
        return scanMediaFile(context, file);
    }

    /**
     * Only requests a scan and registers no completion callback, so true means the request was
     * made, not that the gallery already shows the file; only a null file gives false.
     */
    public static boolean scanMediaFile(Context context, File file) {
        if (file == null) {
            return false;
        }

        MediaScannerConnection.scanFile(context, new
                String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return true;
    }

    /**
     * 下载图片到图库
     *
     * @param imageUrl 图片的url
     * @param fileName 文件名称
     * @param callb    回调
     */
    public static void downloadImageToAlbum(final Context context, final String imageUrl, final String fileName, final Handler.Callback callb) {
        // Glide downloads imageUrl into its own cache and hands the File to onResourceReady, which
        // copies it to the album path named after fileName.
        Glide.with(context).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                // Unmounted storage reports what=0 before any copy is attempted.
                if (TextUtils.isEmpty(ShareFileUtils.getStoragePath())) {
                    Message resultMessage = Message.obtain();
                    resultMessage.what = 0;
                    callb.handleMessage(resultMessage);
                    return;
                }
                File file = new File(ShareFileUtils.getStoragePath() + "erpboss" + File.separator + "image" + File.separator
                        + fileName + ".png");
                ShareFileUtils.copyFile(resource, file);

                // what becomes 1 whenever scanMediaFile returns true.
                int result = scanMediaFile(context, file) ? 1 : 0;
                Message resultMessage = Message.obtain();
                resultMessage.what = result;
                callb.handleMessage(resultMessage);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load reports what=0 and leaves obj unset.
                Message resultMessage = Message.obtain();
                resultMessage.what = 0;
                callb.handleMessage(resultMessage);
            }
        });
    }

    /**
     * Outside a BaseToolbarActivity the download starts at once. Inside one, read and write
     * storage permission is requested first. A denial only shows a toast, so callb is never called
     * in that case.
     */
    public static void saveImageToAlbum(final Context context, final String imageUrl, final Handler.Callback callb) {
        Activity topActivity = CustomActivityManager.INSTANCE.getTopActivity();
        if (!(topActivity instanceof BaseToolbarActivity)) {
            downloadAndSaveImage(context, imageUrl, callb);
            return;
        }
        BaseToolbarActivity activity = (BaseToolbarActivity) topActivity;
        activity.checkBasePermission(activity.getString(R.string.save_photo_tips), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                downloadAndSaveImage(context, imageUrl, callb);
            }

            @Override
            public void onPermissionDenied() {
                Toast.makeText(activity, R.string.save_photo_fail_tips, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                Toast.makeText(activity, R.string.save_photo_fail_tips, Toast.LENGTH_LONG).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Download failures come through onLoadFailed as what=0 with the exception message in obj. The
     * file is named from TokenEncoder.encode(imageUrl), so the same url always maps to the same
     * album file.
     */
    private static void downloadAndSaveImage(final Context context, final String imageUrl, final Handler.Callback callb) {
        DrawableTypeRequest<String> request = Glide.with(context).load(imageUrl);
        // onException reports what=0 with the exception text, and returning false leaves Glide's
        // own failure handling in place.
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                Message resultMessage = Message.obtain();
                resultMessage.what = 0;
                resultMessage.obj = e.getMessage();
                callb.handleMessage(resultMessage);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide deliver the resource to its target as usual.
                return false;
            }
        });
        request.downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                // The whole save is wrapped so that an exception while naming or copying still
                // reaches callb as what=0 with its message.
                try {
                    if (TextUtils.isEmpty(ShareFileUtils.getStoragePath())) {
                        Message resultMessage = Message.obtain();
                        resultMessage.what = 0;
                        callb.handleMessage(resultMessage);
                        return;
                    }
                    String fileName = TokenEncoder.encode(imageUrl);
                    File file = new File(ShareFileUtils.getStoragePath() + "erpboss" + File.separator + "image" + File.separator
                            + fileName + ".png");
                    ShareFileUtils.copyFile(resource, file);

                    int result = scanMediaFile(context, file) ? 1 : 0;
                    Message resultMessage = Message.obtain();
                    resultMessage.what = result;
                    callb.handleMessage(resultMessage);
                } catch (Exception e) {
                    Message resultMessage = Message.obtain();
                    resultMessage.obj = e.getMessage();
                    resultMessage.what = 0;
                    callb.handleMessage(resultMessage);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Message resultMessage = Message.obtain();
                resultMessage.what = 0;
                // e may be null here, and obj is then null.
                resultMessage.obj = e != null ? e.getMessage() : null;
                callb.handleMessage(resultMessage);
            }
        });
    }
}
