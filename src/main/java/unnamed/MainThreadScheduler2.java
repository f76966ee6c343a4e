/*
 * Hands out RxJava 1's Android main-thread scheduler under four names: get, getMainThreadScheduler
 * and scheduler all delegate to mainThread and so return the same scheduler.
 */
package unnamed;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The RxJava 1 scheduler for the Android main thread.
 */
public final class MainThreadScheduler2 {

    private MainThreadScheduler2() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getMainThreadScheduler() {
        return mainThread();
    }

    public static Scheduler scheduler() {
        return mainThread();
    }
}
