/*
 * A two-step phone sign-up screen: the first page takes a country code, phone number and SMS code,
 * and the second takes an account name and password. Reactive streams from the text fields and
 * buttons set whether the code and commit buttons are enabled, and they forward clicks to a
 * presenter that is given this activity as its view. The shared pagerPosition field decides what
 * the single commit button does: it verifies the SMS code on page 0 and signs up on page 1.
 * showNextPager moves that field forward and flips the page. A sign-up result goes to a global
 * sign-up callback if one is set, and otherwise to the sign-up hook that onCreate registers and
 * onDestroy removes.
 */
package com.meituan.epassport.modules.signup.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter.ItemModel;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

import unnamed.TextChangeObservables;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Both pages live in one ViewFlipper, and one commit button serves both of them.
 */
public class SignUpActivity extends BaseActivity implements SignUpContract.View {

    private ImageView mCodeArrow;
    private TextView mHeadCode;
    private EditText mPhoneEdit;
    private EditText mMsgEdit;
    private Button mCaptchaBtn;
    private ImageView mClearOne, mClearTwo, mClearAcc, mClearPassword;
    private EditText mAccountEdit, mPasswordEdit;
    private ToggleButton mPasswordEye;
    private Button mCommitBtn;
    private ListPopupWindow mCountryListPopup;
    private SignUpContract.Presenter mPresenter;
    private PopupListAdapter mCountryListAdapter;
    private ViewFlipper mMFlipper;
    private StepView mStepView;

