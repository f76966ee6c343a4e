/*
 * Stores and reads strings in a single private SharedPreferences file, the same one
 * JsBridgeRegistry's helpers use by name. A null context turns writes into no-ops and makes reads
 * return an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class BridgeStorage {
    private static String storageName = "jsbridge_storage";

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so an immediate read sees the new value.
            editor.apply();
        }
    }

    public static String getString(Context context, String key) {
        if (context != null) {
            // A key that was never written also yields the empty string, indistinguishable from a
            // stored empty value.
            return context.getSharedPreferences(storageName, Context.MODE_PRIVATE).getString(key, "");
        } else {
            return "";
        }
    }

}
