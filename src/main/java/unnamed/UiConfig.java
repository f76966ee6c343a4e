/*
 * A single shared set of slider dressing values in which every getter returns null or false.
 * Callers that check these values therefore take the slider's own title, images and colours. The
 * tint flags and the tint colour agree with each other, all saying there is no tint.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * How the host dresses the slider; with nothing set the slider uses its own title, images and
 * colours.
 */
public final class UiConfig {

    private static final UiConfig INSTANCE = new UiConfig();

    private UiConfig() {
    }

    public static UiConfig getInstance() {
        return INSTANCE;
    }

    public String getSliderTitle() {
        return null;
    }

    public Drawable getGreenBlockBackground() {
        return null;
    }

    public Drawable getSliderDrawable() {
        return null;
    }

    public Drawable getSuccessDrawable() {
        return null;
    }

    public Drawable getFailureDrawable() {
        return null;
    }

    public Drawable getFailureBackground() {
        return null;
    }

    public boolean isTintEnabled() {
        return false;
    }

    public boolean hasTintColor() {
        return false;
    }

    public ColorStateList getTintColor() {
        return null;
    }
}
