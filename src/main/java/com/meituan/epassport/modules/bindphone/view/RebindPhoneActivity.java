/*
 * Runs a two-step phone rebinding screen: step 0 verifies the current phone by SMS code, and step
 * 1 sends and verifies a code for a new phone with a country code picked from a popup list. Rx
 * streams over the edit fields enable the captcha and commit buttons and drive the clear icons.
 * Clicks are routed to the presenter's sendSmsCode and verifySmsCode, and pagerPosition decides
 * which fields are sent. The presenter answers through the View methods below: they update the
 * captcha countdowns, advance the ViewFlipper once the old code verifies, and pass the new-phone
 * result to a global bind callback or finish the activity.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.content.Intent;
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
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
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

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import unnamed.TextChangeObservables;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class RebindPhoneActivity extends BaseActivity implements RebindPhoneContract.View {

    /**
     * Created in onCreate before any view subscription, so every click handler can assume it is
     * non-null; released in onDestroy.
     */
    private RebindPhoneContract.Presenter mPresenter;


    private StepView mStepView;
    private ViewFlipper mMFlipper;
    private EditText mOldPhoneEdit, mNewPhoneEdit;
    private EditText mOldMsgEdit, mNewMsgEdit;
    private Button mCommitBtn, mOldCaptchaBtn, mNewCaptchaBtn;
    private ImageView mOldClearOne, mOldClearTwo;
    private ImageView mCodeArrow, mNewClearOne, mNewClearTwo;
    private TextView mHeadCode;
    /**
     * The old number and its country code come from the launching intent; the old-phone SMS and
     * verify calls use these fields rather than the edit text.
     */
    private String mPhoneNum;
    private int mInterCode;


    protected BindResumeDialog mBindResumeDialog;
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;
    /**
     * 0 while the old phone is being verified and 1 for the new phone; it selects the branch in
     * the commit click handler and only ever grows to 1.
     */
    private int pagerPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_rebind_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(R.string.biz_rebind_phone);
        // The presenter must exist before subscribeEvent, because the click subscriptions created
        // there call it.
        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();
        // Sets the header to step 0, labels the commit button as the next step and disables it
        // until the old-phone fields validate.
        stepPosition(pagerPosition);
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * Protected so a subclass can supply another presenter; it is called exactly once, from
     * onCreate.
     */
    protected RebindPhoneContract.Presenter createPresenter() {
        return new RebindPhonePresenter(this, SchedulerProvider.getInstance());
    }

    @Override
    protected void onDestroy() {
        // The presenter's subscriptions are dropped when the activity is destroyed, not on a pause.
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    private void findViews() {
        mStepView = (StepView) findViewById(R.id.step_header);

        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        mOldPhoneEdit = (EditText) findViewById(R.id.old_phone_edit);
        mOldMsgEdit = (EditText) findViewById(R.id.old_msg_edit);
        mOldCaptchaBtn = (Button) findViewById(R.id.old_captcha_btn);

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 86 when the intent carries no country code; the field then shows text
            // such as "+86 13800000000", which the validators below split at the first space.
            mInterCode = intent.getIntExtra(BizConstants.INTER_CODE, 86);
            mPhoneNum = intent.getStringExtra(BizConstants.PHONE_NUM);
            mOldPhoneEdit.setText("+" + mInterCode + " " + mPhoneNum);
        }

        mOldClearOne = (ImageView) findViewById(R.id.old_clear_one);
        mOldClearTwo = (ImageView) findViewById(R.id.old_clear_two);

        // The country-code picker row is shown or hidden by the theme, but the new-phone calls
        // still read mHeadCode either way.
        findViewById(R.id.inter_code_layout).setVisibility(
                BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mNewPhoneEdit = (EditText) findViewById(R.id.new_phone_edit);
        mNewMsgEdit = (EditText) findViewById(R.id.new_msg_edit);
        mNewCaptchaBtn = (Button) findViewById(R.id.new_captcha_btn);

        mNewClearOne = (ImageView) findViewById(R.id.new_clear_one);
        mNewClearTwo = (ImageView) findViewById(R.id.new_clear_two);

        mCommitBtn = (Button) findViewById(R.id.commit_btn);

        // The commit button's background comes from the theme rather than the layout.
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
    }

    private void initViews() {
        initPopupWindow();
        mStepView.setAdapter(new StepView.StepAdapter() {
            int[] titles = {
                    R.string.check_previous_phone,
                    R.string.bind_new_phone,
            };

            @Override
            public String getTitle(int position) {
                // Positions past the two titles return null; getCount reports 2 to match the
                // array.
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

    private void subscribeEvent() {
        final Observable<CharSequence> oldPhoneObservable = TextChangeObservables.textChanges(
                mOldPhoneEdit);
        final Observable<CharSequence> oldMsgObservable = TextChangeObservables.textChanges(mOldMsgEdit);
        final Observable<Boolean> oldPhoneFocusObservable = RxView.focusChanges(
                mOldPhoneEdit);
        final Observable<Boolean> oldMsgEditFocusObservable = RxView.focusChanges(
                mOldMsgEdit);

        // Each clear icon is tied to its field's text and focus streams, and a click on the icon
        // clears that field.
        ObservableUtil.handleClearBtn(mOldClearOne, oldPhoneObservable,
                oldPhoneFocusObservable);
        ObservableUtil.handleClearBtn(mOldClearTwo, oldMsgObservable,
                oldMsgEditFocusObservable);

        ObservableUtil.handleClearBtnClick(mOldClearOne, mOldPhoneEdit);
        ObservableUtil.handleClearBtnClick(mOldClearTwo, mOldMsgEdit);

        oldPhoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // the old phone field reads "+<code> <number>"; validate only the number part
                String phoneTxt = charSequence.toString();
                // indexOf returns -1 when there is no space, so the whole text is checked; "+86
                // 13800000000" yields "13800000000".
                String phoneStr = phoneTxt.substring(phoneTxt.indexOf(" ") + 1);
                return RegularUtils.isMobileSimple(phoneStr);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                EpassportPrint.e("J", "mOldCaptchaBtn::enable=" + aBoolean);
                mOldCaptchaBtn.setEnabled(aBoolean);
            }
        });

        // combineLatest emits only after both fields have emitted at least once, then re-evaluates
        // on every change to either field.
        Observable.combineLatest(oldPhoneObservable, oldMsgObservable,
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence phoneNum, CharSequence smsCode) {
                        String phoneTxt = phoneNum.toString();
                        String phoneStr = phoneTxt.substring(phoneTxt.indexOf(" ") + 1);
                        EpassportPrint.e("J", "phoneNum=" + phoneNum + ",phoneStr=" + phoneStr);
                        return !TextUtils.isEmpty(phoneNum)
                                && !TextUtils.isEmpty(smsCode)
                                && RegularUtils.isMobileSimple(phoneStr);
                    }
                }
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                EpassportPrint.e("J", "mCommitBtn::enable=" + aBoolean);
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mOldCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Sends the code to the number from the intent; the flag is false here and true
                // for the new-phone calls.
                mPresenter.sendSmsCode(mPhoneNum, mInterCode + "", false);
            }
        });

        final Observable<CharSequence> newPhoneObservable = TextChangeObservables.textChanges(mNewPhoneEdit)
                .share();
        final Observable<CharSequence> newMsgObservable = TextChangeObservables.textChanges(mNewMsgEdit);
        final Observable<Boolean> newPhoneFocusObservable = RxView.focusChanges(mNewPhoneEdit);
        final Observable<Boolean> newMsgFocusObservable = RxView.focusChanges(mNewMsgEdit);

        ObservableUtil.handleClearBtn(mNewClearOne, newPhoneObservable, newPhoneFocusObservable);
        ObservableUtil.handleClearBtn(mNewClearTwo, newMsgObservable, newMsgFocusObservable);

        ObservableUtil.handleClearBtnClick(mNewClearOne, mNewPhoneEdit);
        ObservableUtil.handleClearBtnClick(mNewClearTwo, mNewMsgEdit);

        RxView.clicks(mHeadCode).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                RebindPhoneActivity.this.showPopupWindow();
            }
        });

        newPhoneObservable.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                // The button text acts as a countdown flag: while newCountDown shows "Ns后重试" the
                // text differs from the retrieve label, so editing the number cannot re-enable the
                // button mid-countdown.
                return RegularUtils.isMobileSimple(charSequence.toString())
                        && TextUtils.equals(
                        mNewCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mNewCaptchaBtn.setEnabled(aBoolean);
            }
        });


        Observable.combineLatest(newPhoneObservable, newMsgObservable,
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence phoneNum, CharSequence smsCode) {
                        return !TextUtils.isEmpty(phoneNum)
                                && !
                                TextUtils.isEmpty(smsCode)
                                && RegularUtils.isMobileSimple(
                                phoneNum.toString());
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        RxView.clicks(mNewCaptchaBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The country code is derived from the header text that the popup list sets, not
                // from mInterCode.
                mPresenter.sendSmsCode(mNewPhoneEdit.getText().toString(), AccountUtils.getI18nCode(mHeadCode.getText().toString()) + "", true);
            }
        });

        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Before either verification, restores the new captcha button to its retrieve
                // label and enables it, which also lifts the countdown flag used above.
                countDownReset();
                if (pagerPosition == 0) {
                    mPresenter.verifySmsCode(mOldMsgEdit.getText().toString(),
                            mPhoneNum,
                            mInterCode+"",
                            false);

                } else if (pagerPosition == 1) {
                    // On step 1 the new number is verified together with the code derived from the
                    // picker header.
                    mPresenter.verifySmsCode(
                            mNewMsgEdit.getText().toString(),
                            mNewPhoneEdit.getText().toString(),
                            AccountUtils.getI18nCode(mHeadCode.getText().toString()) + "",
                            true);
                }
            }
        });
    }

    private void countDownReset() {
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
        mNewCaptchaBtn.setEnabled(true);
    }

    private void initPopupWindow() {
        mCountryListPopup = new ListPopupWindow(this);
        // A ColorDrawable with color 0 is fully transparent, so the popup uses no background of
        // its own.
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0));
        mCountryListPopup.setAnchorView(mHeadCode);
        mCountryListPopup.setModal(true);
        // Flips the arrow back down on any dismissal; showPopupWindow flips it up when the popup
        // opens.
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // The country list is built once from the constant array and shared by every showing of
        // the popup.
        mCountryListAdapter = new PopupListAdapter(RebindPhoneActivity.this,
                PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        // A second tap while the list is open is ignored.
        if (mCountryListPopup != null) {
            if (mCountryListPopup.isShowing()) {
                return;
            }
            mCountryListPopup.show();
            mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            // The ListView only exists once show() has run, so the item-click subscription is
            // attached after it.
            ListView mCountryListView = mCountryListPopup.getListView();
            if (mCountryListView != null) {
                RxAdapterView.itemClicks(mCountryListView).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Clears the first selected item and stops there, so at most one item
                        // loses its mark before the clicked item gains it.
                        for (PopupListAdapter.ItemModel item : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                break;
                            }
                        }
                        PopupListAdapter.ItemModel selected
                                = (PopupListAdapter.ItemModel)mCountryListAdapter.getItem(integer);
                        selected.setSelected(true);
                        // The header text set here is what getI18nCode later reads for the
                        // new-phone requests.
                        mHeadCode.setText(selected.getText());
                        mCountryListAdapter.notifyDataSetChanged();
                        mCountryListPopup.dismiss();
                    }
                });
            }
        }
    }


    private void showNextPager() {
        // The guard keeps the flipper from moving past step 1, but the commit label is set to
        // complete on every call.
        if (pagerPosition < 1) {
            pagerPosition++;
            stepPosition(pagerPosition);
            // The new captcha button starts disabled on step 1 until a valid new number arrives
            // through the stream.
            mNewCaptchaBtn.setEnabled(false);
            mMFlipper.showNext();
        }
        // Runs after stepPosition, so on step 1 the complete label replaces the sign-up label set
        // there.
        mCommitBtn.setText(getString(R.string.complete));
    }

    private void stepPosition(int position) {
        mStepView.setStepPosition(position);
        // Each step change disables commit; the text streams enable it again once the fields
        // validate.
        mCommitBtn.setEnabled(false);
        if (position == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (position == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
        }
    }

    @Override
    public void oldSmsAlreadySend() {
        mOldCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mOldCaptchaBtn.setEnabled(false);
    }

    @Override
    public void oldCountDown(Integer countDown) {
        // Shows the remaining seconds, for example 5 gives "5s后重试"; at 0 the retrieve label
        // replaces it and the button is enabled again.
        mOldCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", countDown));
        if (countDown == 0) {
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
    public void newCountDown(Integer countDown) {
        // Same countdown handling as the old button; restoring the retrieve label at 0 is what
        // allows the new-phone stream to enable the button again.
        mNewCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", countDown));
        if (countDown == 0) {
            mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
            mNewCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showSuccessDialog() {

        // Pressing the right button dismisses the dialog and finishes the activity; the left
        // button does nothing.
        new SimpleDialogFragment.Builder()
                .setContent("注册正常")
                .setRightBtnText("我知道了")
                .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        RebindPhoneActivity.this.finish();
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
        // Before showBindDialogFragment has run, this returns an empty stream, so a subscriber
        // completes at once without any event.
        if (mBindResumeDialog == null) {
            return Observable.empty();
        }
        return mBindResumeDialog.publishObservable();
    }

    @Override
    public void showBindDialogFragment(String msg) {
        // Each call replaces the stored dialog, so publishBindObservable afterwards returns the
        // newest dialog's stream.
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", msg);
        mBindResumeDialog.setArguments(bundle);
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // at the cost of the dialog being lost if that state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(mBindResumeDialog, "resumeDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void verifyOldSmsSuccess() {
        ToastUtil.show(this, getString(R.string.biz_mobile_verify_success));
        // Stops the shared countdown singleton before the flipper moves on to the new-phone page.
        CountDownHandler.getInstance().stop();
        showNextPager();
    }

    @Override
    public void verifyNewSmsSuccess(final String mToken) {
        EPassportSDK.IBindPhoneCallback callback
                = AccountGlobal.INSTANCE.getBindPhoneCallback();
        // With a registered callback, that callback receives the global bind data and token and
        // this activity stays open; without one, a toast is shown and the activity finishes.
        if (callback != null) {
            callback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), mToken);
        } else {
            ToastUtil.show(this, getString(R.string.bind_success));
            finish();
        }
    }

    @Override
    public void verifyNewSmsFailure(final Throwable e) {
        EPassportSDK.IBindPhoneCallback callback
                = AccountGlobal.INSTANCE.getBindPhoneCallback();
        // Without a registered callback a failure produces no visible effect here.
        if (callback != null) {
            callback.onBindPhoneFailure(this, e);
        }
    }
}
