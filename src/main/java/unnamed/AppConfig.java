/*
 * Process-wide singleton holding the application context and the current VerifyParams. init stores
 * both, while reset clears only the params. getParams returns null before init and after reset.
 * The theme getters return fixed answers. Each colour getter resolves a resource through the
 * stored context and falls back to Color.GRAY when init has not run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.meituan.android.yoda.R;

/**
 * The look of the verification screens and the parameters of the running verification. The host
 * sets no custom theme here, so the screens use the SDK's own colours; init and reset bracket one
 * verification.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Volatile, so values written by init on one thread are seen by getters running on another.
     */
    private volatile Context context;

    private volatile VerifyParams params;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, VerifyParams params) {
        // Only the application context is kept, so the singleton never holds an activity; a null
        // context throws here.
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.params = params;
    }

    /**
     * The context stays, so colour lookups keep working after reset.
     */
    public static void reset() {
        INSTANCE.params = null;
    }

    public VerifyParams getParams() {
        return params;
    }

    /**
     * The theme of the verification activity, or -1 to keep the activity's own.
     */
    public int getTheme() {
        return -1;
    }

    /**
     * The theme the input fields are inflated with.
     */
    public int getThemeId() {
        return R.style.YodaBase;
    }

    public boolean isDefaultTheme() {
        return true;
    }

    public boolean isDefaultStyle() {
        return true;
    }

    public boolean hasCustomBackground() {
        return false;
    }

    public int getThemeColor() {
        return color(R.color.yoda_colorPrimary);
    }

    public int getCursorColor() {
        return color(R.color.yoda_colorPrimary);
    }

    public int getFrameColor() {
        return color(R.color.yoda_default_frame_color);
    }

    public int getTextColor() {
        return Color.parseColor("#666666");
    }

    public int getIconColor() {
        return Color.parseColor("#999999");
    }

    public int getRefreshIcon() {
        return color(R.color.yoda_colorPrimary);
    }

    public String getTitle() {
        return null;
    }

    private int color(int resId) {
        return context == null ? Color.GRAY : ContextCompat.getColor(context, resId);
    }
}
