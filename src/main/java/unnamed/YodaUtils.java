/*
 * Keeps one static application context, set by init, and reads every resource, dimension and
 * string through it. init must therefore run before the unit and resource helpers, which would
 * throw on a null context. The check and parse helpers depend only on their arguments. The error
 * builders make retrofit Error objects with an ErrorChecker code and the network-failure message,
 * and they leave the message null when there is no context yet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Resources, units, input checks and errors of the verification SDK. init hands it the
 * application context the resources are read from.
 */
public final class YodaUtils {

    /** The version of the verification pages this SDK shows; sent with every request. */
    private static final String VERSION = "1.0.0";

    /**
     * Exactly eleven digits starting with 1, anchored at both ends. "12345678901" matches; a
     * number with spaces or a "+" does not.
     */
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Any 5 to 15 digits and nothing else: "1234" is too short, and a 16-digit number is too long.
     */
    private static final Pattern OTHER_MOBILE = Pattern.compile("^\\d{5,15}$");

    /**
     * volatile, so a context set by init on one thread is seen by helpers called on another.
     */
    private static volatile Context context;

    private YodaUtils() {
    }

    public static void init(Context appContext) {
        // Only the application context is kept, so the static field does not hold on to an
        // activity.
        context = appContext.getApplicationContext();
    }

    static Context context() {
        return context;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float getDimension(int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void showToast(Activity activity, int resId) {
        if (activity != null) {
            showToast(activity, activity.getString(resId));
        }
    }

    public static void showToast(Activity activity, String text) {
        if (activity != null && text != null && text.length() > 0) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A mainland number is 1 and ten digits; other areas take 5 to 15 digits.
     */
    public static boolean isValidPhone(String interCode, String phone) {
        if (phone == null) {
            return false;
        }
        // Only the exact code "86" takes the mainland rule. "+86", "086" or a null code fall to
        // the 5-to-15-digit rule.
        return "86".equals(interCode) ? MAINLAND_MOBILE.matcher(phone).matches() : OTHER_MOBILE.matcher(phone).matches();
    }

    /**
     * Whether a typed character may go into a code box: letters, digits and Chinese characters.
     */
    public static boolean isValidInput(CharSequence text) {
        // Null or empty text is never valid input.
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A single character outside letters and digits rejects the whole text.
            // Character.isLetterOrDigit accepts letters of any script, so Chinese characters pass.
            if (!Character.isLetterOrDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Layout input fields get the SDK's box background unless the layout gives one.
     */
    public static boolean shouldSetDefaultBackground(Context context, AttributeSet attrs) {
        // With no attributes, as for a view built in code, the default background applies. Only an
        // android:background in the android namespace prevents it.
        return attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
    }

    /**
     * The next verify method of an answer, or Integer.MIN_VALUE + 1 when it is no number.
     */
    public static int parseVerifyMethods(String methodId) {
        try {
            // Surrounding spaces are trimmed, so " 4 " gives 4.
            return Integer.parseInt(methodId.trim());
        } catch (RuntimeException e) {
            // A null id (NullPointerException) and text such as "4a" (NumberFormatException) both
            // land here, giving -2147483647.
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * The picture's description an image answer carries in its Picinfo header, URL-encoded.
     */
    public static String parsePicInfo(String header) {
        try {
            // Decodes percent escapes and "+" as UTF-8, so "a%20b+c" gives "a b c". A null header
            // stays null.
            return header == null ? null : java.net.URLDecoder.decode(header, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the header is
            // then returned undecoded.
            return header;
        }
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, Charset.forName("UTF-8"));
    }

    public static String encode(String text) {
        try {
            // Null becomes an empty string rather than "null". Spaces become "+", and non-ASCII
            // characters become UTF-8 percent escapes.
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static Error getDefaultError() {
        return error(ErrorChecker.CODE_UNKNOWN, R.string.yoda_error_net);
    }

    public static Error unknownError() {
        return getDefaultError();
    }

    public static Error imageError() {
        return error(ErrorChecker.CODE_IMAGE, R.string.yoda_error_net);
    }

    public static Error networkError() {
        return error(ErrorChecker.CODE_NETWORK, R.string.yoda_error_net);
    }

    /**
     * The error for a failed transport: a network error with the cause's message in the log.
     */
    public static Error errorFrom(Object cause) {
        // The cause is joined by string concatenation, so a null cause logs as "null". The line
        // appears only while debug logging is on.
        YodaLog.print("YodaUtils", "request failed: " + cause);
        return networkError();
    }

    private static Error error(int code, int messageId) {
        Error error = new Error();
        error.code = code;
        // Before init the context is null, and the error gets a null message instead of failing.
        error.message = context == null ? null : context.getString(messageId);
        return error;
    }
}
