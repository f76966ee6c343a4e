// Stand-in for the data-binding runtime's ViewDataBinding: finds the tagged views of a layout,
// watches the observable fields a binding registers and reruns the binding when one changes. A
// rebind runs at once on the calling thread, not on the next frame.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    private final DataBindingComponent bindingComponent;
    private final Map<Integer, Registration> registrations = new HashMap<>();
    private boolean rebinding;
    private boolean rebindAgain;

    /**
     * This stub ignores localFieldCount and keeps observers in a map, where the runtime sizes its
     * array of field listeners from it.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void requestRebind() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        // This stub reruns a rebind requested during executeBindings in its loop on the same
        // thread, where the runtime posts a new rebind.
        if (rebinding) {
            rebindAgain = true;
            return;
        }
        rebinding = true;
        try {
            do {
                rebindAgain = false;
                if (hasPendingBindings()) {
                    executeBindings();
                }
            } while (rebindAgain);
        } finally {
            rebinding = false;
        }
    }

    /**
     * Watches observable for the binding's field localFieldId, in place of what it watched
     * before; returns whether the watched object changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        Registration old = registrations.get(localFieldId);
        if (old != null && old.target == observable) {
            return false;
        }
        if (old != null) {
            old.target.removeOnPropertyChangedCallback(old);
            registrations.remove(localFieldId);
        }
        if (observable != null) {
            Registration registration = new Registration(localFieldId, observable);
            observable.addOnPropertyChangedCallback(registration);
            registrations.put(localFieldId, registration);
        }
        // With a null observable and nothing watched before, this stub returns true, unlike the
        // runtime, which returns false.
        return true;
    }

    /**
     * This stub's callback holds its binding strongly, where the runtime's listener holds it
     * through a weak reference.
     */
    private class Registration extends Observable.OnPropertyChangedCallback {
        final int localFieldId;
        final Observable target;

        Registration(int localFieldId, Observable target) {
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (onFieldChange(localFieldId, sender, propertyId)) {
                requestRebind();
            }
        }
    }

    /**
     * Puts each view of the layout in its slot: the root and views tagged "layout/..._N" or
     * "binding_N" in slot N, other views with an id in the slot viewsWithIds gives that id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapView(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            int underscore = text.lastIndexOf('_');
            if ((text.startsWith("layout") || text.startsWith("binding_")) && underscore > 0) {
                try {
                    index = Integer.parseInt(text.substring(underscore + 1));
                } catch (NumberFormatException e) {
                    index = -1;
                }
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapView(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** Layouts included through &lt;include&gt;; the app's bindings include none. */
    public static class IncludedLayouts {
    }
}
