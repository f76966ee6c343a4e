/*
 * Counts users of a resource so that the subclass's onStart runs only when the count goes from 0
 * to 1, and onStop only when it returns to 0.
 */
package com.meituan.android.common.locate.megrez.library.utils;

public abstract class UsedCounterUtils {

    private int UseCount = 0;

    public int getUseCount() {
        return UseCount;
    }

    public void increase() {
        MegrezLogUtils.d(getName()+"increase");
        this.UseCount++;
        if (this.UseCount == 1) {
            MegrezLogUtils.d(getName()+"onStart");
            onStart();
        }
    }

    public boolean decrease() {
        MegrezLogUtils.d(getName()+"decrease");
        // An extra decrease at zero is ignored and returns false, so the count never goes
        // negative.
        if (this.UseCount == 0) {
            return false;
        }
        this.UseCount--;
        if (this.UseCount == 0) {
            MegrezLogUtils.d(getName()+"onStop");
            onStop();
        }
        return true;
    }

    public abstract void onStart();
    public abstract void onStop();
    public abstract String getName();
}
