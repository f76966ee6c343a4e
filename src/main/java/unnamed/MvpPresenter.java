/*
 * Lifecycle holder for a screen's presenter: the screen calls create, takeView, dropView, save and
 * destroy, and each of these final methods forwards to an empty hook that a subclass overrides.
 */
package unnamed;

import android.os.Bundle;

/**
 * A screen's presenter: made once, it sees its view only between takeView and dropView, saves
 * its state with the screen's, and ends with destroy.
 */
public class MvpPresenter<View> {

    private View view;

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    /**
     * The view is set before onTakeView runs, so getView already returns it inside that hook.
     */
    public final void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    /**
     * The hook runs before the view is cleared, so onDropView can still reach the view through
     * getView.
     */
    public final void dropView() {
        onDropView();
        view = null;
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void destroy() {
        onDestroy();
    }

    /**
     * The view, or null while none is attached.
     */
    public View getView() {
        return view;
    }

    protected void onCreate(Bundle savedState) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDropView() {
    }

    protected void onSave(Bundle state) {
    }

    protected void onDestroy() {
    }
}
