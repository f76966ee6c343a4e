/*
 * Static view helpers that toggle visibility and ignore null views. They also convert dp to
 * pixels, fit a bitmap's height into a 24–40 dp band or to exactly 40 dp, and fetch a bitmap over
 * HTTP. scaleBitmap takes its bounds from dpToPx.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BridgeViewUtils {

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When hiding, gone chooses GONE, which frees the layout space, over INVISIBLE, which keeps
     * it.
     */
    public static void showOrHide(View view, boolean show, boolean gone) {
        if (show) {
            showView(view);
        } else {
            hideView(view, gone);
        }
    }

    public static void hideView(View view, boolean gone) {
        if (view != null) {
            if (gone) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Without a context the dp value is returned truncated, as if the density were 1.
        if (context == null) {
            return (int) dp;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 =
        // 23.0, so 23 px.
        return (int) (dp * scale + 0.5f);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, boolean fixedHeight) {
        if (bitmap == null || context == null) {
            return bitmap;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float destHeight = dpToPx(context, 40);
        float minHeight = dpToPx(context, 24);

        // Fixed height scales to exactly destHeight and keeps the aspect ratio: a 200×100 px
        // bitmap with destHeight 80 px becomes 160×80.
        if (fixedHeight) {
            if (height == destHeight) {
                return bitmap;
            }
            width = width * destHeight / height;
            height = destHeight;
        } else if (height < minHeight || height > destHeight) {
            if (height < minHeight) {
                width = width * minHeight / height;
                height = minHeight;
            } else if (height > destHeight) {
                width = width * destHeight / height;
                height = destHeight;
            }
        } else {
            return bitmap;
        }

        int newWidth = (int) width;
        int newHeight = (int) height;
        // A very thin bitmap can truncate to zero width, which createScaledBitmap rejects, so the
        // original is returned instead.
        if (newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        } catch (OutOfMemoryError error) {
            return bitmap;
        }
    }

    /**
     * Returns null for an empty url and on any failure, including a body BitmapFactory can't
     * decode. A non-positive timeout keeps the connection's default.
     */
    public static Bitmap downloadBitmap(String url, int connectTimeout) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        HttpURLConnection conn = null;
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            URL iconUrl = new URL(url);
            conn = (HttpURLConnection) ConnectionHelper.wrap(iconUrl.openConnection());
            if (connectTimeout > 0) {
                conn.setConnectTimeout(connectTimeout);
            }
            conn.setDoInput(true);
            conn.setUseCaches(true);
            conn.connect();
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        } finally {
            // The stream and connection are closed on every path, and errors while closing are
            // swallowed so they can't replace the result.
            try {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
}
