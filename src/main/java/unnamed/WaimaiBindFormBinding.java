/*
 * Binds a form layout to a WaimaiBindViewModel and a WaimaiBindActivity, using the same dirty-bit
 * scheme as BindPoiBinding. region fills labelView, and address and name fill nameEdit and
 * accountEdit and flow back from them through InverseBindingListeners. Two clicks go to the
 * activity. Setters and observable callbacks set bits in dirtyFlags under the lock and call
 * requestRebind; executeBindings takes the bits and refreshes only the matching views.
 * Registration slot 0 is region (bit 0x1), slot 1 is address (0x2) and slot 2 is name (0x4).
 */
package unnamed;

import android.view.View;

import com.sankuai.erp.settle.lib.BR;

public class WaimaiBindFormBinding extends WaimaiBindBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * stepping_progressbar lands at index 6 and view_verify at 7 of the mapBindings array; the
     * constructor passes both to the base class as progressBar and verifyContainer.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.sankuai.erp.settle.lib.R.id.stepping_progressbar, 6);
        sViewsWithIds.put(com.sankuai.erp.settle.lib.R.id.view_verify, 7);
    }
    /**
     * Its click goes to the activity's onAddressClick.
     */
    private final android.widget.LinearLayout addressRow;
    // listeners
    private AddressClickListener addressListener;
    /**
     * Created on first need in executeBindings and reused afterwards, as is addressListener.
     */
    private BindClickListener bindListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener firstTextListener = new android.databinding.InverseBindingListener() {
        // Reads mViewModel when the edit happens; a null view model or a null address field drops
        // the edit.
        @Override
        public void onChange() {
            // nameEdit text -> viewModel.address
            java.lang.String activityViewModelNameFieldGet = BindingAdapters.getTextValue(nameEdit);
            WaimaiBindViewModel activityViewModel = mViewModel;
            boolean activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {
                android.databinding.ObservableField<java.lang.String> activityViewModelNameField = activityViewModel.address;
                if (activityViewModelNameField != null) {
                    // address is slot 1, so this set marks bit 0x2 and a later pass writes the
                    // value back into nameEdit.
                    activityViewModelNameField.set((activityViewModelNameFieldGet));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener secondTextListener = new android.databinding.InverseBindingListener() {
        // Same path as firstTextListener, with the same null guards.
        @Override
        public void onChange() {
            // accountEdit text -> viewModel.name
            java.lang.String activityViewModelAccountEditGet = BindingAdapters.getTextValue(accountEdit);
            WaimaiBindViewModel activityViewModel = mViewModel;
            boolean activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {
                android.databinding.ObservableField<java.lang.String> activityViewModelAccountField = activityViewModel.name;
                if (activityViewModelAccountField != null) {
                    // name is slot 2: the set marks bit 0x4 and accountEdit is rewritten on the
                    // next pass.
                    activityViewModelAccountField.set((activityViewModelAccountEditGet));
                }
            }
        }
    };
    /**
     * Shows viewModel.region one way only; no inverse listener is attached to it.
     */
    private final android.widget.TextView labelView;
    /**
     * The layout's root, index 0 of the bindings array.
     */
    private final android.widget.LinearLayout rootLayout;
    // bits 0x1-0x4: observable fields, 0x8: activity, 0x10: viewModel, 0x20: full rebind
    private long dirtyFlags = -1;
    /**
     * mapBindings collects 8 views, indices 0 to 7.
     */
    public WaimaiBindFormBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WaimaiBindFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 registration slots, matching updateRegistration ids 0 to 2. The casts follow the base
        // constructor's parameter order: button, account field, name field, progress bar,
        // container.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (com.components.erp.platform.view.SteppingProgressBar) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            );
        // Each captured view's tag is reset to null; progressBar and verifyContainer, found
        // through sViewsWithIds, are not touched.
        this.submitButton.setTag(null);
        this.accountEdit.setTag(null);
        this.nameEdit.setTag(null);
        this.addressRow = (android.widget.LinearLayout) bindings[2];
        this.addressRow.setTag(null);
        this.labelView = (android.widget.TextView) bindings[3];
        this.labelView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first pass fills every view and attaches both text
        // watchers.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask executeBindings tests (0x28, 0x37, 0x31, 0x32, 0x34 and
                // 0x20), so this single bit refreshes everything.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings takes the bits under the same lock.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids return false and change nothing; a wrong type for a known id throws
        // ClassCastException.
        boolean variableSet = true;
            if (BR.activity == variableId) {
                setActivity((com.components.erp.lib.waimai.activity.WaimaiBindActivity) variable);
            }
            else if (BR.viewModel == variableId) {
                setViewModel((WaimaiBindViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setActivity(com.components.erp.lib.waimai.activity.WaimaiBindActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x8 only rebuilds the two click listeners.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setViewModel(WaimaiBindViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in 0x37 and its three sub-masks, so all three fields are re-read and
            // re-registered; listeners and watchers stay as they are.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from updateRegistration, independent of the handler names: 0 region, 1
        // address, 2 name. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onNameChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onCodeChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> TitleField, int fieldId) {
        // Only BR._all, which ObservableField.set reports, marks the binding dirty; other property
        // ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 drives region and labelView.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChanged(android.databinding.ObservableField<java.lang.String> NameField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 drives address and nameEdit.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onCodeChanged(android.databinding.ObservableField<java.lang.String> CodeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 drives name and accountEdit.
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Takes and clears the flags under the lock; changes arriving during the pass set new bits
        // and schedule another pass.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        java.lang.String activityViewModelNameFieldGet = null;
        java.lang.String activityViewModelTitleFieldGet = null;
        android.databinding.ObservableField<java.lang.String> activityViewModelAccountField = null;
        java.lang.String activityViewModelAccountFieldGet = null;
        com.components.erp.lib.waimai.activity.WaimaiBindActivity activity = mActivity;
        android.databinding.ObservableField<java.lang.String> activityViewModelNameField = null;
        WaimaiBindViewModel activityViewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> activityViewModelTitleField = null;
        AddressClickListener activityOnAddressClick = null;
        BindClickListener activityOnBindClick = null;

        // Activity bit 0x8 or full rebind 0x20. If activity is null both locals stay null, and the
        // writes below remove click handling from addressRow and submitButton.
        if ((dirtyFlagsLocal & 0x28L) != 0) {


                if (activity != null) {
                    activityOnBindClick = ((bindListener == null) ? (bindListener = new BindClickListener()) : bindListener).setActivity(activity);
                    activityOnAddressClick = ((addressListener == null) ? (addressListener = new AddressClickListener()) : addressListener).setActivity(activity);
                }
        }
        // 0x37 is every bit except the activity bit 0x8.
        if ((dirtyFlagsLocal & 0x37L) != 0) {


                // Example: region.set gives dirtyFlagsLocal 0x1; only this branch and the
                // labelView write match, so slot 0 is re-registered and labelView alone changes.
                if ((dirtyFlagsLocal & 0x31L) != 0) {

                        if (activityViewModel != null) {
                            activityViewModelTitleField = activityViewModel.region;
                        }
                        // A null field unregisters slot 0, and a different field object replaces
                        // the old registration, so a replaced view model stops driving this
                        // binding through its old fields.
                        updateRegistration(0, activityViewModelTitleField);


                        if (activityViewModelTitleField != null) {
                            activityViewModelTitleFieldGet = activityViewModelTitleField.get();
                        }
                }
                if ((dirtyFlagsLocal & 0x32L) != 0) {

                        if (activityViewModel != null) {
                            activityViewModelNameField = activityViewModel.address;
                        }
                        updateRegistration(1, activityViewModelNameField);


                        if (activityViewModelNameField != null) {
                            activityViewModelNameFieldGet = activityViewModelNameField.get();
                        }
                }
                if ((dirtyFlagsLocal & 0x34L) != 0) {

                        if (activityViewModel != null) {
                            activityViewModelAccountField = activityViewModel.name;
                        }
                        updateRegistration(2, activityViewModelAccountField);


                        if (activityViewModelAccountField != null) {
                            activityViewModelAccountFieldGet = activityViewModelAccountField.get();
                        }
                }
        }
        // Written even with null locals, so a null activity clears both click listeners.
        if ((dirtyFlagsLocal & 0x28L) != 0) {
            this.addressRow.setOnClickListener(activityOnAddressClick);
            this.submitButton.setOnClickListener(activityOnBindClick);
        }
        if ((dirtyFlagsLocal & 0x34L) != 0) {
            BindingAdapters.setText(this.accountEdit, activityViewModelAccountFieldGet);
        }
        // Watchers are attached only on a full rebind and read mViewModel when they fire, so a new
        // view model needs no new watcher. The three text-change callbacks are null; only the
        // inverse listener is passed.
        if ((dirtyFlagsLocal & 0x20L) != 0) {
            BindingAdapters.BeforeTextChanged noBeforeTextChanged = null;
            BindingAdapters.OnTextChanged noOnTextChanged = null;
            BindingAdapters.AfterTextChanged noAfterTextChanged = null;
            BindingAdapters.setTextWatcher(this.accountEdit, noBeforeTextChanged, noOnTextChanged, noAfterTextChanged, secondTextListener);
            BindingAdapters.setTextWatcher(this.nameEdit, noBeforeTextChanged, noOnTextChanged, noAfterTextChanged, firstTextListener);
        }
        if ((dirtyFlagsLocal & 0x32L) != 0) {
            BindingAdapters.setText(this.nameEdit, activityViewModelNameFieldGet);
        }
        if ((dirtyFlagsLocal & 0x31L) != 0) {
            BindingAdapters.setText(this.labelView, activityViewModelTitleFieldGet);
        }
    }
    // Listener Stub Implementations
    public static class BindClickListener implements android.view.View.OnClickListener{
        private com.components.erp.lib.waimai.activity.WaimaiBindActivity value;
        /**
         * Returns null for a null activity so the caller installs no listener; the reference is
         * kept either way.
         */
        public BindClickListener setActivity(com.components.erp.lib.waimai.activity.WaimaiBindActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to onBindClick of the last activity set.
            this.value.onBindClick(view); 
        }
    }
    /**
     * Same forwarding shape as BindClickListener, to onAddressClick.
     */
    public static class AddressClickListener implements android.view.View.OnClickListener{
        private com.components.erp.lib.waimai.activity.WaimaiBindActivity value;
        public AddressClickListener setActivity(com.components.erp.lib.waimai.activity.WaimaiBindActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onAddressClick(view); 
        }
    }
}
