package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences file, where the account's switches (e.g. the take-away link flag)
 * are kept.
 */
public final class SharedPrefsUtils {

    private SharedPrefsUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
