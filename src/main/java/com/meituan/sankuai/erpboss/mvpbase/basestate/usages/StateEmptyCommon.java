/*
 * White empty-state panel that inflates state_empty_common into itself and keeps the text view
 * with id tv_empty in a field. It adds no public methods, so its content comes only from the
 * layout.
 */
package com.meituan.sankuai.erpboss.mvpbase.basestate.usages;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.mvpbase.R;
import com.meituan.sankuai.erpboss.mvpbase.basestate.BaseState;

/**
 * 状态视图 - 空视图
 */
public class StateEmptyCommon extends BaseState {
    private TextView emptyTextView = null;

    public StateEmptyCommon(Context context) {
        super(context);
        initView(context);
    }

    public StateEmptyCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateEmptyCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs after BaseState's constructor has finished, so the inflated children are added to a
     * fully constructed RelativeLayout.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.state_empty_common, this);
        emptyTextView = (TextView) findViewById(R.id.tv_empty);
        this.setBackgroundColor(Color.WHITE);
    }
}
