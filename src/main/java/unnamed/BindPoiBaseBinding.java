/*
 * Abstract data-binding base for the store form layout. The generated subclass passes in the four
 * views and implements the setters for the two layout variables, activity and view model.
 */
package unnamed;

/**
 * Base of the store form binding: the views the activity reaches and the two variables.
 */
public abstract class BindPoiBaseBinding extends android.databinding.ViewDataBinding {
    public final android.widget.EditText poiNameInput;
    public final android.widget.EditText detailInput;
    public final android.widget.Button bindButton;
    public final android.widget.LinearLayout categoryLayout;
    /**
     * These variables are filled only through the abstract setters. getViewModel returns
     * mViewModel as last set, and null before any set.
     */
    protected com.components.erp.biz.activity.BindPoiActivity mActivity;
    protected BindPoiViewModel mViewModel;

    protected BindPoiBaseBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.EditText poiNameInput, android.widget.EditText detailInput, android.widget.Button bindButton, android.widget.LinearLayout categoryLayout) {
        // localFieldCount goes straight to ViewDataBinding; the four views are then kept as public
        // final fields for the activity.
        super(bindingComponent, root, localFieldCount);
        this.poiNameInput = poiNameInput;
        this.detailInput = detailInput;
        this.bindButton = bindButton;
        this.categoryLayout = categoryLayout;
    }

    public BindPoiViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setActivity(com.components.erp.biz.activity.BindPoiActivity Activity);
    public abstract void setViewModel(BindPoiViewModel ViewModel);
}
