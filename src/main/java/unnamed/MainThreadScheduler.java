/*
 * Hands out RxJava 2's Android main-thread scheduler; get and mainThread return the same
 * scheduler, so either one can be passed to observeOn.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The RxJava 2 scheduler for the Android main thread.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }
}
