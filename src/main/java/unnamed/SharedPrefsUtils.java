/*
 * Builds the file name from the current account id on every call, so each account gets its own
 * private file and switching accounts switches files. For example, id 42 gives account_42_person.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account's preferences file, where the account's switches (e.g. the take-away link
 * flag) are kept: the file that BossPreferencesManager.getPersonPreferences() opens.
 */
public final class SharedPrefsUtils {

    private SharedPrefsUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("account_" + AccountManager.getInstance().getAccountId() + "_person", Context.MODE_PRIVATE);
    }
}
