/*
 * Extends the default pager adapter's account and mobile login pages. Each page gets a checkbox
 * row inserted into its layout. Each page's login button gets a click handler that runs a
 * pre-click check, records a click statistic and passes the produced credentials to the shared
 * login listener. When the parameter mode calls for a dynamic source, the button text is switched
 * to the verify-user string, and the account page also swaps its username hint.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.epassport.track.StatUtil;

public class WaimaiPagerAdapter extends DefaultPagerAdapter {

    protected SimpleCheckbox accountCheckbox;

    protected SimpleCheckbox mobileCheckbox;

    public WaimaiPagerAdapter(PagerListener pagerListener) {
        super(pagerListener);
    }


    @Override
    protected void initAccountView(LinearLayout v) {
        super.initAccountView(v);
        if (ParamMeasureSpec.isNeedDynamicSource(paramMode)) {

            accountButton.setText(R.string.verify_user);
            username.setHint(R.string.pretty_waimai_hint);
        }
        // The row is inserted at child index 3, a fixed position among the views the super call
        // added. addView throws if the layout has fewer children than that index.
        accountCheckbox = initView(v, 3);
        // This is set after super.initAccountView, so it replaces any listener attached to the
        // button earlier.
        accountButton.setOnClickListener(v1 -> {

            if (onBeforeAccountClick()) {
                StatUtil.onClick("40629449", "c_iydqno8j", "b_dhj1scn4");

                onClick.onAccountLoginClick(produceAccount());
            }
        });
    }

    @Override
    protected void initMobileView(LinearLayout v) {
        super.initMobileView(v);
        if (ParamMeasureSpec.isNeedDynamicSource(paramMode)) {
            mobileButton.setText(R.string.verify_user);
        }
        // The mobile page's row goes in at index 4, under the same child-count precondition as the
        // account row.
        mobileCheckbox = initView(v, 4);
        mobileButton.setOnClickListener(v12 -> {

            if (onBeforeMobileClick()) {
                StatUtil.onClick("40629449", "c_iydqno8j", "b_tehpo78b");
                onClick.onMobileLoginClick(produceMobile());
            }
        });
    }

    private SimpleCheckbox initView(ViewGroup v, final int i) {
        // The row is inflated with a null parent and then added with addView. The
        // MarginLayoutParams cast relies on addView having assigned the LinearLayout parent's
        // default params, which support margins.
        LinearLayout waimaiView = (LinearLayout) LayoutInflater.from(v.getContext()).inflate(R.layout.verify_checkbox, null);
        v.addView(waimaiView, i);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) waimaiView.getLayoutParams();
        layoutParams.topMargin = ViewUtils.dp2px(v.getContext(), 5);

        final SimpleCheckbox simpleCheckbox = (SimpleCheckbox) waimaiView.findViewById(R.id.simple_checkbox);

        TextView tv = (TextView) waimaiView.findViewById(R.id.simple_hint);
        initTextView(tv);


        // A click anywhere on the row toggles the checkbox, not only a click on the box itself.
        waimaiView.setOnClickListener(v1 -> simpleCheckbox.toggle());

        return simpleCheckbox;
    }

    protected void initTextView(TextView tv) {

        // INVISIBLE keeps the hint's space in the layout. The method is protected, so a subclass
        // can show or style the hint instead.
        tv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean onBeforeMobileClick() {
        // The superclass result is ignored and true is returned, so the mobile login always
        // proceeds after the super call's side effects.
        super.onBeforeMobileClick();

        return true;
    }

    @Override
    protected boolean onBeforeAccountClick() {

        return true;
    }
}
