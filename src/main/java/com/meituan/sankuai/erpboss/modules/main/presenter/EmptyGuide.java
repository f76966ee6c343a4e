/*
 * No-op Guide without a view. Its constructor resets the shared static canShowGuide to true.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

public class EmptyGuide extends Guide {

    public EmptyGuide() {
        super(null);
        canShowGuide = true;
    }

    public boolean hasShowed() {
        return false;
    }

    @Override
    public void checkShow(int userType) {

    }
}
