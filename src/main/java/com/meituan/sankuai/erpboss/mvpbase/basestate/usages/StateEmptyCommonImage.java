/*
 * Empty-state panel on a white background, with an image and a description inside a content
 * layout. When StateView first shows the empty mode, it builds this panel and calls setImageRes,
 * setText and setImageMarginTop once. Each of those setters returns early on non-positive or empty
 * input, which leaves the layout's own values in place.
 */
package com.meituan.sankuai.erpboss.mvpbase.basestate.usages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.mvpbase.R;
import com.meituan.sankuai.erpboss.mvpbase.basestate.BaseState;
import com.meituan.sankuai.erpboss.utils.ImageResources;

/**
 * 状态视图 - 空视图
 */
public class StateEmptyCommonImage extends BaseState {

    private ImageView imageView;
    private TextView descView;
    private LinearLayout contentLayout;

    public StateEmptyCommonImage(Context context) {
        super(context);
        initView(context);
    }

    public StateEmptyCommonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateEmptyCommonImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.state_empty_common_image, this);
        setBackground(new ColorDrawable(Color.WHITE));
        this.imageView = (ImageView) findViewById(R.id.img_waiting);
        this.descView = (TextView) findViewById(R.id.tv_desc);
        this.contentLayout = (LinearLayout) findViewById(R.id.linearLay_content);
    }

    /**
     * 设置图片
     *
     * @param resId
     * @param keepDimensions 是否跳过setImageDefaultDimensions()设置的默认尺寸
     */
    public void setImageRes(int resId, boolean keepDimensions) {
        // Ids of 0 or less, such as StateView's default of 0, hide the image and skip the size and
        // resource steps.
        if (resId <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        if (null != imageView) {
            if (!keepDimensions) {
                setImageDefaultDimensions();
            }
            imageView.setImageResource(resId);
        }
    }

    /**
     * 设置默认图片
     */
    public void setDefalutImageRes() {
        // Uses the shared empty image at the 150 dip default size, with a 100 dip top margin.
        setImageRes(ImageResources.getEmptyImageResource(), false);
        setImageMarginTop(100);
    }

    /**
     * 设置imageview的默认宽高
     */
    public void setImageDefaultDimensions() {
        if (null != imageView) {
            // 150 dip converted to pixels and truncated by the cast, so at density 3.0 the square
            // is 450 px; the image's existing layout params are edited in place.
            int widthAndHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                    getResources().getDisplayMetrics());
            imageView.getLayoutParams().width = widthAndHeight;
            imageView.getLayoutParams().height = widthAndHeight;
        }
    }

    /**
     * 设置文字描述
     *
     * @param desc
     */
    public void setText(String desc) {
        // Null or empty text keeps the layout's own description, which is what happens with
        // StateView's default empty string.
        if (TextUtils.isEmpty(desc)) return;
        if (null != descView) {
            descView.setText(desc);
        }
    }

    /**
     * The value is in dip and becomes the content layout's top margin; 0 or less keeps the
     * layout's current position.
     */
    public void setImageMarginTop(int marginTopDip) {
        if (marginTopDip <= 0) return;
        // The new params replace whatever rules the layout gave the content layout, leaving only
        // horizontal centring and the top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = dipToPx(marginTopDip, getContext());
        contentLayout.setLayoutParams(layoutParams);
    }

    private int dipToPx(float dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dip at density 1.5 gives 22.5
        // + 0.5 = 23 px.
        return (int) (dip * density + 0.5f);
    }
}
