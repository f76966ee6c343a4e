/*
 * Holds the layout's two views as final fields. A subclass constructor sets them once and passes
 * the binding component, root and field count on to ViewDataBinding.
 */
package unnamed;

/**
 * Base of the takeaway shop list binding: the list and the step bar.
 */
public abstract class ShopListBinding extends android.databinding.ViewDataBinding {
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.components.erp.platform.view.SteppingProgressBar progressBar;

    protected ShopListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.support.v7.widget.RecyclerView recyclerView, com.components.erp.platform.view.SteppingProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }
}
