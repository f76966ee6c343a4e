/*
 * Parses hex color strings into ARGB ints and converts dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public final class ColorUtils {

    public static int parseColor(String color) {
        int result;
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        } else {
            // Every '#' is dropped, then the result depends on length. Over 8 digits keeps the
            // last 8. Exactly 7 or 8 are parsed as given. 1 to 6 are left-padded with zeros to 6
            // and prefixed with FF, so "abc" becomes "FF000abc". An empty rest falls back to
            // "FF000000".
            color = color.replace("#", "");
            if (color.length() > 8) {
                color = color.substring(color.length() - 8);
            } else if (color.length() <= 6 || color.length() > 8) {
                if (color.length() <= 0 || color.length() > 6) {
                    color = "FF000000";
                } else {
                    color = "FF" + ("000000" + color).substring(("000000" + color).length() - 6);
                }
            }
            // Parsed as a long so 8 digits above Integer.MAX_VALUE fit, then narrowed to int;
            // "FF000abc" ends up negative with its bits intact. Non-hex characters throw
            // NumberFormatException.
            result = (int) Long.parseLong(color, 16);
        }
        return result;
    }

    // dp转px
    public static float dpToPx(Context context, float dp) {
        // Scales by the display density, so 10dp at density 2.0 gives 20px; the result is not
        // rounded.
        return dp * (context.getResources().getDisplayMetrics().density);
    }
}
