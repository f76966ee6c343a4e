/*
 * Static helpers for the login views: unit conversion, downsampled bitmap decoding, finding the
 * hosting FragmentActivity, and applying BizThemeManager colors, drawables and theme. The
 * status-bar path runs setTranslucentStatus, then creates a StatusBarTintManager, then attaches a
 * one-shot insets listener that pads the content view below the status bar. The remaining helpers
 * are independent wrappers with small version or null checks.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.RegularUtils;

import java.lang.ref.WeakReference;

import unnamed.StatusBarTintManager;

public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        // Rounds rather than truncates, so 0.5dp at density 1.5 (0.75px) becomes 1px instead of 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Decodes twice. The first pass reads only the size; the second uses a sample size that brings
     * the larger side near maxSize. For a 100px image and maxSize 24, 100/24 gives 4, so the
     * bitmap decodes at 25px. A resource id of -1 means no icon and yields null.
     */
    public static Bitmap generateBitmapFromId(Context context, int maxSize, int rightBitmapId) {
        if (rightBitmapId == -1) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), rightBitmapId, options);

        int max = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = max > maxSize ? max / maxSize : 1;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(context.getResources(), rightBitmapId, options);
    }

    /**
     * A view's context may wrap the activity, so this walks the wrapper chain through
     * getBaseContext and returns null when no FragmentActivity is found.
     */
    public static FragmentActivity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void setApplicationBackground(ViewGroup viewGroup) {
        int colorId = BizThemeManager.THEME.getBackgroundColor();
        // A theme value of -1 means no background color is set, so the view keeps its own.
        if (colorId != -1) {
            viewGroup.setBackgroundColor(ContextCompat.getColor(viewGroup.getContext(), colorId));
        }
    }

    public static void setButtonBackground(View button) {
        button.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
    }

    public static void setTheme(Context context) {
        if (BizThemeManager.THEME.getThemeId() != -1)
            context.setTheme(BizThemeManager.THEME.getThemeId());
    }

    /**
     * Makes the status bar translucent before tinting it with status_bar_color. The top-padding
     * listener is attached only when the content view fits system windows.
     */
    public static void setAutoFullScreenFlag(FragmentActivity context, View mContentView) {
        setTranslucentStatus(context);
        StatusBarTintManager tintManager = new StatusBarTintManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        if (ViewCompat.getFitsSystemWindows(mContentView)) {
            ViewCompat.setOnApplyWindowInsetsListener(mContentView, new WindowInsetsListener(tintManager));
        }
    }

    public static class WindowInsetsListener implements OnApplyWindowInsetsListener {

        /**
         * Held weakly so this listener alone does not keep the tint manager reachable.
         */
        WeakReference<StatusBarTintManager> mManagerWeakReference;

        public WindowInsetsListener(StatusBarTintManager tintManager) {
            mManagerWeakReference = new WeakReference<>(tintManager);
        }

        @Override
        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
            if (insets.getSystemWindowInsetTop() != 0 && null != v) {
                // Only the top padding is replaced with the status-bar inset; the other sides keep
                // their current values.
                v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(), v.getPaddingRight(), v.getPaddingBottom());
            }
            if (mManagerWeakReference.get() != null) {
                mManagerWeakReference.get().setStatusBarTintEnabled(insets.getSystemWindowInsetTop() != 0);
            } else {
                EpassportPrint.d("window", "mManagerWeakReference is null");
            }
            // Removing the listener limits the padding and tint update to the first inset
            // dispatch.
            ViewCompat.setOnApplyWindowInsetsListener(v, null);
            return insets;
        }
    }

    public static void setTranslucentStatus(FragmentActivity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = context.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // ORs a single flag bit into the existing window flags, so other flags stay set, then
            // reapplies the attributes.
            winParams.flags |= 0x04000000;
            window.setAttributes(winParams);
        }
    }

    public static boolean isSimplePhoneNumber(EditText editText) {
        // A null view or empty text returns false before the pattern check runs.
        return editText != null && !TextUtils.isEmpty(editText.getText().toString()) && RegularUtils.isMobileSimple(editText.getText().toString());
    }

    public static void setBackgroud(View view, Drawable drawable) {
        // setBackground exists only from Jelly Bean on; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static String getText(TextView textView) {
        if(null == textView){
            return "";
        }else {
            return textView.getText().toString();
        }
    }
}
