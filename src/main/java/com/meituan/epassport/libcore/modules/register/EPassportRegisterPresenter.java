/*
 * Runs the SMS-code and sign-up requests for the register view. Each request builds a string
 * parameter map, calls the API on the io scheduler, delivers results on the main thread and hides
 * loading before reporting success or failure to the view. Every subscription goes into one
 * CompositeSubscription, so onDestroy cancels requests still in flight. SMS errors pass to
 * ErrorTransform.onErrorYodaVerification with a callback that reruns sendSms with the map it is
 * given.
 */
package com.meituan.epassport.libcore.modules.register;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class EPassportRegisterPresenter implements IEPassportRegisterPresenter{

    private com.meituan.epassport.libcore.modules.register.IEPassportRegisterView mRegisterView;

    /**
     * Holds every request subscription so that one unsubscribe call cancels them all.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    public EPassportRegisterPresenter(com.meituan.epassport.libcore.modules.register.IEPassportRegisterView view){
        mRegisterView = view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void sendSms(int interCode, String mobile) {
        Map<String, String> params = new HashMap<>();
        // Fixed event value sent with every SMS request from this screen.
        params.put("verify_event", "5");
        // Concatenating with an empty string turns the part type into its string form.
        params.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        params.put("mobile", mobile);
        params.put("intercode", String.valueOf(interCode));
        sendSms(params);
    }

    /**
     * Package-visible so the verification callback can rerun it with a new map; each run shows
     * loading again.
     */
    final void sendSms(Map<String, String> params) {
        mRegisterView.showLoading();
        mCompositeSubscription.add(ApiHelper.getInstance().sendSmsCode(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> {
                    mRegisterView.hideLoading();
                    return ErrorTransform.onErrorYodaVerification(mRegisterView.getFragmentActivity(), e, params, o -> sendSms(o));
                })
                .subscribe(unused -> {
                            mRegisterView.hideLoading();
                    mRegisterView.onSendSmsSuccess();
                        },
                        throwable -> {
                            mRegisterView.hideLoading();
                    mRegisterView.onSendSmsFailed(throwable);
                        }));
    }

    @Override
    public void onDestroy() {
        // After this, RxJava unsubscribes any subscription added later at once, so no view
        // callbacks follow destroy.
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void register(String captchaToken, int interCode, String mobile, String smsCode, String password) {
        Map<String, String> params = new HashMap<>();
        // The captchaToken argument is sent under the login key.
        params.put("login", captchaToken);
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("intercode", String.valueOf(interCode));
        params.put("sms_code", smsCode);
        params.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        register(params);
    }

    /**
     * Unlike sendSms, this has no error transform, so every failure goes straight to
     * onRegisterFailed.
     */
    private void register(Map<String, String> params) {
        mRegisterView.showLoading();
        mCompositeSubscription.add(ApiHelper.getInstance().signUpV2(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unused -> {
                            mRegisterView.hideLoading();
                            // The response's data is the User handed to the view.
                            mRegisterView.onRegisterSuccess(unused.getData());
                        },
                        throwable -> {
                            mRegisterView.hideLoading();
                            mRegisterView.onRegisterFailed(throwable);
                        }));
    }
}