    /**
     * Index of the visible page, 0 for phone checking and 1 for account details; only
     * showNextPager raises it, and it never goes past 1.
     */
    private int pagerPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_sign_up_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(R.string.biz_sign_up);
        // The presenter is created before the subscriptions, so every click handler finds it set.
        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();
        // Sets the step header to page 0, labels the commit button "next step" and disables it.
        stepPosition(pagerPosition);
        // A new hook is registered on each creation; the page-1 branch of stepPosition and the
        // success and failure paths read it back from EpassportPlugins.
        EpassportPlugins.getInstance().registerEpassportSignUpHook(new EpassportSignUpHook());
    }

    /**
     * Overridable factory; by default it passes this activity as the view, along with the shared
     * scheduler provider.
     */
    protected SignUpContract.Presenter createPresenter() {
        return new SignUpPresenter(this, SchedulerProvider.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is told to unsubscribe on every pause, not only when the activity is
        // destroyed.
        mPresenter.unSubscribe();
    }

    private void findViews() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        // The country-code row is hidden unless the theme enables region codes, but the header
        // code text is still read when building requests.
        findViewById(R.id.inter_code_layout).setVisibility(BizThemeManager.THEME.isShowRegionCode() ?
            View.VISIBLE : View.GONE);
        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mMsgEdit = (EditText) findViewById(R.id.msg_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mClearOne = (ImageView) findViewById(R.id.clear_one);
        mClearTwo = (ImageView) findViewById(R.id.clear_two);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mClearAcc = (ImageView) findViewById(R.id.clear_acc);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mClearPassword = (ImageView) findViewById(R.id.clear_password);
        mPasswordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);

        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
    }

    private void initViews() {
        initPopupWindow();
        mStepView.setAdapter(new StepView.StepAdapter() {
            // Title resources indexed in the same way as pagerPosition.
            int[] titles = {R.string.biz_check_phone_number, R.string.biz_optimize_acc_info};

            @Override
            public String getTitle(int position) {
                // A position outside the titles array yields null instead of throwing.
                if (position < titles.length) {
                    return getString(titles[position]);
                }
                return null;
            }

            @Override
            public int getCount() {
                // Fixed at two steps, which matches the length of titles.
                return 2;
            }
        });

        // Limits the phone field to at most 15 characters.
        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    private void subscribeEvent() {

        // share() multicasts one text-change source to its three subscribers: the clear button,
        // the captcha mapping and the commit combiner.
        Observable<CharSequence> phoneText = TextChangeObservables.textChanges(mPhoneEdit).share();
        Observable<CharSequence> msgText = TextChangeObservables.textChanges(mMsgEdit);

        Observable<Boolean> phoneFocus = RxView.focusChanges(mPhoneEdit);
        Observable<Boolean> msgFocus = RxView.focusChanges(mMsgEdit);

        ObservableUtil.handleClearBtn(mClearOne, phoneText, phoneFocus);
        ObservableUtil.handleClearBtn(mClearTwo, msgText, msgFocus);
        ObservableUtil.handleClearBtnClick(mClearOne, mPhoneEdit);
        ObservableUtil.handleClearBtnClick(mClearTwo, mMsgEdit);

        Observable<CharSequence> accountText = TextChangeObservables.textChanges(mAccountEdit).share();
        Observable<CharSequence> passwordText = TextChangeObservables.textChanges(mPasswordEdit);

        Observable<Boolean> accountFocus = RxView.focusChanges(mAccountEdit);
        Observable<Boolean> passwordFocus = RxView.focusChanges(mPasswordEdit);

        ObservableUtil.handleClearBtn(mClearAcc, accountText, accountFocus);
        ObservableUtil.handleClearBtn(mClearPassword, passwordText, passwordFocus);
        ObservableUtil.handleClearBtnClick(mClearAcc, mAccountEdit);
        ObservableUtil.handleClearBtnClick(mClearPassword, mPasswordEdit);

        // The captcha button is enabled only when the number passes the simple mobile check and
        // the button shows its idle "retrieve code" label, so typing cannot enable it while it
        // shows any other label.
        phoneText.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                return RegularUtils.isMobileSimple(s.toString()) &&
                    TextUtils.equals(mCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCaptchaBtn.setEnabled(aBoolean);
            }
        });

        // Enables commit for page 0 only when both fields are non-empty and the phone number
        // passes the mobile check. This subscriber and the account/password one below both set the
        // same button, and whichever emits last decides its state.
        Observable.combineLatest(phoneText, msgText, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s1, CharSequence s2) {
                return !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && RegularUtils.isMobileSimple(s1.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The international code is derived from the header text and turned into a String
                // by concatenating it with "".
                mPresenter.sendSmsCode(mPhoneEdit.getText().toString(),
                    "" + AccountUtils.getI18nCode(mHeadCode.getText().toString()));
            }
        });

        RxView.clicks(mHeadCode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showPopupWindow();
            }
        });

        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The same click means something different on each page: verify the SMS code on
                // page 0, or sign up on page 1.
                if (pagerPosition == 0) {
                    mPresenter.verifySmsCode(mMsgEdit.getText().toString(),
                        mPhoneEdit.getText().toString(), "" + AccountUtils.getI18nCode(mHeadCode.getText
                            ().toString()));
                } else if (pagerPosition == 1) {
                    mPresenter.signUp(mAccountEdit.getText().toString(),
                        mPasswordEdit.getText().toString());
                }
            }
        });

        // Page-1 rule: commit is enabled once both the account and password fields are non-empty.
        Observable.combineLatest(accountText, passwordText, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s1, CharSequence s2) {
                return !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        // By the time the click is seen the toggle has already switched, so isChecked gives the
        // new state: true shows the password, false masks it.
        RxView.clicks(mPasswordEye).map(new Func1<Void, Boolean>() {

            @Override
            public Boolean call(Void aVoid) {
                return mPasswordEye.isChecked();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType
                        .TYPE_CLASS_TEXT);
                } else {
                    mPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

                Editable content = mPasswordEdit.getText();
                // An empty field is skipped, so the cursor is only moved when there is text.
                if (!TextUtils.isEmpty(content)) {
                    //设置切换后光标位于文本末尾
                    Selection.setSelection(content, content.length());
                }
            }
        });
    }

    private void initPopupWindow() {
        // The popup is modal and anchored under the country-code header; any dismissal turns the
        // arrow back to pointing down.
        mCountryListPopup = new ListPopupWindow(this);
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCountryListPopup.setAnchorView(mHeadCode);
        mCountryListPopup.setModal(true);
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        mCountryListAdapter = new PopupListAdapter(this,
            PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // Guards against a second show while the popup is already open; the arrow flips up only
        // when it actually opens.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            ListView listView = mCountryListPopup.getListView();
            // The list view is fetched after show(), and if there is none no click handler is
            // attached.
            if (listView == null) {
                return;
            }
            // A new item-click subscription is created each time the popup opens.
            RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    // Clears the first selected item it finds before marking the clicked one, so
                    // if at most one item was selected before, at most one is selected after.
                    for (ItemModel itemModel : (List<ItemModel>) mCountryListAdapter.getData()) {
                        if (itemModel.isSelected()) {
                            itemModel.setSelected(false);
                            break;
                        }
                    }
                    ItemModel selectedItem = (ItemModel) mCountryListAdapter.getItem(integer);
                    selectedItem.setSelected(true);

                    // The chosen item's text becomes the header code, which later supplies the
                    // international code for SMS requests.
                    mHeadCode.setText(selectedItem.getText());
                    mCountryListAdapter.notifyDataSetChanged();
                    mCountryListPopup.dismiss();
                }
            });
        }
    }

    @Override
    public void showNextPager() {
        // The page moves forward only from page 0, so further calls on page 1 do nothing.
        if (pagerPosition < 1) {
            ++pagerPosition;
            stepPosition(pagerPosition);
            mMFlipper.showNext();
        }
    }

    private void stepPosition(int position) {
        mStepView.setStepPosition(position);
        // Every step change disables commit until that page's field subscribers enable it again.
        mCommitBtn.setEnabled(false);
        if (position == 0) {
            mCommitBtn.setText(R.string.biz_next_step);

        } else if (position == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
            // The page-1 label can be changed by the hook registered in onCreate.
            EpassportSignUpHook epassportSignUpHook = EpassportPlugins.getInstance().getEpassportSignUpHook();
            epassportSignUpHook.onChangeButtonText(mCommitBtn);
        }
    }

    @Override
    public void countdownMsgCode() {
        // SignUpUtils does the countdown on the captcha button itself.
        SignUpUtils.countdownMsgCode(mCaptchaBtn);
    }

    @Override
    public void showToast(String s) {
        ToastUtil.show(this, s);
    }

    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }

    /**
     * 注册成功弹窗
     */
    public void showSuccessDialog() {
        // The content and button text are fixed strings; the right button closes the dialog and
        // finishes the activity, and the left button does nothing.
        new SimpleDialogFragment.Builder().setContent("注册正常").setRightBtnText("我知道了").
            setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                @Override
                public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                    dialogFragment.dismiss();
                    finish();
                }

                @Override
                public void onLeftBtnClick(View view, DialogFragment dialogFragment) {

                }
            }).build().show(getSupportFragmentManager(), "showSuccessDialog");
    }

    @Override
    public void signUpSuccess(User user) {
        // The account is saved before any callback or hook is told about the result.
        BizPersistUtil.saveAccountInfo(this, user);

        EPassportSDK.ISignUpCallback signUpCallback = AccountGlobal.INSTANCE.getSignUpCallback();
        // A global callback takes precedence over the hook; it is used once and then reset, so the
        // next result falls through to the hook unless a new callback is set.
        if (signUpCallback != null) {
            signUpCallback.onSignUpSuccess(this, user);
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            EpassportSignUpHook epassportSignUpHook = EpassportPlugins.getInstance().getEpassportSignUpHook();
            epassportSignUpHook.onSuccess(this, user);
        }
    }

    @Override
    public void signUpFailure(Throwable e) {
        // Follows the same order as on success: the global callback is used once and reset, and
        // the hook is used otherwise.
        EPassportSDK.ISignUpCallback signUpCallback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (signUpCallback != null) {
            signUpCallback.onSignUpFailure(this, e);
            AccountGlobal.INSTANCE.resetSignUpCallback(this);
        } else {
            EpassportSignUpHook epassportSignUpHook = EpassportPlugins.getInstance().getEpassportSignUpHook();
            epassportSignUpHook.onFailure(this, e);
        }
    }

    @Override
    public void handleThrowable(Throwable e) {
        // Errors from the presenter are passed to the shared business-error helper along with this
        // activity.
        BizErrorHelper.handleThrowable(this, e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the plugin registry stops referring to this
        // screen's hook.
        EpassportPlugins.getInstance().unregisterEpassportSignUpHook();
    }
}
