/*
 * Loads one staff member, lets the user edit their profile and linked account, and then either
 * saves the changes or switches the account between enabled and disabled. onCreate reads the jump
 * object from the intent and binds each field with its filter and rule. It then fetches the staff
 * record and, through the base class's presenter, the linked sub-account. The sub-account callback
 * fills the form and snapshots the loaded values. Commit validates the form, sends account changes
 * first when login, phone, name or password differ from the snapshot, and saves the staff record
 * once that succeeds. Back navigation compares the form with the same snapshots to decide whether
 * to ask before leaving.
 */
package com.meituan.erp.staffsdk.module.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.erp.staffsdk.R;
import com.meituan.erp.staffsdk.StaffSDK;
import com.meituan.erp.staffsdk.bean.StaffJumpTO;
import com.meituan.erp.staffsdk.bean.StaffRankTO;
import com.meituan.erp.staffsdk.module.base.StaffActivity;
import com.meituan.erp.staffsdk.net.StaffApiClient;
import com.meituan.erp.staffsdk.net.bean.StaffBean;
import com.meituan.erp.staffsdk.net.bean.StaffCreateRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffEPassportRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffModifyRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffResultBean;
import com.meituan.erp.staffsdk.utls.EditTextFilters;
import com.meituan.erp.staffsdk.utls.ErrorMessageHelper;
import com.meituan.erp.staffsdk.utls.StaffEventPublisher;
import com.meituan.erp.staffsdk.utls.StaffSPHelper;
import com.meituan.erp.staffsdk.utls.ViewStateHelper;
import com.meituan.erp.staffsdk.widget.ConfirmDialog2;
import com.meituan.erp.staffsdk.widget.StaffAvatar;
import com.meituan.erp.staffsdk.widget.StaffBaseWidget;
import com.meituan.erp.staffsdk.widget.StaffEditText;
import com.meituan.erp.staffsdk.widget.StaffGenderRadio;
import com.meituan.erp.staffsdk.widget.StaffRank;

import unnamed.Action1;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;

/**
 * Implements the widget change listener so that edits to name, login, phone and rank re-evaluate
 * whether the commit button is enabled.
 */
public class EditStaffActivity extends StaffActivity implements StaffBaseWidget.OnChangeListener {

    /**
     * Navigation input read in initParams. Its id and poi id go into every API call, and its
     * select-role URL drives the rank picker. It is non-null once onCreate gets past the
     * isFinishing check.
     */
    private StaffJumpTO mStaffJumpTO;
    /**
     * Linked sub-account loaded after the staff record. It supplies the phone shown in the form
     * and the account id sent with account modifications.
     */
    private SubAccountBean.BizAcctInfoTOBean mSubAccountBean;
    /**
     * Staff record from queryStaffInfo. Its bizAcctId selects the sub-account to query, and its
     * id, status and role seed the form and the requests.
     */
    private StaffBean mStaffBean;
    /**
     * Replaced by the submitted copy in onModifySubAccSuccess, so a later commit re-sends account
     * data only when it differs again.
     */
    private StaffEPassportRequestBean mTempPassportRequestBean;//暂存修改前的员工账号信息

    /**
     * Built in doModifyEPassport and promoted to the baseline only when the account change
     * succeeds.
     */
    private StaffEPassportRequestBean mTempModifyPassportRequestBean;//暂存提交修改的员工账号信息
    /**
     * doModifyStaff replaces it with the request it sends, and the success callback reads its
     * bizAccId to clear the saved draft.
     */
    private StaffModifyRequestBean mTempStaffModifyRequestBean;//暂存修改保存前的员工信息

    private StaffEditText mStaffLogin;
    private StaffEditText mStaffPassword;
    private StaffEditText mStaffConfirmPassword;
    private StaffEditText mStaffPhone;
    private StaffEditText mStaffName;
    private StaffEditText mStaffIDNumber;
    private StaffGenderRadio mStaffGender;
    private StaffRank mStaffRank;
    private StaffAvatar mStaffAvatar;
    private View mCommitBtn;
    private View mAccountDisableTipTv;

