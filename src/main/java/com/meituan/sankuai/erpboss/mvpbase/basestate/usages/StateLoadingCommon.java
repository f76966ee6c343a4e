/*
 * White loading panel inflated from state_loading_common, whose indeterminate progress drawable is
 * tinted with mvpbase_colorProgressLoading. StateView builds it when it shows loading and no panel
 * was supplied, including after a click on the error panel.
 */
package com.meituan.sankuai.erpboss.mvpbase.basestate.usages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.meituan.sankuai.erpboss.mvpbase.R;
import com.meituan.sankuai.erpboss.mvpbase.basestate.BaseState;

import unnamed.Logger2;

/**
 * 状态视图 - 加载视图
 */
public class StateLoadingCommon extends BaseState {

    public StateLoadingCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StateLoadingCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateLoadingCommon(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.state_loading_common, this);
        setBackground(new ColorDrawable(Color.WHITE));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        try {
            // SRC_IN keeps the drawable's shape and replaces its colour; any exception while
            // tinting is logged, and the panel keeps the default spinner colour.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.mvpbase_colorProgressLoading), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            Logger2.e(e);
        }
    }
}
