/*
 * Tints and copies bitmaps and drawables, and loads remote images into ImageViews through a
 * process-wide LRU bitmap cache. The cache exists only between initCache and clearCache. While it
 * is null, loadImageInto always goes to the network and stores nothing. Loads go through
 * NetworkService.fetchBitmap, and the ImageView is held weakly, so a view collected before the
 * reply arrives is simply skipped.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageUtils {
    private static LruCache<String, Bitmap> cache;
    /**
     * Budget in kilobytes, one sixteenth of the maximum heap, computed once at class load; e.g. a
     * 268435456-byte heap gives 262144 KB / 16 = 16384 KB. It matches sizeOf, which also counts in
     * KB.
     */
    private static int maxCacheSize = (int) Runtime.getRuntime().maxMemory() / 1024 / 16;

    /**
     * 直接对图片Tint
     *
     * @param src 原图
     * @param tintColor 着色
     * @return 着色后的bitmap, src为空时返回null
     */
    public static Bitmap tintBitmap(Bitmap src, int tintColor) {
        if (src == null) {
            return null;
        }
        // Draws into a new bitmap of the same size and config, so src is left unchanged.
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // SRC_IN keeps the source alpha and replaces the colour, so transparent pixels stay
        // transparent and opaque ones become the flat tint colour.
        PorterDuffColorFilter sCorlorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(sCorlorFilter);
        canvas.drawBitmap(src, 0, 0, paint);
        return bitmap;
    }

    /**
     * Tint一个drawable
     *
     * @param drawable      原始的drawable
     * @param tintColor 着色
     * @return 着色后的drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int tintColor) {
        return tintDrawableWithList(drawable, ColorStateList.valueOf(tintColor));
    }

    /** tint一个drawable
     * @param drawable drawable to tint
     * @param color tint color in int
     * @param mode tint mode
     * @return tinted drawable
     */
    public static Drawable tintDrawableWithMode(Drawable drawable, int color, PorterDuff.Mode mode) {
        return tintDrawableWithListAndMode(drawable, ColorStateList.valueOf(color), mode);
    }

    /**
     *
     * tint一个drawable
     *
     * @param drawable 原始的drawable
     * @param tintList 着色着色的ColorStateList
     * @return 着色后的drawable
     */
    public static Drawable tintDrawableWithList(Drawable drawable, ColorStateList tintList) {
        return tintDrawableWithListAndMode(drawable, tintList, null);
    }

    /**
     *
     * tint一个drawable
     *
     * @param drawable 原始的drawable
     * @param tintList 着色的ColorStateList
     * @param mode 着色的模式
     * @return 着色后的drawable, 失败时返回null
     */
    public static Drawable tintDrawableWithListAndMode(Drawable drawable, ColorStateList tintList, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        try{
            // Callers must use the returned drawable, since the tint is applied to the wrapped
            // object, which can differ from the argument.
            Drawable tmpDrawable = DrawableCompat.wrap(drawable);
            // A null mode leaves the existing tint mode in place; only the tint list is changed.
            if (mode != null) {
                DrawableCompat.setTintMode(tmpDrawable, mode);
            }
            DrawableCompat.setTintList(tmpDrawable, tintList);

            return tmpDrawable;
        }
        catch (Throwable ignored) {
            // Any failure, including Errors, yields null instead of propagating.
            return null;
        }

    }

    /** 拷贝一个新的Drawable
     * @param drawable 原始的drawable
     * @return 拷贝出来的drawable, 如果drawable为空, 或者复制失败，返回null
     */
    public static Drawable mutateCopy(Drawable drawable) {
        if (drawable != null) {
            // The copy is made through the constant state; a drawable without one cannot be copied
            // and yields null.
            final Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState != null) {
                final Drawable copyDrawable = constantState.newDrawable();
                if (copyDrawable != null) {
                    // mutate gives the copy its own state, so tinting it does not change other
                    // drawables built from the same constant state.
                    return copyDrawable.mutate();
                }
            }
        }
        return null;
    }

    public static void loadImageInto(final String url, final WeakReference<ImageView> imageView) {
        // A hit sets the bitmap synchronously on the calling thread; a miss sets it later in the
        // fetch callback.
        if (cache != null && cache.get(url) != null) {
            if (imageView.get() != null) {
                imageView.get().setImageBitmap(cache.get(url));
            }
        } else {
            NetworkService.getInstance().fetchBitmap(url, new VerifyCallback<NetworkService.BitmapResult>() {
                @Override
                public void onSuccess(String requestCode, NetworkService.BitmapResult object) {
                    // The weak reference is checked at callback time; if the view has been
                    // collected, the bitmap is neither shown nor cached, because the put sits
                    // inside this check.
                    if (imageView.get() != null && object != null) {
                        imageView.get().setImageBitmap(object.image);
                        if (cache != null && url != null && object.image != null) {
                            cache.put(url, object.image);
                        }
                    }
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    if (cache != null && url != null) {
                        // On error, a 1x1 ALPHA_8 placeholder is cached under the url, so later
                        // calls for the same url hit the cache and show this transparent pixel
                        // instead of fetching again, until it is evicted or clearCache runs.
                        final Bitmap transparent = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                        if (transparent != null) {
                            cache.put(url, transparent);
                        }
                    }
                }
            });
        }
    }

    public static void initCache() {
        // Replaces any existing cache, dropping its entries.
        cache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size is in KB with integer division: a 100x100 ARGB_8888 bitmap is 40000 bytes,
                // counted as 39. The 1x1 ALPHA_8 placeholder is 1 byte, counted as 0, so it uses
                // none of the budget.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static void clearCache() {
        if (cache != null) {
            cache.evictAll();
            // After this, loadImageInto stops caching until initCache is called again.
            cache = null;
        }
    }
}
