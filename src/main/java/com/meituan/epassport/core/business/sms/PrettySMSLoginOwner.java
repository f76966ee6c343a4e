/*
 * Sits between a parent host and a PrettySMSController. It builds the controller on the given view
 * with itself as owner, and forwards activity, fragment manager, mode and loading calls to the
 * parent. It starts the countdown when a send succeeds, and passes pause and destroy on to the
 * controller.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class PrettySMSLoginOwner implements LifeCycleViewControllerOwner {

    protected ViewControllerOwner<?> parent;

    protected AbsSMSController controller;

    public PrettySMSLoginOwner(ViewControllerOwner<?> parent, View view) {
        this.parent = parent;
        // The controller's presenter is built from this object, not from the parent, so results
        // come back through onPostSuccess here.
        this.controller = new PrettySMSController(this, view);
    }

    @Override
    public void addControllerView(View viewById) {

    }

    @Override
    public FragmentActivity getActivity() {
        return parent.getActivity();
    }

    /**
     * Failures are dropped here, and nothing is forwarded to the parent.
     */
    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onPostSuccess(SendSmsResult result) {
        // The countdown starts only for a non-null result whose getResult() is 1. Any other value
        // leaves the button unchanged.
        if (result != null && result.getResult() == 1) {
            controller.startTicker();
        }
    }

    @Override
    public void showLoading() {
        parent.showLoading();
    }

    @Override
    public void dismissLoading() {
        parent.dismissLoading();
    }

    @Override
    public int mode() {
        return parent.mode();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return parent.getOwnerFragmentManager();
    }

    @Override
    public void onPause() {
        controller.onPause();
        // Also hides the parent's loading indicator, because the pending request was just
        // unsubscribed.
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // After this, every method that forwards to parent would throw NullPointerException, so
        // the owner must not be used again.
        this.parent = null;
        controller.onDestroy();
    }
}
