/*
 * Abstract binding base that exposes two EditTexts, a Button, a SteppingProgressBar and a
 * FrameLayout as public views. It keeps the current WaimaiBindActivity and WaimaiBindViewModel for
 * subclasses, which implement the two setters and move those values into the views.
 */
package unnamed;

public abstract class WaimaiBindBaseBinding extends android.databinding.ViewDataBinding {
    public final android.widget.EditText accountEdit;
    public final android.widget.EditText nameEdit;
    public final android.widget.Button submitButton;
    public final com.components.erp.platform.view.SteppingProgressBar progressBar;
    public final android.widget.FrameLayout verifyContainer;
    /**
     * Assigned through the subclass setters and read by the subclass during binding.
     */
    protected com.components.erp.lib.waimai.activity.WaimaiBindActivity mActivity;
    protected WaimaiBindViewModel mViewModel;
    /**
     * Only stores the views passed in; localFieldCount goes to ViewDataBinding as the number of
     * observable slots. The parameter order puts the button first, unlike the field order, so
     * callers must follow the parameter list.
     */
    protected WaimaiBindBaseBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.Button submitButton, android.widget.EditText accountEdit, android.widget.EditText nameEdit, com.components.erp.platform.view.SteppingProgressBar progressBar, android.widget.FrameLayout verifyContainer) {
        super(bindingComponent, root, localFieldCount);
        this.accountEdit = accountEdit;
        this.nameEdit = nameEdit;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.verifyContainer = verifyContainer;
    }

    public abstract void setActivity(com.components.erp.lib.waimai.activity.WaimaiBindActivity Activity);
    public abstract void setViewModel(WaimaiBindViewModel ViewModel);
}
