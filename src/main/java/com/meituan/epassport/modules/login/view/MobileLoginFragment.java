/*
 * Runs a phone-number plus SMS-code login screen: it inflates the layout, binds the views, then
 * wires RxJava streams over the text fields so the send-code and login buttons enable themselves
 * from the current input. A send-code click takes a snapshot of the phone and country code as a
 * RetrieveInfo for the presenter. A login click takes a snapshot of the phone, SMS code and, when
 * shown, the region code as a MobileLoginInfo, which goes to the injected click listener if one is
 * set, else to the presenter. The presenter calls back smsAlreadySend and countdown to drive the
 * send button's label and enabled state. BizThemeManager flags and behaviorMark decide which
 * optional views appear: the region picker, the sign-up link and the warning text.
 */
package com.meituan.epassport.modules.login.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import unnamed.TextChangeObservables;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

public class MobileLoginFragment extends BaseLoginFragment implements MobileLoginContract.View {

    private Button mMobileLoginBtn;

    private TextView mMobileLoginWarningTv;

    private TextView mWaimaiSignUpTv;

    private ImageView mWaimaiSignUpIcon;

    /**
     * Read once when the field is initialised, so a theme change after the fragment is created is
     * not seen by initBottomWarning.
     */
    private boolean showWaimaiSignUpTxt = BizThemeManager.THEME.isShowWaimaiSignUpTxt();

    private AutoCompleteTextView mTvPhone;
    private AutoCompleteTextView mTvMsgCode;
    private Button mBtnSentMsgCode;

    private String mLoginBtnTxt;
    private MobileLoginContract.Presenter mPresenter;
    private ViewGroup mVGRegionCode;
    private ViewGroup mVGPhone;
    private ViewGroup mVGMsgCode;
    private TextView mTvCountryCode;
    private ImageView mIvCountryArrow;
    private TextView mTvCountryLeft;
    private TextView mTvPhoneLeft;
    private TextView mTvMsgCodeLeft;
    private ImageView mIvClearPhone;
    private ImageView mIvClearMsgCode;
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;

    /**
     * Zero is the default; any other value hides the sign-up link and the warning text (see
     * initBottomWarning and initView). onCreate restores it from the "Behavior" argument.
     */
    private int behaviorMark;

    /**
     * No "Behavior" key is stored, so onCreate falls back to 0. No listener is set, so login
     * clicks go to the presenter.
     */
    public static MobileLoginFragment newInstance(String loginBtnTxt) {
        MobileLoginFragment fragment = new MobileLoginFragment();

        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnTxt);
        fragment.setArguments(args);

