/*
 * onCreate reads the request code from the "request_code" argument and the action from the stored
 * verify context. Subclasses then use close, finishVerify and getEventCid from their handlers.
 * onDestroyView calls clearAnimations before the view goes, so work a subclass has posted stops
 * with it.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import unnamed.EventLogger;
import unnamed.ResultCallback;
import unnamed.VerifyContext;
import unnamed.VerifyStore;
import unnamed.YodaVerifyListener;

/**
 * A verify method shown as a dialog over the host (captcha, slider). It verifies the request code
 * in key for the step's action and tells its listener how the step ended.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public YodaVerifyListener verifyListener;

    /** Hears 0 when a request starts and 1 when it ends. */
    public ResultCallback<Integer> callback;

    protected String key;

    protected String bizAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString("request_code");
        }
        // Without the argument, key is null. The context may also be missing or carry no data; in
        // each case bizAction stays null.
        VerifyContext context = VerifyStore.getContext(key);
        if (context != null && context.result != null && context.result.data != null) {
            Object action = context.result.data.get("action");
            bizAction = action == null ? null : action.toString();
        }
    }

    @Override
    public void onDestroyView() {
        clearAnimations();
        super.onDestroyView();
    }

    /** Stops whatever the dialog animates. */
    abstract void clearAnimations();

    /** The verify method the dialog is for. */
    abstract int getBizType();

    /** The analytics page id of the dialog. */
    abstract String getPageCid();

    /**
     * True once the dialog has no activity or is detached or being removed; replies that arrive
     * late check it before touching views.
     */
    boolean isInvalid() {
        return getActivity() == null || isDetached() || isRemoving();
    }

    /**
     * The user gives up: the dialog goes and the listener hears onCancel.
     */
    void close() {
        finishVerify();
        if (verifyListener != null) {
            verifyListener.onCancel(key);
        }
    }

    /**
     * The dialog's part is done.
     */
    void finishVerify() {
        // Without a fragment manager the dialog was never added, so there is nothing to dismiss.
        // The state-loss variant still dismisses after the host has saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Analytics info for the event bid: page id, request code, action, and the dialog's verify
     * method as confirm type.
     */
    EventLogger.PageInfoProvider getEventCid(String bid) {
        return new EventLogger.PageInfo().setBid(bid).setPageCid(getPageCid()).setRequestCode(key)
                .setAction(bizAction).setConfirmType(getBizType());
    }
}
