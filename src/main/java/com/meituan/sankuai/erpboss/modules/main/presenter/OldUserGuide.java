/*
 * Sends the view to the old-user guide while flag 4 is unset, or while flag 32 is unset and the
 * app's major version is above 2. In any other case it marks itself finished.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;

import unnamed.Logger2;

public class OldUserGuide extends Guide {
    public OldUserGuide(MainContract.GuideView view) {
        super(view);
    }

    @Override
    public boolean hasShowed() {
        return HomeGuideState.isFlag4();
    }

    @Override
    public void checkShow(int userType) {
        if (!HomeGuideState.isFlag4() || shouldShowPosNewVersionGuide()) {
            mView.goOldUserGuide();
        } else {
            setGuideFinished();
        }
    }

    public boolean shouldShowPosNewVersionGuide() {
        if (HomeGuideState.isFlag32()) {
            return false;
        }

        return isPosVersionBigger2();
    }

    public static boolean isPosVersionBigger2() {
        String version = BossApplication.getVersionName();
        if (!version.contains(".")) {
            return false;
        }

        // Only the part before the first dot counts. "3.1.0" gives 3, so the result is true, while
        // "2.9" gives 2, so it is false.
        String[] splits = version.split("\\.");
        return safeParseInt(splits[0]) > 2;
    }

    private static int safeParseInt(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            Logger2.logError(e);
            return 0;
        }

    }
}
