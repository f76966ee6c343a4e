/*
 * White error panel inflated from state_error_common, whose icon is set to the same resource
 * ImageResources gives for empty screens. StateView builds it when no error view was supplied,
 * then attaches the click handler that switches to loading and asks for a reload.
 */
package com.meituan.sankuai.erpboss.mvpbase.basestate.usages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.sankuai.erpboss.mvpbase.R;
import com.meituan.sankuai.erpboss.mvpbase.basestate.BaseState;
import com.meituan.sankuai.erpboss.utils.ImageResources;

/**
 * 状态视图 - 异常视图
 */
public class StateErrorCommon extends BaseState {

    public StateErrorCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StateErrorCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateErrorCommon(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.state_error_common, this);



        // Found after inflation; the layout must contain img_error_ic, or the call on the next
        // line throws.
        ImageView imageView = ((ImageView) findViewById(R.id.img_error_ic));
        imageView.setImageResource(ImageResources.getEmptyImageResource());
        setBackground(new ColorDrawable(Color.WHITE));
    }
}