    private TextView mAccountOptionTv;
    private View mContentContainerView;
    private View mNetworkErrorView;
    private LinearLayout mInfoContainer;

    /**
     * Derived from the staff status in checkSavedCreateInfo. When true, the option dialog offers
     * enabling, commit is hidden and the info fields are disabled.
     */
    private boolean isDisable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.staff_edit_activity);
        initParams();
        // initParams may already have called finish(). Returning here keeps initUI and
        // loadUserData from using a missing jump object.
        if (isFinishing()) {
            return;
        }
        initUI();
        loadUserData();
    }

    private void initUI() {
        // Container whose children refreshAccountOption enables or disables as a group.
        mInfoContainer = (LinearLayout) findViewById(R.id.info_container_ll);
        initBackBtn();
        initStaffName();
        initStaffLogin();
        initStaffPassword();
        initStaffConfirmPassword();
        initStaffPhone();
        initStaffIdNumber();
        // Gender has no rule and no change listener, so it neither blocks commit nor re-evaluates
        // the button.
        mStaffGender = (StaffGenderRadio) findViewById(R.id.staff_gender);
        initStaffAvatar();
        initStaffRank();
        mAccountDisableTipTv = findViewById(R.id.staff_disable_tip_tv);

        mCommitBtn = findViewById(R.id.staff_commit_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doModify();
            }
        });
        mAccountOptionTv = (TextView) findViewById(R.id.staff_account_option_tv);
        mAccountOptionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountOptionDialog();
            }
        });
        mContentContainerView = findViewById(R.id.staff_content_container);
        mNetworkErrorView = findViewById(R.id.staff_network_container);
        // Retry restarts the whole two-step load, querying both the staff record and the
        // sub-account again.
        findViewById(R.id.staff_retry_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserData();
            }
        });
    }

    private void initStaffRank() {
        mStaffRank = (StaffRank) findViewById(R.id.staff_rank);
        mStaffRank.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the role picker with the current role id. The chosen role comes back
                // through onStaffRank.
                jump2StaffRank(mStaffJumpTO.getSelectRoleUrl(), mStaffRank.getRoleId());
            }
        });
        mStaffRank.setQuestionMarkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipView(v, getString(R.string.staff_rank_tip));
            }
        });
        mStaffRank.setOnChangeListener(this);
        // For this app type the rank row is hidden, and checkRank treats the same app type as
        // already having a valid rank.
        if (StaffSDK.INSTANCE.getStaffSDKInfoProvider().getAppType() == 100) {
            mStaffRank.setVisibility(View.GONE);
        }
    }

    private void initStaffAvatar() {
        mStaffAvatar = (StaffAvatar) findViewById(R.id.staff_avatar);
        mStaffAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true when an avatar URL is already set. A delete choice lands in
                // onDelete.
                showAvatarDialog(!TextUtils.isEmpty(mStaffAvatar.getAvatarUrl()));
            }
        });
        // The avatar row shows only for app type 101. Its URL still goes into produceStaff either
        // way.
        if (StaffSDK.INSTANCE.getStaffSDKInfoProvider().getAppType() != 101) {
            mStaffAvatar.setVisibility(View.GONE);
        }
    }

    private void initStaffIdNumber() {
        mStaffIDNumber = (StaffEditText) findViewById(R.id.staff_id_number);
        EditTextFilters.setShortTextFilter(mStaffIDNumber.getEditText());
        mStaffIDNumber.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String text) {
                // This rule never rejects input; it only writes trimmed text back, so an empty ID
                // number is accepted.
                if (!TextUtils.equals(text, text.trim())) {
                    mStaffIDNumber.setContentText(text.trim());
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
            public boolean check(String text) {
                // Trimmed text is written back into the field, and the emptiness check uses the
                // trimmed copy, so whitespace-only input such as "  " fails.
                if (!TextUtils.equals(text, text.trim())) {
                    mStaffPhone.setContentText(text.trim());
                }
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_phone_number_is_null));
                    return false;
                }
                return true;
            }
        });
    }

    private void initStaffConfirmPassword() {
        mStaffConfirmPassword = (StaffEditText) findViewById(R.id.staff_confirm_password);
        EditTextFilters.setPasswordFilter(mStaffConfirmPassword.getEditText());
        // Limits typed characters to ASCII letters, digits and underscore, the same set the
        // password field allows.
        mStaffConfirmPassword.getEditText().setKeyListener(DigitsKeyListener
                .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        mStaffConfirmPassword.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String text) {
                // Compared against the password field's raw text. When both are empty they match,
                // so leaving the password blank passes this rule.
                if (!TextUtils.equals(mStaffPassword.getContextText(), text)) {
                    ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_password_not_equal));
                    return false;
                }
                return true;
            }
        });
    }

    private void initStaffPassword() {
        mStaffPassword = (StaffEditText) findViewById(R.id.staff_password);
        EditTextFilters.setPasswordFilter(mStaffPassword.getEditText());
        mStaffPassword.getEditText().setKeyListener(DigitsKeyListener
                .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        mStaffPassword.setRequireRule(new StaffEditText.RequireRule() {
            @Override
            public boolean check(String text) {
                // 密码为空表示不修改密码
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                // A non-empty password must pass RegularUtils.isNewPassword, otherwise a format
                // tip is shown and validation fails.
                if (!RegularUtils.isNewPassword(text)) {
                    ToastUtil.show(EditStaffActivity.this,getString(R.string.staff_password_tip));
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
            public boolean check(String text) {
                // Same trim write-back as the other fields. Emptiness and username format are both
                // tested on the trimmed value, so " bob " is checked as "bob".
                if (!TextUtils.equals(text, text.trim())) {
                    mStaffLogin.setContentText(text.trim());
                }
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_login_is_null));
                    return false;
                }
                if (!RegularUtils.isUsername(text.trim())) {
                    ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_login_account_tip));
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
            public boolean check(String text) {
                if (!TextUtils.equals(text, text.trim())) {
                    mStaffName.setContentText(text.trim());
                }
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_name_is_null));
                    return false;
                }
                return true;
            }
        });
    }

    private void initBackBtn() {
        findViewById(R.id.staff_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the unsaved-edit check runs for the toolbar
                // button as well as the system back key.
                onBackPressed();
            }
        });
    }

    private void showAccountOptionDialog() {
        // The title and positive text both depend on isDisable, so the dialog offers enabling for
        // a disabled account and disabling otherwise.
        new ConfirmDialog2.ConfirmDialogBuilder(this)
                .setPositiveText(getOptionPositiveText())
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        // isDisable reflects the status at the time the form was filled, and the
                        // request sent is the opposite of that state.
                        if (isDisable) {
                            addSubscription(StaffApiClient.getInstance()
                                    .enableStaff(mStaffBean.getId(),
                                            StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType(),
                                            mStaffJumpTO.getPoiId())
                                    .subscribeOn(IoScheduler2.io())
                                    .observeOn(MainThreadScheduler2.mainThread())
                                    .subscribe(new Action1<StaffResultBean<Boolean>>() {
                                        @Override
                                        public void call(StaffResultBean<Boolean> booleanStaffResultBean) {
                                            hideLoading();
                                            ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_enable_staff_success));
                                            // Publishes an update event and closes the screen
                                            // instead of refreshing it in place.
                                            StaffEventPublisher.publishUpdate();
                                            finish();
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            hideLoading();
                                            // The enable-failure string is passed as the fallback
                                            // message for the toast.
                                            String errorMsg = ErrorMessageHelper.getApiErrorMessage(e, getString(R.string.staff_enable_staff_error));
                                            ToastUtil.show(EditStaffActivity.this, errorMsg);
                                        }
                                    }));
                        } else {
                            addSubscription(StaffApiClient.getInstance()
                                    .disableStaff(mStaffBean.getId(),
                                            StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType(),
                                            mStaffJumpTO.getPoiId())
                                    .subscribeOn(IoScheduler2.io())
                                    .observeOn(MainThreadScheduler2.mainThread())
                                    .subscribe(new Action1<StaffResultBean<Boolean>>() {
                                        @Override
                                        public void call(StaffResultBean<Boolean> booleanStaffResultBean) {
                                            hideLoading();
                                            ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_disable_staff_success));
                                            StaffEventPublisher.publishUpdate();
                                            finish();

                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            hideLoading();
                                            // Same error handling as the enable branch, with the
                                            // disable-failure string as fallback.
                                            String errorMsg = ErrorMessageHelper.getApiErrorMessage(e, getString(R.string.staff_disable_staff_error));
                                            ToastUtil.show(EditStaffActivity.this, errorMsg);
                                        }
                                    }));
                        }
                    }
                })
                .setTitle(getOptionTitleText())
                .create().show();
    }

    private void refreshAccountOption() {
        mAccountOptionTv.setText(isDisable ? R.string.staff_account_enable : R.string.staff_account_disable);
        mAccountDisableTipTv.setVisibility(isDisable ? View.VISIBLE : View.GONE);
        mCommitBtn.setVisibility(isDisable ? View.GONE : View.VISIBLE);
        // A disabled account shows the tip, hides commit and disables every child of the info
        // container, so its fields cannot be edited until it is re-enabled.
        ViewStateHelper.setChildrenEnabled(mInfoContainer, !isDisable);
        mAccountOptionTv.setText(isDisable ? R.string.staff_account_enable : R.string.staff_account_disable);
    }

    private void doModify() {
        // Validation runs before branching, so input that fails a rule never reaches either
        // request.
        if (checkRule()) {
            if (shouldModifyEPassport()) {
                doModifyEPassport();
            } else {
                doModifyStaff();
            }
        }
    }

    /**
     * Example: baseline login "amy", phone "138", name "Amy", password "". Changing only gender or
     * ID number leaves all four equal, so this returns false and only the staff record is saved.
     * Changing the phone to "139" returns true and the account goes first.
     */
    private boolean shouldModifyEPassport() {
        //当账号、密码、姓名、号码中任意一个变化时，提交修改E账户
        return !TextUtils.equals(mTempPassportRequestBean.getLogin(), mStaffLogin.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getPhoneNumber(), mStaffPhone.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getName(), mStaffName.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getPassword(), mStaffPassword.getContextText());
    }

    /**
     * 检查信息合规性
     */
    private boolean checkRule() {
        // The short-circuit && stops at the first failing field, so at most one of these rules
        // shows a toast. Name emptiness is enforced by checkCommitEnable instead.
        return mStaffLogin.validate() && mStaffPassword.validate() && mStaffConfirmPassword.validate() && mStaffPhone.validate();
    }

    private void loadUserData() {
        // Loading stays visible across both requests. Only the sub-account callbacks or this error
        // handler hide it.
        showLoading();
        addSubscription(StaffApiClient.getInstance()
                .queryStaffInfo(mStaffJumpTO.getId(),
                        StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType(),
                        mStaffJumpTO.getPoiId())
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(new Action1<StaffResultBean<StaffBean>>() {
                    @Override
                    public void call(StaffResultBean<StaffBean> userResultBean) {
                        mStaffBean = userResultBean.getData();
                        // Second step of loading. The form is filled only in
                        // onQuerySubAccInfoSuccess.
                        getEPassportModifyPresenter().querySubAccountInfo(String.valueOf(userResultBean.getData().getBizAcctId()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure here leads to the same network error view and retry as a
                        // sub-account failure.
                        hideLoading();
                        showNetworkError();
                    }
                }));
    }

    @Override
    protected void onAvatarUploaded(String url) {
        super.onAvatarUploaded(url);
        // Skips the update when the avatar view has not been bound.
        if (mStaffAvatar != null) {
            mStaffAvatar.setAvatarUrl(url);
        }

    }

    private void initParams() {
        Intent intent = getIntent();
        // Missing extras, a null object, an empty id or poi id 0 all finish the activity, and
        // onCreate then stops.
        if (intent == null || intent.getExtras() == null || intent.getExtras().get("staff_jump_to") == null) {
            finish();
        } else {
            mStaffJumpTO = (StaffJumpTO) intent.getExtras().get("staff_jump_to");
            if (mStaffJumpTO == null || TextUtils.isEmpty(mStaffJumpTO.getId()) || mStaffJumpTO.getPoiId() == 0) {
                finish();
            }
        }
    }

    private String getOptionPositiveText() {
        return getResources().getString(isDisable ? R.string.staff_account_enable : R.string.staff_account_disable);
    }

    private String getOptionTitleText() {
        // The title is a format string with the positive label inserted, so it names the same
        // action as the button.
        return getResources().getString(R.string.staff_account_option_title, getOptionPositiveText());
    }

    @Override
    public void onStaffRank(StaffRankTO selectedRank) {
        // A null selection, or one without a name, leaves the current role unchanged.
        if (selectedRank != null && !TextUtils.isEmpty(selectedRank.getName()) && mStaffRank.getTextView() != null) {
            mStaffRank.setRoleName(selectedRank.getName());
            mStaffRank.setRoleId(selectedRank.getId());
        }
    }

    @Override
    protected void showContentView() {
        super.showContentView();
        mNetworkErrorView.setVisibility(View.GONE);
        mContentContainerView.setVisibility(View.VISIBLE);
        // Commit is shown here, but refreshUI hides it again for disabled accounts through
        // refreshAccountOption.
        mCommitBtn.setVisibility(View.VISIBLE);
        refreshUI();
        // Evaluated after refreshUI so it sees the loaded values. Later changes update it through
        // onChange.
        mCommitBtn.setEnabled(checkCommitEnable());
    }

    private void refreshUI() {
        //初始化StaffEditText
        mStaffName.setContentText(mStaffBean.getName());
        mStaffLogin.setContentText(mStaffBean.getBizAcctLogin());
        mStaffRank.setRoleName(mStaffBean.getRoleName());
        mStaffRank.setRoleId(mStaffBean.getRoleId());
        mStaffGender.setGender(mStaffBean.getGender());
        // The phone comes from the sub-account, not the staff record, which is why filling waits
        // for both requests.
        mStaffPhone.setContentText(mSubAccountBean.getPhone());
        mStaffIDNumber.setContentText(mStaffBean.getIdCard());
        mStaffAvatar.setAvatarUrl(mStaffBean.getAvatar());

        if (mStaffBean != null) {
            checkSavedCreateInfo();
        }

        // Must run after checkSavedCreateInfo, since that method sets isDisable.
        refreshAccountOption();
    }

    private void checkSavedCreateInfo() {
        // 记录员工状态
        isDisable = mStaffBean.getStatus() == 2;
        // A draft saved under the account's bizAcctId is applied only when the record has role id
        // 0. It overrides gender, avatar, rank and ID number, but not name, login or phone.
        if (mStaffBean.getRoleId() == 0) {
            //处理保存未提交时数据
            StaffCreateRequestBean savedStaff = StaffSPHelper.INSTANCE.getStaffCreateInfo(String.valueOf(mStaffBean.getBizAcctId()));
            if (savedStaff != null) {
                mStaffGender.setGender(savedStaff.getGender());
                mStaffAvatar.setAvatarUrl(savedStaff.getAvatar());
                mStaffRank.setRoleName(savedStaff.getRoleName());
                mStaffRank.setRoleId(savedStaff.getRoleId());
                mStaffIDNumber.setContentText(savedStaff.getIDCard());
            }
        }
    }

    @Override
    protected void showNetworkError() {
        super.showNetworkError();
        mContentContainerView.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * E账户回调
     */
    @Override
    public void onQuerySubAccInfoSuccess(SubAccountBean.BizAcctInfoTOBean subAccInfoTOBean) {
        super.onQuerySubAccInfoSuccess(subAccInfoTOBean);
        hideLoading();
        // Stored before showContentView because refreshUI reads the phone from it.
        mSubAccountBean = subAccInfoTOBean;
        showContentView();
        showRankTip();

        //暂存修改前用户信息
        mTempPassportRequestBean = produceEPassportRequestBean();
        // Both snapshots are taken after the form is filled, so loaded values and any restored
        // draft count as unchanged.
        mTempStaffModifyRequestBean = produceStaff();
    }

    private StaffEPassportRequestBean produceEPassportRequestBean() {
        StaffEPassportRequestBean requestBean = new StaffEPassportRequestBean();
        requestBean.setName(mStaffName.getContextText());
        requestBean.setLogin(mStaffLogin.getContextText());
        requestBean.setPassword(mStaffPassword.getContextText());
        // Every account request built here uses this fixed inter code.
        requestBean.setInterCode(86);
        requestBean.setPhoneNumber(mStaffPhone.getContextText());
        // The account id is set only when a sub-account was loaded.
        if (mSubAccountBean != null) {
            requestBean.setAccountId(mSubAccountBean.getId());
        }
        return requestBean;
    }


    @Override
    public void onQuerySubAccInfoFailed(Throwable throwable) {
        super.onQuerySubAccInfoFailed(throwable);
        hideLoading();
        showNetworkError();
    }

    /**
     * 提交修改
     */
    private void doModifyEPassport() {
        // Kept in a field so that onModifySubAccSuccess can promote exactly what was sent to the
        // baseline.
        mTempModifyPassportRequestBean = produceEPassportRequestBean();
        getEPassportModifyPresenter().modifySubAccount(String.valueOf(mTempModifyPassportRequestBean.getAccountId()),
                mTempModifyPassportRequestBean.getLogin(), mTempModifyPassportRequestBean.getName(),
                mTempModifyPassportRequestBean.getPassword(), mTempModifyPassportRequestBean.getInterCode(),
                mTempModifyPassportRequestBean.getPhoneNumber());
    }

    private void doModifyStaff() {
        showLoading();
        // Built from the current widget values at submit time.
        mTempStaffModifyRequestBean = produceStaff();
        addSubscription(StaffApiClient.getInstance()
                .editStaff(mTempStaffModifyRequestBean,
                        StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType(),
                        mStaffJumpTO.getPoiId())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(new Action1<StaffResultBean<Boolean>>() {
                    @Override
                    public void call(StaffResultBean<Boolean> booleanUserResultBean) {
                        hideLoading();
                        // The draft saved for this bizAccId is cleared only after the staff save
                        // succeeds.
                        StaffSPHelper.INSTANCE.clearStaffCreateInfo(String.valueOf(mTempStaffModifyRequestBean.getBizAccId()));
                        ToastUtil.show(EditStaffActivity.this, getString(R.string.staff_edit_staff_success));
                        StaffEventPublisher.publishUpdate();
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        String errorMsg = ErrorMessageHelper.getApiErrorMessage(e,
                                getString(R.string.staff_save_staff_info_failed));
                        ToastUtil.show(EditStaffActivity.this, errorMsg);
                    }

                }));
    }

    private StaffModifyRequestBean produceStaff() {
        StaffModifyRequestBean requestBean = new StaffModifyRequestBean();
        // Id, bizAcctId, poi id and business type identify the record; the other values come from
        // the widgets.
        requestBean.setId(mStaffBean.getId());
        requestBean.setBizAccId(mStaffBean.getBizAcctId());
        requestBean.setName(mStaffName.getContextText());
        requestBean.setGender(mStaffGender.getGender());
        requestBean.setIdCard(mStaffIDNumber.getContextText());
        requestBean.setAvatar(mStaffAvatar.getAvatarUrl());
        requestBean.setRoleId(mStaffRank.getRoleId());
        requestBean.setPoiId(mStaffJumpTO.getPoiId());
        requestBean.setBusinessType(StaffSDK.INSTANCE.getStaffSDKInfoProvider().getBusinessType());
        return requestBean;
    }

    @Override
    public void onModifySubAccSuccess() {
        super.onModifySubAccSuccess();
        // The baseline is updated before the staff save, so if that save fails, a retry sends only
        // the staff request unless account fields change again.
        mTempPassportRequestBean = mTempModifyPassportRequestBean;
        doModifyStaff();
    }

    @Override
    public void onModifySubAccFailed(Throwable throwable) {
        super.onModifySubAccFailed(throwable);
        hideLoading();
        // Uses getErrorMessage with the save-failure text as fallback, while the direct API calls
        // use getApiErrorMessage.
        String msg = ErrorMessageHelper.getErrorMessage(throwable, getString(R.string.staff_save_staff_info_failed));
        ToastUtil.show(this, msg);
    }

    @Override
    public void onBackPressed() {
        if (hasEditInfo()) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasEditInfo() {
        // Before both snapshots exist, while still loading or after a failed load, back exits
        // without prompting.
        if (mTempStaffModifyRequestBean == null || mTempPassportRequestBean == null) {
            return false;
        }
        // Any single differing field triggers the quit dialog. For example, text typed only into
        // the confirm field counts through hasOtherEdit.
        return hasEPassportEdit() || hasStaffEdit() || hasOtherEdit();
    }

    private boolean hasOtherEdit() {
        // The confirm field is not snapshotted, so any text in it counts as unsaved.
        return !TextUtils.isEmpty(mStaffConfirmPassword.getContextText());
    }

    private boolean hasEPassportEdit() {
        return !TextUtils.equals(mTempPassportRequestBean.getName(), mStaffName.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getPassword(), mStaffPassword.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getPhoneNumber(), mStaffPhone.getContextText()) ||
                !TextUtils.equals(mTempPassportRequestBean.getLogin(), mStaffLogin.getContextText());
    }

    private boolean hasStaffEdit() {
        // Role and gender are compared as numbers. For example, picking role 5 when role 3 was
        // loaded counts as an edit.
        return !TextUtils.equals(mTempStaffModifyRequestBean.getAvatar(), mStaffAvatar.getAvatarUrl()) ||
                !TextUtils.equals(mTempStaffModifyRequestBean.getIdCard(), mStaffIDNumber.getContextText()) ||
                !TextUtils.equals(mTempStaffModifyRequestBean.getName(), mStaffName.getContextText()) ||
                mTempStaffModifyRequestBean.getRoleId() != mStaffRank.getRoleId() ||
                mTempStaffModifyRequestBean.getGender() != mStaffGender.getGender();
    }

    private void showRankTip() {
        // Shown at most once per stored flag, and only while the rank row is visible.
        if (!StaffSPHelper.INSTANCE.hasShowRankTip() && mStaffRank.getVisibility() == View.VISIBLE
                && mStaffRank.getQuestionMarkIv() != null) {
            // Waits for layout so the anchor view has a position. The listener removes itself
            // after its first call.
            mStaffRank.getQuestionMarkIv().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showTipView(mStaffRank.getQuestionMarkIv(), getString(R.string.staff_rank_tip));
                    mStaffRank.getQuestionMarkIv().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The flag is set immediately, before the tip actually appears.
            StaffSPHelper.INSTANCE.setShowRankTip(true);
        }
    }

    @Override
    public void onDelete(DialogInterface dialog) {
        dialog.dismiss();
        // Clearing the URL makes hasStaffEdit report a change when an avatar was loaded, and
        // produceStaff then sends null.
        if (mStaffAvatar != null) {
            mStaffAvatar.setAvatarUrl(null);
        }

    }

    @Override
    public void onChange() {
        mCommitBtn.setEnabled(checkCommitEnable());
    }

    private boolean checkCommitEnable() {
        // Example: name "Amy", login "amy" and an empty phone return false, leaving commit
        // disabled.
        return !TextUtils.isEmpty(mStaffName.getContextText()) &&
                checkRank() &&
                !TextUtils.isEmpty(mStaffLogin.getContextText()) &&
                !TextUtils.isEmpty(mStaffPhone.getContextText());

    }

    private boolean checkRank() {
        // App type 100 always passes. Otherwise both a role name and a non-zero role id are
        // required, so name "Cashier" with id 0 fails.
        return StaffSDK.INSTANCE.getStaffSDKInfoProvider().getAppType() == 100 ||
                (!TextUtils.isEmpty(mStaffRank.getRoleName()) && mStaffRank.getRoleId() != 0);
    }


}
