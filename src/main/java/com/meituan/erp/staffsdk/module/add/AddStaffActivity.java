/*
 * Adds a staff member in two remote steps: a sub-account is registered (or later modified) through
 * passport presenters, then a staff record is created with that account's id. Each form widget has
 * a validation rule and reports changes to onChange, which enables the commit button once the
 * required fields are non-empty; the full rules run only on commit. mSubAccountBean and
 * mTempPassportRequestBean survive between attempts, so a retry after a failed create reuses the
 * registered account. A failed create is saved to preferences as JSON, keyed by the account id.
 */
package com.meituan.erp.staffsdk.module.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.meituan.android.yoda.network.retrofit.GsonProvider;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.erp.staffsdk.R;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.bean.StaffJumpTO;
import com.meituan.erp.staffsdk.bean.StaffRankTO;
import com.meituan.erp.staffsdk.module.base.StaffActivity;
import com.meituan.erp.staffsdk.net.StaffApiClient;
import com.meituan.erp.staffsdk.net.bean.StaffCreateRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffEPassportRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffResultBean;
import com.meituan.erp.staffsdk.utls.EditTextFilters;
import com.meituan.erp.staffsdk.utls.ErrorMessageHelper;
import com.meituan.erp.staffsdk.utls.StaffEventPublisher;
import com.meituan.erp.staffsdk.utls.StaffSPHelper;
import com.meituan.erp.staffsdk.widget.StaffAvatar;
import com.meituan.erp.staffsdk.widget.StaffBaseWidget;
import com.meituan.erp.staffsdk.widget.StaffEditText;
import com.meituan.erp.staffsdk.widget.StaffGenderRadio;
import com.meituan.erp.staffsdk.widget.StaffRank;

import unnamed.Action1;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;

public class AddStaffActivity extends StaffActivity implements StaffBaseWidget.OnChangeListener {

