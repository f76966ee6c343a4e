/*
 * Acts as the owner for the send-voice-code controller inside the voice login dialog. Activity,
 * loading state, fragment manager and mode are delegated to the parent, and pause and destroy are
 * passed on to the controller. A send result of 1 starts the countdown; other results and failures
 * change nothing here.
 */
package com.meituan.epassport.component.voice;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class YodaVoiceOwner implements LifeCycleViewControllerOwner {

    /**
     * Set to null in onDestroy, releasing the fragment.
     */
    protected ViewControllerOwner<?> parent;  // 顶层owner
    protected AbsSMSController controller;

    public YodaVoiceOwner(ViewControllerOwner<?> parent, View rootView) {
        this.parent = parent;
        // The controller is built immediately with this owner, so it exists for onPause and
        // onDestroy.
        controller = new SendYodaVoiceController(this, rootView);
    }

    @Override
    public FragmentActivity getActivity() {
        return parent.getActivity();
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
    public void addControllerView(View controllerView) {
    }

    @Override
    public void onPostSuccess(SendSmsResult response) {
        if (response != null && response.getResult() == 1) {
            controller.startTicker();
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
    }

    @Override
    public void onPause() {
        controller.onPause();
        // Also hides any loading indicator shown through the parent when the screen pauses.
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        parent = null;
        controller.onDestroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return parent.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        return parent.mode();
    }

}
