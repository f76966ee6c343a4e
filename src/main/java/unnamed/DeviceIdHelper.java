/*
 * getDeviceId returns the stored id, or makes one with generate and stores it on first use;
 * generate itself stores nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device's id: made once from the system's Android id (a random one where there is none) and
 * kept, so it stays the same across starts.
 */
public final class DeviceIdHelper {

    private static final String PREFS = "boss_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceIdHelper() {
    }

    /**
     * Synchronized so that two threads asking at once cannot make and store different ids; apply
     * updates the in-memory preferences at once and writes to disk later.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        // An empty stored value counts as missing and is replaced.
        if (TextUtils.isEmpty(id)) {
            id = generate(context);
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * A name-based UUID of the Android id, or a random one when the system gives none.
     */
    public static String generate(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes is deterministic, so the same Android id always yields the same UUID
        // even if the stored value is lost; the random fallback does not.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
