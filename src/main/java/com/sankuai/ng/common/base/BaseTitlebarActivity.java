/*
 * Activity base that, when showTitlebar() is true (the default), wraps the content view in a
 * vertical LinearLayout with an NgTitlebar above it. This happens before BaseActivity attaches the
 * view and calls initView. The titlebar is built through configureTitlebar, which subclasses
 * override to customize the builder. getTitlebar and the visibility setters then act on that
 * instance.
 */
package com.sankuai.ng.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.ng.common.widget.NgTitlebar;

public abstract class BaseTitlebarActivity extends BaseActivity {

    private NgTitlebar ngTitlebar;

    @Override
    public void setContentView(View view) {
        // Wrapping happens before the super call, so initView already sees the titlebar in place.
        view = showTitlebar() ? wrapTitlebar(view) : view;
        super.setContentView(view);
    }

    /**
     * 打开标题时，配置标题
     * @param builder
     */
    protected NgTitlebar configureTitlebar(NgTitlebar.TitlebarBuilder builder) {
        if (!showTitlebar()) {
            // Both configureTitlebar and getTitlebar throw when the titlebar is turned off.
            throw new RuntimeException("you should override useState and return true, "
                    + "then override initStateView method to config stateview");
        }
        return builder.build(this);
    }

    private View wrapTitlebar(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // A view that already has a parent cannot be added to the new layout. Note that this
            // clears all of the parent's children, not only this view.
            parent.removeAllViews();
        }
        ngTitlebar = configureTitlebar(new NgTitlebar.TitlebarBuilder());
        // If configureTitlebar returns null, the original view is used without wrapping.
        if (ngTitlebar != null) {
            LinearLayout newParent = new LinearLayout(this);
            newParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            newParent.setOrientation(LinearLayout.VERTICAL);
            newParent.addView(ngTitlebar);
            newParent.addView(view);
            view = newParent;
        }
        return view;
    }

    public final NgTitlebar getTitlebar() {
        if (!showTitlebar()) {
            throw new RuntimeException("you should override useState and return true, then override initStateView method to config stateview");
        }
        // Null until setContentView has run with the titlebar enabled.
        return ngTitlebar;
    }

    /**
     * 设置标题显示隐藏
     *
     */
    public void setTitleVisible(boolean visible) {
        getTitlebar().setTitleViewVisibility(visible);
    }

    /**
     * 设置标题 返回部分显示隐藏
     * @param visible
     */
    public void setLeftIconVisible(boolean visible) {
        getTitlebar().setLeftIconVisibility(visible);
    }

    /**
     * 是否打开标题
     *
     * @return
     */
    public boolean showTitlebar() {
        return true;
    }
}
