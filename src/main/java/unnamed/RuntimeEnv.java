/*
 * Reads runtime and process details from Android framework internals through reflection call
 * chains, and builds an AssetManager over the given paths.
 */
package unnamed;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Build;

public class RuntimeEnv {

    public static Application getCurrentApplication() {
        try {
            // Any reflection failure is wrapped in IllegalStateException, so callers get an
            // unchecked error rather than null.
            return (Application) ReflectionHelper.forName("android.app.ActivityThread").call("currentApplication").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static AssetManager createAssetManager(String... paths) {
        try {
            ReflectionHelper helper = ReflectionHelper.on(AssetManager.class).create();
            for (String p : paths) {
                // Paths are added in the given order to the same new instance. Any failure prints
                // the trace and returns null.
                helper.call("addAssetPath", ReflectionHelper.typedArg(p, String.class));
            }

            return (AssetManager) helper.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean is64BitRuntime() {
        // Failures here are not caught and reach the caller, as they also do in getProcessName's
        // older branch and in getInstructionSet.
        return (Boolean) ReflectionHelper.forName("dalvik.system.VMRuntime").call("getRuntime").call("is64Bit").get();
    }

    public static String getProcessName() {
        // From API 28 the public Application.getProcessName is used. Older versions read the name
        // from ActivityThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            return (String) ReflectionHelper.forName("android.app.ActivityThread").call("currentProcessName").get();
        }
    }

    public static String getInstructionSet() {
        return (String) ReflectionHelper.forName("dalvik.system.VMRuntime").call("getCurrentInstructionSet").get();
    }
}
