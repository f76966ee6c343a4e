/*
 * Base for guides tied to a GuideView. parseGuide picks a subclass from the user type and the
 * HomeGuideState flags, and each subclass decides in checkShow what to show. The per-instance
 * finished flag never resets once set. canShowGuide is static, so hideView on any guide changes it
 * for all of them.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;

public abstract class Guide {
    private boolean mGuideFinished = false;
    protected MainContract.GuideView mView;
    protected static boolean canShowGuide = true;

    public Guide(MainContract.GuideView view) {
        mView = view;
    }

    public static Guide parseGuide(MainContract.GuideView view, int userType) {
        // -1 代表老用户
        if (userType == -1) {
            if (HomeGuideState.isFlag16()) {
                return new NewUserGuide(view, true);
            } else {
                return new OldUserGuide(view);
            }
        }

        // Any userType other than -1 gets a NewUserGuide that starts unfinished.
        return new NewUserGuide(view, false);
    }

    public abstract boolean hasShowed();

    public abstract void checkShow(int userType);

    public boolean isGuideFinished() {
        return mGuideFinished;
    }

    protected void setGuideFinished() {
        mGuideFinished = true;
    }

    public void hideView(boolean hide) {
        canShowGuide = !hide;
    }
}
