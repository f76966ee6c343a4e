/*
 * Screen for renaming the logged-in account. It shows the current login name, takes a new one,
 * validates it locally and passes it to EPassportModifyAccountPresenter, which reports back
 * through the IEPassportModifyAccountView methods. The presenter is created in onCreate and
 * receives onPause, onHiddenChanged and onDestroy from this fragment. On both success and failure,
 * a plugin hook gets the first chance to respond. Only when the hook returns false does the
 * fragment show its own toast and, on success, close the activity.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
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

import unnamed.TextChangeObservables;

public class EPassportModifyAccountFragment extends BaseFragment implements IEPassportModifyAccountView {
    private EPassportModifyAccountPresenter mModifyAccountPresenter;
    private EditText mNewAccountEt;

    public static EPassportModifyAccountFragment instance() {
        return new EPassportModifyAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than in onViewCreated, so the lifecycle forwards further down
        // find it already set.
        mModifyAccountPresenter = new EPassportModifyAccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_change_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SimpleActionBar simpleActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // The back arrow closes the hosting activity unless that activity is already finishing.
        simpleActionBar.setLeftImage(v -> {
            if (!LifecycleUtils.isActivityFinish(getActivity())) {
                getActivity().finish();
            }
        });
        TextView originAccountTv = (TextView) view.findViewById(R.id.origin_account);
        String originAccount = EPassportSDK.getInstance().getLogin(getContext());
        // The label reads "original account: <name>", where the name is the login stored by the
        // SDK.
        originAccountTv.setText(String.format("原账号: %s", originAccount));
        mNewAccountEt = (EditText) view.findViewById(R.id.user_account);
        Button nextBtn = (Button) view.findViewById(R.id.complete_button);
        nextBtn.setOnClickListener(v -> changeAccount());

        // Only the first click in each one-second window triggers a request, so rapid taps do not
        // send duplicate renames.
        RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe((Void aVoid)-> {
            changeAccount();
        });
        // The button is enabled only while the new-account field is non-empty, and this is
        // re-evaluated on every text change.
        TextChangeObservables.textChanges(mNewAccountEt)
                .map(input -> !TextUtils.isEmpty(input))
                .subscribe(nextBtn::setEnabled);
    }

    private void changeAccount() {
        if (checkParams()) {
            mModifyAccountPresenter.changeAccount(ViewUtils.getText(mNewAccountEt));
        }
    }

    /**
     * Checks in order that the name is non-empty and that RegularUtils accepts it as a username.
     * The first check that fails shows its own toast, and no request is sent.
     */
    private boolean checkParams() {
        if (TextUtils.isEmpty(ViewUtils.getText(mNewAccountEt))) {
            showToast(R.string.epassport_login_can_not_be_null);
            return false;
        }
        if (!RegularUtils.isUsername(ViewUtils.getText(mNewAccountEt))) {
            showToast(R.string.epassport_username_rule);
            return false;
        }
        return true;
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
    public void changeSuccess() {
        // These callbacks run after the network call returns; the check keeps the code from acting
        // on an activity that is closing.
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // A true return means the hook handled success itself, so this fragment shows no toast
            // and does not finish the activity.
            boolean callEPassportSDKHook = EpassportPlugins.getInstance().getEPassportModifyAccountHookV2().changeSuccess(getActivity());
            if (!callEPassportSDKHook) {
                showToast(R.string.account_changed);
                getActivity().finish();
            }
        }
    }

    @Override
    public void changeFailed(Throwable throwable) {
        if (!LifecycleUtils.isActivityFinish(getActivity())) {
            // Converts the raw error, and the result may be null. The message is shown only when
            // the hook declines, the converted error exists and it asks to be shown.
            EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
            boolean callEPassportSDKHook = EpassportPlugins.getInstance().getEPassportModifyAccountHookV2().changeFailed(getActivity(), epassportException);
            if (!callEPassportSDKHook && epassportException != null && epassportException.isShow()) {
                showToast(epassportException.getShowMessage());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mModifyAccountPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModifyAccountPresenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mModifyAccountPresenter.onHiddenChanged(hidden);
    }
}
