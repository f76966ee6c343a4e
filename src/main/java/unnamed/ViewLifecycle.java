/*
 * Base lifecycle for a presenter. Its public attach, detach, save, restore and destroy calls
 * forward to protected hooks that subclasses override, and destroy notifies registered listeners
 * first.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ViewLifecycle<View> {
    private View view;
    /**
     * A copy-on-write list lets a listener add listeners during destroy without
     * ConcurrentModificationException, because the loop iterates over a snapshot.
     */
    private CopyOnWriteArrayList<OnDestroyListener> destroyListeners = new CopyOnWriteArrayList<OnDestroyListener>();

    public interface OnDestroyListener {
        void onDestroy();
    }

    public void addDestroyListener(OnDestroyListener listener) {
        destroyListeners.add(listener);
    }

    public void restoreState(Bundle savedInstanceState) {
        onRestoreState(savedInstanceState);
    }

    public void destroy() {
        for (OnDestroyListener listener : destroyListeners) {
            listener.onDestroy();
        }
        // Listeners run before the onDestroy hook.
        onDestroy();
    }

    public void saveState(Bundle outState) {
        onSaveState(outState);
    }

    public void attach(View view) {
        this.view = view;
        onAttach(view);
    }

    public void detach() {
        onDetach();
        view = null;
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    protected void onDestroy() {
    }

    protected void onSaveState(Bundle outState) {

    }

    protected void onAttach(View view) {
    }

    protected void onDetach() {
    }

}
