/*
 * Runs one verification challenge for a FragmentActivity and passes its outcome to the app's
 * listener. create checks the activity and listener and runs the shared YodaInitializer setup.
 * startVerify pushes the callback and params into that shared state, then hands the request code
 * to the ChallengeHandler. The handler reports back through this object's YodaResponseListener
 * methods, and each one forwards to the app listener, then clears references and releases the
 * shared state. After any outcome verifier is null, so later startVerify calls do nothing.
 */
package com.meituan.android.yoda;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;

import unnamed.ChallengeHandler;
import unnamed.ErrorChecker;
import unnamed.YodaLog;
import unnamed.ViewUtils2;

public final class YodaConfirm implements YodaResponseListener {

    private static final String TAG = "b";

    /**
     * Weak so a pending verification does not keep the activity alive; startVerify skips the
     * request once the activity is collected or invalid.
     */
    private WeakReference<FragmentActivity> activityRef;

    private ChallengeHandler verifier;

    private YodaResponseListener listener;

    private int bizType = -1;

    private String extraParam;

    private YodaDefaultCallback defaultCallback;

    private YodaParams params;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activityRef = new WeakReference<FragmentActivity>(activity);
        this.listener = listener;
        // The handler gets this object as its listener, so every result passes through the cleanup
        // below.
        this.verifier = ChallengeHandler.create(activity, this);
    }

    /**
     * 创建YodaConfirm对象
     * @param activity 启动YodaConfirm的Activity
     * @param listener 验证结果回调对象
     * @return 该Activity对象的YodaConfirm引用
     * @throws Exception Activity已销毁或listener为空时抛出
     */
    public static YodaConfirm create(FragmentActivity activity, YodaResponseListener listener) throws Exception {
        if (ViewUtils2.isActivityInvalid(activity)) {
            throw new Exception("YodaConfirm init failed due to a destroyed activity !");
        } else if (listener == null) {
            throw new Exception("YodaConfirm init failed due to a null listener !");
        } else {
            // 初始化YodaConfirm
            YodaInitializer.initialize(activity);
            return new YodaConfirm(activity, listener);
        }
    }

    /**
     * 启动验证
     * @param reqCode 请求code
     */
    public void startVerify(String reqCode) {
        FragmentActivity activity = activityRef == null ? null : activityRef.get();
        // The call needs a live verifier, a non-empty reqCode and a valid activity; if any is
        // missing it does nothing.
        if (verifier != null && !TextUtils.isEmpty(reqCode) && !ViewUtils2.isActivityInvalid(activity)) {
            // Config and params must be in place before verify dispatches the request.
            this.launch(activity);
            this.dispatchRequest(reqCode);
        }
    }

    private void launch(FragmentActivity activity) {
        YodaInitializer.setConfig(defaultCallback);
        YodaInitializer.startRequest(activity, buildParams());
        // Cleared after the hand-off so a later launch cannot reuse them.
        defaultCallback = null;
        params = null;
    }

    private YodaParams buildParams() {
        YodaParams yodaParams = params;
        // With no bizType and no extraParam, params is returned unchanged, possibly null.
        // Otherwise a YodaParams is created if needed, and the set values override its request
        // type and session id.
        if (bizType == -1 && TextUtils.isEmpty(extraParam)) {
            return yodaParams;
        }

        if (yodaParams == null) {
            yodaParams = YodaParams.create();
        }

        if (bizType != -1) {
            yodaParams.setRequestType(bizType);
        }

        if (!TextUtils.isEmpty(extraParam)) {
            yodaParams.setSessionId(extraParam);
        }
        return yodaParams;
    }

    private void dispatchRequest(String reqCode) {
        verifier.verify(reqCode);
    }

    /**
     * 验证成功后的回调
     * @param code 验证通过的请求code
     * @param secCode 验证返回的code
     */
    @Override
    public void onYodaResponse(String code, String secCode) {
        YodaLog.log(TAG, "onYodaResponse," + "requestCode:" + code + ",responseCode:" + secCode);
        if (this.listener != null) {
            this.listener.onYodaResponse(code, secCode);
        }
        this.cleanup();
    }

    /**
     * 验证取消时回调
     * @param code 取消验证的请求code
     */
    @Override
    public void onCancel(String code) {
        YodaLog.log(TAG, "onCancel," + "requestCode:" + code);
        if (this.listener != null) {
            this.listener.onCancel(code);
        }
        this.cleanup();
    }

    /**
     * 验证失败时回调
     * @param code 失败请求的code
     * @param error 错误信息
     */
    @Override
    public void onError(String code, Error error) {
        YodaLog.log(TAG, "onError," + "requestCode:" + code);
        if (this.listener != null) {
            // When ErrorChecker.check accepts the error, its code is replaced before forwarding;
            // this happens only when a listener is present.
            if (ErrorChecker.check(error)) {
                error.code = 121000;
            }
            this.listener.onError(code, error);
        }
        this.cleanup();
    }

    /**
     * 验证完成后的清理工作
     */
    private void cleanup() {
        // Drops every reference so the activity and listener can be collected;
        // YodaInitializer.release then resets the shared state, including what launch set.
        this.activityRef = null;
        this.listener = null;
        this.verifier = null;
        // 释放掉资源
        YodaInitializer.release();
    }
}
