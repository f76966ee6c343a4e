/*
 * Data-binding class for the bind completion layout. setActivity and setAccountInfo each store a
 * variable, set its dirty bit and ask for a rebind; executeBindings later applies only the parts
 * whose bits are set. The activity drives the confirm button's click listener, and the account
 * info fills three text views. Every read and write of the dirty flags holds this object's lock.
 */
package unnamed;

import android.view.View;

import com.sankuai.erp.settle.lib.BR;

/**
 * Binding for the takeaway bind completion screen: shows the new account's tenant, login name and
 * password, and sends the button's click to the activity.
 */
public class PassportWaimaiRegisterCompleteBinding extends WaimaiBindCompleteBinding {

    /**
     * Only the progress bar is found by its id; mapBindings puts it in slot 1, and the other views
     * are found through the layout's binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.sankuai.erp.settle.lib.R.id.stepping_progressbar, 1);
    }
    // bit 0x1: activity, 0x2: account info, 0x4: full rebind
    private long dirtyFlags = -1;

    public PassportWaimaiRegisterCompleteBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the number of view slots in the bindings array, indices 0 to 11, as the other
        // constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private PassportWaimaiRegisterCompleteBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (com.components.erp.platform.view.SteppingProgressBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings used to find the views, so those views carry no tag
        // from here on.
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        this.codeText.setTag(null);
        this.amountText.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.noteText.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only the full-rebind bit is enough, because both masks in executeBindings
            // include it, so every part runs on the next pass.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.activity == variableId) {
            setActivity((com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity) variable);
        } else if (BR.accountInfo == variableId) {
            setAccountInfo((com.components.erp.lib.waimai.bean.AccountInfo) variable);
        } else {
            // An unknown variable id is refused with false, so the caller can tell that this
            // layout has no such variable.
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        requestRebind();
    }

    @Override
    public void setAccountInfo(com.components.erp.lib.waimai.bean.AccountInfo AccountInfo) {
        this.mAccountInfo = AccountInfo;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.accountInfo);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter called during binding
            // marks a fresh pass instead of being lost.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        final com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity activity = mActivity;
        com.components.erp.lib.waimai.bean.AccountInfo accountInfo = mAccountInfo;
        // 0x5 is the activity bit or the full-rebind bit; with no activity, the button gets a null
        // listener.
        if ((dirtyFlagsLocal & 0x5L) != 0) {
            this.confirmButton.setOnClickListener(activity == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onLoginClick(v);
                }
            });
        }
        // 0x6 is the account bit or the full-rebind bit; a null account sends null to all three
        // views.
        if ((dirtyFlagsLocal & 0x6L) != 0) {
            BindingAdapters.setText(this.codeText, accountInfo == null ? null : accountInfo.tenantNo);
            BindingAdapters.setText(this.nameText, accountInfo == null ? null : accountInfo.loginName);
            BindingAdapters.setText(this.noteText, accountInfo == null ? null : accountInfo.password);
        }
    }
}
