/*
 * Lets a user change their password: the fragment reads the old and new password fields, checks
 * them locally, and hands them to a presenter that sends the request and reports back through the
 * view callbacks. The presenter is created in onCreate and gets the fragment's pause, hide and
 * destroy events, so its lifetime follows the fragment. Success and failure are first offered to a
 * plugin hook; only when the hook does not take the result does the fragment show a toast and, on
 * success, close its activity.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.utils.RegularUtils;

import java.util.concurrent.TimeUnit;

public class EPassportModifyPasswordFragment extends BaseFragment
        implements IEPassportModifyPasswordView {

    private TextView mOriginalPasswordTv;
    private TextView mNewPasswordTv;
    private Button mCompleteBtn;
    private SimpleActionBar mSimpleActionBar;

    private IEPassportModifyPasswordPresenter mModifyPasswordPresenter;

    public static EPassportModifyPasswordFragment instance() {
        return new EPassportModifyPasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs once per fragment instance, so the lifecycle forwards
        // below can always reach it even if the view is rebuilt.
        mModifyPasswordPresenter =
                new EPassportModifyPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_change_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOriginalPasswordTv = (TextView) view.findViewById(R.id.origin_pwd);
        mNewPasswordTv = (TextView) view.findViewById(R.id.new_pwd);
        mCompleteBtn = (Button) view.findViewById(R.id.complete_button);
        // throttleFirst lets only the first click in each one-second window through: taps at 0 ms
        // and 400 ms send one request, and a tap at 1200 ms sends another.
        RxView.clicks(mCompleteBtn)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(ignored -> doChangePassword());

        mSimpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // The back arrow closes the host activity unless LifecycleUtils reports it as already
        // finishing.
        mSimpleActionBar.setLeftImage(v -> {
            if (!LifecycleUtils.isActivityFinish(getActivity())) {
                getActivity().finish();
            }
        });
    }

    private void doChangePassword() {
        if (checkParams()) {
            mModifyPasswordPresenter.changePassword(
                    ViewUtils.getText(mOriginalPasswordTv),
                    ViewUtils.getText(mNewPasswordTv));
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty original,
     * empty new, then the new password against the RegularUtils rule. The original password is
     * only checked for being non-empty.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(ViewUtils.getText(mOriginalPasswordTv))) {
            showToast("请输入原密码");
            return false;
        }

        if (TextUtils.isEmpty(ViewUtils.getText(mNewPasswordTv))) {
            showToast("请输入新密码");
            return false;
        }

        if (!RegularUtils.isPassword(ViewUtils.getText(mNewPasswordTv))) {
            showToast(R.string.epassport_password_rule);
            return false;
        }
        return true;
    }

    @Override
    public void onModifyPasswordSuccess() {
        // The hook gets the first say: if it returns true, the fragment neither shows a toast nor
        // finishes, and leaves navigation to the plugin.
        if (!LifecycleUtils.isActivityFinish(getActivity())
                && !EpassportPlugins.getInstance()
                .getEPassportModifyPasswordHookV2()
                .onModifyPasswordSuccess(getActivity())) {
            showToast("修改成功");
            getActivity().finish();
        }
    }

    @Override
    public void onModifyPasswordFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // The shared error handler turns the raw throwable into an EpassportException; the result
        // may be null, which the condition below checks before reading it.
        EpassportException epassportException = PassportErrorHandler.singleInstance()
                .caughtException(e);
        // A toast appears only when the hook declines, the converted exception exists and marks
        // itself as showable; otherwise the failure is silent here.
        if (!EpassportPlugins.getInstance()
                .getEPassportModifyPasswordHookV2()
                .onModifyPasswordFailed(getActivity(), epassportException)
                && epassportException != null
                && epassportException.isShow()) {
            showToast(epassportException.getShowMessage());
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

    @Override
    public void onPause() {
        super.onPause();
        mModifyPasswordPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel a request still in flight, so no result callback reaches this
        // fragment after it is destroyed.
        mModifyPasswordPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mModifyPasswordPresenter.onHiddenChanged(hidden);
    }
}
