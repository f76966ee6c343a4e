/*
 * Converts between dp and px using a cached `DisplayMetrics`. The same class reads positions,
 * sizes and colors out of JSON and computes the on-screen content area for each rotation. The
 * metrics start from the application context and are swapped for an activity's own metrics by
 * `updateMetrics`. Every dp/px method reads the density from whichever metrics are current. The
 * status bar height and the per-rotation content rectangles are cached in static fields, so the
 * first computed value is reused afterwards.
 */
package com.meituan.mmp.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowInsets;

import com.meituan.mmp.main.MMPEnvHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenUtils {

    /**
     * Content rectangles keyed by `Surface` rotation. Nothing in this class removes entries, so
     * each rotation is computed once.
     */
    private static ConcurrentHashMap<Integer, Rect> rectCache = new ConcurrentHashMap<>(4);

    /**
     * Loaded when the class is initialized. Until `updateMetrics` runs, this holds the
     * application-level metrics.
     */
    private static DisplayMetrics displayMetrics = MMPEnvHelper.getEnvInfo().getApplicationContext().getResources().getDisplayMetrics();

    /**
     * All zeros until `updateMetrics` fills it, so `getRealWidth` and `getRealHeight` return 0
     * before that call.
     */
    private static DisplayMetrics realDisplayMetrics = new DisplayMetrics();

    /**
     * Reads "position" as a string and reparses it. A missing key gives "", which throws, and the
     * method then returns null. Width and height are scaled only when positive, so zero or
     * negative values stay unconverted. The z-index comes from the outer object, not from
     * "position". For example, at density 2, position {"left":10,"width":100} with zIndex 3 gives
     * [20, 0, 200, 0, 3].
     */
    public static float[] parsePosition(JSONObject jsonObject) {
        try {
            JSONObject position = new JSONObject(jsonObject.optString("position"));
            float left = ScreenUtils.optPxFloat(position, "left", 0f);
            float top = ScreenUtils.optPxFloat(position, "top", 0f);
            float width = (float) position.optDouble("width", 0f);
            if (width > 0) {
                width = ScreenUtils.dpToPx(width);
            }
            float height = (float) position.optDouble("height", 0f);
            if (height > 0) {
                height = ScreenUtils.dpToPx(height);
            }
            int zIndex = jsonObject.optInt("zIndex", 0);
            return new float[]{left, top, width, height, zIndex};

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects [r, g, b] or [r, g, b, a], and ignores any elements beyond four. Each channel is
     * masked to one byte, so 256 becomes 0 and -1 becomes 255. Fewer than three elements give
     * transparent.
     */
    public static int parseColor(JSONArray colorData) {
        if (colorData == null || colorData.length() < 3) {
            return Color.TRANSPARENT;
        } else if (colorData.length() == 3) {
            return Color.rgb((colorData.optInt(0)) & 0xFF, (colorData.optInt(1)) & 0xFF, (colorData.optInt(2) & 0xFF));
        }
        return Color.argb((colorData.optInt(3)) & 0xFF, (colorData.optInt(0)) & 0xFF, (colorData.optInt(1)) & 0xFF, (colorData.optInt(2)) & 0xFF);
    }

    /**
     * A missing key scales the default as if it were dp, while a null object returns the default
     * unscaled. The two cases differ unless the default is 0.
     */
    public static float optPxFloat(JSONObject jsonObject, String key, float defaultValue) {
        float result = defaultValue;
        try {
            if (jsonObject != null) {
                result = ScreenUtils.dpToPx((float) jsonObject.optDouble(key, defaultValue));
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Returns 0 for a null array, an out-of-range index or a non-numeric element.
     */
    public static float getPxFromArray(JSONArray array, int index) {
        if (array != null) {
            try {
                return ScreenUtils.dpToPx((float) array.getDouble(index));
            } catch (Exception e) {
                // ignore
            }
        }
        return 0;
    }


    /**
     * Truncates toward zero: 3 dp at density 2.75 is 8.25, which becomes 8.
     */
    public static int scaleIntToPx(int value) {
        return (int) (value * displayMetrics.density);
    }


    public static float dpToPx(float value) {
        return value * displayMetrics.density;
    }

    /**
     * Like `scaleIntToPx`, this truncates, so a fractional result never rounds up.
     */
    public static int dpToPxInt(float value) {
        return (int) dpToPx(value);
    }


    /**
     * Rounds instead of truncating, so 1.5 dp at density 3 gives 5 (from 4.5).
     */
    public static int getRoundedPxFromArray(JSONArray array, int index) {
        if (array != null) {
            try {
                return Math.round(ScreenUtils.dpToPx((float) array.getDouble(index)));
            } catch (Exception e) {
                // ignore
            }
        }
        return 0;
    }


    public static float pxToDp(float pxValue) {
        return (pxValue / displayMetrics.density);
    }

    /**
     * convert px into dp, rounded up (返回最小的>=pxValue/density 整数值)
     *
     * @param pxValue px value
     * @return dp value
     */
    public static int pxToDpCeil(int pxValue) {
        // This is the only conversion that guards against null metrics. In that case it returns
        // the input unchanged.
        if (null == displayMetrics) {
            return pxValue;
        }
        // The division is in float, and `ceil` rounds up: 100 px at density 3 is 33.33, which
        // becomes 34.
        return (int) Math.ceil(pxValue / displayMetrics.density);
    }


    public static int dpToPxTruncated(double dpValue) {
        return (int) (dpValue * displayMetrics.density);
    }


    public static int dpToPxRounded(int dpValue) {
        return Math.round((float) dpValue * displayMetrics.density);
    }


    public static int roundDpToPx(float dpValue) {
        return Math.round(ScreenUtils.dpToPx(dpValue));
    }


    /**
     * The context is unused; the width comes from the cached metrics.
     */
    public static int getScreenWidth(Context context) {
        return displayMetrics.widthPixels;
    }


    public static int getWindowHeight(Context context) {
        // Adds the status bar height on top of the metrics height.
        return displayMetrics.heightPixels + ScreenUtils.getStatusBarHeight(context);
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return ScreenUtils.displayMetrics;
    }

    /**
     * Must be called before `getRealWidth` and `getRealHeight` report anything but 0. It also
     * changes the density used by every later conversion.
     */
    public static void updateMetrics(Activity context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
    }

    /**
     * Cached once positive, so the resource lookup runs at most until a height has been found.
     */
    private static int statusBarHeight = 0;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        if (statusBarHeight == 0) {
            // status_bar_height may not exist or be 0, fall back to 25dp
            statusBarHeight = ScreenUtils.dpToPxRounded(25);
        }
        return statusBarHeight;
    }

    /**
     * Computes the area left for content, in real-screen pixels, for the current rotation. Cached
     * rectangles are returned without looking at the width and height arguments again. When the
     * activity has no window, it returns null and caches nothing.
     */
    public static Rect getContentRect(Activity activity, int realScreenWidth, int realScreenHeight) {
        Integer rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Rect contentRect = null;

        if (rectCache.get(rotation) != null) {
            contentRect = rectCache.get(rotation);
        } else if (null != activity.getWindow()) {
            if (WindowInsetsUtils.isStatusBarVisible(activity, true)) {
                // From Android P, a display cutout's safe insets are used when insets for this
                // rotation are available from `WindowInsetsUtils`. Otherwise the code falls
                // through to the status-bar-based rectangle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets window = (WindowInsets) WindowInsetsUtils.getInsetsByRotation().get(rotation);
                    if ((window != null) && (window.getDisplayCutout() != null)) {
                        contentRect = new Rect(window.getDisplayCutout().getSafeInsetLeft(),
                                window.getDisplayCutout().getSafeInsetTop(),
                                realScreenWidth - window.getDisplayCutout().getSafeInsetRight(),
                                realScreenHeight - window.getDisplayCutout().getSafeInsetBottom());
                    }
                }
                if (contentRect == null) {
                    int statusBarHeight = getStatusBarHeight(activity);
                    // The status bar strip is removed from the top edge at rotation 0, the bottom
                    // at 180, the right at 270 and the left at 90. For example, rotation 90 with a
                    // 63 px bar on a 2340×1080 screen gives Rect(63, 0, 2340, 1080).
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            contentRect = new Rect(0, statusBarHeight, realScreenWidth, realScreenHeight);
                            break;
                        case Surface.ROTATION_180:
                            contentRect = new Rect(0, 0, realScreenWidth, realScreenHeight - statusBarHeight);
                            break;
                        case Surface.ROTATION_270:
                            contentRect = new Rect(0, 0, realScreenWidth - statusBarHeight, realScreenHeight);
                            break;
                        case Surface.ROTATION_90:
                            contentRect = new Rect(statusBarHeight, 0, realScreenWidth, realScreenHeight);
                            break;
                        default:
                            contentRect = new Rect(0, 0, realScreenWidth, realScreenHeight);
                    }
                }
            } else {
                // With the status bar hidden, the whole real screen is content.
                contentRect = new Rect(0, 0, realScreenWidth, realScreenHeight);
            }
            rectCache.put(rotation, contentRect);
        }
        return contentRect;
    }


    public static int getRealHeight() {
        return realDisplayMetrics.heightPixels;
    }


    public static int getRealWidth() {
        return realDisplayMetrics.widthPixels;
    }


    /**
     * Unlike `getRealHeight`, this queries the display fresh on each call and uses `getMetrics`,
     * not the real metrics.
     */
    public static int getFullHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
