/*
 * Data-binding class for a layout with no variables. The constructor finds the progress bar and
 * recycler view once, hands them to ShopListBinding and gives the list a linear layout manager.
 * Every binding hook is empty because nothing in the layout is bound.
 */
package unnamed;

import android.view.View;

/**
 * Binding for the takeaway shop list; the layout has no variables, only views with ids.
 */
public class PassportWaimaiShopListBinding extends ShopListBinding {

    /**
     * Maps each view id to its slot in the array mapBindings fills; slots 1 and 2 must agree with
     * the casts in the private constructor, or a ClassCastException follows.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.sankuai.erp.settle.lib.R.id.stepping_progressbar, 1);
        sViewsWithIds.put(com.sankuai.erp.settle.lib.R.id.recycler_view, 2);
    }

    public PassportWaimaiShopListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks for three slots, of which only 1 and 2 are read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PassportWaimaiShopListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (com.components.erp.platform.view.SteppingProgressBar) bindings[1]
            );
        // Clears the layout's tag before setRootTag records this binding on the root.
        root.setTag(null);
        // LinearLayoutManager built with only a context lays items out vertically.
        this.recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(root.getContext()));
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is recognised, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
