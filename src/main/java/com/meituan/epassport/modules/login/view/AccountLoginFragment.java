/*
 * Shows an account-and-password login form, turns its text fields into reactive streams, and hands
 * a filled AccountLoginInfo either to an injected click listener or to the presenter.
 * onViewCreated fixes the setup order: presenter, popup manager, view-state flags, view lookup,
 * stream wiring, then history prefill and the eye state. The inner ViewStateHolder holds four
 * flags that start from the theme. They decide whether a tenant stream exists, whether passwords
 * are saved or restored, and which containers are visible. mBehavior comes from the arguments;
 * when it is nonzero it hides the history arrow and the Waimai hint, and the activity stays open
 * after opening SMS verification.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.view.business.PassportCheckBox;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import unnamed.TextChangeObservables;

public class AccountLoginFragment extends BaseLoginFragment implements AccountLoginContract.View {
    /**
     * Number of text streams combined when the tenant field is active (tenant, username,
     * password); the login-info mapper uses it to tell the three-field case from the two-field
     * case.
     */
    private static final int TEXT_INPUT_NUMBER = 3;
    /**
     * Built at field initialization, so its flags already hold the theme defaults before any
     * onCreateViewStateHook call overrides them.
     */
    private ViewStateHolder mViewStateHolder = new ViewStateHolder();
    private AccountLoginContract.Presenter mPresenter;
    private PopupListWindowManager mPopupListWindowManager;
    private ViewGroup mVGUsername, mVGPassword;
    private ImageView mIvLoginHistoryArrow;
    private List<String> mAccountHistoryList;
    private TextView mTvTenantLeft, mTvUsernameLeft, mTvPasswordLeft;
    private AutoCompleteTextView mTvTenant, mTvUsername, mTvPassword;
    private ToggleButton mTBPwdEye;
    private Button mAccountLoginBtn;
    private String mLoginBtnTxt;
    private ViewGroup mVGTenant, mVGKeepPwd;
    private PassportCheckBox mBizCheckBox;
    private TextView mAccountLoginWarningTv, mKeepPwdHint, mWaimaiSignUpTv;
    private ImageView mWaimaiSignUpIcon;
    private ImageView mIvClearTenant, mIvClearUsername, mIvClearPassword;
    /**
     * Behavior mark: 0 is the default; 1 makes initViewState turn off tenant input and password
     * keeping; any nonzero value hides the history arrow and the Waimai hint, and keeps the
     * activity open after starting SMS verification.
     */
    private int mBehavior = 0;

    /**
     * Only the button text goes into the arguments; mBehavior stays 0 and no click listener is
     * set, so login clicks go to the presenter.
     */
    public static AccountLoginFragment newInstance(String btnTxt) {
        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", btnTxt);
        accountLoginFragment.setArguments(args);
        return accountLoginFragment;
    }

    /**
     * The behavior travels in the arguments and is read back in onCreate; the click listener is
     * assigned directly to the instance field, not stored in the bundle.
     */
    public static AccountLoginFragment newInstance(String btnTxt, EPassportSDK.LoginBtnClickListener clickListener, int behavior) {
        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", btnTxt);
        args.putInt("Behavior", behavior);
        accountLoginFragment.setArguments(args);
        accountLoginFragment.mLoginBtnClickListener = clickListener;
        return accountLoginFragment;
    }

    /**
     * Runs from onViewCreated before initView, so the disabled tenant and password rows are hidden
     * and no tenant stream is built; the other two flags take whatever the built view state holds.
     */
    private static void initViewState(int behavior, AccountLoginFragment accountLoginFragment) {
        if (behavior == 1) {
            accountLoginFragment.onCreateViewStateHook(new AccountLoginViewState.Builder().keepTenantInput(false).keepPassword(false)
                    .keepTenantInput(false).build());
        }
    }

    /**
     * Passes the tenant, username and password fields to the plugin hook once they have been
     * looked up.
     */
    private void initEditCreatedHook(EditText... editTexts) {
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextCreatedHook(getActivity(), editTexts);
    }

    /**
     * Each field's click is forwarded to the plugin hook together with the field;
     * setOnClickListener replaces any earlier listener on the same view.
     */
    private void initEditEvent() {
        mTvTenant.setOnClickListener(view -> EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view));
        mTvUsername.setOnClickListener(view -> EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view));
        mTvPassword.setOnClickListener(view -> EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view));
    }

    @Override
    public boolean isChecked() {
        // Reports false when the layout has no remember-password checkbox, so rememberPwd is then
        // sent as 0.
        if (mBizCheckBox != null) {
            return mBizCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void savePwdInfo(AccountLoginInfo accountLoginInfo) {
        // Persists the account and password only when keepPassword is on; the holder does the
        // check.
        mViewStateHolder.savePasswordInfo(accountLoginInfo);
    }

    @Override
    public int getBehaviorMark() {
        return mBehavior;
    }

    @Override
    public void setBehaviorMark(int mark) {
        mBehavior = mark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Behavior defaults to 0 when the arguments came from the one-argument factory.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
            mBehavior = getArguments().getInt("Behavior", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int accountLoginLayoutId = EPassportSDK.getInstance().getAccountLoginLayoutId();
        // The SDK's custom layout is used only when its id is nonzero and the device is in
        // landscape; every other case uses the built-in layout.
        if (accountLoginLayoutId != 0 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return inflater.inflate(accountLoginLayoutId, container, false);
        } else {
            return inflater.inflate(R.layout.biz_account_login, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createPresenter keeps any presenter already injected through onCreatePresenterHook.
        mPresenter = createPresenter();
        initPopupListWindowManager();
        // Must come before initView and initEvent, because both read the holder's flags to decide
        // visibility and which streams to combine.
        initViewState(mBehavior, this);
        initView(view);
        initEvent();
        initEditTextEvent();
        // Runs after initEvent so the stream subscriptions already exist when history fills the
        // username and password.
        initUserPasswordData();
        initEyeCheckState();
    }

    /**
     * Copies all four flags, including those the caller left at builder defaults; a null state
     * leaves the theme defaults in place.
     */
    public AccountLoginFragment onCreateViewStateHook(AccountLoginViewState viewState) {
        if (viewState == null) {
            return this;
        }
        mViewStateHolder.setKeepPassword(viewState.isKeepPassword());
        mViewStateHolder.setKeepTenantInput(viewState.isKeepTenantInput());
        mViewStateHolder.setKeepWarnHint(viewState.isKeepWarnHint());
        mViewStateHolder.setKeepWaimaiHint(viewState.isKeepWaimaiHint());
        return this;
    }

    public AccountLoginFragment onCreatePresenterHook(AccountLoginContract.Presenter presenter) {
        mPresenter = presenter;
        return this;
    }

    protected AccountLoginContract.Presenter createPresenter() {
        // Builds the default presenter with the shared scheduler provider only when none was
        // injected.
        if (mPresenter == null) {
            mPresenter = new AccountLoginPresenter(this, SchedulerProvider.getInstance());
        }
        return mPresenter;
    }

    private void initEvent() {
        Observable<CharSequence> usernameObservable = TextChangeObservables.textChanges(mTvUsername);
        Observable<CharSequence> passwordObservable = TextChangeObservables.textChanges(mTvPassword);
        Observable<Boolean> usernameFocusObservable = RxView.focusChanges(mTvUsername);
        Observable<Boolean> passwordFocusObservable = RxView.focusChanges(mTvPassword);
        // The clear icons depend on both text and focus of their field; the click handlers are
        // wired separately.
        ObservableUtil.handleClearBtn(mIvClearUsername, usernameObservable, usernameFocusObservable);
        ObservableUtil.handleClearBtn(mIvClearPassword, passwordObservable, passwordFocusObservable);
        ObservableUtil.handleClearBtnClick(mIvClearUsername, mTvUsername);
        ObservableUtil.handleClearBtnClick(mIvClearPassword, mTvPassword);
        mTvPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down triggers the login button; returning false leaves the key
                // event unconsumed for other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAccountLoginBtn.performClick();
                }
                return false;
            }
        });
        // Stays null when tenant input is off; the combine lists below then hold only username and
        // password.
        Observable<CharSequence> tenantObservable = null;
        if (mViewStateHolder.isKeepTenantInput()) {
            tenantObservable = TextChangeObservables.textChanges(mTvTenant);
            Observable<Boolean> tenantFocusObservable = RxView.focusChanges(mTvTenant);
            ObservableUtil.handleClearBtnClick(mIvClearTenant, mTvTenant);
            ObservableUtil.handleClearBtn(mIvClearTenant, tenantObservable, tenantFocusObservable);
        }
        // History popup and arrow clicks are wired only when saved accounts exist at setup time.
        if (mAccountHistoryList != null && mAccountHistoryList.size() > 0) {
            mPopupListWindowManager.initDefaultPopListWindow(mVGUsername
                    , PopupListAdapter.transform(mAccountHistoryList, false));
            RxView.clicks(mIvLoginHistoryArrow).subscribe((Void x) -> {
                // Reloads the history from persistence on every arrow click, so accounts saved
                // after setup also appear.
                mPopupListWindowManager.updatePopListData(PopupListAdapter.transform(BizPersistUtil.getHistoryList(getActivity()), false));
                mPopupListWindowManager.showListPopupWindow();
            });
        }

        List<Observable<CharSequence>> observableList = new ArrayList<Observable<CharSequence>>();
        if (tenantObservable != null) {
            observableList.add(tenantObservable);
        }
        observableList.add(usernameObservable);
        observableList.add(passwordObservable);

        // Maps the latest field texts into an AccountLoginInfo by how many streams were combined.
        // With three, e.g. ("42", "alice", "pw") gives partKey "42", login "alice" and password
        // "pw". With two, an ERP setup takes the partKey from the bound tenant id; otherwise
        // partType is 0 and partKey is "0".
        Observable<AccountLoginInfo> oAccountLoginInfo = Observable.combineLatest(observableList, objects -> {
            AccountLoginInfo loginInfo = new AccountLoginInfo();
            if (objects.length == TEXT_INPUT_NUMBER) {
                loginInfo.setPartKey(objects[0].toString());
                loginInfo.setLogin(objects[1].toString());
                loginInfo.setPassword(objects[2].toString());
                loginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
            } else if (AccountGlobal.INSTANCE.isERP()) {
                loginInfo.setPartKey(BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext()));
                loginInfo.setLogin(objects[0].toString());
                loginInfo.setPassword(objects[1].toString());
                loginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
            } else {
                loginInfo.setLogin(objects[0].toString());
                loginInfo.setPassword(objects[1].toString());
                loginInfo.setPartType(0);
                loginInfo.setPartKey("0");
            }
            return loginInfo;
        });
        // Reads the toggle state on each click and switches the password between visible and
        // masked text.
        RxView.clicks(mTBPwdEye)
                .map(value -> mTBPwdEye.isChecked())
                .subscribe(isChecked -> {
                    EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordEyeClick(getActivity());
                    if (isChecked) {
                        mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    Editable etext = mTvPassword.getText();
                    // Puts the cursor back at the end of the text after the input type changes;
                    // skipped when the field is empty.
                    if (!TextUtils.isEmpty(etext)) {
                        Selection.setSelection(etext, etext.length());
                    }
                });

        // One emptiness stream per active field, in the same order as the login-info streams.
        List<Observable<Boolean>> doesBtnEnable = new ArrayList<>();
        if (mViewStateHolder.isKeepTenantInput()) {
            doesBtnEnable.add(tenantObservable.map(charSequence -> !TextUtils.isEmpty(charSequence)));
        }
        doesBtnEnable.add(usernameObservable.map(charSequence -> !TextUtils.isEmpty(charSequence)));
        doesBtnEnable.add(passwordObservable.map(charSequence -> !TextUtils.isEmpty(charSequence)));
        // Yields true only when every field is non-empty: the loop stops at the first false; an
        // empty list also yields false. E.g. ("alice", "") gives false and the button is disabled.
        Observable.combineLatest(doesBtnEnable, integers -> {
            boolean isEmpty = false;
            for (Object b : integers) {
                if (!(Boolean) b) {
                    isEmpty = false;
                    break;
                } else {
                    isEmpty = true;
                }
            }
            return isEmpty;
        }).subscribe(enable -> {
            mAccountLoginBtn.setEnabled(enable);
        });
        // Each click takes the latest combined login info; clicks that arrive before every field
        // stream has emitted produce nothing. The filter repeats the non-empty check because the
        // tenant row is required only when it is active.
        RxView.clicks(mAccountLoginBtn).share().withLatestFrom(oAccountLoginInfo, (Void aVoid, AccountLoginInfo loginInfo) -> loginInfo)
                .filter(loginInfo -> {
                    if (mViewStateHolder.isKeepTenantInput()) {
                        return !TextUtils.isEmpty(loginInfo.getPartKey()) && !TextUtils.isEmpty(loginInfo.getLogin()) && !TextUtils.isEmpty(loginInfo.getPassword());
                    }
                    return !TextUtils.isEmpty(loginInfo.getLogin()) && !TextUtils.isEmpty(loginInfo.getPassword());
                }).subscribe((AccountLoginInfo loginInfo) -> {
            AccountUtils.hideSoftInput(getActivity(), mTvPassword);
            //如果有记住密码框，同时勾选了，返回1；没勾选，则返回0
            loginInfo.setRememberPwd(isChecked() ? 1 : 0);
            // Records the click through StatUtil before the login is dispatched.
            StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
            // An injected listener takes over the login completely; the presenter is used only
            // when none was given.
            if (mLoginBtnClickListener != null) {
                mLoginBtnClickListener.onAccountLoginClick(loginInfo);
            } else {
                mPresenter.doLoginWithAccount(loginInfo);
            }
        });

        RxView.clicks(mAccountLoginWarningTv).subscribe(v -> {
            forgetAccOrPwd();
        });
        // The keep-password row toggles the checkbox only when the theme shows it and the layout
        // contains the row.
        if (BizThemeManager.THEME.isShowKeepPwd() && mVGKeepPwd != null) {
            RxView.clicks(mVGKeepPwd).subscribe(v -> {
                mBizCheckBox.toggle();
            });
        }

        initEditEvent();
        // Gives the plugin hook the login button once all of its click streams are in place.
        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPerformClick(mAccountLoginBtn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the presenter's subscriptions whenever the fragment leaves the foreground.
        mPresenter.unSubscribe();
    }

    private void initPopupListWindowManager() {
        mPopupListWindowManager = new PopupListWindowManager<>(getActivity());
        // The arrow icon follows the popup state: up while shown, down when dismissed.
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel item) {
                // Picking a history entry fills the username, puts the cursor at its end and, when
                // the text is non-empty, restores any saved password for it.
                mTvUsername.setText(item.getText());
                mTvUsername.setSelection(item.getText().length());
                if (!TextUtils.isEmpty(item.getText())) {
                    mViewStateHolder.displayPassword(item.getText());
                }
            }

            @Override
            public void onDismiss() {
                mIvLoginHistoryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }

        });
    }

    private void initView(View view) {
        View rootView = view.findViewById(R.id.biz_account_header_driver);
        // The header divider follows the tenant flag directly, using the flag already set by
        // initViewState.
        rootView.setVisibility(mViewStateHolder.keepTenantInput ? View.VISIBLE : View.GONE);
        mVGUsername = view.findViewById(R.id.biz_container_username);
        mVGPassword = view.findViewById(R.id.biz_container_pwd);
        mIvLoginHistoryArrow = view.findViewById(R.id.biz_iv_login_history_arrow);

        // The arrow shows only when a history list exists and mBehavior is 0; a null list or a
        // nonzero behavior hides it.
        mAccountHistoryList = BizPersistUtil.getHistoryList(getActivity());
        if (mAccountHistoryList != null) {
            if (mBehavior == 0) {
                mIvLoginHistoryArrow.setVisibility(View.VISIBLE);
            } else {
                mIvLoginHistoryArrow.setVisibility(View.GONE);
            }
        } else {
            mIvLoginHistoryArrow.setVisibility(View.GONE);
        }
        mTvTenantLeft = view.findViewById(R.id.biz_tv_tenant_left);
        mTvUsernameLeft = view.findViewById(R.id.biz_tv_username_left);
        mTvPasswordLeft = view.findViewById(R.id.biz_tv_password_left);
        mTvTenant = view.findViewById(R.id.biz_tv_tenant);
        // Prefills the tenant field with the last used tenant id when one is stored.
        String lastTenantId = BizPersistUtil.getLastTenantId(getContext());
        if (!TextUtils.isEmpty(lastTenantId)) {
            mTvTenant.setText(lastTenantId);
        }
        mTvUsername = view.findViewById(R.id.biz_tv_username);
        mTvPassword = view.findViewById(R.id.biz_tv_password);
        mIvClearTenant = view.findViewById(R.id.biz_iv_clear_tenant);
        mIvClearUsername = view.findViewById(R.id.biz_iv_clear_username);
        mIvClearPassword = view.findViewById(R.id.biz_iv_clear_password);
        mTvTenant.setContentDescription(getString(R.string.biz_tenant_content_description));
        mTvUsername.setContentDescription(getString(R.string.biz_user_content_description));
        mTvPassword.setContentDescription(getString(R.string.biz_password_content_description));
        mTBPwdEye = view.findViewById(R.id.biz_tb_password_eye);
        mAccountLoginBtn = view.findViewById(R.id.biz_login_btn_account);
        // Falls back to the default login string when no button text was passed in.
        mAccountLoginBtn.setText(mLoginBtnTxt != null ? mLoginBtnTxt : getString(R.string.biz_account_login));
        mAccountLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mAccountLoginWarningTv = view.findViewById(R.id.biz_account_login_warning_tv);
        mWaimaiSignUpTv = view.findViewById(R.id.biz_waimai_sign_up_tv);
        mWaimaiSignUpIcon = view.findViewById(R.id.biz_waimai_icon);
        //外卖自定义
        mWaimaiSignUpTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        // Runs after both sign-up views are found, since it toggles them and may move the warning
        // text.
        initBottomWarning(mAccountLoginWarningTv);
        mAccountLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));

        // Looks up the tenant and keep-password containers and the checkbox; initEvent relies on
        // these, so this call must come before it.
        mViewStateHolder.onCreateViewStateHolder(view);
        //预留hook
        initEditCreatedHook(mTvTenant, mTvUsername, mTvPassword);
    }

    private void initBottomWarning(TextView tvLoginWarning) {
        // The Waimai sign-up link appears only when its flag is on and mBehavior is 0. The warning
        // text is then pinned to the parent's right edge with a 16 dp margin.
        if (mViewStateHolder.isKeepWaimaiHint() && mBehavior == 0) {
            mWaimaiSignUpTv.setVisibility(View.VISIBLE);
            mWaimaiSignUpIcon.setVisibility(View.VISIBLE);
            mWaimaiSignUpTv.setOnClickListener((View v) -> {
                //点击外卖注册
                EpassportPlugins.getInstance().getEpassportAccountLoginHook().onWaimaiSignUpClickHook(getActivity());
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tvLoginWarning.getLayoutParams());
            layoutParams.rightMargin = dip2Px(16);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLoginWarning.setLayoutParams(layoutParams);
        } else {
            mWaimaiSignUpTv.setVisibility(View.GONE);
            mWaimaiSignUpIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel; e.g. 16 dp at density 2.66 is 42.56,
     * and adding 0.5 gives 43 instead of 42.
     */
    private int dip2Px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        //四舍五入，增加切换的精确性
        return (int) (dip * density + .5f);
    }

    /**
     * Puts the first history entry in the username field; its saved password is restored only when
     * keepPassword is on.
     */
    private void initUserPasswordData() {
        if (mAccountHistoryList != null && !mAccountHistoryList.isEmpty()) {
            String account = mAccountHistoryList.get(0);
            mTvUsername.setText(account);
            if (mViewStateHolder.isKeepPassword()) {
                mViewStateHolder.displayPassword(account);
            }
        }
    }

    /**
     * When the hook asks to show the password and the field is still empty after the history
     * prefill, the eye starts checked and the field shows plain text.
     */
    private void initEyeCheckState() {
        if (EpassportPlugins.getInstance().getEpassportAccountLoginHook().onShowInputingPassword()
                && TextUtils.isEmpty(mTvPassword.getText().toString())) {
            mTBPwdEye.setChecked(true);
            mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    private void initEditTextEvent() {
        mTvTenant.setOnClickListener(view -> EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view));
        mTvUsername.setOnClickListener(view -> EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view));
        mTvPassword.setOnClickListener(view -> EpassportPlugins.getInstance().getEpassportAccountLoginHook().onEditTextClick(getActivity(), (EditText) view));
    }

    @Override
    public void saveAccountInfo(User user) {
        // Saves the user record and adds its login to the account history, which the popup and
        // prefill read later.
        BizPersistUtil.saveAccountInfo(getContext(), user);
        BizPersistUtil.saveAccountToHistory(getContext(), user.getLogin());
    }

    @Override
    public void startSmsVerifyActivity(String login, String password, String maskMobile, String partKey) {
        Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
        intent.putExtra("login", login);
        intent.putExtra("password", password);
        intent.putExtra("maskmobile", maskMobile);
        intent.putExtra("partKey", partKey);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void startSmsVerifyActivity(String login, String password, String maskMobile, String partKey, String source, String partType) {
        Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
        intent.putExtra("login", login);
        intent.putExtra("password", password);
        intent.putExtra("maskmobile", maskMobile);
        intent.putExtra("partKey", partKey);
        intent.putExtra("partType", partType);
        intent.putExtra("mBgSource", source);
        intent.putExtra("behavior", mBehavior);
        startActivity(intent);
        if (mBehavior == 0) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void uploadErrorEnvelope(ErrorEnvelope errorEnvelope) {
    }


    /**
     * Holds the four display flags for this fragment and applies them to its views; it also
     * restores and saves passwords through persistence.
     */
    private final class ViewStateHolder {
        private boolean keepPassword;
        private boolean keepTenantInput;
        private boolean keepWarnHint;
        private boolean keepWaimaiHint;

        /**
         * Starts from the theme's switches; onCreateViewStateHook can overwrite them before the
         * views are built.
         */
        ViewStateHolder() {
            keepPassword = BizThemeManager.THEME.isShowKeepPwd();
            keepTenantInput = BizThemeManager.THEME.isShowTenant();
            keepWarnHint = BizThemeManager.THEME.isShowLoginWarningTxt();
            keepWaimaiHint = BizThemeManager.THEME.isShowWaimaiSignUpTxt();
        }

        public boolean isKeepWaimaiHint() {
            return keepWaimaiHint;
        }

        public void setKeepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
        }

        public boolean isKeepWarnHint() {
            return keepWarnHint;
        }

        void setKeepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
        }

        boolean isKeepPassword() {
            return keepPassword;
        }

        void setKeepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
        }

        boolean isKeepTenantInput() {
            return keepTenantInput;
        }

        void setKeepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
        }

        /**
         * The views must be looked up before the visibility is set, because the containers are
         * fields filled by initView.
         */
        void onCreateViewStateHolder(View view) {
            initView(view);
            mVGKeepPwd.setVisibility(keepPassword ? View.VISIBLE : View.GONE);
            mVGTenant.setVisibility(keepTenantInput ? View.VISIBLE : View.GONE);
            mAccountLoginWarningTv.setVisibility(keepWarnHint ? View.VISIBLE : View.GONE);
        }

        private void initView(View view) {
            mVGTenant = view.findViewById(R.id.biz_container_tenant);
            mVGKeepPwd = view.findViewById(R.id.biz_container_keep_pwd);
            mBizCheckBox = view.findViewById(R.id.biz_checkbox);
            // The hint is looked up and colored only when password keeping is on, so mKeepPwdHint
            // stays null otherwise.
            if (keepPassword) {
                mKeepPwdHint = view.findViewById(R.id.biz_tv_keep_pwd_hint);
                mKeepPwdHint.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getKeepPwdHintColor()));
            }
        }

        /**
         * Does nothing when password keeping is off. The field is set to an empty password when
         * nothing is saved for the account or remembering was off (rememberPwd 0). The checkbox
         * ends up checked exactly when a non-empty password was restored.
         */
        private void displayPassword(String account) {
            if (!keepPassword) {
                return;
            }
            AccountSavingInfo accountInfo = BizPersistUtil.getPasswordOfUser(getContext(), account);
            String pwd = "";
            if (accountInfo == null || accountInfo.getRememberPwd() == 0) {
                pwd = "";
            } else {
                pwd = TextUtils.isEmpty(accountInfo.getPassword()) ? "" : accountInfo.getPassword();
            }
            mTvPassword.setText(pwd);
            mBizCheckBox.setChecked(!TextUtils.isEmpty(pwd));
        }

        public void savePasswordInfo(AccountLoginInfo accountLoginInfo) {
            // Saves to history only when password keeping is on; otherwise nothing is stored.
            if (keepPassword) {
                BizPersistUtil.saveAccountAndPwdToHistory(getContext(), accountLoginInfo);
            }
        }
    }

}
