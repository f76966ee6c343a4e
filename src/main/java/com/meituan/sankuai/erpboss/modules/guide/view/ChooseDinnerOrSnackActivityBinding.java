/*
 * Connects the dinner-or-snack choice screen's views to its activity fields through ButterKnife's
 * Finder, looking each id up in the source object it is given. Three clickable rows share one
 * handler, the activity's onItemClick, each behind a debouncing listener. The binding keeps its
 * own references to those rows so unbind can detach their listeners after the activity's fields
 * are nulled. Unbind may run once; a second call throws.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.RadioGroupPlus;

public class ChooseDinnerOrSnackActivityBinding<T extends ChooseDinnerOrSnackActivity> implements Unbinder
{
    protected T target;
    private View viewChooseDinner;
    private View viewChooseSnack;
    private View viewChooseBoth;

    /**
     * Every lookup is required, so a missing id or a view of the wrong type makes the finder fail,
     * and the quoted description names the field in that error.
     */
    public ChooseDinnerOrSnackActivityBinding(final T target, final Finder finder, final Object o) {
        this.target = target;
        target.rbChooseDinner = finder.findRequiredViewAsType(o, R.id.rb_choose_dinner, "field 'rbChooseDinner'", RadioButton.class);
        target.rbChooseSnack = finder.findRequiredViewAsType(o, R.id.rb_choose_snack, "field 'rbChooseSnack'", RadioButton.class);
        target.rbChooseBoth = finder.findRequiredViewAsType(o, R.id.rb_choose_both, "field 'rbChooseBoth'", RadioButton.class);
        // The row is fetched as a plain View and cast separately because the same view is needed
        // twice: once for the typed field and once for the listener.
        final View requiredView = finder.findRequiredView(o, R.id.rl_choose_dinner, "field 'rlChooseDinner' and method 'onItemClick'");
        target.rlChooseDinner = finder.castView(requiredView, R.id.rl_choose_dinner, "field 'rlChooseDinner'", RelativeLayout.class);
        // Kept here rather than read back from the activity, because unbind nulls the activity
        // field before it removes the listener.
        this.viewChooseDinner = requiredView;
        requiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                // All three rows call the same handler, so the view passed in is what tells them
                // apart.
                target.onItemClick(view);
            }
        });
        final View requiredView2 = finder.findRequiredView(o, R.id.rl_choose_snack, "field 'rlChooseSnack' and method 'onItemClick'");
        target.rlChooseSnack = finder.castView(requiredView2, R.id.rl_choose_snack, "field 'rlChooseSnack'", RelativeLayout.class);
        this.viewChooseSnack = requiredView2;
        requiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onItemClick(view);
            }
        });
        final View requiredView3 = finder.findRequiredView(o, R.id.rl_choose_both, "field 'rlChooseBoth' and method 'onItemClick'");
        target.rlChooseBoth = finder.castView(requiredView3, R.id.rl_choose_both, "field 'rlChooseBoth'", RelativeLayout.class);
        this.viewChooseBoth = requiredView3;
        requiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onItemClick(view);
            }
        });
        target.rgChooseDinnerOrSnack = finder.findRequiredViewAsType(o, R.id.rg_choose_dinner_or_snack, "field 'rgChooseDinnerOrSnack'", RadioGroupPlus.class);
        target.buttonComplete = finder.findRequiredViewAsType(o, R.id.button_complete, "field 'buttonComplete'", TextView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, since this.target is cleared last; a repeat call
        // therefore throws IllegalStateException instead of doing nothing.
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rbChooseDinner = null;
        target.rbChooseSnack = null;
        target.rbChooseBoth = null;
        target.rlChooseDinner = null;
        target.rlChooseSnack = null;
        target.rlChooseBoth = null;
        target.rgChooseDinnerOrSnack = null;
        target.buttonComplete = null;
        // Must run before the field is nulled on the next line, or this call would throw; it also
        // drops the listener's hold on the activity.
        this.viewChooseDinner.setOnClickListener(null);
        this.viewChooseDinner = null;
        this.viewChooseSnack.setOnClickListener(null);
        this.viewChooseSnack = null;
        this.viewChooseBoth.setOnClickListener(null);
        this.viewChooseBoth = null;
        this.target = null;
    }
}
