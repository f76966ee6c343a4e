/*
 * Adds SMS code sending to an existing login host. It builds a SendSMSController on the view with
 * itself as owner, and forwards activity, fragment manager, mode and loading calls to the parent.
 * It starts the countdown when a send result is 1. getController exposes the controller, for
 * example so that its tracking fields can be set.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

/**
 * @file SendSMSLoginOwner.java
 * @brief 为已经存在的登陆界面做一些发送验证码的功能
 */
public class SendSMSLoginOwner implements LifeCycleViewControllerOwner {

    protected ViewControllerOwner<?> parent;

    protected AbsSMSController controller;

    public SendSMSLoginOwner(ViewControllerOwner<?> parent, View view) {
        this.parent = parent;
        // Passing this rather than parent means that send results arrive at onPostSuccess below.
        this.controller = SendSMSController.of(this, view);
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
    public void dismissLoading() {
        parent.dismissLoading();
    }

    public AbsSMSController getController() {
        return controller;
    }

    @Override
    public void onPostSuccess(SendSmsResult result) {
        // The countdown starts only for a non-null result whose getResult() is 1. Other values
        // leave the field ready for another send.
        if (result != null && result.getResult() == 1) {
            controller.startTicker();
        }
    }

    @Override
    public void showLoading() {
        parent.showLoading();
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
        // parent is cleared before the controller is destroyed, and forwarding methods such as
        // getActivity throw NullPointerException if called afterwards.
        this.parent = null;
        controller.onDestroy();
    }

}
