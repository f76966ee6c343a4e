/*
 * Fetches the user's guide step and, unless only the step is wanted, the pos version too, then
 * reports through CheckerCallback on the main thread. An AtomicInteger starting at 2 counts the
 * requests still outstanding. Whichever successful response brings it to zero parses the Guide and
 * fires the callback. The shared Step carries the step value between the two handlers.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import android.annotation.SuppressLint;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.modules.main.home.bean.UserGuideStep;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.MainThreadScheduler;

/**
 * 描述   检查该用户的新手引导步骤，需要时同时获取 pos 版本号，两个请求都返回后再回调。
 *
 */

class UseGuideChecker {
    /**
     * CheckResult is suppressed because the returned Disposables are not kept.
     */
    @SuppressLint("CheckResult")
    public static void check(final MainContract.GuideView guideView, final boolean justNoticeStep, final CheckerCallback callback) {

        final AtomicInteger checkJobsLeft = new AtomicInteger(2);
        final Step step = new Step();
        ApiServiceNew api = ApiFactory.getNewApiServce();
        api.getUserGuideStep()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(userGuideStepApiResponse -> {
                    UserGuideStep guideStep = userGuideStepApiResponse.getData();
                    // A non-200 code or missing data returns without decrementing, so the combined
                    // callback is not reached. Request errors are swallowed by the empty error
                    // lambdas.
                    if (userGuideStepApiResponse.getCode() != 200 || guideStep == null) {
                        return;
                    }
                    step.value = guideStep.step;
                    // With justNoticeStep the callback fires at once with a null Guide, and the
                    // version request below is never made.
                    if (justNoticeStep) {
                        callback.onSuccess(null, step.value);
                    } else if (checkJobsLeft.decrementAndGet() == 0) {
                        Guide guide = Guide.parseGuide(guideView, guideStep.step);
                        callback.onSuccess(guide, step.value);
                    }
                }, throwable -> {});
        if (justNoticeStep) {
            return;
        }

        api.getPosVersion()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(fewdmPosVersionApiResponse -> {
                    // The version name is stored before the counter check, so it updates even if
                    // the step request never succeeds.
                    if (fewdmPosVersionApiResponse.isSuccess() && fewdmPosVersionApiResponse.getData() != null) {
                        BossApplication.setVersionName(fewdmPosVersionApiResponse.getData().posVersion);

                        if (checkJobsLeft.decrementAndGet() == 0) {
                            Guide guide = Guide.parseGuide(guideView, step.value);
                            callback.onSuccess(guide, step.value);
                        }
                    }
                }, throwable -> {});
    }
}
