/*
 * Wraps Glide requests for one ImageView that is held only weakly, so each load method first
 * returns quietly if the view is gone. from binds a loader to Glide.with(context), and
 * setCircleCrop configures it. A load call then builds one request, adds the circle or
 * rounded-corner transform when its field is above zero, fixes the decode size and starts it. The
 * once variants store the requested key in a view tag and skip a repeat of the same key. The
 * static TagResetListener clears that tag when a load fails, so a later retry is not skipped.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.mvpbase.R;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.lang.ref.WeakReference;

/**
 * 基于Glide
 *
 */
public class ImageLoader {

    private Context context;
    // 圆角半角
    private int cornerRadius = 0;
    // 圆形裁剪
    private int circleCrop;

    /**
     * Weak so that a loader kept past the view's lifetime does not keep the view alive; each load
     * checks get() for null.
     */
    private WeakReference<ImageView> imageView;
    private com.bumptech.glide.RequestManager requestManager; // 图片加载器

    // 图片加载失败的时候，这里来进行处理
    private static TagResetListener tagResetListener = new TagResetListener();

    private ImageLoader(Context context, ImageView imageView, com.bumptech.glide.RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
        this.imageView = new WeakReference<>(imageView);
    }

    /**
     * 创建{@link ImageLoader}.
     * @param context 上下文
     * @param imageView 图片容器
     */
    public static ImageLoader from(Context context, ImageView imageView) {
        // Glide.with(context) ties the request manager to that context. A new loader starts with
        // no circle crop and no corner radius.
        return new ImageLoader(context, imageView, com.bumptech.glide.Glide.with(context));
    }

    /**
     * Returns true when the view's tag under id_image_load_image_tag is a String equal to the key,
     * meaning the same image was already requested. Otherwise it stores the key as the new tag and
     * returns false so the caller loads. Example: loadResIdOnce(7, true) twice on one view loads
     * once, because the second call finds tag "7".
     */
    private boolean checkAndSetTag(ImageView imageView, String imageUriOrKey) {
        if (imageView.getTag(R.id.id_image_load_image_tag) != null) {

            final Object o = imageView.getTag(R.id.id_image_load_image_tag);
            if (o instanceof String) {
                if (TextUtils.equals((String) o, imageUriOrKey)) {
                    return true;
                }
            }
        }
        imageView.setTag(R.id.id_image_load_image_tag, imageUriOrKey);
        return false;
    }

    /**
     * 加载http(https)网络图片
     * @param uri uri
     * @param placeholder 默认占位图
     * @param width  图片宽
     * @param height 图片高
     */
    public void loadUri(final Uri uri,
                        final int placeholder,
                        final int width, final int height) {
        final ImageView image = imageView.get();
        if (image == null) {
            return;
        }
        com.bumptech.glide.DrawableTypeRequest<Uri> request = requestManager.load(uri);
        // 设置失败的回调
        request.listener(tagResetListener);
        // A non-zero placeholder is shown both while loading and on error; 0 sets neither.
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }

