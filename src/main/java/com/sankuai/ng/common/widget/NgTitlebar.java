/*
 * Builds a horizontal title bar that spans the screen width. It inflates a fixed layout holding a
 * left icon, a title and a placeholder space, and lets callers set each part or attach extra
 * middle and right layouts. TitlebarBuilder holds the settings; build creates the bar and passes
 * them to applyBuilder, which calls the setters in a fixed order. Middle and right layouts are
 * appended as the last children of the bar, so the order of calls decides where they sit in the
 * row.
 */
package com.sankuai.ng.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sankuai.ng.common.utils.ScreenUtils;

/**
 *
 * 标题栏组件，包含左侧图标、标题以及可选的中间和右侧布局。
 *
 */
public final class NgTitlebar extends LinearLayout{

    private final View rootView;
    private final ImageView leftIcon;
    private final TextView leftTitle;
    private final Space middleSpace;

    /**
     * The inflated layout is attached to this bar, so the three views found below are its
     * descendants, and later addView calls place views after them.
     */
    public NgTitlebar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int width = screenWidth;
        // getDimension returns a float pixel size and the cast drops the fraction, for example
        // 80.7 becomes 80.
        int height = (int) getResources().getDimension(R.dimen.yn80);
        setLayoutParams(new LinearLayout.LayoutParams(width,height));
        setBackgroundColor(getResources().getColor(R.color.widgetPageTitleBgColor));
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_title_layout,
                this);
        leftIcon = (ImageView) rootView.findViewById(R.id.widget_title_ivIcon);
        leftTitle = (TextView) rootView.findViewById(R.id.widget_title_tvleft);
        middleSpace = (Space) rootView.findViewById(R.id.widget_titlebar_hold_middlespace);
    }

    public void setTitle(String title) {
        if (leftTitle != null) {
            // A null or empty title leaves the current text unchanged rather than clearing it.
            if (!TextUtils.isEmpty(title)) {
                leftTitle.setText(title);
            }
        }
    }

    public void setTitleLayoutPadding(int paddingStart, int paddingEnd) {
        // The arguments are dimension resource ids, not pixels; both zero means padding is left
        // untouched, and a zero id on one side alone gives zero padding on that side.
        if (paddingStart !=0 || paddingEnd !=0){
            setPadding(paddingStart != 0 ? (int) getResources().getDimension(paddingStart) : 0,0,paddingEnd != 0 ? (int) getResources().getDimension(paddingEnd) : 0,0);
        }
    }

    public void setIcon(int resId) {
        if (leftIcon != null) {
            // A zero resource id keeps the existing image.
            if (resId != 0 ) {
                leftIcon.setImageResource(resId);
            }

        }
    }

    public void setLeftIconClickListener(OnClickListener listener) {
        if (leftIcon != null) {
            // A null listener is ignored, so this method cannot remove a listener already set.
            if (listener != null) {
                leftIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * A non-zero id hides the placeholder space and adds the inflated view. A zero id makes the
     * space visible again. Each call with a non-zero id adds another view.
     */
    public void setMiddleLayout(int middleLayout){
        if (getContext() != null && middleLayout != 0) {
            middleSpace.setVisibility(GONE);
            View middle = LayoutInflater.from(getContext()).inflate(middleLayout,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 makes the middle view take all remaining row width,
            // centred.
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.gravity =  Gravity.CENTER;
            addView(middle,layoutParams);
        } else {
            middleSpace.setVisibility(VISIBLE);
        }
    }

    /**
     * A non-zero id appends the view at its natural size, centred vertically. A zero id hides the
     * placeholder space if it is visible.
     */
    public void setRightLayout(int layoutId){
        if (getContext() != null && layoutId != 0) {
            View rightLayout = LayoutInflater.from(getContext()).inflate(layoutId,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutParams.gravity =  Gravity.CENTER_VERTICAL;
            addView(rightLayout,layoutParams);
        } else if (middleSpace.getVisibility() == VISIBLE){
            middleSpace.setVisibility(GONE);
        }
    }

    public void setTitleLayoutParams(LayoutParams layoutParams) {
        if (layoutParams != null) {
            setLayoutParams(layoutParams);
        }
    }

    public void setTitleViewVisibility(boolean visibility) {
        if (leftTitle != null) {
            int v = visibility ? VISIBLE : GONE;
            leftTitle.setVisibility(v);
        }
    }

    public void setLeftIconVisibility(boolean visibility) {
        if (leftIcon != null) {
            leftIcon.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public View getLeftTitleView() {
        return leftTitle;
    }

    public View getLeftIconView() {
        return leftIcon;
    }

    /**
     * Fields left at null or 0 are read by applyBuilder's setters as nothing to set, except the
     * middle and right ids, which change the placeholder's visibility.
     */
    public static class TitlebarBuilder {
        private String title;

        private View.OnClickListener leftIconListener;

        private int iconRes;

        private LayoutParams layoutParams;

        private int middleLayoutRes;

        private int paddingStart;

        private int paddingEnd;

        private int rightLayoutRes;

        public NgTitlebar build(Context context) {
            NgTitlebar title = new NgTitlebar(context);
            title.applyBuilder(this);
            return title;
        }
    }

    /**
     * Middle runs before right. With both ids zero, setMiddleLayout shows the space and
     * setRightLayout hides it again. With a middle layout, the right layout lands after it in the
     * row.
     */
    public void applyBuilder(TitlebarBuilder builder){
        setTitleLayoutParams(builder.layoutParams);
        setTitleLayoutPadding(builder.paddingStart,builder.paddingEnd);
        setTitle(builder.title);
        setIcon(builder.iconRes);
        setMiddleLayout(builder.middleLayoutRes);
        setLeftIconClickListener(builder.leftIconListener);
        setRightLayout(builder.rightLayoutRes);
    }

}
