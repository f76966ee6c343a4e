/*
 * Runs the screen that binds a phone number to an account: the user enters a phone number (and a
 * country code when the theme shows one), asks for an SMS code, then submits that code. initView
 * finds and sets up the widgets. initEvent then wires RxJava streams built from text, focus and
 * click events, so that button states follow the input and clicks pass assembled RetrieveInfo or
 * MobileLoginInfo objects to the presenter. The presenter reports back through the contract
 * methods (countdown, smsAlreadySend, bindSuccess, bindFailure, showBindDialogFragment). The bind
 * outcome goes either to the global bind callback or to a toast.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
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

public class BindPhoneActivity extends BaseActivity implements BindPhoneContract.View{
    /**
     * Null until showBindDialogFragment runs, and each call to it replaces the dialog.
     * publishBindObservable reads this field to choose between an empty stream and the dialog's
     * events.
     */
    protected BindResumeDialog mBindResumeDialog;
    private BindPhoneContract.Presenter mPresenter;

    private ViewGroup mVGCountry;
    private ViewGroup mVGPhone;
    private ViewGroup mVGMsgCode;

    private ImageView mIvCountryArrow;
    private ImageView mIvClearPhone;
    private ImageView mIvClearMsgCode;

    private TextView mTvCountryLeft;
    private TextView mTvPhoneLeft;
    private TextView mTvMsgCodeLeft;

    private TextView mTvCountryCode;
    private AutoCompleteTextView mTvPhone;
    private AutoCompleteTextView mTvMsgCode;
    private TextView mForgetAccOrPwdMobile;////废弃掉忘记密码和账户名的文字显示
    private View mTvWaimaiSignUp;////废弃掉点餐注册按钮

    private Button mBtnSentMsgCode;
    private Button mCompleteBtn;

    /**
     * Created only when the theme shows the region code. Otherwise this field and
     * mCountryListAdapter stay null, and showCountryListPopupWindow returns early.
     */
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_mobile_login, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(getString(R.string.biz_bind_phone));
        // The presenter is created before initView and initEvent, so the click subscriptions wired
        // there always find it set. initView must come before initEvent because initEvent
        // subscribes to the widget fields that initView fills.
        mPresenter = createPresenter();
        initView();
        initEvent();
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());

    }
    /**
     * Subclasses can override this to supply another presenter. The default one receives this view
     * and the shared scheduler provider.
     */
    protected BindPhoneContract.Presenter createPresenter() {
        return new BindPhonePresenter(this, SchedulerProvider.getInstance());
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Presenter subscriptions end in onDestroy. Requests still running when the screen is
        // destroyed are dropped.
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    private void initEvent() {
        // These three text streams feed the button-enable logic and the request builders below.
        // The phone stream is subscribed several times.
        Observable<CharSequence> phoneText = TextChangeObservables.textChanges(mTvPhone);
        Observable<CharSequence> countryCodeText = TextChangeObservables.textChanges(mTvCountryCode);
        Observable<CharSequence> msgCodeText = TextChangeObservables.textChanges(mTvMsgCode);
        mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Enter on the code field triggers the complete button. Returning false lets
                    // the key event continue to the field's normal handling.
                    mCompleteBtn.performClick();
                }
                return false;
            }
        });

        Observable<Boolean> isFocused = RxView.focusChanges(mTvPhone);
        Observable<Boolean> msgCodeIsFocused = RxView.focusChanges(mTvMsgCode);


        // Each clear icon is tied to its own field's text, focus and click events through
        // ObservableUtil.
        ObservableUtil.handleClearBtn(mIvClearPhone, phoneText, isFocused);
        ObservableUtil.handleClearBtn(mIvClearMsgCode, msgCodeText, msgCodeIsFocused);

        ObservableUtil.handleClearBtnClick(mIvClearPhone, mTvPhone);
        ObservableUtil.handleClearBtnClick(mIvClearMsgCode, mTvMsgCode);

        // The country picker and its click handlers exist only when the theme shows the region
        // code.
        if (BizThemeManager.THEME.isShowRegionCode()) {
            mCountryListAdapter = new PopupListAdapter(BindPhoneActivity.this, PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));

            mCountryListPopup = new ListPopupWindow(this);
            // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the list is open. The
            // zero-colour ColorDrawable makes the popup frame transparent.
            mCountryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0));
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether from picking an item or from tapping
                    // outside. It undoes the up arrow set by showCountryListPopupWindow.
                    mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });
            // Modal, so a touch outside the popup dismisses it instead of reaching the views
            // underneath.
            mCountryListPopup.setModal(true);
            mCountryListPopup.setAnchorView(mVGCountry);
            mCountryListPopup.setAdapter(mCountryListAdapter);
            RxView.clicks(mTvCountryCode).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    showCountryListPopupWindow();
                }
            });
            RxView.clicks(mIvCountryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // An arrow click replaces the adapter data with a fresh list from
                    // COUNTRY_ARRAY before showing, so the flags set by earlier picks are replaced
                    // by whatever transform sets. A click on the code text keeps the current list.
                    mCountryListAdapter.setData(PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
                    showCountryListPopupWindow();
                }
            });
        }

        List<Observable<Boolean>> phoneValidList = new ArrayList<>();
        phoneValidList.add(phoneText.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // The send button is enabled only for a non-empty, mobile-shaped number while the
                // button still shows the idle retrieve-code label. Example: during a countdown the
                // label reads a retry text, so any phone edit maps to false and cannot re-enable
                // the button early.
                return !TextUtils.isEmpty(charSequence) &&
                        RegularUtils.isMobileSimple(charSequence.toString()) &&
                        TextUtils.equals(mBtnSentMsgCode.getText(), getString(R.string.biz_retrieve_code));
            }
        }));
        // combineLatest over a one-item list only forwards that single boolean.
        Observable.combineLatest(phoneValidList, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return (Boolean) args[0];
            }
        })
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean valid) {
                mBtnSentMsgCode.setEnabled(valid);
            }
        });


        List<Observable<CharSequence>> retrieveValidInputs = new ArrayList<>();
        retrieveValidInputs.add(phoneText);
        retrieveValidInputs.add(countryCodeText);

        // Rebuilt whenever the phone or country code text changes. The intercode is read from the
        // view directly rather than from args[1].
        Observable<RetrieveInfo> retrieveInfo = Observable.combineLatest(retrieveValidInputs, new FuncN<RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Object... args) {
                RetrieveInfo retrieveInfo = new RetrieveInfo();
                retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                retrieveInfo.setMobile(args[0].toString());
                retrieveInfo.setIntercode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                return retrieveInfo;
            }
        });
        // A click takes the most recent RetrieveInfo. Clicks that come before retrieveInfo has
        // emitted anything are dropped by withLatestFrom, and empty mobiles are filtered out
        // before the presenter is asked to send a code.
        RxView.clicks(mBtnSentMsgCode).share().withLatestFrom(retrieveInfo, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
            @Override
            public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                return retrieveInfo;
            }
        }).filter(new Func1<RetrieveInfo, Boolean>() {
            @Override
            public Boolean call(RetrieveInfo retrieveInfo) {
                return !TextUtils.isEmpty(retrieveInfo.getMobile());
            }
        }).subscribe(new Action1<RetrieveInfo>() {
            @Override
            public void call(RetrieveInfo o) {
                mPresenter.sendRetrieveCode(o);
            }
        });


        // Builds a fresh MobileLoginInfo on every phone or code change. The intercode is set only
        // when the region code is shown; otherwise it keeps the object's default.
        Observable observable = Observable.combineLatest(phoneText, msgCodeText, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(CharSequence phone, CharSequence msgCode) {

                MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();

                if (BizThemeManager.THEME.isShowRegionCode()) {
                    mobileLoginInfo.setInterCode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                }

                mobileLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                mobileLoginInfo.setMobile(phone.toString());
                mobileLoginInfo.setSmsCode(msgCode.toString());

                return mobileLoginInfo;
            }
        });

        // Complete is enabled once both fields are non-empty. Unlike the send button, the phone's
        // format is not checked here.
        Observable<Boolean> enabledCompleteBtn = Observable.combineLatest(phoneText.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }),
                msgCodeText.map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return !TextUtils.isEmpty(charSequence);
                    }
                }), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean phoneValid, Boolean msgCodeValid) {
                        return phoneValid && msgCodeValid;
                    }
                });

        enabledCompleteBtn.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mCompleteBtn.setEnabled(enabled);
            }
        });

        // On click, the latest MobileLoginInfo is paired with the click. The live field texts
        // (plus the country code when shown) are checked again before the presenter is asked to
        // verify the SMS code.
        RxView.clicks(mCompleteBtn).share()
                .withLatestFrom(observable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
                    @Override
                    public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                        return mobileLoginInfo;
                    }
                })
                .filter(new Func1<MobileLoginInfo, Boolean>() {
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
                })
                .subscribe(new Action1<MobileLoginInfo>() {
                    @Override
                    public void call(MobileLoginInfo o) {
                        mPresenter.verifySms(o);
                    }
                });
    }

    public void showCountryListPopupWindow() {
        // Returns when the picker was never created (the theme hides the region code) or is
        // already open, so a repeated click does not show it again.
        if (mCountryListPopup == null || mCountryListPopup.isShowing()) {
            return;
        }
        mCountryListPopup.show();
        mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
        // The list view is read only after show(), and item clicks are subscribed to the list view
        // present at that moment.
        final ListView listView = mCountryListPopup.getListView();
        if (listView != null) {
            RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    // The loop clears the first flagged item and stops, so single selection holds
                    // as long as no more than one item was flagged. Then the tapped position is
                    // flagged and its text is copied into the country code field, which in turn
                    // pushes a new value into countryCodeText and the RetrieveInfo stream.
                    for (PopupListAdapter.ItemModel itemModel : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                        if (itemModel.isSelected()) {
                            itemModel.setSelected(false);
                            break;
                        }
                    }
                    PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(integer);
                    itemModel.setSelected(true);
                    mTvCountryCode.setText(itemModel.getText());
                    mCountryListAdapter.notifyDataSetChanged();
                    mCountryListPopup.dismiss();
                }
            });
        }
    }

    private void initView() {

        mVGCountry = (ViewGroup) findViewById(R.id.biz_container_country);
        // The country row is shown or hidden by the same theme flag that controls the picker setup
        // and the intercode handling.
        mVGCountry.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mVGPhone = (ViewGroup) findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) findViewById(R.id.biz_container_msgcode);

        mIvCountryArrow = (ImageView) findViewById(R.id.biz_ic_country_code_arrow);
        mTvCountryLeft = (TextView) findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) findViewById(R.id.biz_tv_msgcode_left);

        mTvCountryCode = (TextView) findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) findViewById(R.id.biz_tv_msgcode);
        mIvClearPhone = (ImageView) findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) findViewById(R.id.biz_ic_clear_msgcode);


        mBtnSentMsgCode = (Button) findViewById(R.id.biz_btn_getCode);
        mCompleteBtn = (Button) findViewById(R.id.biz_login_btn_mobile);

        // The mobile-login layout is reused here, and its main button is relabelled as the
        // complete action.
        mCompleteBtn.setText(getString(R.string.biz_complete));

        mCompleteBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());

        mForgetAccOrPwdMobile = (TextView) findViewById(R.id.biz_mobile_login_warning_tv);
        mForgetAccOrPwdMobile.setVisibility(View.GONE);
        mTvWaimaiSignUp = findViewById(R.id.biz_waimai_sign_up_tv);
        // The layout may not contain this view, hence the null check before hiding it.
        if (mTvWaimaiSignUp != null) {
            mTvWaimaiSignUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void smsAlreadySend() {
        // Moving the label off the retrieve-code text also makes the phone-valid stream map to
        // false on the next phone edit.
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
    }

    @Override
    public void setBtnEnabled(boolean enabled) {
        mBtnSentMsgCode.setEnabled(enabled);
    }

    @Override
    public void countdown(Integer integer) {
        // Called on each countdown tick with the seconds left; for example, 5 puts 5 into the
        // retry label. At zero the label returns to the retrieve-code text and the button is
        // enabled directly, so the phone-valid stream accepts edits again.
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", integer));
        if (integer == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(true);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void bindSuccess(String Mobile) {
        // With a registered callback, the callback receives this activity, the stored bind data
        // and the mobile, and then the callback is reset; this branch does not call finish.
        // Without a callback, a toast is shown and the screen closes.
        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if(callback != null) {
            callback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), Mobile);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        }
        else {
            ToastUtil.show(this, getString(R.string.bind_success));
            finish();
        }
    }

    @Override
    public void bindFailure(Throwable throwable) {
        // With a callback, the error is handed to it and the callback is reset. Without one, only
        // a toast is shown and the screen stays open.
        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if(callback != null) {
            callback.onBindPhoneFailure(this, throwable);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        }
        else {
            ToastUtil.show(this, getString(R.string.bind_phone_failure_message));
        }
    }

    /**
     * Returns null when the theme hides the region code, because the popup is then never created.
     */
    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }
    /**
     * 返回绑定对话框发出的事件；尚未显示对话框时返回空的订阅对象
     */
    @Override
    public Observable<Void> publishBindObservable() {
        // Only the dialog stored at the time of the call is used, so a caller that subscribes
        // before showBindDialogFragment gets the empty stream.
        return mBindResumeDialog == null ? Observable.empty() : mBindResumeDialog.publishObservable();
    }

    @Override
    public void showBindDialogFragment(String retDesc) {
        // Each call creates a new dialog, so a later publishBindObservable returns the newest
        // dialog's stream. The description is passed under the content argument key.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", retDesc);
        mBindResumeDialog.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog").commitAllowingStateLoss();
    }
}
