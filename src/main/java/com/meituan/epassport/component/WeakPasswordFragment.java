/*
 * Shows a dialog in which a user with a weak password enters the old password and a new one. The
 * button hands both to a WeakPasswordPresenter, which calls the API and reports back through
 * onPostSuccess or onPostFailure. On a successful response the stored weak-password flag is set to
 * 0, the stored user is passed to dialogListener and the dialog closes. The left action-bar image
 * logs out and closes the dialog instead. The presenter is created in onCreate, unsubscribed in
 * onPause and released in onDestroy.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ToastUtil;

public class WeakPasswordFragment extends SimpleDialogFragment<BizApiResponse<IntResult>, User> {

    private WeakPasswordPresenter mPasswordPresenter;
    private SimpleActionBar mToolbar;
    private EditText oldPassword;
    private EditText newPassword;
    private Button mButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPasswordPresenter = new WeakPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_weak_password, container, false);
        oldPassword = (EditText) view.findViewById(R.id.v2_origin_pwd);
        newPassword = (EditText) view.findViewById(R.id.v2_new_pwd);
        mButton = (Button) view.findViewById(R.id.v2_complete_button);
        mToolbar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        TextView weakPwHint = (TextView) view.findViewById(R.id.weak_pw_hint);
        // The filter with 16 is applied to the new password field only when the global part type
        // is not 0.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(newPassword, 16);
        }
        weakPwHint.setVisibility(View.VISIBLE);
        ViewUtils.setApplicationBackground((ViewGroup) view.findViewById(R.id.weak_root));
        view.setFocusableInTouchMode(true);

        view.requestFocus();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAction();
    }

    private void initViewAction() {
        mToolbar.setLeftImage((v) -> {
            if (getActivity() == null) {
                return;
            }
            // The dialog is dismissed without waiting for the logout callbacks. Success shows a
            // forced-logout toast and a failure callback does nothing.
            EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    ToastUtil.show(V2SdkDelegate.application, "该账号已强制登出");
                }

                @Override
                public void onLogoutFailure(String exception) {

                }
            });
            if (Utils.isAlive(this)) {
                dismissAllowingStateLoss();
            }
        });
        mButton.setOnClickListener(v -> {
            String oldPW = oldPassword.getText().toString();
            String newPW = newPassword.getText().toString();
            // Nothing is sent and no message is shown if either field is empty.
            if (TextUtils.isEmpty(oldPW) || TextUtils.isEmpty(newPW)) {
                return;
            }
            mPasswordPresenter.changePassword(oldPW, newPW);
        });

    }

    @Override
    public void onPostSuccess(BizApiResponse<IntResult> intResultBizApiResponse) {
        // Results that arrive after the fragment is no longer alive are dropped.
        if (!Utils.isAlive(this)) {
            return;
        }
        // Without a dialogListener the dialog closes and shows the change-failed toast, whatever
        // the response holds.
        if (dialogListener == null) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.change_password_failed));
            return;
        }
        // On success the persisted weak-password flag is cleared first, so the stored user that is
        // read next is passed on with the updated flag.
        if (intResultBizApiResponse != null && intResultBizApiResponse.isSuccess()) {
            ToastUtil.show(V2SdkDelegate.application, getString(R.string.password_changed));
            //更改密码强度为正常
            BizPersistUtil.changeIsWeakPassword(getContext(), 0);
            dialogListener.onChanged(BizPersistUtil.getUser(getContext()));
            dismissAllowingStateLoss();
        } else {
            // A failed response shows its own error message and falls back to the change-failed
            // text; a null response shows that text directly. In both cases the dialog stays open
            // for another try.
            if (intResultBizApiResponse != null) {
                ToastUtil.show(V2SdkDelegate.application, intResultBizApiResponse.getErrorMsg(getString(R.string.change_password_failed)));
            }
            if (intResultBizApiResponse == null) {
                ToastUtil.show(V2SdkDelegate.application, getString(R.string.change_password_failed));
            }
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (!Utils.isAlive(this)) {
            return;
        }
        ToastUtil.show(V2SdkDelegate.application, getString(R.string.network_unavailable_please_check));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the presenter's subscriptions here stops a pending request from reporting back
        // after the fragment is paused.
        mPasswordPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its owner reference here, so later callbacks find no owner.
        mPasswordPresenter.onDestroy();
    }

    @Override
    public int mode() {
        return 0;
    }

}
