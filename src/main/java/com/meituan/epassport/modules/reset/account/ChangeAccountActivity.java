/*
 * Lets a signed-in user replace their account name. It shows the current login, keeps the complete
 * button enabled only while the new-account field holds text, and on click passes that text to the
 * presenter. The presenter answers through one of two methods. changeSuccess stores the new name
 * locally, toasts and closes the screen, while changeFailed toasts the server's message. onCreate
 * must create the presenter before handleInteraction wires the click, since the click handler
 * calls it, and onDestroy unsubscribes it.
 */
package com.meituan.epassport.modules.reset.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;

import rx.Observable;

import unnamed.TextChangeObservables;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChangeAccountActivity extends BaseActivity implements ChangeAccountContract.View {

    private EditText mNewAccount;

    private ImageView mClear;

    private Button mCompleteButton;

    private ChangeAccountContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_activity_change_account, true);
        setToolbarTitle(R.string.change_account);
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        mPresenter = createPresenter();
        findViews();
        handleInteraction();
    }

    /**
     * Stores the new presenter in mPresenter as well as returning it, so the assignment in
     * onCreate holds the same object; this activity is passed in as the view the presenter reports
     * to.
     */
    protected ChangeAccountContract.Presenter createPresenter() {
        mPresenter = new ChangeAccountPresenter(this, SchedulerProvider.getInstance());
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here drops an in-flight request, so a response arriving after the screen
        // is destroyed never reaches the view.
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    private void findViews() {
        final TextView originAccount = (TextView) findViewById(R.id.origin_account);
        mNewAccount = (EditText) findViewById(R.id.user_account);
        mClear = (ImageView) findViewById(R.id.username_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // The label is built from the login the SDK holds when the views are bound, and it is not
        // refreshed afterwards.
        originAccount.setText(String.format("原账号: %s", EPassportSDK.getInstance().getLogin(this)));
    }

    private void handleInteraction() {
        Observable<CharSequence> newAccountChanges = TextChangeObservables.textChanges(mNewAccount);
        Observable<Boolean> mNewAccountFocus = RxView.focusChanges(mNewAccount);

        // The clear icon's visibility follows the field's text and focus, and tapping the icon
        // empties the field.
        ObservableUtil.handleClearBtn(mClear, newAccountChanges, mNewAccountFocus);
        ObservableUtil.handleClearBtnClick(mClear, mNewAccount);

        // Any non-empty text enables the button, even a single space; an empty field disables it.
        newAccountChanges.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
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
                // The text is sent as typed, with no trimming or format check in this class.
                mPresenter.changeAccount(mNewAccount.getText().toString());
            }
        });
    }

    @Override
    public void changeSuccess() {
        // The name saved locally is the field's text at the moment the success callback runs.
        BizPersistUtil.changeAccountName(this, mNewAccount.getText().toString());
        ToastUtil.show(this, getString(R.string.account_changed));
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<IntResult> response) {
        // getErrorMsg receives change_account_failed as fallback text for the toast.
        ToastUtil.show(ChangeAccountActivity.this,
                response.getErrorMsg(getString(R.string.change_account_failed)));
    }
}