        return fragment;
    }

    public static MobileLoginFragment newInstance(String loginBtnTxt, EPassportSDK.LoginBtnClickListener listener, int behaviorMark) {
        MobileLoginFragment fragment = new MobileLoginFragment();

        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnTxt);
        args.putInt("Behavior", behaviorMark);
        fragment.setArguments(args);

        // The listener is kept only in the instance field, not in the arguments Bundle. A fragment
        // rebuilt from its arguments by the framework has a null listener and logs in through the
        // presenter.
        fragment.mLoginBtnClickListener = listener;

        return fragment;
    }

    @Override
    public int getBehaviorMark() {
        return behaviorMark;
    }

    @Override
    public void setBehaviorMark(int mark) {
        this.behaviorMark = mark;
    }

    /**
     * Uses the SMS-code field as the view for hiding input, so it needs initView to have run
     * first.
     */
    public void hideSoftKeyBoard() {
        AccountUtils.hideSoftInput(getActivity(), mTvMsgCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built without newInstance. mLoginBtnTxt then
        // stays null, initView shows the default label, and behaviorMark stays 0.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
            behaviorMark = getArguments().getInt("Behavior", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created before the streams are wired, so mPresenter is set before any
        // click handler can call it.
        mPresenter = createPresenter();

        initView(view);

        initEvent();
    }

    private void initBottomWarning(TextView mobileLoginWarningTv) {
        // Both must hold: the theme asks for the sign-up text and behaviorMark is 0.
        if (showWaimaiSignUpTxt && behaviorMark == 0) {
            mWaimaiSignUpTv.setVisibility(View.VISIBLE);
            mWaimaiSignUpIcon.setVisibility(View.VISIBLE);
            mWaimaiSignUpTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EpassportPlugins.getInstance().getEpassportMobileLoginHook().onWaimaiSignUpClickHook(getActivity());
                }
            });
            // modify layout
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mobileLoginWarningTv.getLayoutParams());

            // The new params copy the warning text's current size and margins, then push it to the
            // parent's right edge with a 16dp margin.
            layoutParams.rightMargin = dip2Px(16);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mobileLoginWarningTv.setLayoutParams(layoutParams);
        } else {
            mWaimaiSignUpTv.setVisibility(View.GONE);
            mWaimaiSignUpIcon.setVisibility(View.GONE);

        }
    }

    private int dip2Px(float dips) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 1.75 gives 17.5 + 0.5 = 18, where truncation would give 17.
        return (int) (dips * density + 0.5f);
    }

    /**
     * Because createPresenter only builds a presenter when mPresenter is null, a presenter set
     * here before onViewCreated is the one used.
     */
    private MobileLoginFragment onCreatePresenterHook(MobileLoginContract.Presenter presenter) {
        mPresenter = presenter;

        return this;
    }

    /**
     * Lazy and idempotent: later calls return the same instance instead of replacing it.
     */
    protected MobileLoginContract.Presenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new MobileLoginPresenter(this, SchedulerProvider.getInstance());
        }
        return mPresenter;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the presenter's own subscriptions each time the fragment pauses.
        mPresenter.unSubscribe();
    }

    private void initEvent() {
        // 获取验证码相关
        Observable<CharSequence> phoneChanges = TextChangeObservables.textChanges(mTvPhone);
        Observable<CharSequence> countryCodeChanges = TextChangeObservables.textChanges(mTvCountryCode);
        Observable<CharSequence> msgCodeChanges = TextChangeObservables.textChanges(mTvMsgCode);

        // Enter on the SMS-code field triggers the login button. Returning
        // false lets the key event go on to normal handling.
        mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press fire a single click instead of one on
                // press and another on release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mMobileLoginBtn.performClick();
                }
                return false;
            }
        });

        // Each clear icon below is driven by its field's text and focus streams, and clicking it
        // clears that field.
        Observable<Boolean> phoneFocus = RxView.focusChanges(mTvPhone);
        Observable<Boolean> msgCodeFocus = RxView.focusChanges(mTvMsgCode);

        ObservableUtil.handleClearBtn(mIvClearPhone, phoneChanges, phoneFocus);
        ObservableUtil.handleClearBtn(mIvClearMsgCode, msgCodeChanges, msgCodeFocus);

        ObservableUtil.handleClearBtnClick(mIvClearPhone, mTvPhone);
        ObservableUtil.handleClearBtnClick(mIvClearMsgCode, mTvMsgCode);

        // The picker is only built when the region code is shown. Otherwise mCountryListPopup
        // stays null, and both showCountryListPopupWindow and dismissPopupWindow check for that.
        if (BizThemeManager.THEME.isShowRegionCode()) {
            mCountryListAdapter = new PopupListAdapter(getActivity(), PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
            mCountryListPopup = new ListPopupWindow(getActivity());
            mCountryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Resets the arrow to point down on every dismiss, which pairs with the up arrow set
            // when the list is shown.
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });
            // A modal popup takes focus, so a touch outside it dismisses the list instead of
            // reaching the views below.
            mCountryListPopup.setModal(true);
            mCountryListPopup.setAnchorView(mVGRegionCode);
            mCountryListPopup.setAdapter(mCountryListAdapter);
            RxView.clicks(mTvCountryCode).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    showCountryListPopupWindow();
                }
            });

            // The arrow rebuilds the adapter data from COUNTRY_ARRAY before showing. Tapping the
            // code text instead reuses the current data with its selection flags.
            RxView.clicks(mIvCountryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    mCountryListAdapter.setData(PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
                    showCountryListPopupWindow();
                }
            });
        }

        List<Observable<Boolean>> phoneAndMsgCodeCheckFlags = new ArrayList<>();

        // Enabled only when the phone is non-empty, passes isMobileSimple, and the button still
        // shows the idle retrieve-code label. During a countdown the label holds the seconds, so
        // editing the phone cannot re-enable the button early.
        Observable<Boolean> phoneBtnClickCheckFlag = phoneChanges.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneNum) {
                return !TextUtils.isEmpty(phoneNum)
                        && RegularUtils.isMobileSimple(phoneNum.toString())
                        && TextUtils.equals(mBtnSentMsgCode.getText(), getString(R.string.biz_retrieve_code));
            }
        });

        phoneAndMsgCodeCheckFlags.add(phoneBtnClickCheckFlag);

        // With a single source this just passes args[0] through. Adding another flag to the list
        // means changing this function to combine them.
        Observable<Boolean> sendObBtnEnableFlag = Observable.combineLatest(phoneAndMsgCodeCheckFlags, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return (Boolean) args[0];
            }
        });

        sendObBtnEnableFlag.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mBtnSentMsgCode.setEnabled(aBoolean);
            }
        });

        // 以下次序不能乱，非常关键
        List<Observable<CharSequence>> retrieveCharSequenceObs = new ArrayList<>();
        // The FuncN below reads args[0] as the mobile number, so phoneChanges has to stay at index
        // 0.
        retrieveCharSequenceObs.add(phoneChanges);
        retrieveCharSequenceObs.add(countryCodeChanges);

        Observable<RetrieveInfo> retrieveInfoObservable = Observable.combineLatest(retrieveCharSequenceObs, new FuncN<RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Object... args) {
                RetrieveInfo retrieveInfo = new RetrieveInfo();
                retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                retrieveInfo.setMobile(args[0].toString());
                // The intercode is read from the TextView itself, not from args[1].
                // countryCodeChanges only serves to rebuild the snapshot when the region changes.
                retrieveInfo.setIntercode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                return retrieveInfo;
            }
        });

        // withLatestFrom pairs each click with the last snapshot. Clicks that come before
        // retrieveInfoObservable has produced any value are dropped.
        RxView.clicks(mBtnSentMsgCode).share().withLatestFrom(retrieveInfoObservable, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                return retrieveInfo;
            }
        }).filter(new Func1<RetrieveInfo, Boolean>() {
            @Override
            public Boolean call(RetrieveInfo retrieveInfo) {
                // Drops clicks with an empty mobile, even though the button's enable flag already
                // requires a non-empty phone.
                return !TextUtils.isEmpty(retrieveInfo.getMobile());
            }
        }).subscribe(new Action1<RetrieveInfo>() {
            @Override
            public void call(RetrieveInfo retrieveInfo) {
                mPresenter.sendRetrieveCode(retrieveInfo);
            }
        });

        // 手机号登录相关
        Observable<MobileLoginInfo> mobileLoginInfoObservable = Observable.combineLatest(phoneChanges, msgCodeChanges, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(CharSequence phone, CharSequence msgCode) {

                MobileLoginInfo loginInfo = new MobileLoginInfo();
                // When the region picker is hidden, the intercode is left unset on the login info.
                if (BizThemeManager.THEME.isShowRegionCode()) {
                    loginInfo.setInterCode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                }
                loginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                loginInfo.setMobile(phone.toString());
                loginInfo.setSmsCode(msgCode.toString());
                return loginInfo;
            }
        });


        // The login button only needs both fields non-empty. Unlike the send-code button, there is
        // no phone-format check here.
        Observable<Boolean> phoneCheckObservable2 = phoneChanges.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phoneNum) {
                return !TextUtils.isEmpty(phoneNum);
            }
        });
        Observable<Boolean> msgCodeCheckObservable = msgCodeChanges.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence msgCode) {
                return !TextUtils.isEmpty(msgCode);
            }
        });

        Observable.combineLatest(phoneCheckObservable2, msgCodeCheckObservable, new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean phoneCheckFlag, Boolean msgCodeCheckFlag) {
                return phoneCheckFlag && msgCodeCheckFlag;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isEnable) {
                mMobileLoginBtn.setEnabled(isEnable);
            }
        });


        // The filter re-reads the live fields instead of the snapshot, and it also requires a
        // non-empty country code when the region picker is shown.
        RxView.clicks(mMobileLoginBtn).share().withLatestFrom(mobileLoginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                return mobileLoginInfo;
            }
        }).filter(new Func1<MobileLoginInfo, Boolean>() {
            @Override
            public Boolean call(MobileLoginInfo mobileLoginInfo) {
                if (BizThemeManager.THEME.isShowRegionCode()) {
                    return !TextUtils.isEmpty(mTvCountryCode.getText()) &&
                            !TextUtils.isEmpty(mTvPhone.getText()) &&
                            !TextUtils.isEmpty(mTvMsgCode.getText());
                } else {
                    return !TextUtils.isEmpty(mTvPhone.getText()) &&
                            !TextUtils.isEmpty(mTvMsgCode.getText());
                }
            }
        }).subscribe(new Action1<MobileLoginInfo>() {
            @Override
            public void call(MobileLoginInfo mobileLoginInfo) {
                hideSoftKeyBoard();

                StatUtil.onClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
                // A set listener takes over login completely, and the presenter is not called.
                if (mLoginBtnClickListener != null) {
                    mLoginBtnClickListener.onMobileLoginClick(mobileLoginInfo);
                } else {
                    mPresenter.doLoginWithMobile(mobileLoginInfo);
                }
            }
        });

        // A click on the warning text starts the forgotten-account-or-password flow.
        RxView.clicks(mMobileLoginWarningTv).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                forgetAccOrPwd();
            }
        });
    }

    private void showCountryListPopupWindow() {
        // This is a no-op while the list is already showing or when the picker was never built.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            // If the keyboard is up, this tap only hides it and returns. A second tap then opens
            // the list.
            if (AccountUtils.isSoftKeyboardShown(getActivity())) {
                AccountUtils.hideSoftInput(getActivity());
                return;
            }
            mCountryListPopup.show();

            mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_up);

            // The list view only exists once show() has run, which is why it is fetched after
            // show.
            final ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {

                        // Clears the first selected item so that at most one country stays marked,
                        // then marks the clicked one.
                        for (PopupListAdapter.ItemModel item : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                break;
                            }
                        }

                        PopupListAdapter.ItemModel model = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                        model.setSelected(true);

                        // Setting the text fires countryCodeChanges, so the next send-code
                        // snapshot carries the new intercode.
                        mTvCountryCode.setText(model.getText());
                        mCountryListAdapter.notifyDataSetChanged();
                        mCountryListPopup.dismiss();
                    }
                });
            }
        }
    }

    public void dismissPopupWindow() {
        // This is a no-op when the picker was never built or is already hidden.
        if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
            mCountryListPopup.dismiss();
        }
    }

    private void initView(View view) {
        mVGRegionCode = (ViewGroup) view.findViewById(R.id.biz_container_country);
        mVGRegionCode.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mVGPhone = (ViewGroup) view.findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) view.findViewById(R.id.biz_container_msgcode);
        mIvCountryArrow = (ImageView) view.findViewById(R.id.biz_ic_country_code_arrow);
        mTvCountryLeft = (TextView) view.findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) view.findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) view.findViewById(R.id.biz_tv_msgcode_left);
        mTvCountryCode = (TextView) view.findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_msgcode);
        mIvClearPhone = (ImageView) view.findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) view.findViewById(R.id.biz_ic_clear_msgcode);
        mBtnSentMsgCode = (Button) view.findViewById(R.id.biz_btn_getCode);

        mMobileLoginBtn = (Button) view.findViewById(R.id.biz_login_btn_mobile);
        // Falls back to the default login label when no text came in through the arguments.
        mMobileLoginBtn.setText(mLoginBtnTxt != null ? mLoginBtnTxt : getString(R.string.biz_account_login));

        mMobileLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mMobileLoginWarningTv = (TextView) view.findViewById(R.id.biz_mobile_login_warning_tv);

        mWaimaiSignUpTv = (TextView) view.findViewById(R.id.biz_waimai_sign_up_tv);
        mWaimaiSignUpIcon = (ImageView) view.findViewById(R.id.biz_waimai_icon);

        mWaimaiSignUpTv.setTextColor(ContextCompat.getColor(getActivity(), BizThemeManager.THEME.getThemeColor()));

        // Runs after the sign-up views are found, since it shows or hides them and registers a
        // click listener on the sign-up text.
        initBottomWarning(mMobileLoginWarningTv);

        // The warning text needs both the theme flag and behaviorMark equal to 0.
        mMobileLoginWarningTv.setVisibility(BizThemeManager.THEME.isShowLoginWarningTxt() &&
                behaviorMark == 0
                ? View.VISIBLE : View.GONE);
        mMobileLoginWarningTv.setTextColor(ContextCompat.getColor(getActivity(), BizThemeManager.THEME.getThemeColor()));
    }

    @Override
    public void smsAlreadySend() {
        // The label no longer matches the retrieve-code string, so phone edits also keep the
        // button disabled until countdown reaches 0.
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
        mBtnSentMsgCode.setEnabled(false);
    }

    @Override
    public void countdown(int left) {
        // Shows the remaining seconds, for example left = 5 puts 5 into the label. At 0 it
        // restores the retrieve-code label and re-enables the button, which lets phone edits
        // enable it again.
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", left));
        if (left == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(true);
        }
    }

    @Override
    public void saveAccountInfo(User user) {
        // Stores the logged-in user through BizPersistUtil, using this fragment's context.
        BizPersistUtil.saveAccountInfo(getContext(), user);
    }

    public void setLoginBtnTxt(String loginBtnTxt) {
        // Needs onViewCreated to have run, since mMobileLoginBtn is only bound in initView.
        mMobileLoginBtn.setText(loginBtnTxt);
    }
}