        // 设置裁剪圆形图片
        if (circleCrop > 0) {
            request.transform(new CircleCropTransform(context));
        }
        // 设置圆角图片
        if (cornerRadius > 0) {
            request.transform(new RoundedCornersTransform(context, cornerRadius));
        }
        // 指定图片尺寸
        if (width > 0 && height > 0) {
            // The override applies only when both sizes are positive; otherwise no explicit size
            // is set.
            request.override(width, height);
        }
        // dontAnimate turns off Glide's cross-fade, so the image replaces the placeholder
        // directly.
        request.dontAnimate();
        request.into(image);
    }

    /**
     * 加载资源ID
     * @param resId 资源id
     * @param once 一次加载，解决ImageView复用时，解码多次的问题
     */
    public void loadResIdOnce(final int resId, boolean once) {
        // With once false, the tag is neither checked nor updated before loading.
        if (once) {
            final ImageView image = imageView.get();
            if (image == null) {
                return;
            }
            if (checkAndSetTag(image, String.valueOf(resId))) {
                return;
            }
        }
        loadResId(resId);
    }

    /**
     * 加载图片资源ID
     * @param resId 图片资源ID
     */
    public void loadResId(final int resId) {
        final ImageView image = imageView.get();
        if (image == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // No failure listener is attached here, so a failed resource load leaves the stored tag as
        // it is.
        com.bumptech.glide.DrawableTypeRequest<Integer> request = requestManager.load(Integer.valueOf(resId));

        // 设置裁剪圆形图片
        if (circleCrop > 0) {
            request.transform(new CircleCropTransform(context));
        }
        // 设置圆角图片
        if (cornerRadius > 0) {
            request.transform(new RoundedCornersTransform(context, cornerRadius));
        }
        // 布局宽高已知时，按布局尺寸加载
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            // Only fixed layout sizes count: MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the > 0
            // test, so such views get no override.
            request.override(layoutParams.width, layoutParams.height);
        }

        request.into(image);
    }

    /**
     * 加载网络图片
     * @param url 图片
     */
    public void loadUrl(final String url) {
        loadUrlWithPlaceholder(url, 0);
    }

    /**
     * 加载网络图片，支持一次加载（防止ImageView被复用而加载多次）
     * @param url 图片的url
     * @param placeholderResId 占位图片的资源ID
     * @param once 一次加载
     */
    public void loadUrlOnce(final String url, final int placeholderResId, boolean once) {
        // Same tag check as loadResIdOnce, keyed by the url string; two different urls on a reused
        // view both load.
        if (once) {
            final ImageView image = imageView.get();
            if (image == null) {
                return;
            }
            if (checkAndSetTag(image, url)) {
                return;
            }
        }
        loadUrlWithPlaceholder(url, placeholderResId);
    }

    /**
     * 加载网络图片，解码一次
     * @param url 图片
     * @param placeholder 占位图
     */
    public void loadUrlWithPlaceholder(final String url, final int placeholder) {
        final ImageView image = imageView.get();
        if (image == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // An empty or null url is passed to Glide as a null model rather than as an empty string.
        com.bumptech.glide.DrawableTypeRequest<String> request = requestManager.load(TextUtils.isEmpty(url) ? null : url);
        // 设置失败的回调
        request.listener(tagResetListener);
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        // 设置裁剪圆形图片
        if (circleCrop > 0) {
            request.transform(new CircleCropTransform(context));
        }
        // 设置圆角图片
        if (cornerRadius > 0) {
            request.transform(new RoundedCornersTransform(context, cornerRadius));
        }
        // 布局宽高已知时，按布局尺寸加载
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            request.override(layoutParams.width, layoutParams.height);
        }

        request.into(image);
    }

    /**
     * 加载圆形图片
     * @return 当前
     */
    public ImageLoader setCircleCrop(int radius) {
        // Any value above zero turns on the circle transform; the number itself is never used as a
        // radius.
        this.circleCrop = radius;
        return this;
    }

    /**
     * 图片裁剪成园
     */
    private class CircleCropTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

        public CircleCropTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Ignores outWidth and outHeight, so the circle's size comes only from the source
            // bitmap.
            return cropCircle(pool, toTransform);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // Finds the largest centered square: for a 300x200 source, size is 200, x is 50 and y
            // is 0, so the middle 200x200 is kept.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // 从缓存池中尝试获取
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            // A pooled bitmap of the right size is reused when available; otherwise a new one is
            // allocated.
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            // 开始原始图片裁剪到指定形状
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader maps squared onto the canvas pixel for pixel. Only the inscribed
            // circle is drawn, with radius size/2, e.g. 100 for a 200-pixel square.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            return result;
        }

        @Override
        public String getId() {
            // The class name alone is the cache id, so every circle crop shares one key.
            return getClass().getName();
        }
    }

    /**
     * 图片裁剪成园角图片
     */
    private class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

        // 圆角半径
        private float radius = 0f;

        public RoundedCornersTransform(Context context, int radiusDp) {
            super(context);
            // Converts dp to pixels with the system display density, e.g. 8 dp at density 2.0
            // gives 16 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap centerBitmap = null;
            // 截取中间部分
            try {
                // Any failure while cropping is reported, and the uncropped bitmap is rounded
                // instead.
                centerBitmap = centerCrop(toTransform, outWidth, outHeight);
            } catch (Throwable e) {
                com.sankuai.erp.boss.BossLogger.reportFatal(e);
            }

            // 设置圆角
            return roundCorners(pool, (centerBitmap != null)? centerBitmap : toTransform);
        }
        /**
         * 设置图片圆角
         * @param pool 图片复用池
         * @param source 原始图片
         * @return 已处理圆角后的图像
         */
        private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            Bitmap roundCorners = null;
            try {
                // 从缓存池中尝试获取
                roundCorners = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                // Falls back to a new bitmap of the source's size when the pool has none.
                if (roundCorners == null) {
                    roundCorners = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(roundCorners);
                Paint paint = new Paint();
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);
                RectF rectF = new RectF(0F, 0F, source.getWidth(), source.getHeight());
                // The corners use the same radius on both axes. Drawing the rounded rectangle over
                // the whole bitmap clips the source's corners.
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } catch (Throwable e) {
                com.sankuai.erp.boss.BossLogger.reportFatal(e);
            }
            // If allocation or drawing threw, the source is returned without rounded corners.
            return (roundCorners != null)? roundCorners : source;
        }

        /**
         * 居中裁剪图片
         * @param bitmap 图片
         * @param width 目标宽
         * @param height 目标高
         */
        private Bitmap centerCrop(Bitmap bitmap, int width, int height) {
            Bitmap result; // 居中裁剪的图片
            // Compares aspect ratios: a target wider than the source keeps the full width and cuts
            // the height, otherwise the full height is kept and the width cut. E.g. target 200x100
            // on a 300x300 source gives cutHeight 150, taken from y = 75; target 100x100 on
            // 400x200 gives cutWidth 200, taken from x = 100. The result keeps the source's
            // resolution.
            if (width / (float) height > bitmap.getWidth() / (float) bitmap.getHeight()) {
                int cutHeight = bitmap.getWidth() * height / width;
                result = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - cutHeight) / 2, bitmap.getWidth(), cutHeight);
            } else {
                int cutWidth = bitmap.getHeight() * width / height;
                result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cutWidth) / 2, 0, cutWidth, bitmap.getHeight());
            }

            return result;
        }

        @Override
        public String getId() {
            // The rounded radius is part of the id, so transforms with different radii get
            // different cache keys, while 15.6 and 16.4 px both give 16.
            return getClass().getName() + Math.round(radius);
        }
    }

    // 图片加载失败的时候，做出的回调处理
    private static class TagResetListener implements RequestListener {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            // 这里，图片加载失败
            if (target instanceof ViewTarget && ((ViewTarget) target).getView() instanceof ImageView) {
                // 这里，主动清空当前的图片加载tag，
                //   这样ImageView被重复利用的时候，不会因为tag相同而跳过加载
                final ViewTarget imageViewTarget = (ViewTarget) target;
                // Only views that already carry a tag are reset. Setting "" means the next
                // once-load with the previous key no longer matches and loads again.
                if (imageViewTarget.getView().getTag(R.id.id_image_load_image_tag) != null) {
                    imageViewTarget.getView().setTag(R.id.id_image_load_image_tag, "");
                }
            }
            // Returning false lets Glide go on with its default failure handling, such as showing
            // the error image.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    }
}
