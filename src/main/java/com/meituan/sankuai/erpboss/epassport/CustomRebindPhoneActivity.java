/*
 * Runs a two-step phone rebinding screen: the user first verifies an SMS code for the old number,
 * then verifies a code sent to the new number. pagerPosition tracks the step, drives the StepView
 * and ViewFlipper, and decides what the single commit button submits. Streams subscribed in
 * subscribeEvent enable the buttons from field contents and forward send and verify requests to
 * the RebindPhoneContract presenter. The presenter calls back through the View methods (sent,
 * countdown, success, failure) to update the buttons and advance the step. The old number and its
 * country code come from the launching Intent, and the new number's code comes from a country
 * popup.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.account.AccountInfoActivity;
import com.meituan.sankuai.erpboss.modules.account.presenter.ReBindPhoneInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

import rx.Observable;

import unnamed.Action1;
import unnamed.BiMapper;
import unnamed.MapFunction;
import unnamed.TextChangeObservables;

public class CustomRebindPhoneActivity extends BaseActivity implements RebindPhoneContract.View {
    /**
     * Set only by showBindDialogFragment; until then publishBindObservable hands out an empty
     * stream.
     */
    protected BindResumeDialog mBindResumeDialog;
    /**
     * 验证原手机 手机号输入框封装
     */
    private EditText mOldPhoneEdit;
    /**
     * 验证原手机 短信输入框封装
     */
    private EditText mOldMsgEdit;
    /**
     * 验证原手机 发送验证码按钮
     */
    private Button mOldCaptchaBtn;

    /**
     * 绑定新手机 新手机号输入框封装
     */
    private EditText mNewPhoneEdit;
    /**
     * 绑定新手机 短信输入框封装
     */
    private EditText mNewMsgEdit;
    /**
     * 绑定新手机 发送验证码按钮
     */
    private Button mNewCaptchaBtn;
    /**
     * 完成按钮
     */
    private Button mCommitBtn;

    private StepView mStepView;
    private ViewFlipper mMFlipper;
    private RebindPhoneContract.Presenter mPresenter;

    //原手机号
    private String mPhoneNum;

    private ImageView mOldClearOne;
    private ImageView mOldClearTwo;
    private ImageView mNewClearOne;
    private ImageView mNewClearTwo;
    /**
     * 0 is the old-phone step and 1 is the new-phone step; only showNextPager changes it, and
     * never past 1.
     */
    private int pagerPosition = 0;
    /**
     * Country code of the old number, read from the intent with a default of 86 when the extra is
     * absent; used for the displayed prefix and for step-0 send and verify calls.
     */
    private int mInterCode;
    private ImageView mCodeArrow;
    /**
     * Shows the new number's selected country entry; AccountUtils.getI18nCode turns this text into
     * the code sent for the new number.
     */
    private TextView mHeadCode;
    private PopupListAdapter<String> mCountryListAdapter;
    /**
     * Built once in initPopupWindow, so showPopupWindow can assume it exists after onCreate.
     */
    private ListPopupWindow mCountryListPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before initViews and subscribeEvent use them, and
        // stepPosition runs last, so the commit button starts disabled with the first step's label
        // whatever the subscriptions set.
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_rebind_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(R.string.biz_rebind_phone);
        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();
        stepPosition(pagerPosition);
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());//传递回调
    }

    /**
     * Protected so a subclass can supply another presenter; it is called once, before any click
     * handler can reach mPresenter.
     */
    protected RebindPhoneContract.Presenter createPresenter() {
        return new RebindPhonePresenter(this, SchedulerProvider.getInstance());
    }

    /**
     * Presenter subscriptions are dropped on destroy, so in-flight requests and countdowns keep
     * running while the screen is only hidden.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }

    /**
     * Both phone fields are made non-focusable, so their text comes only from the intent. A valid
     * ReBindPhoneInfo fills them; any other extra shows a toast and finishes the screen, leaving
     * mPhoneNum null.
     */
    private void findViews() {
        mStepView = findViewById(R.id.step_header);
        mMFlipper = findViewById(R.id.mFlipper);

        // old phone
        mOldPhoneEdit = findViewById(R.id.old_phone_edit);
        mOldMsgEdit = findViewById(R.id.old_msg_edit);
        mOldCaptchaBtn = findViewById(R.id.old_captcha_btn);
        mOldClearOne = findViewById(R.id.old_clear_one);
        mOldClearTwo = findViewById(R.id.old_clear_two);

        //inter code
        findViewById(R.id.inter_code_layout).setVisibility(
                BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mCodeArrow = findViewById(R.id.code_arrow);
        mHeadCode = findViewById(R.id.head_code);

        // new phone
        mNewPhoneEdit = findViewById(R.id.new_phone_edit);
        mNewMsgEdit = findViewById(R.id.new_msg_edit);
        mNewCaptchaBtn = findViewById(R.id.new_captcha_btn);
        mNewClearOne = findViewById(R.id.new_clear_one);
        mNewClearTwo = findViewById(R.id.new_clear_two);

        // commit
        mCommitBtn = findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());

        mOldPhoneEdit.setFocusable(false);
        mOldPhoneEdit.setFocusableInTouchMode(false);
        mNewPhoneEdit.setFocusable(false);
        mNewPhoneEdit.setFocusableInTouchMode(false);
        Intent intent = getIntent();
        if (intent != null) {
            mInterCode = intent.getIntExtra(BizConstants.INTER_CODE, 86);
            Serializable serializableExtra = intent.getSerializableExtra("ReBindPhoneInfo");
            if (serializableExtra instanceof ReBindPhoneInfo) {
                ReBindPhoneInfo reBindPhoneInfo = (ReBindPhoneInfo) serializableExtra;
                mPhoneNum = reBindPhoneInfo.getOldPhone();
                // The display text is "+code number", for example "+86 13800000000". The old-phone
                // streams strip everything up to the first space before validating, which leaves
                // "13800000000".
                mOldPhoneEdit.setText("+" + mInterCode + " " + mPhoneNum);
                mNewPhoneEdit.setText(reBindPhoneInfo.getNewPhone());
                // The new number is already filled in, so the code request for it is allowed at
                // once.
                mNewCaptchaBtn.setEnabled(true);
            } else {
                Toast.makeText(this, "数据校验失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void initViews() {
        initPopupWindow();
        mStepView.setAdapter(new StepView.StepAdapter() {

            // getCount is fixed at 2 to match these two titles; getTitle returns null for any
            // position past them.
            int[] titles = new int[]{R.string.check_previous_phone,
                    R.string.bind_new_phone};

            @Override
            public String getTitle(int position) {
                if (position < titles.length) {
                    return getString(titles[position]);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @SuppressLint("CheckResult")
    private void subscribeEvent() {
        {
            Observable<CharSequence> phoneObservable = TextChangeObservables.textChanges(mOldPhoneEdit);
            Observable<CharSequence> msgObservable = TextChangeObservables.textChanges(mOldMsgEdit);
            // 监听控件焦点变化的Observable流
            Observable<Boolean> phoneFocusObservable = RxView.focusChanges(mOldPhoneEdit);
            Observable<Boolean> msgFocusObservable = RxView.focusChanges(mOldMsgEdit);

            // 处理输入框中的清除按钮
            ObservableUtil.handleClearBtn(mOldClearOne, phoneObservable, phoneFocusObservable);
            ObservableUtil.handleClearBtn(mOldClearTwo, msgObservable, msgFocusObservable);

            // 将清除按钮的点击事件流和输入框绑定
            ObservableUtil.handleClearBtnClick(mOldClearOne, mOldPhoneEdit);
            ObservableUtil.handleClearBtnClick(mOldClearTwo, mOldMsgEdit);

            //旧手机界面，验证码按钮可点击状态
            phoneObservable
                    .map(new MapFunction<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            String text = charSequence.toString();
                            // indexOf returns -1 when there is no space, so substring(0) keeps the
                            // whole text.
                            String phone = text.substring(text.indexOf(" ") + 1);
                            return RegularUtils.isMobileSimple(phone);
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean enable) {
                            EpassportPrint.e("J", "mOldCaptchaBtn::enable=" + enable);
                            mOldCaptchaBtn.setEnabled(enable);
                        }
                    });

            //旧手机界面，下一步按钮可点击状态
            Observable.combineLatest(phoneObservable, msgObservable, new BiMapper<CharSequence, CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence phone, CharSequence captcha) {
                    String text = phone.toString();
                    String phoneStr = text.substring(text.indexOf(" ") + 1);
                    EpassportPrint.e("J", "phoneNum=" + phone + ",phoneStr=" + phoneStr);
                    return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(captcha)
                            && RegularUtils.isMobileSimple(phoneStr);
                }
            }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean enable) {
                    EpassportPrint.e("J", "mCommitBtn::enable=" + enable);
                    mCommitBtn.setEnabled(enable);
                }
            });

            // 重新发送验证码按钮点击处理
            RxView.clicks(mOldCaptchaBtn)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            //验证原手机的时候调用获取验证码
                            mPresenter.sendSmsCode(mPhoneNum, mInterCode + "", false);
                        }
                    });
        }

        {
            // share() lets the clear-button handling and the captcha-enable mapping use one
            // upstream subscription to the text changes.
            Observable<CharSequence> newPhoneObservable = TextChangeObservables.textChanges(mNewPhoneEdit).share();
            Observable<CharSequence> newMsgObservable = TextChangeObservables.textChanges(mNewMsgEdit);

            // 监听控件焦点变化的Observable流
            Observable<Boolean> newPhoneFocusObservable = RxView.focusChanges(mNewPhoneEdit);
            Observable<Boolean> newMsgFocusObservable = RxView.focusChanges(mNewMsgEdit);

            // 处理输入框中的清除按钮
            ObservableUtil.handleClearBtn(mNewClearOne, newPhoneObservable, newPhoneFocusObservable);
            ObservableUtil.handleClearBtn(mNewClearTwo, newMsgObservable, newMsgFocusObservable);

            // 将清除按钮的点击事件流和输入框绑定
            ObservableUtil.handleClearBtnClick(mNewClearOne, mNewPhoneEdit);
            ObservableUtil.handleClearBtnClick(mNewClearTwo, mNewMsgEdit);

            RxView.clicks(mHeadCode)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onHeadCodeClick(aVoid);
                        }

                        public void onHeadCodeClick(Void aVoid) {
                            showPopupWindow();
                        }
                    });

            //新手机界面，验证码按钮可点击状态
            newPhoneObservable
                    .map(new MapFunction<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            // The button is enabled only when the number is valid and the label
                            // shows the idle "retrieve code" text, so editing does not re-enable
                            // it while a countdown label like "42s后重试" is showing.
                            return RegularUtils.isMobileSimple(charSequence.toString()) &&
                                    TextUtils.equals(mNewCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean enable) {
                            mNewCaptchaBtn.setEnabled(enable);
                        }
                    });
            //新手机界面，下一步按钮可点击状态
            newMsgObservable
                    .map(new MapFunction<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            // On step 1 any non-empty code enables commit; the number check is
                            // left to the captcha button.
                            return !TextUtils.isEmpty(charSequence);
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean enable) {
                            mCommitBtn.setEnabled(enable);
                        }
                    });

            // 重新发送验证码按钮点击处理
            RxView.clicks(mNewCaptchaBtn)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The country code comes from the popup selection, not from
                            // mInterCode, so the new number may use a different region.
                            mPresenter.sendSmsCode(mNewPhoneEdit.getText().toString(), AccountUtils.getI18nCode(mHeadCode.getText().toString()) + "", true);
                        }
                    });
        }

        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // countDownReset runs on both steps, before verification is requested.
                countDownReset();
                if (pagerPosition == 0) {
                    // Step 0 verifies against the stored old number; step 1 reads the new number
                    // and the selected country at click time.
                    mPresenter.verifySmsCode(mOldMsgEdit.getText().toString(), mPhoneNum,
                            mInterCode + "", false);
                } else if (pagerPosition == 1) {
                    mPresenter.verifySmsCode(mNewMsgEdit.getText().toString(), mNewPhoneEdit.getText().toString(),
                            AccountUtils.getI18nCode(mHeadCode.getText().toString()) + "", true);
                }
            }
        });
    }

    /**
     * Puts the new-number code button back to its idle label and enables it. The enable check for
     * that button compares against this exact label.
     */
    private void countDownReset() {
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
        mNewCaptchaBtn.setEnabled(true);
    }

    /**
     * The modal popup is anchored to mHeadCode. Its dismiss listener flips the arrow back down,
     * and that covers both selecting an item and tapping outside.
     */
    private void initPopupWindow() {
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

        mCountryListAdapter = new PopupListAdapter(this, PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // The guard keeps a second tap from showing the popup again while it is open.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            // ListPopupWindow builds its list view during show(), so the item-click stream can
            // only be attached after show() and is attached each time the popup opens.
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                RxAdapterView.itemClicks(listView)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer position) {
                                selectCountry(position);
                            }

                            public void selectCountry(Integer position) {
                                // Only the first selected item is cleared before the clicked one
                                // is marked, which keeps at most one entry selected.
                                for (PopupListAdapter.ItemModel temp : mCountryListAdapter.getData()) {
                                    if (temp.isSelected()) {
                                        temp.setSelected(false);
                                        break;
                                    }
                                }
                                PopupListAdapter.ItemModel item = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                                item.setSelected(true);
                                mHeadCode.setText(item.getText());
                                mCountryListAdapter.notifyDataSetChanged();
                                // Dismissing also triggers the listener that resets the arrow
                                // icon.
                                mCountryListPopup.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * 切换验证界面
     */
    private void showNextPager() {
        if (pagerPosition < 1) {
            pagerPosition++;
            stepPosition(pagerPosition);
            mMFlipper.showNext();
        }

        mCommitBtn.setText(getString(R.string.complete));
    }

    /**
     * Every step change disables commit, so it stays off until that step's input stream enables it
     * again.
     */
    private void stepPosition(int step) {
        mStepView.setStepPosition(step);
        mCommitBtn.setEnabled(false);
        if (step == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (step == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
        }
    }

    @Override
    public void oldSmsAlreadySend() {
        // The button stays disabled through the countdown ticks until oldCountDown reaches 0.
        mOldCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mOldCaptchaBtn.setEnabled(false);
    }

    @Override
    public void oldCountDown(Integer time) {
        // Each tick shows the seconds left; for example, 30 gives "30s后重试". At 0 the idle label
        // returns and the button is enabled.
        mOldCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", time));
        if (time == 0) {
            mOldCaptchaBtn.setText(R.string.biz_retrieve_code);
            mOldCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void newSmsAlreadySend() {
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mNewCaptchaBtn.setEnabled(false);
    }

    @Override
    public void newCountDown(Integer time) {
        // Mirrors oldCountDown. The idle label restored at 0 is also what the new-number enable
        // check looks for.
        mNewCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", time));
        if (time == 0) {
            mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
            mNewCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtil.show(this, text);
    }

    @SuppressWarnings("unused")
    public void showSuccessDialog() {
        // The right button closes the dialog and finishes the screen; the left button does
        // nothing.
        new SimpleDialogFragment.Builder()
                .setContent("注册正常")
                .setRightBtnText("我知道了")
                .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        finish();
                    }

                    @Override
                    public void onLeftBtnClick(View view, DialogFragment dialogFragment) {

                    }
                })
                .build()
                .show(getSupportFragmentManager(), "showSuccessDialog");
    }

    @Override
    public Observable<Void> publishBindObservable() {
        // Before any bind dialog exists this returns an empty stream, which completes without
        // emitting.
        return mBindResumeDialog == null ? Observable.<Void>empty() : mBindResumeDialog.publishObservable();
    }

    @Override
    public void showBindDialogFragment(String content) {
        // Each call replaces the stored dialog, so publishBindObservable follows the most recent
        // one. commitAllowingStateLoss lets the add go through even after the activity state has
        // been saved.
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        mBindResumeDialog.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void verifyOldSmsSuccess() {
        ToastUtil.show(this, getString(R.string.biz_mobile_verify_success));
        // Stops the shared countdown singleton so the old number's timer does not carry over into
        // step 1.
        CountDownHandler.getInstance().stop();
        showNextPager();
    }


    @Override
    public void verifyNewSmsSuccess(String ssoId) {
        // With a callback registered, it receives the bind data and ssoId in place of the toast.
        // AccountInfoActivity is opened in either case, and this screen is not finished here.
        EPassportSDK.IBindPhoneCallback iSetPasswordCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (iSetPasswordCallback != null) {
            iSetPasswordCallback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), ssoId);
        } else {
            ToastUtil.show(this, getString(R.string.bind_success));
        }
        startActivity(new Intent(this, AccountInfoActivity.class));

    }

    @Override
    public void verifyNewSmsFailure(Throwable e) {
        // Without a registered callback the failure is not shown by this method.
        EPassportSDK.IBindPhoneCallback iSetPasswordCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (iSetPasswordCallback != null) {
            iSetPasswordCallback.onBindPhoneFailure(this, e);
        }
    }
}
