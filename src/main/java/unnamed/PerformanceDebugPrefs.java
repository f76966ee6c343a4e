/*
 * Stores one on/off flag per app in a shared preferences file named by KEY_NAME, with the app id
 * as the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.mmp.main.MMPEnvHelper;

public class PerformanceDebugPrefs {

    private static final String KEY_NAME = "key_debug_performanceview";

    public void saveFlag(Context context, String appId) {
        SharedPreferences pref = MMPEnvHelper.getSharedPreferences(context, KEY_NAME);
        SharedPreferences.Editor editor = pref.edit();
        // apply updates the in-memory value at once and writes it to disk in the background.
        editor.putBoolean(appId, true);
        editor.apply();
    }

    public void clearFlag(Context context, String appId) {
        SharedPreferences pref = MMPEnvHelper.getSharedPreferences(context, KEY_NAME);
        SharedPreferences.Editor editor = pref.edit();
        // Writes false instead of removing the key; isFlagSet reads a missing key as false too.
        editor.putBoolean(appId, false);
        editor.apply();
    }

    public boolean isFlagSet(Context context, String appId) {
        SharedPreferences pref = MMPEnvHelper.getSharedPreferences(context, KEY_NAME);
        return pref.getBoolean(appId, false) ? true : false;
    }
}
