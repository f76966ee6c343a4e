/*
 * A country inter-code picker that loads BizConstants.COUNTRY_ARRAY as its drop-down data. The
 * drop-down opens both when the field itself is clicked and when its right compound drawable is
 * tapped.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.basis.PopWindowInputText;

import java.util.Arrays;

public class InterCodeText extends PopWindowInputText {
    public InterCodeText(Context context) {
        super(context);
    }

    public InterCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterCodeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // super.init runs first so that the base setup is in place before the data source and
        // listeners are attached.
        super.init();
        this.attachDataSource(Arrays.asList(BizConstants.COUNTRY_ARRAY));
        initListener();
        setOnRightCompoundDrawableListen(view -> showDropDownExternal());
    }

    private void initListener() {
        // Clicking anywhere on the view opens the list, in addition to the right-drawable
        // listener.
        setOnClickListener(view -> showDropDownExternal());
    }
}
