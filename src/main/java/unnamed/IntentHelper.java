/*
 * Wraps startActivity and returns false when no activity matches or a SecurityException refuses
 * the start; any other exception still propagates.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity and tells whether that worked instead of throwing.
 */
public class IntentHelper {

    public static boolean startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
