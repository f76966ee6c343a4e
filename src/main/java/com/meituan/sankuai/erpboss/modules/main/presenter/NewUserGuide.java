/*
 * checkShow picks a showUserGuide call from HomeGuideState flags. It calls (false, false) once
 * finished, (true, true) when flag 2 is unset, which also sets flags 2 and 16, and (false, true)
 * while flag 4 is unset. The last two need canShowGuide.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;

public class NewUserGuide extends Guide {

    public NewUserGuide(MainContract.GuideView view, boolean setFlag6) {
        super(view);
        // true marks the guide finished at once, as parseGuide does for -1 with flag 16.
        if (setFlag6) {
            setGuideFinished();
        }

    }

    public boolean hasShowed() {
        return HomeGuideState.isFlag2();
    }

    @Override
    public void checkShow(int userType) {
        if (userType == -1) {
            setGuideFinished();
        }

        if (isGuideFinished()) {
            mView.showUserGuide(false, false);

        } else if (!HomeGuideState.isFlag2() && canShowGuide) {
            HomeGuideState.setFlag2();
            HomeGuideState.setFlag16();
            mView.showUserGuide(true, true);
        } else if (!HomeGuideState.isFlag4() && canShowGuide) {
            mView.showUserGuide(false, true);
        }
    }

    @Override
    public void hideView(boolean hide) {
        super.hideView(hide);
        if (hide) {
            mView.showUserGuide(false, false);
        } else {
            // Unhiding reruns checkShow with 0, which does not force the finished state the way -1
            // does.
            checkShow(0);
        }
    }
}
