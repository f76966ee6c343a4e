/*
 * A GridLayout filled in one pass from an ArrayAdapter. A view is created for every item and added
 * as a child, so all items are laid out at once instead of being recycled as they scroll.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

public class NoScrollGridView extends GridLayout {

    private ArrayAdapter<?> adapter;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter must not be null. Each call appends getCount() new children after any that
     * already exist.
     */
    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        populateChildren();
    }

    private void populateChildren() {
        for (int i = 0; i < adapter.getCount(); ++i) {
            // Passing a null convertView means no earlier view is reused.
            final View container = adapter.getView(i, null, this);
            // the specs are built but not applied; children use default layout params
            GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            addView(container);
        }
    }
}
