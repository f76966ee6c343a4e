/*
 * Abstract binding base for the WaimaiBindComplete layout. It exposes a ConstraintLayout root, a
 * Button, an ImageView, a SteppingProgressBar and eight TextViews as public final fields. It also
 * holds the current WaimaiBindCompleteActivity and AccountInfo for a subclass to bind.
 */
package unnamed;

public abstract class WaimaiBindCompleteBinding extends android.databinding.ViewDataBinding {
    public final android.widget.Button confirmButton;
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView nameText;
    public final android.widget.TextView codeText;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final com.components.erp.platform.view.SteppingProgressBar progressBar;
    public final android.widget.TextView statusText;
    public final android.widget.TextView amountText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView noteText;
    /**
     * Stored through the abstract setters below; this class itself never reads them.
     */
    protected com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity mActivity;
    protected com.components.erp.lib.waimai.bean.AccountInfo mAccountInfo;
    /**
     * Stores each view under the field of the same name. The parameter order (subtitleText,
     * titleText, then confirmButton) differs from the declaration order, so a subclass must pass
     * views in parameter order.
     */
    protected WaimaiBindCompleteBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.TextView subtitleText, android.widget.TextView titleText, android.widget.Button confirmButton, android.widget.ImageView iconImage, android.widget.TextView nameText, android.widget.TextView codeText, android.support.constraint.ConstraintLayout rootLayout, com.components.erp.platform.view.SteppingProgressBar progressBar, android.widget.TextView statusText, android.widget.TextView amountText, android.widget.TextView timeText, android.widget.TextView noteText) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.codeText = codeText;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.amountText = amountText;
        this.timeText = timeText;
        this.noteText = noteText;
    }

    /**
     * Abstract, so how the activity and AccountInfo reach the views is left to a subclass.
     */
    public abstract void setActivity(com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity Activity);
    public abstract void setAccountInfo(com.components.erp.lib.waimai.bean.AccountInfo AccountInfo);
}
