/*
 * Registration screen that collects a country calling code, phone number, SMS code and password,
 * checks them locally and hands them to a presenter that runs the network calls and reports back
 * through the view callbacks. The presenter is created in onCreate and receives the pause, hide
 * and destroy events. Views and click streams are wired in onViewCreated, and each click stream
 * keeps only the first tap per second. Result callbacks do nothing once the activity is finishing
 * and notify a plugin hook. For register results, the hook's return value decides whether the
 * default toast and finish run.
 */
package com.meituan.epassport.libcore.modules.register;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EPassportRegisterFragment extends BaseFragment implements IEPassportRegisterView{
    private EditText mMobileEt;
    private EditText mSmsCodeEt;
    private EditText mPasswordEt;
    private CountdownButton mCountdownButton;
    private View mRegisterBtn;
    private TextView mInterCode;
    private ImageView mInterCodeArrowIv;
    private PopupListWindowManager mPopupListWindowManager;
    private EPassportRegisterPresenter mRegisterPresenter;

    /**
     * Calling code sent with both requests; it starts at the default and changes only when a popup
     * item with a non-null value is clicked.
     */
    private int interCode = BizConstants.DEFAULT_INTER_CODE;

    public static EPassportRegisterFragment instance() {
        return new EPassportRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; the presenter keeps this fragment as its view for
        // callbacks.
        mRegisterPresenter = new EPassportRegisterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMobileEt = view.findViewById(R.id.register_phone_input);
        mSmsCodeEt = view.findViewById(R.id.sms_code);
        mPasswordEt = view.findViewById(R.id.password);
        mInterCode = view.findViewById(R.id.register_country_code);
        mInterCodeArrowIv = view.findViewById(R.id.inter_code_arrow);
        // Built before the click stream is wired so showInterCodePop finds a manager, anchored on
        // the mobile input row.
        initInterCodePop(view.findViewById(R.id.mobile_container));
        // throttleFirst passes the first click and drops the rest for one second, so rapid taps
        // open the popup once.
        RxView.clicks(view.findViewById(R.id.inter_code_container))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> showInterCodePop());

        mCountdownButton = view.findViewById(R.id.button_getCode);
        // Re-enables the button when its countdown finishes, so a new code can be requested.
        mCountdownButton.setCompletionListener(() -> mCountdownButton.setButtonEnabled());
        RxView.clicks(mCountdownButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> doSendSmsCode());
        SimpleActionBar simpleActionBar = view.findViewById(R.id.action_bar);
        simpleActionBar.setLeftImage(v -> back());

        mRegisterBtn = view.findViewById(R.id.register_btn);
        RxView.clicks(mRegisterBtn).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> register());
    }

    /**
     * Sends only after validation; the presenter shows loading and later calls onSendSmsSuccess or
     * onSendSmsFailed.
     */
    private void doSendSmsCode() {
        if (checkSendSmsParams()) {
            mRegisterPresenter.sendSms(interCode, getMobile());
        }
    }

    /**
     * The empty check runs first so a blank number gets its own message instead of the format
     * error.
     */
    private boolean checkSendSmsParams() {
        if (TextUtils.isEmpty(getMobile())) {
            showToast("手机号未填写");
            return false;
        }

        if (!RegularUtils.isMobileSimple(getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mRegisterPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter unsubscribes its pending requests here, so no result callback reaches a
        // destroyed fragment.
        mRegisterPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mRegisterPresenter.onHiddenChanged(hidden);
    }

    private void register(){
        if (checkRegisterParams()){
            // The mobile number fills two arguments: the first, which the presenter sends as
            // login, and the mobile field.
            mRegisterPresenter.register(getMobile(), interCode, getMobile(),getSmsCode(), getPassword());
        }
    }

    /**
     * Checks run in order and stop at the first failure with one toast, so the user sees one
     * problem at a time.
     */
    private boolean checkRegisterParams() {
        if (TextUtils.isEmpty(getMobile())){
            showToast("手机号未填写");
            return false;
        }

        if (!RegularUtils.isMobileSimple(getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }

        if (TextUtils.isEmpty(getSmsCode())){
            showToast("验证码未填写");
            return false;
        }

        if (TextUtils.isEmpty(getPassword())){
            showToast("密码未填写");
            return false;
        }

        // The password must match RegularUtils.isPassword and be at least 8 characters; a
        // 7-character password fails here even if it matches.
        if (!RegularUtils.isPassword(getPassword()) || getPassword().length() < 8) {
            showToast(R.string.epassport_password_rule);
            return false;
        }
        return true;
    }

    private String getSmsCode(){
        return ViewUtils.getText(mSmsCodeEt);
    }

    private String getPassword(){
        return ViewUtils.getText(mPasswordEt);
    }

    private String getMobile(){
        return ViewUtils.getText(mMobileEt);
    }


    /**
     * Does nothing if the activity is already finishing.
     */
    private void back(){
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return ;
        }
        getActivity().finish();
    }

    /**
     * Reuses an existing manager, but sets the listener and list again on each call; it returns
     * early and leaves the manager null if the activity is finishing.
     */
    private void initInterCodePop(View source) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return ;
        }
        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager<Integer>(getActivity());
        }
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> item) {
                // interCode is an int, so unboxing a null value would throw; such items are
                // ignored.
                if (item == null || item.getValue() == null) {
                    return;
                }

                // An item value of 86 shows as "+86" and sets interCode to 86.
                mInterCode.setText(String.format(Locale.getDefault(), "+%d", item.getValue()));
                interCode = item.getValue();
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        mPopupListWindowManager.initSelf(source, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
    }

    private void showInterCodePop() {
        // The manager stays null when initInterCodePop returned early.
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    /**
     * Runs after the presenter has hidden loading; the countdown starts only once sending
     * succeeds.
     */
    @Override
    public void onSendSmsSuccess() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return ;
        }
        EpassportPlugins.getInstance().getEPassportRegisterHookV2().onSendSmsSuccess(getActivity());
        showToast("短信发送成功");
        startTicker();
    }

    private void startTicker(){
        if (null != mCountdownButton){
            mCountdownButton.startTicker();
        }
    }

    @Override
    public void onSendSmsFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return ;
        }
        // The handler may give null; a toast appears only for a non-null exception marked to be
        // shown, and the hook always gets the exception, null included.
        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
        if (exception != null && exception.isShow()) {
            showToast(exception.getShowMessage());
        }
        EpassportPlugins.getInstance().getEPassportRegisterHookV2().onSendSmsFailed(getActivity(), exception);
    }

    @Override
    public void onRegisterSuccess(User user) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return ;
        }
        // A true return means the hook handled success; otherwise the fragment toasts and closes
        // the activity.
        if (!EpassportPlugins.getInstance().getEPassportRegisterHookV2().onRegisterSuccess(getActivity(), user)) {
            showToast("注册成功");
            getActivity().finish();
        }
    }

    @Override
    public void onRegisterFailed(Throwable throwable) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return ;
        }
        EpassportException exception = PassportErrorHandler.singleInstance().caughtException(throwable);
        // A false return keeps the default behaviour of toasting the exception's message when it
        // is marked to be shown.
        if (!EpassportPlugins.getInstance().getEPassportRegisterHookV2().onRegisterFailed(getActivity(), exception)) {
            if (exception != null && exception.isShow()) {
                showToast(exception.getShowMessage());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
