/*
 * Sits at the boundary to the native library: each private native method is reached only through a
 * public static wrapper that first checks a shared static loaded flag. While the flag is false,
 * the wrappers return false, -1 or nothing without entering native code, so a native method is
 * never called before its library is marked loaded. The flag is set through a package-private
 * setter, which Engine.setNativeSoLoadedState calls.
 */
package com.meituan.android.common.locate.megrez.library;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

public class NativeStub {
    /**
     * Package-private constructor; all state and behaviour are static.
     */
    NativeStub (){
    }

    /**
     * Shared by all wrappers and false until set, so every native-backed call fails softly before
     * the load state is reported.
     */
    private static boolean IsNativeSoLoadedOK = false;

    static void setNativeSoLoadedState(boolean isNativeSoLoadedOK){
        NativeStub.IsNativeSoLoadedOK = isNativeSoLoadedOK;
    }

    private static native void nativeInitNative();

    private static native boolean nativeInitialEngine(double latutide, double longitude, int[] intParams,
                                                      double[] doubleParams);

    private static native boolean nativeSendInertialData(double[] accel, int[] axis, Object[] addiInfo, int type);

    private static native boolean nativeResetEngine(double timeInSecond);

    private static native boolean nativeSetLocation(double timeInSecond, InertialLocation loc);

    private static native boolean nativeGetLocation(InertialLocation loc);

    private static native void nativeDestroy();

    private static native int nativeGetVersion();

    public static boolean initEngine(double latutide, double longitude, int[] intParams, double[] doubleParams) {
        if (!IsNativeSoLoadedOK) {
            return false;
        }
        // nativeInitNative always runs before nativeInitialEngine; only the second call's result
        // is returned.
        NativeStub.nativeInitNative();
        return NativeStub.nativeInitialEngine(latutide, longitude, intParams, doubleParams);
    }

    public static boolean resetEngine(double timeInSecond) {
        if (!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeResetEngine(timeInSecond);
    }

    public static boolean setStartLocation(double timeInSecond, InertialLocation loc) {
        if (!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeSetLocation(timeInSecond, loc);
    }

    public static boolean sendInertialData(double[] accel, int[] axis, Object[] addiInfo, int type) {
        if (!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeSendInertialData(accel, axis, addiInfo, type);
    }

    public static boolean getLocation(InertialLocation loc) {
        if (!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeGetLocation(loc);
    }

    public static int getVersion() {
        if (!IsNativeSoLoadedOK) {
            return -1;
        }
        // Any Throwable from the native version call is also mapped to -1, so callers get the same
        // value as when the library is not loaded.
        try {
            return nativeGetVersion();
        }catch (Throwable t){
            return -1;
        }
    }

    public static void destroy() {
        // When the library is not marked loaded, this returns without doing anything.
        if (!IsNativeSoLoadedOK) {
            return;
        }
        nativeDestroy();
    }
}
