package com.dianping.imagemanager.animated.webp;

public class WebPNativeLoader {
    private static boolean libraryLoaded = false;

    /**
     * Loads the native library dependencies.
     * Should be called before any native methods are used.
     *
     * @throws UnsatisfiedLinkError if the native library cannot be loaded
     */
    public synchronized static void loadNativeLibrary() {
        // The flag and the lock keep the library from loading more than once across threads. If
        // loading throws, the flag stays false, so a later call tries again.
        if (!libraryLoaded) {
            System.loadLibrary("animated-webp");
            libraryLoaded = true;
        }
    }
}
