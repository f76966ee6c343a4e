/*
 * Fans each MegrezListener callback out to every registered listener, acting as the single
 * process-wide listener that the init, manager and log-listener code call. The eagerly built
 * singleton keeps a CopyOnWriteArrayList, so addListener may run during a broadcast; each loop
 * walks a snapshot, and a listener added mid-broadcast first hears the next event. Listeners run
 * in registration order on the caller's thread, and an exception thrown by one propagates and
 * skips the listeners after it.
 */
package unnamed;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerBroadcaster implements MegrezListener {


    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static ListenerBroadcaster INSTANCE = new ListenerBroadcaster();

    private CopyOnWriteArrayList<MegrezListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerBroadcaster getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFlush() {
        for (MegrezListener listener : listeners) {
            listener.onFlush();
        }
    }

    @Override
    public void onSdkStop(String message) {
        for (MegrezListener listener : listeners) {
            listener.onSdkStop(message);
        }
    }

    @Override
    public void onStart(Location location, double degree, int flag) {
        for (MegrezListener listener : listeners) {
            listener.onStart(location, degree, flag);
        }
    }

    @Override
    public void onMegStop(String message) {
        for (MegrezListener listener : listeners) {
            listener.onMegStop(message);
        }
    }

    @Override
    public void onRunningLocation(InertialLocation location) {
        for (MegrezListener listener : listeners) {
            listener.onRunningLocation(location);
        }
    }

    @Override
    public void onGpsLocation(Location location) {
        for (MegrezListener listener : listeners) {
            listener.onGpsLocation(location);
        }
    }

    @Override
    public void onDefaultState(String message) {
        for (MegrezListener listener : listeners) {
            listener.onDefaultState(message);
        }
    }

    @Override
    public void onInnerError(int errorId) {
        for (MegrezListener listener : listeners) {
            listener.onInnerError(errorId);
        }
    }

    /**
     * There is no duplicate check. Each MegrezInit.start call adds a fresh MegrezLogger, so after
     * two starts every event is logged twice.
     */
    public void addListener(MegrezListener listener) {
        listeners.add(listener);
    }
}
