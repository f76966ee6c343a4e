/*
 * Keeps the BindPoi layout's views in step with a BindPoiViewModel and a BindPoiActivity. Four
 * ObservableField<String> values are shown in two input views and two text views, and flow back
 * through InverseBindingListeners. Four plain strings fill labels, and three click handlers
 * forward to the activity. Setters and field callbacks only set bits in dirtyFlags under the
 * object lock and call requestRebind. executeBindings later takes and clears those bits and
 * refreshes only the views whose bits are set.
 */
package unnamed;

import android.view.View;

import com.sankuai.erp.settle.biz.BR;

public class BindPoiBinding extends BindPoiBaseBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the array that mapBindings fills; view_category lands
     * at index 12, which the constructor hands to the base class as a LinearLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.sankuai.erp.settle.biz.R.id.view_category, 12);
    }
    // listeners
    private AddressClickListener addressListener;
    /**
     * The three click listener objects are created on first need in executeBindings and then
     * reused; each keeps the activity last passed to its setActivity.
     */
    private CategoryClickListener categoryListener;
    private BindClickListener bindListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener firstTextListener = new android.databinding.InverseBindingListener() {
        // Writes the user's edit in poiNameInput back to viewModel.poiName. If there is no view
        // model, or its poiName is null, the edit is dropped and nothing is stored.
        @Override
        public void onChange() {
            // poiNameInput text -> viewModel.poiName
            java.lang.String activityViewModelNameFieldGet = BindingAdapters.getTextValue(poiNameInput);
            // mViewModel is read when the edit happens, so the text goes to whichever view model
            // is set at that moment.
            BindPoiViewModel activityViewModel = mViewModel;
            boolean activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {
                android.databinding.ObservableField<java.lang.String> activityViewModelNameField = activityViewModel.poiName;
                if (activityViewModelNameField != null) {
                    // Setting the field notifies its callbacks; through registration slot 3 that
                    // marks bit 0x8, so the next pass writes the value back into poiNameInput.
                    activityViewModelNameField.set((activityViewModelNameFieldGet));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener secondTextListener = new android.databinding.InverseBindingListener() {
        // Same two-way path as above, from detailInput into viewModel.detail, with the same null
        // guards.
        @Override
        public void onChange() {
            // detailInput text -> viewModel.detail
            java.lang.String activityViewModelCodeFieldGet = BindingAdapters.getTextValue(detailInput);
            BindPoiViewModel activityViewModel = mViewModel;
            boolean activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {
                android.databinding.ObservableField<java.lang.String> activityViewModelCodeField = activityViewModel.detail;
                if (activityViewModelCodeField != null) {
                    // detail is registered as slot 2, so this set marks bit 0x4 and a later pass
                    // rewrites detailInput.
                    activityViewModelCodeField.set((activityViewModelCodeFieldGet));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener thirdTextListener = new android.databinding.InverseBindingListener() {
        // Same two-way path, from valueText into viewModel.categoryName, with the same null guards.
        @Override
        public void onChange() {
            // valueText text -> viewModel.categoryName
            java.lang.String activityViewModelValueTextGet = BindingAdapters.getTextValue(valueText);
            BindPoiViewModel activityViewModel = mViewModel;
            boolean activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {
                android.databinding.ObservableField<java.lang.String> activityViewModelValueField = activityViewModel.categoryName;
                if (activityViewModelValueField != null) {
                    // categoryName is slot 0, so this set marks bit 0x1 and a later pass rewrites
                    // valueText.
                    activityViewModelValueField.set((activityViewModelValueTextGet));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener fourthTextListener = new android.databinding.InverseBindingListener() {
        // Same two-way path, from detailText into viewModel.area, with the same null
        // guards.
        @Override
        public void onChange() {
            // detailText text -> viewModel.area
            java.lang.String activityViewModelDetailTextGet = BindingAdapters.getTextValue(detailText);
            BindPoiViewModel activityViewModel = mViewModel;
            boolean activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {
                android.databinding.ObservableField<java.lang.String> activityViewModelDetailField = activityViewModel.area;
                if (activityViewModelDetailField != null) {
                    // area is slot 1; the set marks bit 0x2 and a later pass rewrites detailText.
                    activityViewModelDetailField.set((activityViewModelDetailTextGet));
                }
            }
        }
    };
    /**
     * Its click goes to the activity's onAddressClick once an activity is set; categoryRow
     * likewise goes to onCategoryClick.
     */
    private final android.widget.LinearLayout addressRow;

    private final android.widget.LinearLayout categoryRow;
    /**
     * Shows viewModel.area; edits come back through fourthTextListener.
     */
    private final android.widget.TextView detailText;
    /**
     * extraLabel, valueLabel, hintLabel and titleLabel show plain String fields of the view model;
     * since these have no registration slot they refresh only when the view model is replaced or
     * on a full rebind.
     */
    private final android.widget.TextView extraLabel;
    /**
     * Shows viewModel.categoryName; edits come back through thirdTextListener.
     */
    private final android.widget.TextView valueText;
    private final android.widget.TextView valueLabel;
    private final android.widget.TextView hintLabel;
    /**
     * The layout's root, index 0 of the bindings array.
     */
    private final android.widget.FrameLayout rootFrame;
    private final android.widget.TextView titleLabel;
    // bits 0x1-0x8: observable fields, 0x10: activity, 0x20: viewModel, 0x40: full rebind
    private long dirtyFlags = -1;
    /**
     * mapBindings walks root and collects the 13 bound views into an array indexed 0 to 12, which
     * the private constructor unpacks.
     */
    public BindPoiBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BindPoiBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable registration slots, matching slots 0 to 3 used by
        // updateRegistration in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Each captured view has its tag reset to null, the inherited inputs and button included.
        this.poiNameInput.setTag(null);
        this.detailInput.setTag(null);
        this.detailText = (android.widget.TextView) bindings[9];
        this.detailText.setTag(null);
        this.extraLabel = (android.widget.TextView) bindings[2];
        this.extraLabel.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[1];
        this.titleLabel.setTag(null);
        this.categoryRow = (android.widget.LinearLayout) bindings[4];
        this.categoryRow.setTag(null);
        this.valueText = (android.widget.TextView) bindings[6];
        this.valueText.setTag(null);
        this.valueLabel = (android.widget.TextView) bindings[5];
        this.valueLabel.setTag(null);
        this.hintLabel = (android.widget.TextView) bindings[8];
        this.hintLabel.setTag(null);
        this.addressRow = (android.widget.LinearLayout) bindings[7];
        this.addressRow.setTag(null);
        this.bindButton.setTag(null);
        // Ties the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Starts with a full rebind, so the first pass fills every view and attaches the text
        // watchers; it also replaces the -1 start value of dirtyFlags.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x40 is in every mask executeBindings tests (0x50,
                // 0x6f, 0x61, 0x60, 0x62, 0x64, 0x68 and 0x40), so this one bit already refreshes
                // everything.
                dirtyFlags = 0x40L;
        }
        // Called outside the lock; the ViewDataBinding base runs executeBindings later, not inside
        // this call.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change that executeBindings has not yet taken; executeBindings
            // zeroes the field under the same lock.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // An id this layout does not declare returns false and leaves the binding untouched; a
        // value of the wrong type for a known id fails the cast with ClassCastException.
        boolean variableSet = true;
            if (BR.activity == variableId) {
                setActivity((com.components.erp.biz.activity.BindPoiActivity) variable);
            }
            else if (BR.viewModel == variableId) {
                setViewModel((BindPoiViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setActivity(com.components.erp.biz.activity.BindPoiActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x10 makes the next pass rebuild only the three click listeners; texts and
            // labels are left alone.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setViewModel(BindPoiViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in 0x6f and all its sub-masks, so a new view model re-reads and
            // re-registers all four observable fields and the four label strings, without touching
            // click listeners or text watchers.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatch is by registration slot, independent of the handler names: slot 0 is
        // categoryName, 1 area, 2 detail, 3 poiName. An unknown slot returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onDetailChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onHintChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onValueChanged((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(android.databinding.ObservableField<java.lang.String> TitleField, int fieldId) {
        // Only a whole-value change (BR._all, which ObservableField.set reports) counts; any other
        // property id returns false, so no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 drives the categoryName read and the valueText write.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDetailChanged(android.databinding.ObservableField<java.lang.String> DetailField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 drives area and detailText.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(android.databinding.ObservableField<java.lang.String> HintField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 drives detail and detailInput.
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onValueChanged(android.databinding.ObservableField<java.lang.String> ValueField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 drives poiName and poiNameInput.
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Takes and clears the flags in one locked step; a change arriving while this pass runs
        // sets fresh bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        // Every value starts null, and each view write below sits behind the same mask as the read
        // that fills it, so a skipped read is never written out.
        java.lang.String activityViewModelNameFieldGet = null;
        android.databinding.ObservableField<java.lang.String> activityViewModelValueField = null;
        java.lang.String activityViewModelCodeFieldGet = null;
        java.lang.String activityViewModelTitleText = null;
        java.lang.String activityViewModelExtraText = null;
        java.lang.String activityViewModelValueLabelText = null;
        java.lang.String activityViewModelHintText = null;
        // Activity and view model are read once here, outside the lock, and used for the whole
        // pass.
        com.components.erp.biz.activity.BindPoiActivity activity = mActivity;
        android.databinding.ObservableField<java.lang.String> activityViewModelDetailField = null;
        android.databinding.ObservableField<java.lang.String> activityViewModelCodeField = null;
        android.databinding.ObservableField<java.lang.String> activityViewModelNameField = null;
        java.lang.String activityViewModelValueFieldGet = null;
        BindPoiViewModel activityViewModel = mViewModel;
        java.lang.String activityViewModelDetailTextGet = null;
        AddressClickListener activityOnAddressClick = null;
        CategoryClickListener activityOnCategoryClick = null;
        BindClickListener activityOnBindClick = null;

        // Activity bit 0x10 or full rebind 0x40. Example: with dirtyFlagsLocal 0x20 (only a new
        // view model) this block and the setOnClickListener block are skipped, and the existing
        // click listeners stay.
        if ((dirtyFlagsLocal & 0x50L) != 0) {
                if (activity != null) {
                    // setActivity returns the listener only for a non-null activity; if activity
                    // is null the three locals stay null and the rows and button get a null click
                    // listener below.
                    activityOnAddressClick = ((addressListener == null) ? (addressListener = new AddressClickListener()) : addressListener).setActivity(activity);
                    activityOnCategoryClick = ((categoryListener == null) ? (categoryListener = new CategoryClickListener()) : categoryListener).setActivity(activity);
                    activityOnBindClick = ((bindListener == null) ? (bindListener = new BindClickListener()) : bindListener).setActivity(activity);
                }
        }
        // 0x6f is every bit except the activity bit 0x10: any field, view-model or full-rebind
        // change.
        if ((dirtyFlagsLocal & 0x6fL) != 0) {


                // Example: after categoryName.set, dirtyFlagsLocal is 0x1; only this sub-block and
                // the valueText write match, so slot 0 is re-registered and valueText alone is
                // updated.
                if ((dirtyFlagsLocal & 0x61L) != 0) {

                        if (activityViewModel != null) {
                            activityViewModelValueField = activityViewModel.categoryName;
                        }
                        // Runs even when the view model or field is null. A null unregisters slot
                        // 0, and a new field object replaces the old one, so a replaced view model
                        // stops driving the views through its old fields.
                        updateRegistration(0, activityViewModelValueField);


                        if (activityViewModelValueField != null) {
                            activityViewModelValueFieldGet = activityViewModelValueField.get();
                        }
                }
                // These four strings have no registration slot, so only a new view model or a full
                // rebind re-reads them.
                if ((dirtyFlagsLocal & 0x60L) != 0) {


                        if (activityViewModel != null) {
                            activityViewModelTitleText = activityViewModel.titleText;
                            activityViewModelValueLabelText = activityViewModel.valueLabelText;
                            activityViewModelHintText = activityViewModel.hintText;
                            activityViewModelExtraText = activityViewModel.extraText;
                        }
                }
                if ((dirtyFlagsLocal & 0x62L) != 0) {


                        if (activityViewModel != null) {
                            activityViewModelDetailField = activityViewModel.area;
                        }
                        // Slot 1 follows the current area field.
                        updateRegistration(1, activityViewModelDetailField);


                        if (activityViewModelDetailField != null) {
                            activityViewModelDetailTextGet = activityViewModelDetailField.get();
                        }
                }
                if ((dirtyFlagsLocal & 0x64L) != 0) {

                        if (activityViewModel != null) {
                            activityViewModelCodeField = activityViewModel.detail;
                        }
                        updateRegistration(2, activityViewModelCodeField);


                        if (activityViewModelCodeField != null) {
                            activityViewModelCodeFieldGet = activityViewModelCodeField.get();
                        }
                }
                if ((dirtyFlagsLocal & 0x68L) != 0) {

                    if (activityViewModel != null) {
                        activityViewModelNameField = activityViewModel.poiName;
                    }
                    // Slot 3 follows poiName; its bit 0x8 is what firstTextListener's write sets.
                    updateRegistration(3, activityViewModelNameField);


                    if (activityViewModelNameField != null) {
                        activityViewModelNameFieldGet = activityViewModelNameField.get();
                    }
                }
        }
        if ((dirtyFlagsLocal & 0x68L) != 0) {
            BindingAdapters.setText(this.poiNameInput, activityViewModelNameFieldGet);
        }
        // Text watchers are attached only on a full rebind, which the constructor requests through
        // invalidateAll. They read mViewModel when they fire, so a new view model needs no new
        // watcher.
        if ((dirtyFlagsLocal & 0x40L) != 0) {
            // Only the inverse listener is supplied; the three text-change callbacks are passed as
            // null.
            BindingAdapters.BeforeTextChanged noBeforeTextChanged = null;
            BindingAdapters.OnTextChanged noOnTextChanged = null;
            BindingAdapters.AfterTextChanged noAfterTextChanged = null;
            BindingAdapters.setTextWatcher(this.detailInput, noBeforeTextChanged, noOnTextChanged, noAfterTextChanged, secondTextListener);
            BindingAdapters.setTextWatcher(this.poiNameInput, noBeforeTextChanged, noOnTextChanged, noAfterTextChanged, firstTextListener);
            BindingAdapters.setTextWatcher(this.valueText, noBeforeTextChanged, noOnTextChanged, noAfterTextChanged, thirdTextListener);
            BindingAdapters.setTextWatcher(this.detailText, noBeforeTextChanged, noOnTextChanged, noAfterTextChanged, fourthTextListener);
        }
        if ((dirtyFlagsLocal & 0x64L) != 0) {
            BindingAdapters.setText(this.detailInput, activityViewModelCodeFieldGet);
        }
        if ((dirtyFlagsLocal & 0x60L) != 0) {
            BindingAdapters.setText(this.titleLabel, activityViewModelTitleText);
            BindingAdapters.setText(this.extraLabel, activityViewModelExtraText);
            BindingAdapters.setText(this.valueLabel, activityViewModelValueLabelText);
            BindingAdapters.setText(this.hintLabel, activityViewModelHintText);
        }
        // Written even when the locals are null, which removes click handling after a null
        // activity.
        if ((dirtyFlagsLocal & 0x50L) != 0) {
            this.categoryRow.setOnClickListener(activityOnCategoryClick);
            this.addressRow.setOnClickListener(activityOnAddressClick);
            this.bindButton.setOnClickListener(activityOnBindClick);
        }
        if ((dirtyFlagsLocal & 0x61L) != 0) {
            BindingAdapters.setText(this.valueText, activityViewModelValueFieldGet);
        }
        if ((dirtyFlagsLocal & 0x62L) != 0) {
            BindingAdapters.setText(this.detailText, activityViewModelDetailTextGet);
        }
    }
    // Listener Stub Implementations
    public static class AddressClickListener implements android.view.View.OnClickListener{
        private com.components.erp.biz.activity.BindPoiActivity value;
        /**
         * Returns null for a null activity, so the caller installs null instead of a listener with
         * no target; the reference is stored either way.
         */
        public AddressClickListener setActivity(com.components.erp.biz.activity.BindPoiActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to the activity from the last setActivity call.
            this.value.onAddressClick(view); 
        }
    }
    /**
     * Same forwarding shape as AddressClickListener, to onCategoryClick.
     */
    public static class CategoryClickListener implements android.view.View.OnClickListener{
        private com.components.erp.biz.activity.BindPoiActivity value;
        public CategoryClickListener setActivity(com.components.erp.biz.activity.BindPoiActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCategoryClick(view); 
        }
    }
    /**
     * Same forwarding shape, to onBindClick.
     */
    public static class BindClickListener implements android.view.View.OnClickListener{
        private com.components.erp.biz.activity.BindPoiActivity value;
        public BindClickListener setActivity(com.components.erp.biz.activity.BindPoiActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onBindClick(view); 
        }
    }
}
