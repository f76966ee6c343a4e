/*
 * Drives a sub-account registration form: the five fields and a dial code are checked locally and
 * passed to a presenter created in onCreate. Text-change streams from the five fields keep the
 * register button enabled only while all are filled, and taps on the button and on the dial-code
 * selector are throttled. The dial code starts at a constant default and changes when a popup list
 * item is picked. Each result goes first to a plugin hook; only when the hook returns false does
 * the fragment show a toast, and on success it also finishes the activity.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import unnamed.TextChangeObservables;

public class EPassportRegisterSubAccountFragment extends BaseFragment implements IEPassportRegisterSubAccountView {
    private EditText mLoginTv;
    private EditText mPasswordTv;
    private EditText mConfirmPasswordTv;
    private EditText mMobileTv;
    private EditText mNickNameTv;
    private Button mRegisterBtn;
    private TextView mInterCodeTv;
    private ImageView mInterCodeArrowIv;
    private SimpleActionBar mActionBar;
    private EPassportRegisterSubAccountPresenter mRegisterSubAccountPresenter;
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Dial code sent with the mobile number; it is overwritten only by a non-null pick from the
     * popup list.
     */
    private int mInterCode = BizConstants.DEFAULT_INTER_CODE;

    /**
     * Builds a new fragment with no arguments; all state comes from the form at runtime.
     */
    public static EPassportRegisterSubAccountFragment instance() {
        return new EPassportRegisterSubAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so the lifecycle forwards in onPause and onDestroy
        // have a presenter to call.
        mRegisterSubAccountPresenter = new EPassportRegisterSubAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_register_sub_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginTv = (EditText) view.findViewById(R.id.login_et);
        mPasswordTv = (EditText) view.findViewById(R.id.password_et);
        mConfirmPasswordTv = (EditText) view.findViewById(R.id.confirm_password_et);
        mMobileTv = (EditText) view.findViewById(R.id.mobile_et);
        mNickNameTv = (EditText) view.findViewById(R.id.nickname_et);
        mRegisterBtn = (Button) view.findViewById(R.id.register_btn);
        mInterCodeArrowIv = (ImageView) view.findViewById(R.id.international_code_arrow);
        mInterCodeTv = (TextView) view.findViewById(R.id.international_code_tv);
        // The popup anchors on the mobile row; if the activity is already finishing, this leaves
        // the manager null and the selector tap does nothing.
        initInterCodePop(view.findViewById(R.id.mobile_container));
        // throttleFirst passes the first tap in each one-second window and drops the rest; the
        // same holds for the register button below, so a double tap cannot start two sign-ups.
        RxView.clicks(view.findViewById(R.id.international_code_container))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> showInterCodePop());

        RxView.clicks(mRegisterBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> doRegister());
        mActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // The action bar's left image closes the host activity unless it is already finishing.
        mActionBar.setLeftImage(v -> {
            if (!LifecycleUtils.isActivityFinish(getActivity())) {
                getActivity().finish();
            }
        });
        initEditPattern();
    }

    // The register button is enabled only while every input field is non-empty.
    private void initEditPattern() {
        List<Observable<CharSequence>> formObservables = new ArrayList<>();
        formObservables.add(TextChangeObservables.textChanges(mLoginTv));
        formObservables.add(TextChangeObservables.textChanges(mPasswordTv));
        formObservables.add(TextChangeObservables.textChanges(mConfirmPasswordTv));
        formObservables.add(TextChangeObservables.textChanges(mMobileTv));
        formObservables.add(TextChangeObservables.textChanges(mNickNameTv));
        // combineLatest emits nothing until each of the five streams has produced a value, then
        // re-evaluates on every change; any value that is not a CharSequence counts as an empty
        // field.
        Observable.combineLatest(formObservables, objects -> {
            for (Object o : objects) {
                if (o instanceof CharSequence) {
                    if (TextUtils.isEmpty((CharSequence) o)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }).subscribe(isEnable -> {
            EpassportPrint.d("enable", "is enable:" + isEnable);
            mRegisterBtn.setEnabled(isEnable);
        });
    }

    /**
     * Reads the fields afresh at tap time and calls the presenter only when every local check
     * passes.
     */
    private void doRegister() {
        if (checkParams()) {
            mRegisterSubAccountPresenter.signUpSubAccount(getLogin(), getPassword(), getInterCode(), getMobile(), getNickName());
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast, so only one
     * message appears per tap; for example, a valid login and password with a different
     * confirmation stops at the fourth check. Nickname gets no rule here beyond the button's
     * non-empty gating.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(getLogin())) {
            showToast(R.string.epassport_login_can_not_be_null);
            return false;
        }
        if (!RegularUtils.isUsername(getLogin())) {
            showToast(R.string.epassport_username_rule);
            return false;
        }

        if (!RegularUtils.isPassword(getPassword())) {
            showToast(R.string.epassport_password_rule);
            return false;
        }

        // TextUtils.equals compares contents and treats two nulls as equal.
        if (!TextUtils.equals(getPassword(), getConfirmPassword())) {
            showToast(R.string.epassport_confirm_password_not_same);
            return false;
        }

        if (!RegularUtils.isMobileSimple(getMobile())) {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }
        return true;
    }


    private void showInterCodePop() {
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    /**
     * Creates the popup manager once, ties the arrow icon to the popup being shown or dismissed,
     * and ties a picked item to both the label and mInterCode. It then fills the list from the
     * constant dial-code list using the item layout.
     */
    private void initInterCodePop(View anchorView) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager<>(getActivity());
        }
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
            }

            @Override
            public void onItemClick(@Nullable PopupListAdapter.ItemModel<Integer> itemModel) {
                // A null item or value is ignored, keeping the previous code; a value of 44 is
                // shown as +44.
                if (itemModel != null && itemModel.getValue() != null) {
                    mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", itemModel.getValue()));
                    mInterCode = itemModel.getValue();
                }
            }
        });
        mPopupListWindowManager.initSelf(anchorView, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter's pending requests so a late response cannot call back into a
        // destroyed fragment.
        mRegisterSubAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mRegisterSubAccountPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mRegisterSubAccountPresenter.onPause();
    }

    /**
     * Field getters return whatever ViewUtils.getText gives for the view, which the annotation
     * marks as possibly null.
     */
    @Nullable
    private String getLogin() {
        return ViewUtils.getText(mLoginTv);
    }

    @Nullable
    private String getPassword() {
        return ViewUtils.getText(mPasswordTv);
    }

    @Nullable
    private String getConfirmPassword() {
        return ViewUtils.getText(mConfirmPasswordTv);
    }

    @Nullable
    private String getMobile() {
        return ViewUtils.getText(mMobileTv);
    }

    @Nullable
    private String getNickName() {
        return ViewUtils.getText(mNickNameTv);
    }

    private int getInterCode() {
        return mInterCode;
    }


    @Override
    public void onRegisterSubAccSuccess(SubAccountBean data) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (!EpassportPlugins.getInstance().getEPassportSubAccRegisterHookV2().onRegisterSubAccSuccess(getFragmentActivity(), data)) {
            showToast("员工创建成功");
            getActivity().finish();
        }
    }

    @Override
    public void onRegisterSubAccFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The shared error handler turns the raw Throwable into an EpassportException; a toast
        // follows only when the hook declines and that exception exists and is marked for showing.
        EpassportException ex = PassportErrorHandler.singleInstance().caughtException(e);
        if (!EpassportPlugins.getInstance().getEPassportSubAccRegisterHookV2().onRegisterSubAccFailed(getActivity(), ex)) {
            if (ex != null && ex.isShow()) {
                showToast(ex.getShowMessage());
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
