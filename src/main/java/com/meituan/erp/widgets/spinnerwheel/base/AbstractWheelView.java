/*
 * Fades the rows of a wheel by setting each child's alpha after the superclass rebuilds them. Both
 * coefficients start at 1, so all rows are opaque until a setter runs.
 */
package com.meituan.erp.widgets.spinnerwheel.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel whose middle row is shown at the active opacity and the others at the passive one.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    private float activeCoeff = 1f;
    private float passiveCoeff = 1f;

    public AbstractWheelView(Context context) {
        super(context);
    }

    public AbstractWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActiveCoeff(float coeff) {
        activeCoeff = coeff;
        // Each setter rebuilds at once, so the new opacity is applied to the rows now shown.
        rebuildItems();
    }

    public void setPassiveCoeff(float coeff) {
        passiveCoeff = coeff;
        rebuildItems();
    }

    @Override
    protected void rebuildItems() {
        super.rebuildItems();
        // The middle is childCount / 2: with 5 rows it is index 2, and with 4 rows it is also
        // index 2. Math.max keeps the middle row no dimmer than the rest.
        int middle = getChildCount() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == middle ? Math.max(activeCoeff, passiveCoeff) : passiveCoeff);
        }
    }
}
