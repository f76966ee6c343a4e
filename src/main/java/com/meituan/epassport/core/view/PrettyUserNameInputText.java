/*
 * A UserNameInputText variant that builds its popup list with the poplist_item layout. It routes
 * the internal drop-down request to the external one, so both share the same visibility check.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;

public class PrettyUserNameInputText extends UserNameInputText {
    public PrettyUserNameInputText(Context context) {
        super(context);
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPopWindowLayout() {
        popupListWindowManager.initSelf(this, list, R.layout.poplist_item);
    }

    @Override
    protected void showDropDownInternal() {
        this.showDropDownExternal();
    }

    @Override
    protected void showDropDownExternal() {
        // Shows nothing when the drawable is hidden or the list is empty; the true argument is
        // passed to showListPopupWindow as given.
        if (isDrawableVisibility() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow(true);
        }
    }

}
