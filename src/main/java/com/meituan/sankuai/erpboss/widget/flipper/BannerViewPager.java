/*
 * A ViewPager whose touch handling can be switched off and which survives exceptions inside the
 * base class's touch code. With scrolling disabled, or at item 0 with no child views, it neither
 * intercepts nor handles touches. After every attach but the first, it clears ViewPager's private
 * mFirstLayout flag by reflection.
 */
package com.meituan.sankuai.erpboss.widget.flipper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import unnamed.Logger2;

public class BannerViewPager extends ViewPager {

    private boolean scrollable = true;

    private boolean firstAttach = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scrollable) {
                // At item 0 with no children there are no pages laid out, so the base class is not
                // called.
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    return false;
                } else {
                    return super.onTouchEvent(ev);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollable) {
                if (getCurrentItem() == 0 && getChildCount() == 0) {
                    return false;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger2.e(e);
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //非首次 attach 时通过反射重置 ViewPager 的 mFirstLayout
        if (!firstAttach) {
            resetFirstLayout();
        }
        firstAttach = false;
    }

    private void resetFirstLayout() {
        try {
            // If the support ViewPager has no field of this name, this only logs and the flag is
            // left as the base class set it.
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.setBoolean(this, false);
        } catch (Exception e) {
            Logger2.e("FlipperViewpager", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
