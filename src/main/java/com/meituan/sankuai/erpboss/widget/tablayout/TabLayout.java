/*
 * Passes every constructor straight to the design library's TabLayout and changes no behaviour.
 * TabSelectedListener declares no methods of its own, so its implementations can be given wherever
 * OnTabSelectedListener is accepted.
 */
package com.meituan.sankuai.erpboss.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the design library's, with its selection listener under the app's name.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    /**
     * Hears of a tab being selected, unselected or selected again.
     */
    public interface TabSelectedListener extends OnTabSelectedListener {
    }

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
