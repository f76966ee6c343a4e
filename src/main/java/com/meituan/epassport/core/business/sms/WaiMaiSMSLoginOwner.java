/*
 * Sits between an outer owner and a WaiMaiSMSLoginController that it creates, passing itself as
 * that controller's owner so SMS send results land here. Activity, loading, fragment-manager and
 * mode calls are forwarded to the outer owner. A send result of 1 starts the button countdown.
 * onPause and onDestroy are relayed to the controller.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class WaiMaiSMSLoginOwner implements LifeCycleViewControllerOwner {
    private AbsSMSController mWaiMaiSMSLoginController;
    private ViewControllerOwner<?> mOwner;

    public WaiMaiSMSLoginOwner(ViewControllerOwner owner, ViewGroup root) {
        this.mOwner = owner;
        // Passing this rather than the outer owner routes onPostSuccess and onPostFailure through
        // this class.
        mWaiMaiSMSLoginController = new WaiMaiSMSLoginController(this, root);
    }


    @Override
    public FragmentActivity getActivity() {
        return mOwner.getActivity();
    }

    @Override
    public void showLoading() {
        mOwner.showLoading();
    }

    @Override
    public void dismissLoading() {
        mOwner.dismissLoading();
    }

    /**
     * Failures are dropped here, so the countdown does not start.
     */
    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onPostSuccess(SendSmsResult result) {
        // Only a non-null result whose code is 1 starts the countdown; any other code leaves the
        // button as it is.
        if (result != null && result.getResult() == 1) {
            mWaiMaiSMSLoginController.startTicker();
        }
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return mOwner.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        return mOwner.mode();
    }

    @Override
    public void addControllerView(View view) {

    }

    @Override
    public void onPause() {
        mWaiMaiSMSLoginController.onPause();
        // Hides any loading indicator shown for a request that was still pending at pause.
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // Once the outer owner is cleared, the forwarding methods such as getActivity and
        // showLoading must not be called again.
        mOwner = null;
        mWaiMaiSMSLoginController.onDestroy();
    }
}
