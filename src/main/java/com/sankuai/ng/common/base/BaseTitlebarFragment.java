/*
 * Fragment version of BaseTitlebarActivity. When isTitlebarEnabled() returns true, the layout from
 * BaseFragment.onCreateView is wrapped in a vertical LinearLayout with an NgTitlebar on top, built
 * by configureTitlebar. The titlebar is off by default. rootView keeps pointing at the unwrapped
 * layout.
 */
package com.sankuai.ng.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.ng.common.widget.NgTitlebar;

public abstract class BaseTitlebarFragment extends BaseFragment {


    private NgTitlebar titlebar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Wrapping happens here, so onViewCreated and initViews receive the wrapped layout.
        return isTitlebarEnabled() ? wrapWithTitlebar(v) : v;
    }

    private View wrapWithTitlebar(View parentView) {
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            // Inflation with attachToRoot false normally leaves no parent. If one exists, all of
            // its children are removed so the view can be re-added.
            parent.removeAllViews();
        }
        titlebar = configureTitlebar(new NgTitlebar.TitlebarBuilder());
        // A null titlebar from an override leaves the view unwrapped.
        if (titlebar != null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(titlebar);
            layout.addView(parentView);
            parentView = layout;
        }
        return parentView;
    }

    /**
     * 打开titlebar时，配置titlebar
     *
     * @param builder
     */
    protected NgTitlebar configureTitlebar(NgTitlebar.TitlebarBuilder builder) {
        if (!isTitlebarEnabled()) {
            // Throws when the titlebar is disabled, so only subclasses that enable it should call
            // this.
            throw new RuntimeException("you should override useState and return true, "
                    + "then override initStateView method to config stateview");
        }
        return builder.build(getContext());
    }

    /**
     * whether to show the titlebar, hidden by default
     */
    public boolean isTitlebarEnabled() {
        // Override to return true to get a titlebar.
        return false;
    }

}