    private StaffEditText mStaffName;
    private StaffEditText mStaffLogin;
    private StaffEditText mStaffPassword;
    private StaffEditText mStaffConfirmPassword;
    private StaffGenderRadio mStaffGender;
    private StaffRank mStaffRank;
    private StaffAvatar mStaffAvatar;
    private StaffEditText mStaffPhone;
    private StaffEditText mStaffIDNumber;
    private View mCommitBtn;
    private StaffJumpTO mStaffJumpTO;
    /**
     * Set when registration succeeds; once it is set, doAddAccount modifies or creates instead of
     * registering.
     */
    private SubAccountBean mSubAccountBean;
    /**
     * The last create request sent; it is saved as JSON when the create does not succeed.
     */
    private StaffCreateRequestBean mTempStaffCreateRequestBean;
    /**
     * The values sent in the last register or modify call, which shouldModifyEPassport compares
     * with the form.
     */
    private StaffEPassportRequestBean mTempPassportRequestBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.staff_add_activity);
        initParams();
        initUI();
        // Sets the button's starting state from the empty form, before any widget reports a
        // change.
        mCommitBtn.setEnabled(checkCommitEnable());
    }

    private void initUI() {
        mCommitBtn = findViewById(R.id.staff_commit_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAddAccount();
            }
        });
        findViewById(R.id.staff_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initStaffName();
        initStaffLogin();
        initStaffPassword();
        initStaffConfirmPassword();
        initStaffPhone();
        initStaffIdNumber();
        initStaffRank();
        initStaffAvatar();
        // Gender has no rule and no change listener; it is read only when building the request and
        // in hasEditInfo.
        mStaffGender = (StaffGenderRadio) findViewById(R.id.staff_gender);
    }

    private void initStaffAvatar() {
        mStaffAvatar = (StaffAvatar) findViewById(R.id.staff_avatar);
        // The avatar is shown only for platform type 101; its URL is still read for the create
        // request when it is hidden.
        if (StaffSDK.INSTANCE.getStaffSDKInfoProvider().getPlatformType() != 101) {
            //去除头像显示
            mStaffAvatar.setVisibility(View.GONE);
        }
        if (mStaffAvatar != null) {
            mStaffAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tells the dialog whether an avatar is already set; onAvatarUploaded fills
                    // the URL and onDelete clears it.
                    showAvatarDialog(!TextUtils.isEmpty(mStaffAvatar.getAvatarUrl()));
                }
            });
        }

    }

    private void initStaffRank() {
        mStaffRank = (StaffRank) findViewById(R.id.staff_rank);
        mStaffRank.setQuestionMarkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipView(view, getString(R.string.staff_rank_tip));
            }
        });
        mStaffRank.setOnChangeListener(this);
        mStaffRank.setRequireRule(new StaffRank.RoleRequireRule() {
            @Override
            public boolean check(String s, int id) {
                // Fails on an empty name or a role id of 0, the same unselected value that
                // checkRank tests.
                if (TextUtils.isEmpty(s) || id == 0) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_pleae_selecte_rank));
                    return false;
                }
                return true;
            }
        });
        // Platform type 100 hides the rank, and checkRankRule and checkRank then skip it, so no
        // role is required.
        if (StaffSDK.INSTANCE.getStaffSDKInfoProvider().getPlatformType() == 100) {
            //去除角色显示
            mStaffRank.setVisibility(View.GONE);
        }
        if (mStaffRank.getTextView() != null) {
            mStaffRank.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens role selection with the current role id; the chosen role comes back
                    // through onStaffRank.
                    jump2StaffRank(mStaffJumpTO.getSelectRoleUrl(), mStaffRank.getRoleId());
                }
            });
        }
    }

    private void initStaffIdNumber() {
        mStaffIDNumber = (StaffEditText) findViewById(R.id.staff_id_number);
        EditTextFilters.setShortTextFilter(mStaffIDNumber.getEditText());
        mStaffIDNumber.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String s) {
                // Only trims surrounding spaces in place and always passes; the ID number is
                // optional and checkRule never validates it.
                if (!TextUtils.equals(s, s.trim())) {
                    mStaffIDNumber.setContentText(s.trim());
                }
                return true;
            }
        });
    }

    private void initStaffPhone() {
        mStaffPhone = (StaffEditText) findViewById(R.id.staff_phone);
        EditTextFilters.setPhoneFilter(mStaffPhone.getEditText());
        mStaffPhone.setOnChangeListener(this);
        mStaffPhone.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String s) {
                // Input made only of spaces is trimmed in the widget and then rejected as empty.
                if (!TextUtils.equals(s, s.trim())) {
                    mStaffPhone.setContentText(s.trim());
                }
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_phone_number_is_null));
                    return false;
                }
                return true;
            }
        });
    }

    private void initStaffConfirmPassword() {
        mStaffConfirmPassword = (StaffEditText) findViewById(R.id.staff_confirm_password);
        mStaffConfirmPassword.setOnChangeListener(this);
        EditTextFilters.setPasswordFilter(mStaffConfirmPassword.getEditText());
        // Uses the same character set as the password field, so a confirmation can always be typed
        // to match it.
        mStaffConfirmPassword.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        mStaffConfirmPassword.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_confirm_password_is_null));
                    return false;
                }
                // Compares with the password's current text exactly, with no trimming; a null
                // password widget also fails.
                if (mStaffPassword != null && TextUtils.equals(mStaffPassword.getContextText(), s)) {
                    return true;
                } else {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_password_not_equal));
                    return false;
                }
            }
        });
    }

    private void initStaffPassword() {
        mStaffPassword = (StaffEditText) findViewById(R.id.staff_password);
        mStaffPassword.setOnChangeListener(this);
        EditTextFilters.setPasswordFilter(mStaffPassword.getEditText());
        // Limits typed characters to ASCII letters, digits and underscore; isNewPassword decides
        // the full format on commit.
        mStaffPassword.getEditText().setKeyListener(
                DigitsKeyListener
                        .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        mStaffPassword.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_password_is_null));
                    return false;
                }
                if (!RegularUtils.isNewPassword(s)) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_password_tip));
                    return false;
                }
                return true;
            }
        });
    }

    private void initStaffLogin() {
        mStaffLogin = (StaffEditText) findViewById(R.id.staff_login_account);
        EditTextFilters.setDefaultFilter(mStaffLogin.getEditText());
        mStaffLogin.setOnChangeListener(this);
        mStaffLogin.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String s) {
                if (!TextUtils.equals(s, s.trim())) {
                    mStaffLogin.setContentText(s.trim());
                }
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_login_is_null));
                    return false;
                }
                // The trimmed value is checked, so leading or trailing spaces do not cause a
                // format error.
                if (!RegularUtils.isUsername(s.trim())) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_login_account_tip));
                    return false;
                }
                return true;
            }
        });
    }

    private void initStaffName() {
        mStaffName = (StaffEditText) findViewById(R.id.staff_nickname);
        EditTextFilters.setNameFilter(mStaffName.getEditText());
        mStaffName.setOnChangeListener(this);
        mStaffName.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String s) {
                if (!TextUtils.equals(s, s.trim())) {
                    mStaffName.setContentText(s.trim());
                }
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_name_is_null));
                    return false;
                }
                return true;
            }
        });
    }

    private void initParams() {
        Intent intent = getIntent();
        // The jump object must be present and carry a non-zero poi id, which the create request
        // and the API call both use.
        if (intent != null && intent.getExtras() != null
                && intent.getExtras().get("staff_jump_to") != null) {
            mStaffJumpTO = (StaffJumpTO) intent.getExtras().get("staff_jump_to");
            if (mStaffJumpTO == null || mStaffJumpTO.getPoiId() == 0) {
                // finish() only schedules the close; onCreate still goes on into initUI.
                finish();
            }
        } else {
            finish();
        }
    }

    private void doAddAccount() {
        // There are three paths. With no account yet, one is registered; if passport fields
        // changed, the account is modified first; otherwise only the staff record is created
        // again. Register and modify continue into staffCreate from their success callbacks.
        if (checkRule()) {
            if (mSubAccountBean == null) {
                ePassportRegister();
            } else {
                if (shouldModifyEPassport()) {
                    ePassportModify();
                } else {
                    staffCreate();
                }
            }
        }
    }

    private boolean shouldModifyEPassport() {
        // mTempPassportRequestBean is set by ePassportRegister before mSubAccountBean can be set,
        // so it is non-null here. The inter code is fixed and not compared, and ID number, rank,
        // gender and avatar do not affect the passport account.
        return !TextUtils.equals(mTempPassportRequestBean.getLogin(), mStaffLogin.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getPassword(), mStaffPassword.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getName(), mStaffName.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getPhoneNumber(), mStaffPhone.getContextText());
    }

    private void ePassportRegister() {
        // Kept so that a later attempt can tell whether the passport fields were edited after this
        // call.
        mTempPassportRequestBean = produceEPassportRequestBean();
        getEPassportRegisterPresenter().signUpSubAccount(
                mTempPassportRequestBean.getLogin(),
                mTempPassportRequestBean.getPassword(),
                mTempPassportRequestBean.getInterCode(),
                mTempPassportRequestBean.getPhoneNumber(),
                mTempPassportRequestBean.getName()
        );
    }


    private void ePassportModify() {
        mTempPassportRequestBean = produceEPassportRequestBean();
        getEPassportModifyPresenter().modifySubAccount(
                String.valueOf(mTempPassportRequestBean.getAccountId()),
                mTempPassportRequestBean.getLogin(),
                mTempPassportRequestBean.getName(),
                mTempPassportRequestBean.getPassword(),
                mTempPassportRequestBean.getInterCode(),
                mTempPassportRequestBean.getPhoneNumber()
        );
    }

    private StaffEPassportRequestBean produceEPassportRequestBean() {
        StaffEPassportRequestBean passportRequestBean = new StaffEPassportRequestBean();
        passportRequestBean.setName(mStaffName.getContextText());
        passportRequestBean.setLogin(mStaffLogin.getContextText());
        passportRequestBean.setPassword(mStaffPassword.getContextText());
        // A fixed value; the form has no input for the inter code.
        passportRequestBean.setInterCode(86);
        passportRequestBean.setPhoneNumber(mStaffPhone.getContextText());
        // The account id exists only after registration, and only the modify call sends it.
        if(mSubAccountBean != null) {
            passportRequestBean.setAccountId(mSubAccountBean.getBizAcctInfoTO().getId());
        }
        return passportRequestBean;
    }


    private void staffCreate() {
        showLoading();
        mTempStaffCreateRequestBean = produceCreateRequestBean();
        // The request runs on the IO scheduler, and the result is handled on the main thread
        // because it touches loading views and toasts and calls finish().
        addSubscription(StaffApiClient.getInstance()
                .createStaff(mTempStaffCreateRequestBean, StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType(), mStaffJumpTO.getPoiId())
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(new Action1<StaffResultBean<Boolean>>() {
                    @Override
                    public void call(StaffResultBean<Boolean> booleanStaffResultBean) {
                        // When the call succeeds but the data is not true, the request is saved
                        // for recovery. Only a true result clears the cached create info and
                        // closes the screen.
                        if (booleanStaffResultBean != null && Boolean.TRUE.equals(booleanStaffResultBean.getData())) {
                            StaffEventPublisher.publishUpdate();
                            hideLoading();
                            StaffSPHelper.INSTANCE.clearStaffCreateInfo(String.valueOf(mTempStaffCreateRequestBean.getBizAccId()));
                            ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_add_staff_success));
                            finish();
                        } else {
                            hideLoading();
                            doSaveStaffInfo();
                            ToastUtil.show(AddStaffActivity.this, getString(R.string.staff_save_staff_info_failed));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any error keeps the form open and saves the request, the same as a
                        // non-true result; an update event is also published here.
                        hideLoading();
                        doSaveStaffInfo();
                        StaffEventPublisher.publishUpdate();
                        ToastUtil.show(AddStaffActivity.this,
                                ErrorMessageHelper.getApiErrorMessage(e, getString(R.string.staff_save_staff_info_failed)));
                    }
                }));
    }

    private void doSaveStaffInfo() {
        // Nothing is saved if no create request was built. The key is the account id as a string,
        // the same key that is cleared on success.
        if (mTempStaffCreateRequestBean != null) {
            String json = GsonProvider.getInstance().getGson().toJson(mTempStaffCreateRequestBean);
            StaffSPHelper.INSTANCE.saveStaffCreateInfo(
                    String.valueOf(mTempStaffCreateRequestBean.getBizAccId()), json
            );
        }
    }

    private boolean checkRule() {
        // Stops at the first failing widget, so only that field's toast appears; fields are
        // checked in form order, with rank before phone.
        return mStaffName.validate()
                && mStaffLogin.validate()
                && mStaffPassword.validate()
                && mStaffConfirmPassword.validate()
                && checkRankRule()
                && mStaffPhone.validate();
    }

    private boolean checkRankRule() {
        return StaffSDK.INSTANCE.getStaffSDKInfoProvider().getPlatformType() == 100
                || mStaffRank.validate();
    }

    @Override
    protected void onAvatarUploaded(String imageUrl) {
        // Ignores the upload when the avatar widget or its image view is missing.
        if (mStaffAvatar != null && mStaffAvatar.getImageView() != null) {
            mStaffAvatar.setAvatarUrl(imageUrl);
        }
    }

    @Override
    public void onStaffRank(StaffRankTO staffRankTO) {
        // A role with an empty name is ignored, so the previous selection stays.
        if (staffRankTO != null && !TextUtils.isEmpty(staffRankTO.getName())) {
            mStaffRank.setRoleName(staffRankTO.getName());
            mStaffRank.setRoleId(staffRankTO.getId());
        }
    }

    @Override
    public void onRegisterSubAccSuccess(SubAccountBean subAccountBean) {
        super.onRegisterSubAccSuccess(subAccountBean);
        showLoading();
        StaffEventPublisher.publishUpdate();
        // Stored before creating, so a retry after a failed create reuses this account instead of
        // registering again.
        mSubAccountBean = subAccountBean;
        staffCreate();
    }

    @Override
    public void onModifySubAccSuccess() {
        super.onModifySubAccSuccess();
        // The staff record is created again with the stored account only after the passport change
        // succeeds.
        staffCreate();
    }

    private StaffCreateRequestBean produceCreateRequestBean() {
        StaffCreateRequestBean createRequestBean = new StaffCreateRequestBean();
        createRequestBean.setIDCard(mStaffIDNumber.getContextText());
        createRequestBean.setName(mStaffName.getContextText());
        createRequestBean.setRoleId(mStaffRank.getRoleId());
        createRequestBean.setRoleName(mStaffRank.getRoleName());
        createRequestBean.setGender(mStaffGender.getGender());
        // Needs mSubAccountBean; staffCreate is reached only after a registration success has set
        // it.
        createRequestBean.setBizAccId(mSubAccountBean.getBizAcctInfoTO().getId());
        createRequestBean.setPoiId(mStaffJumpTO.getPoiId());
        createRequestBean.setBusinessType(StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType());
        // May be null or empty when no avatar was chosen or the avatar is hidden.
        createRequestBean.setAvatar(mStaffAvatar.getAvatarUrl());
        return createRequestBean;
    }

    @Override
    public void onRegisterSubAccFailed(Throwable e) {
        super.onRegisterSubAccFailed(e);
        StaffEventPublisher.publishUpdate();
        // mSubAccountBean stays null, so the next commit tries registration again.
        ToastUtil.show(this, ErrorMessageHelper.getErrorMessage(e, getString(R.string.staff_add_staff_epassport_error)));
    }

    @Override
    public void onBackPressed() {
        // Leaving with any entered data asks for confirmation first.
        if (hasEditInfo()) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasEditInfo() {
        // Any non-empty field, a chosen avatar or role, or a gender value other than 2 counts as
        // edited; 2 is treated as the untouched state.
        return !TextUtils.isEmpty(mStaffName.getContextText()) ||
                !TextUtils.isEmpty(mStaffLogin.getContextText()) ||
                !TextUtils.isEmpty(mStaffPassword.getContextText()) ||
                !TextUtils.isEmpty(mStaffConfirmPassword.getContextText()) ||
                !TextUtils.isEmpty(mStaffAvatar.getAvatarUrl()) ||
                !TextUtils.isEmpty(mStaffRank.getRoleName()) ||
                !TextUtils.isEmpty(mStaffPhone.getContextText()) ||
                !TextUtils.isEmpty(mStaffIDNumber.getContextText()) ||
                mStaffGender.getGender() != 2;
    }

    @Override
    public void onChange() {
        // Called by the widgets that registered this listener: name, login, password, confirm
        // password, phone and rank. ID number and gender never call it.
        mCommitBtn.setEnabled(checkCommitEnable());
    }

    private boolean checkCommitEnable() {
        // Checks only that fields are filled; formats and the password match are checked on commit
        // by checkRule. For example, with platform type 100, a filled name, login, both passwords
        // and phone enable the button with no role.
        return !TextUtils.isEmpty(mStaffName.getContextText()) &&
                !TextUtils.isEmpty(mStaffLogin.getContextText()) &&
                !TextUtils.isEmpty(mStaffPassword.getContextText()) &&
                !TextUtils.isEmpty(mStaffConfirmPassword.getContextText()) &&
                checkRank() &&
                !TextUtils.isEmpty(mStaffPhone.getContextText());

    }

    private boolean checkRank() {
        return StaffSDK.INSTANCE.getStaffSDKInfoProvider().getPlatformType() == 100
                || (!TextUtils.isEmpty(mStaffRank.getRoleName()) && mStaffRank.getRoleId() != 0);
    }

    //检测是否显示过提示,只显示一次
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The preference flag is set at once, even while the tip waits for layout or the
        // question-mark view is missing, so later screens skip the tip.
        if (!StaffSPHelper.INSTANCE.hasShowRankTip() && mStaffRank.getVisibility() == View.VISIBLE) {
            if (mStaffRank.getQuestionMarkIv() != null) {
                // Waits for layout so the tip can anchor to the measured view, then removes itself
                // so later layout passes do not show it again.
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        showTipView(mStaffRank.getQuestionMarkIv(),
                                getString(R.string.staff_rank_tip));
                        mStaffRank.getQuestionMarkIv().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                    }
                };
                mStaffRank.getQuestionMarkIv().getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
            StaffSPHelper.INSTANCE.setShowRankTip(true);
        }
    }


    @Override
    public void onDelete(DialogInterface dialog) {
        // Clearing the URL makes hasEditInfo and the next avatar dialog treat the avatar as empty.
        dialog.dismiss();
        if(mStaffAvatar != null) {
            mStaffAvatar.setAvatarUrl(null);
        }
    }
}
