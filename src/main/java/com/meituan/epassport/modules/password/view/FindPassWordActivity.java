/*
 * Runs a multi-step screen for recovering a password, or for looking up a tenant number, in one of
 * three modes picked by the LAUNCH_TYPE intent extra: business account, phone number or tenant.
 * The pages sit in a ViewFlipper. mPosition holds the current page, showNextPager moves it
 * forward, and stepPosition then updates the commit button, the service-call link, the step header
 * and the page-start and page-end statistics. One commit button sends the user's input to the
 * presenter, choosing the call by mode and mPosition. The presenter receives this activity at
 * construction, and the FindPasswordContract.View methods here are how it drives the screen
 * forward. Text watchers on every field share the same commit button, and a keyboard detector
 * works with the region-code popup.
 */
package com.meituan.epassport.modules.password.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.utils.KeyboardStatusDetector;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import unnamed.TextChangeObservables;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The presenter is given this activity as its View, and this activity also receives keyboard show
 * and hide events through KeyboardVisibilityListener.
 */
public class FindPassWordActivity extends BaseActivity implements FindPasswordContract.View,
        KeyboardStatusDetector.KeyboardVisibilityListener {

    private final String TAG = FindPassWordActivity.class.getSimpleName();
    private EditText mResetPwdEdit;
    private EditText mAccountEdit;
    private TextView mCaptchaPhone;
    private EditText mCodeEdit;
    private Button mCaptchaBtn;
    private Button mCaptchaPhoneBtn;
    private Button mCommitBtn;
    private View mCodeLayout;
    private TextView mCodeText;
    private TextView mAccountText;
    /**
     * Step header for the current mode; mStepAdapter supplies its titles and step count and is
     * chosen in switchMode.
     */
    private StepView mStepView;
    private StepView.StepAdapter mStepAdapter;
    private ImageView mIvClearFirstOne;
    private ImageView mIvClearFirstTwo;
    private ImageView mIvClearSecondOne;
    private ImageView mIvClearThirdOne;
    private ListView mAccountList;
    private LinearLayout mAccountCheck;
    private LinearLayout mCaptcha;
    private LinearLayout mHeadCodeLayout;
    private RelativeLayout mHeadCodeArrow;
    private TextView mHeadCode;
    private ImageView mIvArrow;
    /**
     * Region-code popup, created only in phone and tenant modes; it stays null in account mode,
     * and every use checks for that.
     */
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;
    private EditText mCaptchaEdit;
    private ToggleButton passwordEye;
    private TextView mCallService;
    private ViewFlipper mFlipper;
    private TextView mAnotherWayTv;

    /**
     * Values accepted for the LAUNCH_TYPE extra. When the extra is missing, onCreate falls back to
     * 1, which is TYPE_ACCOUNT.
     */
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_TENANT = 3;  // 忘记租户号逻辑和忘记手机号码步骤一样
    public static final String LAUNCH_TYPE = "launch_type";
    public static final int LOGIN_REQUEST = 1;
    private FindPasswordContract.Presenter mPresenter;
    /**
     * Launch mode, one of the TYPE_* values, set once in onCreate and read by nearly every handler
     * to pick its behaviour.
     */
    private int mModeType;
    /**
     * Zero-based index of the page shown in mFlipper, from 0 to 2. Only showNextPager changes it,
     * and it only increases, so the user cannot step back to an earlier page.
     */
    private int mPosition;
    /**
     * Hint above the account list; stepPosition replaces its text on page 1 in tenant mode.
     */
    private TextView mChooseViewHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The true argument is passed to BaseActivity's initContentView along with the layout.
        initContentView(R.layout.biz_pass_word_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        // A missing extra yields 1, so the activity behaves as TYPE_ACCOUNT unless told otherwise.
        mModeType = getIntent().getIntExtra(LAUNCH_TYPE, 1);
        mPresenter = createPresenter();
        // The order matters: switchMode writes to views that findView looks up, and setListener
        // reads both those views and mModeType. switchMode also calls stepPosition(0), which
        // starts statistics for the first page.
        findView();
        switchMode();
        setListener();
    }

    /**
     * Protected factory, so a subclass can supply a different presenter; onCreate calls it before
     * any listener can reach mPresenter.
     */
    protected FindPasswordContract.Presenter createPresenter() {
        return new FindPassWordPresenter(this, SchedulerProvider.getInstance());
    }

    protected void onPause() {
        super.onPause();
        // Unsubscribes the presenter's pending work whenever the screen leaves the foreground, not
        // only when it is destroyed.
        mPresenter.unSubscribe();
    }

    private void findView() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mIvClearFirstOne = (ImageView) findViewById(R.id.biz_iv_clear_one);
        mIvClearFirstTwo = (ImageView) findViewById(R.id.biz_iv_clear_two);
        mCodeLayout = findViewById(R.id.biz_code_layout);
        mCodeText = (TextView) findViewById(R.id.code_text);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mAccountText = (TextView) findViewById(R.id.account_text);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mCaptchaPhoneBtn = (Button) findViewById(R.id.code_btn);
        // Caps the first field at 15 characters in every mode. That field holds the business
        // number in account mode and the phone number otherwise.
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        mHeadCodeLayout = (LinearLayout) findViewById(R.id.head_code_layout);
        mHeadCodeArrow = (RelativeLayout) findViewById(R.id.head_code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mIvArrow = (ImageView) findViewById(R.id.biz_ic_arrow);
        mIvClearSecondOne = (ImageView) findViewById(R.id.biz_iv_clear_second_one);

        mAccountCheck = (LinearLayout) findViewById(R.id.account_check);
        mAccountList = (ListView) findViewById(R.id.account_list);
        mChooseViewHint = (TextView) findViewById(R.id.choose_account_hint);

        mCaptcha = (LinearLayout) findViewById(R.id.captcha);
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClearThirdOne = (ImageView) findViewById(R.id.biz_iv_clear_third_one);

        mResetPwdEdit = (EditText) findViewById(R.id.reset_password);

        // The reset-password field gets a 16-character EditTextFilter only when the global account
        // params report a nonzero part type.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(mResetPwdEdit, 16);
        }
        passwordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());

        mCallService = (TextView) findViewById(R.id.call_service);
        mCallService.setTextColor(BizThemeManager.THEME.getThemeColor());
        mFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        mAnotherWayTv = (TextView)findViewById(R.id.another_way_tv);
    }

    @Override
    public void showNextPager() {
        // Page 2, the reset-password page, is the last one, so further calls do nothing. Example:
        // from page 0, one call sets mPosition to 1, flips to the second child and runs
        // stepPosition(1).
        if (mPosition == 2) {
            return;
        }

        mPosition++;
        mFlipper.showNext();
        stepPosition(mPosition);
    }


    /**
     * The same two input rows are reused across modes. In account mode mCodeEdit is the business
     * number and mAccountEdit is the account. In phone and tenant modes they become the phone
     * number and the SMS code, with the send-code button shown.
     */
    private void switchMode() {
        if (mModeType == TYPE_ACCOUNT) {
            // In account mode the business-number row appears only when the theme asks to show the
            // tenant.
            mCodeLayout.setVisibility(BizThemeManager.THEME.isShowTenant() ? View.VISIBLE : View.GONE);
            setToolbarTitle(R.string.biz_forget_password);
            mAccountText.setText(R.string.biz_business_account);
            mCodeText.setText(R.string.biz_business_number);
            mCodeEdit.setHint(R.string.biz_please_input_bus_num);
            mAccountEdit.setHint(R.string.biz_please_input_bus_acc);
            mCaptchaPhoneBtn.setVisibility(View.GONE);

            mHeadCodeLayout.setVisibility(View.GONE);
            mAccountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            mAccountCheck.setVisibility(View.GONE);
            mCaptcha.setVisibility(View.VISIBLE);
            // Three titles for three steps. getTitle returns null for any index past the array, so
            // getCount must not be larger than titles.length.
            mStepAdapter = new StepView.StepAdapter() {

                int[] titles = new int[]{
                        R.string.biz_input_account,
                        R.string.biz_captcha_phone_number,
                        R.string.biz_rewrite_password
                };

                @Override
                public String getTitle(int index) {
                    if (index < titles.length) {
                        return getString(titles[index]);
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            };
        } else if (mModeType == TYPE_PHONE) {
            mCodeLayout.setVisibility(View.VISIBLE);
            setToolbarTitle(R.string.biz_forget_acc_pw);
            mCodeText.setText(R.string.biz_phone_number);
            mAccountText.setText(R.string.biz_captcha_number);
            mCodeEdit.setHint(R.string.biz_please_input_phone_number);
            mAccountEdit.setHint(R.string.biz_please_captcha_number);
            mCaptchaPhoneBtn.setVisibility(View.VISIBLE);

            // The region-code selector depends on the theme, but the popup behind it is always
            // built in this mode.
            mHeadCodeLayout.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
            initPopupWindow();
            mAccountCheck.setVisibility(View.VISIBLE);
            mCaptcha.setVisibility(View.GONE);
            mStepAdapter = new StepView.StepAdapter() {

                int[] titles = new int[]{
                        R.string.biz_captcha_phone_number,
                        R.string.biz_choose_account,
                        R.string.biz_rewrite_password
                };

                @Override
                public String getTitle(int index) {
                    if (index < titles.length) {
                        return getString(titles[index]);
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return 3;
                }
            };
        } else if (mModeType == TYPE_TENANT) {
            switchForgetTenant();
        }

        // The adapter has to be in place before stepPosition(0), which moves the header to step 0.
        // The commit button starts disabled, and the text watchers enable it once the fields are
        // filled.
        mStepView.setAdapter(mStepAdapter);
        stepPosition(0);
        mCommitBtn.setEnabled(false);
    }

    /**
     * 忘记租户号逻辑和忘记手机号码步骤一样
     */
    private void switchForgetTenant() {
        setToolbarTitle(R.string.biz_forget_tenant);
        mCodeText.setText(R.string.biz_phone_number);
        mAccountText.setText(R.string.biz_captcha_number);
        mCodeEdit.setHint(R.string.biz_please_input_phone_number);
        mAccountEdit.setHint(R.string.biz_please_captcha_number);
        mCaptchaPhoneBtn.setVisibility(View.VISIBLE);

        mHeadCodeLayout.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        initPopupWindow();
        mAccountCheck.setVisibility(View.VISIBLE);
        mCaptcha.setVisibility(View.GONE);
        mStepAdapter = new StepView.StepAdapter() {

            int[] titles = new int[]{
                    R.string.biz_captcha_phone_number,
                    R.string.pretty_choose_account
            };

            @Override
            public String getTitle(int index) {
                if (index < titles.length) {
                    return getString(titles[index]);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public void showAccountList(AccInfo account) {
        // On a null or empty result the list is left as it was, and no message is shown.
        if (account == null || account.getList() == null || account.getList().isEmpty()) {
            return;
        }

        // A new adapter is built for each result, so the list shows only the latest lookup.
        AccountAdapter adapter = new AccountAdapter();
        adapter.setData(account.getList());

        mAccountList.setAdapter(adapter);
    }

    /**
     * 从区号文本中截取国际区号，为空时默认 86
     */
    private String getInterCode(String code) {

        if (!TextUtils.isEmpty(code)) {
            return code.substring(1, code.indexOf('('));
        } else {
            return "86";
        }
    }

    private void initPopupWindow() {
        mCountryListPopup = new ListPopupWindow(this);
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is modal and anchored to the region-code row. Its dismiss listener turns the
        // arrow back down, however the popup is closed.
        mCountryListPopup.setAnchorView(mHeadCodeLayout);
        mCountryListPopup.setModal(true);

        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });

        mCountryListAdapter = new PopupListAdapter(this,
                PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // When the keyboard is open, a tap only hides the keyboard and the popup does not open. A
        // second tap after the keyboard closes shows it.
        if (isKeyboardVisible) {
            AccountUtils.hideSoftInput(this);
        } else {
            if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
                mCountryListPopup.show();
                mIvArrow.setImageResource(R.drawable.biz_ic_arrow_up);

                ListView listView = mCountryListPopup.getListView();
                if (listView != null) {
                    // A subscription for item clicks is made on the popup's list each time the
                    // popup is shown.
                    RxAdapterView.itemClicks(listView)
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer position) {
                                    // Clears the first selected item it finds, marks the tapped
                                    // one as selected, and copies its text into mHeadCode.
                                    // getInterCode later parses that text when a code is requested
                                    // or checked.
                                    for (PopupListAdapter.ItemModel itemModel : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                                        if (itemModel.isSelected()) {
                                            itemModel.setSelected(false);
                                            break;
                                        }
                                    }
                                    PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                                    itemModel.setSelected(true);
                                    mHeadCode.setText(itemModel.getText());
                                    mCountryListAdapter.notifyDataSetChanged();
                                    mCountryListPopup.dismiss();
                                }
                            });
                }
            }
        }
    }

    private KeyboardStatusDetector mKeyboardDetector;
    /**
     * Updated only by onVisibilityChanged; showPopupWindow reads it to decide whether to hide the
     * keyboard or open the popup.
     */
    private boolean isKeyboardVisible;

    private void setListener() {
        mKeyboardDetector = new KeyboardStatusDetector();
        // Registers this activity with the detector and names it as listener, so
        // onVisibilityChanged tracks the keyboard state.
        mKeyboardDetector.registerActivity(this);
        mKeyboardDetector.setmVisibilityListener(this);

        mHeadCodeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUtils.hideSoftInput(FindPassWordActivity.this);

                // Tenant mode shares the phone handler because its first step is the same
                // phone-and-code check.
                if (mModeType == TYPE_PHONE) {
                    clickPhoneCommitBtn();
                } else if (mModeType == TYPE_ACCOUNT) {
                    clickAccountCommitBtn();
                } else if (mModeType == TYPE_TENANT) {
                    clickPhoneCommitBtn();
                }
            }
        });

        mAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // isShowTenant is read in every mode. When it is true, both this field and the
                // code field must be nonempty; otherwise this field alone decides.
                if (BizThemeManager.THEME.isShowTenant()) {
                    if (s.length() == 0 || mCodeEdit.length() == 0) {
                        mCommitBtn.setEnabled(false);
                    } else {
                        mCommitBtn.setEnabled(true);
                    }
                } else {
                    mCommitBtn.setEnabled(s.length() != 0);
                }
            }
        });

        // Each clear icon is driven through ObservableUtil from its field's text and focus
        // streams, and a click handler is linked to the same field.
        Observable<CharSequence> codeTextChanges = TextChangeObservables.textChanges(mCodeEdit);
        Observable<CharSequence> accountTextChanges = TextChangeObservables.textChanges(mAccountEdit);
        Observable<Boolean> codeFocus = RxView.focusChanges(mCodeEdit);
        Observable<Boolean> accountFocus = RxView.focusChanges(mAccountEdit);
        ObservableUtil.handleClearBtn(mIvClearFirstOne, codeTextChanges, codeFocus);
        ObservableUtil.handleClearBtn(mIvClearFirstTwo, accountTextChanges, accountFocus);
        ObservableUtil.handleClearBtnClick(mIvClearFirstOne, mCodeEdit);
        ObservableUtil.handleClearBtnClick(mIvClearFirstTwo, mAccountEdit);


        mAccountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down acts like tapping commit. Returning false still lets the field
                // handle the key normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        Observable<CharSequence> captchaTextChanges = TextChangeObservables.textChanges(mCaptchaEdit);
        Observable<Boolean> captchaFocus = RxView.focusChanges(mCaptchaEdit);
        ObservableUtil.handleClearBtn(mIvClearSecondOne, captchaTextChanges, captchaFocus);
        ObservableUtil.handleClearBtnClick(mIvClearSecondOne, mCaptchaEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        Observable<CharSequence> resetPwdTextChanges = TextChangeObservables.textChanges(mResetPwdEdit);
        Observable<Boolean> resetPwdFocus = RxView.focusChanges(mResetPwdEdit);
        mResetPwdEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        ObservableUtil.handleClearBtn(mIvClearThirdOne, resetPwdTextChanges, resetPwdFocus);
        ObservableUtil.handleClearBtnClick(mIvClearThirdOne, mResetPwdEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        // On the SMS-password page, any nonempty code enables commit.
        mCaptchaEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mCommitBtn.setEnabled(s.length() != 0);
            }
        });

        // Several watchers enable and disable the same button, so the field edited last decides
        // its state. stepPosition disables the button when entering pages 1 and 2, so a state left
        // from an earlier page does not carry over.
        mResetPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() == 0) {
                    mCommitBtn.setEnabled(false);
                } else {
                    mCommitBtn.setEnabled(true);
                }
            }
        });

        mCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (BizThemeManager.THEME.isShowTenant()) {
                    if (s.length() == 0 || mAccountEdit.length() == 0) {
                        mCommitBtn.setEnabled(false);
                    } else {
                        mCommitBtn.setEnabled(true);
                    }
                }

                // The send-code button is enabled only when the text passes isMobileSimple and the
                // button shows its idle label. While countdown shows "Ns后重试", typing cannot
                // re-enable it; only the countdown reaching 0 restores the label.
                mCaptchaPhoneBtn.setEnabled(RegularUtils.isMobileSimple(s.toString()) &&
                        TextUtils.equals(mCaptchaPhoneBtn.getText(), getString(R.string.biz_retrieve_code)));
            }
        });

        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // In phone mode, picking an account moves to the reset page and hands that
                // account's login and part key to the presenter. resetPasswordForPhone on page 2
                // comes after this.
                if (mModeType == TYPE_PHONE) {
                    showNextPager();
                    AccInfo.Account account = (AccInfo.Account) adapterView.getAdapter().getItem(pos);
                    if (account != null) {
                        mPresenter.setLogin(account.login);
                        mPresenter.setPartKey(account.part_key);
                    }
                }
                // In tenant mode, picking an account ends the flow. The chosen part key and login
                // go back to the caller as "tenant" and "login" extras with RESULT_OK.
                if (mModeType == TYPE_TENANT) {
                    Intent intent = new Intent();
                    AccInfo.Account account = (AccInfo.Account) adapterView.getAdapter().getItem(pos);
                    intent.putExtra("tenant", account.part_key);
                    intent.putExtra("login", account.login);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendSmsPassword(false);
            }
        });

        mCaptchaPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast when the phone field is empty. Otherwise it sends the raw field
                // text and the area code parsed from mHeadCode, which falls back to "86" when that
                // text is empty.
                String userPhone = mCodeEdit.getText().toString();
                if (TextUtils.isEmpty(userPhone)) {
                    ToastUtil.show(v.getContext(), "请输入手机号");
                    return;
                }
                mPresenter.sendSmsCode(userPhone, getInterCode(mHeadCode.getText().toString()));
            }
        });
        mCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the service number taken from the global account params.
                AppUtils.startDialActivity(FindPassWordActivity.this, AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone());
            }
        });
        // Runs last, because setToggleEyeListener clicks the eye toggle once to set up the
        // password field.
        setToggleEyeListener();

        // The alternative recovery link appears only in phone mode, and only when the theme
        // supplies both its text and its click listener.
        if(mModeType == TYPE_PHONE && !TextUtils.isEmpty(BizThemeManager.THEME.getFindPwdText())
                && BizThemeManager.THEME.getFindPwdTvClickListener() != null){
            mAnotherWayTv.setVisibility(View.VISIBLE);
            mAnotherWayTv.setText(BizThemeManager.THEME.getFindPwdText());
            mAnotherWayTv.setTextColor(BizThemeManager.THEME.getThemeColor());
            mAnotherWayTv.setOnClickListener(BizThemeManager.THEME.getFindPwdTvClickListener());
        }
    }

    /**
     * Sets the commit button for the page being entered. Page 0 shows it. Page 1 disables it and
     * hides it in phone mode, where tapping an account advances, and in tenant mode, where the
     * hint changes. Page 2 relabels it "确认" and disables it until a password is typed.
     */
    private void stepPosition(int position) {
        if (position == 0) {
            mCommitBtn.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            mCommitBtn.setEnabled(false);
            mCommitBtn.setVisibility(mModeType == TYPE_PHONE ? View.GONE : View.VISIBLE);
            if (mModeType == TYPE_TENANT) {
                mCommitBtn.setVisibility(View.GONE);
                mChooseViewHint.setText(getString(R.string.find_tenant_id));
            }
        } else if (position == 2) {
            mCommitBtn.setText("确认");
            mCommitBtn.setEnabled(false);
            mCommitBtn.setVisibility(View.VISIBLE);
        }
        // Reads mPosition rather than the argument; every caller passes mPosition, so the two
        // match. The service-call link shows only on page 1 of account mode when the global
        // service-phone flag is set.
        if (mModeType == TYPE_ACCOUNT && mPosition == 1
                && AccountGlobal.INSTANCE.isServicePhone()) {
            mCallService.setVisibility(View.VISIBLE);
            mCallService.setTextColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
        } else {
            mCallService.setVisibility(View.GONE);
        }
        // Ends statistics for the page being left, then starts the new page. Example: entering
        // page 2 ends page 1 and starts page 2. For page 0 the end call gets -1, which exitTrack
        // ignores.
        exitTrack(position - 1);
        enterTrack(position);
        mStepView.setStepPosition(position);
    }

    private void clickAccountCommitBtn() {
        // Each account-mode page sends a different presenter call: page 0 sends business number
        // and account, page 1 the SMS password, page 2 the new password.
        switch (mPosition) {
            case 0:
                //公司账号通过校验，发送验证码
                mPresenter.sendSmsAccount(mCodeEdit.getText().toString(), mAccountEdit.getText().toString());
                break;
            case 1:
                //校验验证码的合法性
                mPresenter.verifySmsPassword(mCaptchaEdit.getText().toString());
                break;
            case 2:
                //重置密码
                mPresenter.resetPasswordForAcc(mResetPwdEdit.getText().toString());
                break;
        }
    }

    private void clickPhoneCommitBtn() {
        // In phone modes mAccountEdit holds the SMS code, here stored in the variable password.
        // There is no page-1 case because commit is hidden there. Tenant mode only ever reaches
        // case 0.
        switch (mPosition) {
            case 0:
                String password = mAccountEdit.getText().toString();
                String userPhone = mCodeEdit.getText().toString();
                String interCode = getInterCode(mHeadCode.getText().toString());
                //校验短信验证码，拉起查询账户列表
                mPresenter.verifySmsCode(password, userPhone, interCode);
                break;
            case 2:
                //重置密码
                mPresenter.resetPasswordForPhone(mResetPwdEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void getMaskPhoneSuccess(PhoneInfo phoneInfo) {
        // Inserts the masked mobile returned by the presenter into the biz_phone_captcha format
        // string.
        mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha), phoneInfo.maskMobile));
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void countdownSmsPassword() {
        countdown(mCaptchaBtn);
    }

    @Override
    public void countdownSmsCode() {
        countdown(mCaptchaPhoneBtn);
    }

    /**
     * Disables the button with a "sent" label. interval waits 2 seconds, then emits 0, 1, 2 and so
     * on each second, and each value n maps to 60 - n, so the label reads 60s, 59s and onward.
     * takeUntil still lets 0 through, about 62 seconds after the call, and that tick restores the
     * retrieve label and re-enables the button.
     */
    private void countdown(final Button captchaBtn) {
        captchaBtn.setText(R.string.biz_retrieve_code_send);
        captchaBtn.setEnabled(false);

        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return 60 - aLong.intValue();
                    }
                }).takeUntil(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer == 0;
            }
        }).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        captchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", integer));

                        if (integer == 0) {
                            captchaBtn.setText(R.string.biz_retrieve_code);
                            captchaBtn.setEnabled(true);
                        }
                    }
                });
    }

    private void setToggleEyeListener() {
        // Each click is mapped to the toggle's checked state after the click. Checked shows the
        // password as visible text; unchecked masks it.
        RxView.clicks(passwordEye)
                .map(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return passwordEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mResetPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                                    .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mResetPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                                    .TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // Moves the cursor to the end of the text after the input type changes, so
                        // typing goes on at the end.
                        Editable editable = mResetPwdEdit.getText();
                        if (!TextUtils.isEmpty(editable)) {
                            Selection.setSelection(editable, editable.length());
                        }
                    }
                });
        // Clicks once during setup, which flips the toggle and runs the subscriber, so the field's
        // input type matches the toggle from the start.
        passwordEye.performClick();
    }

    @Override
    public void showFinishDialog() {
        // When a global forgot-password callback is set, it handles success entirely: no dialog
        // appears and no view statistics are sent.
        if (AccountGlobal.INSTANCE.mIForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
        } else {
            new SimpleDialogFragment.Builder()
                    .setContent("修改成功,下次登录请使用新密码")
                    .setRightBtnText("我知道了")
                    .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClick(View v, DialogFragment dialogFragment) {

                        }

                        @Override
                        public void onRightBtnClick(View v, DialogFragment dialogFragment) {
                            // Dismisses the dialog, then finishes the activity, so the success
                            // message is the last thing the user sees on this screen.
                            dialogFragment.dismiss();
                            finish();
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), "FindPasswordSuccess");

            // The ids match the page-2 entries in getPageId and getCid for each mode. Tenant mode
            // never reaches this page, so it logs nothing here.
            if (mModeType == TYPE_ACCOUNT) {
                StatUtil.onView("40629573", "c_r9unl5q4", "b_0kxsp3ib");
            } else if (mModeType == TYPE_PHONE) {
                StatUtil.onView("40629595", "c_pgewb66i", "b_pjocosgo");
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Stores the keyboard state for showPopupWindow. An open popup is dismissed, and it is
        // shown again only when the keyboard has just closed.
        this.isKeyboardVisible = visible;
        if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
            mCountryListPopup.dismiss();
            if (!visible) {
                mCountryListPopup.show();
            }
        }
    }

    /**
     * TextWatcher whose methods all do nothing, so the watchers above override only
     * afterTextChanged.
     */
    private static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * modeType三种类型：
     * public static final int TYPE_ACCOUNT = 1;
     * public static final int TYPE_PHONE = 2;
     * public static final int TYPE_TENANT = 3;
     */
    private String getPageId(int position) {
        // Picks the statistics page id from the mode and page index. In account and phone modes,
        // any index above 1 gets the third page's id. Tenant mode has two ids, and an unknown mode
        // gets an empty string.
        switch (mModeType) {
            case TYPE_ACCOUNT:
                if (position == 0) {
                    return "40629561"; // 40629561: 找回密码第一个页面（输入业务、账号页面）
                }
                if (position == 1) {
                    return "40629565"; // 40629565: 找回密码第二个页面（验证手机号页面）
                }
                return "40629573"; // 40629573: 找回密码第三个页面（重置密码页面）
            case TYPE_PHONE:
                if (position == 0) {
                    return "40629587"; // 40629587: 账号信息忘记密码第一个页面（输入手机号确认）
                }
                if (position == 1) {
                    return "40629592"; // 40629592: 账号信息忘记密码第二个页面（选择账号页面）
                }
                return "40629595"; // 40629595: 账号信息忘记密码第三个页面（重置密码页面）
            case TYPE_TENANT:
                if (position == 0) {
                    return "40629537"; // 40629537: 账号信息忘记租户号第一个页面（输入手机号确认）
                }
                return "40629545"; // 40629545: 账号信息忘记租户号第二个页面（选择账号页面）
            default:
                return "";
        }
    }

    /**
     * modeType三种类型：
     * public static final int TYPE_ACCOUNT = 1;
     * public static final int TYPE_PHONE = 2;
     * public static final int TYPE_TENANT = 3;
     */
    private String getCid(int position) {
        // Same mode and index mapping as getPageId, returning the matching cid; both feed StatUtil
        // together.
        switch (mModeType) {
            case TYPE_ACCOUNT:
                if (position == 0) {
                    return "c_urq7mieh";
                }
                if (position == 1) {
                    return "c_fas57u0t";
                }
                return "c_r9unl5q4";
            case TYPE_PHONE:
                if (position == 0) {
                    return "c_zcfttpbk";
                }
                if (position == 1) {
                    return "c_f67equv8";
                }
                return "c_pgewb66i";
            case TYPE_TENANT:
                if (position == 0) {
                    return "c_30t2kapa";
                }
                return "c_8ru3gypf";
            default:
                return  "";
        }

    }

    private void enterTrack(int position) {
        // Starts page statistics with the page id and cid for the given page index.
        StatUtil.onPageStart(getPageId(position), getCid(position));
    }

    private void exitTrack(int position) {
        // Negative indices come from stepPosition(0) trying to end the page before the first, and
        // are skipped.
        if (position < 0) {
            return;
        }
        StatUtil.onPageEnd(getPageId(position), getCid(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends statistics for the page showing when the activity is destroyed, matching the last
        // enterTrack. In tenant mode, finishing after an account is picked ends page 1.
        exitTrack(mPosition);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Hands the presenter this activity as a FragmentActivity.
        return FindPassWordActivity.this;
    }
}
