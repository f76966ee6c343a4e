/*
 * Lets a user change their password by entering the current one and a new one. Each field has a
 * clear icon and an eye toggle that switches between visible and masked input. The complete button
 * is enabled only while the current field is non-empty and the new one has at least eight
 * characters. On click, RegularUtils must also accept the new password before the presenter is
 * called, and the presenter then calls changeSuccess or changeFailed. When opened with the
 * from_weak_pw extra, the screen shows a hint, logs the user out on back, and returns RESULT_OK
 * after a successful change.
 */
package com.meituan.epassport.modules.reset.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import unnamed.TextChangeObservables;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ChangePwdActivity extends BaseActivity implements ChangePwdContract.View {

    private EditText mOriginPwd;

    private EditText mNewPwd;

    private ToggleButton mOriginEye;

    private ToggleButton mNewEye;

    private ImageView mOriginClear;

    private ImageView mNewClear;

    private Button mCompleteButton;

    private ChangePwdPresenter mPresenter;

    /**
     * Read from the intent in onCreate before findViews, which relies on it to decide whether to
     * show the weak-password hint and replace the back action.
     */
    private boolean isFromWeakPassword = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_activity_change_pwd, true);
        setToolbarTitle(R.string.change_pwd);
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        isFromWeakPassword = getIntent().getBooleanExtra("from_weak_pw", false);
        mPresenter = createPresenter();
        findViews();
        handleInteraction();
    }

    /**
     * Only creates the presenter; onCreate stores it, and this activity is the view it reports to.
     */
    protected ChangePwdPresenter createPresenter() {
        return new ChangePwdPresenter(this, SchedulerProvider.getInstance());
    }

    private void findViews() {
        mOriginPwd = (EditText) findViewById(R.id.origin_pwd);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mOriginEye = (ToggleButton) findViewById(R.id.origin_pwd_eye);
        mNewEye = (ToggleButton) findViewById(R.id.new_pwd_eye);
        mOriginClear = (ImageView) findViewById(R.id.origin_pwd_clear);
        mNewClear = (ImageView) findViewById(R.id.new_pwd_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // 这里默认为true
        mOriginEye.setChecked(true);
        mNewEye.setChecked(true);
        // Both fields start visible to match the eye toggles checked just above; the toggle
        // handlers switch to masked input when unchecked.
        mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (isFromWeakPassword) {
            findViewById(R.id.weak_pw_hint).setVisibility(View.VISIBLE);
            // In the weak-password flow the toolbar's left button logs out and closes the screen.
            // finish runs right after logout is requested, without waiting for its callback. The
            // toast appears only if logout succeeds, and a failure is ignored.
            setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EPassportSDK.getInstance().logout(ChangePwdActivity.this, new EPassportSDK.ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            ToastUtil.show(ChangePwdActivity.this, "该账号已强制登出");
                        }

                        @Override
                        public void onLogoutFailure(String message) {
                        }
                    });
                    ChangePwdActivity.this.finish();
                }
            });
        }
        // When the account params report a part type other than 0, EditTextFilter is applied to
        // the new-password field with 20; the current-password field gets no filter.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(mNewPwd, 20);
        }
    }

    /**
     * 处理视图交互
     */
    private void handleInteraction() {
        Observable<CharSequence> originChanges = TextChangeObservables.textChanges(mOriginPwd);
        Observable<CharSequence> newPwdChanges = TextChangeObservables.textChanges(mNewPwd);
        Observable<Boolean> originFocus = RxView.focusChanges(mOriginPwd);
        Observable<Boolean> newPwdFocus = RxView.focusChanges(mNewPwd);
        ObservableUtil.handleClearBtn(mOriginClear, originChanges, originFocus);
        ObservableUtil.handleClearBtn(mNewClear, newPwdChanges, newPwdFocus);
        //处理清除按钮点击
        ObservableUtil.handleClearBtnClick(mOriginClear, mOriginPwd);
        ObservableUtil.handleClearBtnClick(mNewClear, mNewPwd);

        // ToggleButton flips its checked state before click listeners run, so isChecked here is
        // the new state: checked shows plain text, unchecked masks it.
        RxView.clicks(mOriginEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return mOriginEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isChecked) {
                if (isChecked) {
                    mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //设置光标位
                Editable editable = mOriginPwd.getText();
                // An empty field has no text to place the cursor after, so it is skipped.
                if (!TextUtils.isEmpty(editable)) {
                    Selection.setSelection(editable, editable.length());
                }
            }
        });

        // Same toggle logic as above, applied to the new-password field.
        RxView.clicks(mNewEye).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return mNewEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isChecked) {
                if (isChecked) {
                    mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //设置光标位
                Editable editable = mNewPwd.getText();
                if (!TextUtils.isEmpty(editable)) {
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
        // Each source maps its field to a validity flag in list order: the current password only
        // needs text, while the new one needs at least eight characters.
        List<Observable<Boolean>> list = new ArrayList<>();
        list.add(originChanges.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }));
        list.add(newPwdChanges.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // For example, 1234567 gives false and 12345678 gives true; RegularUtils is not
                // consulted at this stage.
                return !TextUtils.isEmpty(charSequence) && charSequence.length() >= 8;
            }
        }));

        // combineLatest emits only after both sources have emitted once, then again on each
        // change, so the button follows the latest AND of both flags.
        Observable.combineLatest(list, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object[] args) {
                // With args [true, false] the loop yields false, so the button stays disabled
                // until both flags are true.
                boolean result = true;
                for (Object bool : args) {
                    result = result && (Boolean) bool;
                }
                return result;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCompleteButton.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mCompleteButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Passing the eight-character gate does not guarantee acceptance: if
                // RegularUtils.isNewPassword rejects the text, the password-rule message is shown
                // and no request is sent.
                if (!RegularUtils.isNewPassword(mNewPwd.getText().toString())) {
                    ToastUtil.show(ChangePwdActivity.this, getString(R.string.biz_sign_up_password));
                    return;
                }
                // Both values are sent as typed; the old and new passwords are not compared here.
                mPresenter.changePassword(mOriginPwd.getText().toString(),
                        mNewPwd.getText().toString());
            }
        });
    }

    @Override
    public void changeSuccess() {
        ToastUtil.show(ChangePwdActivity.this, getString(R.string.password_changed));
        // RESULT_OK is set only in the weak-password flow, so a caller that started this screen
        // for a result can tell the change went through.
        if (isFromWeakPassword) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<IntResult> response) {
        // getErrorMsg receives change_password_failed as fallback text for the toast.
        ToastUtil.show(ChangePwdActivity.this,
                response.getErrorMsg(getString(R.string.change_password_failed)));
    }
}
