/*
 * Lets the user edit an existing sub-account. When the view is created, the fragment reads the
 * sub-account id from the host activity's intent and asks the presenter to load that account. The
 * result fills the form with the login, international code, phone and name. Text-change streams on
 * the four editable fields keep the modify button enabled only for acceptable combinations, and a
 * throttled click runs local checks before the presenter sends the change. Presenter results come
 * back through the view-interface callbacks, and each one lets a plugin hook handle the outcome
 * before the default toast and finish.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.StringUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import unnamed.TextChangeObservables;
import rx.functions.Action1;
import rx.functions.Func4;

public class EPassportModifySubAccountFragment extends BaseFragment implements IEPassportModifySubAccountView {

    private EditText mLoginTv;
    private EditText mPasswordTv;
    private EditText mConfirmPasswordTv;
    private EditText mMobileTv;
    private EditText mNickNameTv;
    private Button mModifyBtn;
    private ImageView mInterCodeArrowIv;
    private TextView mInterCodeTv;
    private PopupListWindowManager mPopupListWindowManager;
    private SimpleActionBar mActionBar;
    /**
     * Created in onCreate so it already exists when onViewCreated starts the account query; the
     * lifecycle overrides below forward pause, hide and destroy to it.
     */
    private EPassportModifySubAccountPresenter mModifySubAccountPresenter;
    /**
     * Read from the intent extra in onViewCreated and reused for both the query and the modify
     * request; getStringExtra yields null when the extra is absent, and that null is passed on as
     * is.
     */
    private String subAccountId;
    /**
     * Shared by three paths: the loaded account overwrites it, a picker selection overwrites it,
     * and doModify sends whatever value was set last.
     */
    private int mInterCode = BizConstants.DEFAULT_INTER_CODE;


    public static EPassportModifySubAccountFragment instance() {
        return new EPassportModifySubAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_modify_sub_account, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModifySubAccountPresenter = new EPassportModifySubAccountPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginTv = (EditText) view.findViewById(R.id.login_et);
        mPasswordTv = (EditText) view.findViewById(R.id.password_et);
        mConfirmPasswordTv = (EditText) view.findViewById(R.id.confirm_password_et);
        mMobileTv = (EditText) view.findViewById(R.id.mobile_et);
        mNickNameTv = (EditText) view.findViewById(R.id.nickname_et);
        mModifyBtn = (Button) view.findViewById(R.id.modify_btn);
        mInterCodeArrowIv = (ImageView) view.findViewById(R.id.international_code_arrow);
        mInterCodeTv = (TextView) view.findViewById(R.id.international_code_tv);

        // The popup is anchored on the mobile row and built before the click subscriptions, so
        // showInterCodePop finds a manager unless the activity was already finishing.
        initInterCodePop(view.findViewById(R.id.mobile_container));

        RxView.clicks(view.findViewById(R.id.international_code_container))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1() {
            @Override
            public void call(Object item) {
                showInterCodePop();
            }
        });

        RxView.clicks(mModifyBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1() {
            @Override
            public void call(Object item) {
                doModify();
            }
        });

        mActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        mActionBar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow closes the host activity only if it is not already finishing.
                if (!LifecycleUtils.isActivityFinish(getActivity())){
                    getActivity().finish();
                }
            }
        });

        subAccountId = getActivity().getIntent().getStringExtra(BizConstants.SUBACC_ID);
        // Only starts the request; the form fields are filled later in onQuerySubAccInfoSuccess.
        mModifySubAccountPresenter.querySubAccountInfo(subAccountId);

        initEditPattern();
    }

    private void initEditPattern() {
        // The login is shown for reference and cannot be edited; it only ever gets text from the
        // query result.
        mLoginTv.setEnabled(false);

        mPasswordTv.requestFocus();

        // combineLatest recomputes on every change in any field, but only after each of the four
        // streams has emitted at least once.
        Observable.combineLatest(
                TextChangeObservables.textChanges(mPasswordTv),
                TextChangeObservables.textChanges(mConfirmPasswordTv),
                TextChangeObservables.textChanges(mMobileTv),
                TextChangeObservables.textChanges(mNickNameTv),
                new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Object>() {
                    @Override
                    public Object call(CharSequence password, CharSequence confirmPassword, CharSequence mobile, CharSequence nickName) {
                        // Mobile and nickname are required; the two password fields must be both empty or both filled.
                        boolean result = false;
                        if (StringUtils.isAllNotEmpty(mobile, nickName)) {
                            // Example: with mobile and nickname filled, password "abc" and confirm
                            // empty, neither branch holds, so the result is false and the button
                            // is disabled.
                            result = (StringUtils.isAllEmpty(password, confirmPassword))
                                    || (StringUtils.isAllNotEmpty(password, confirmPassword));
                        }

                        return result;
                    }
                }
        ).subscribe(new Action1() {
            @Override
            public void call(Object enableModify) {
                // The combiner above always returns a Boolean, so this unboxing matches what it
                // produced.
                boolean enable = (boolean) enableModify;
                EpassportPrint.d("enable", "is enable:" + enable);
                mModifyBtn.setEnabled(enable);
            }
        });
    }

    private void doModify() {
        if (checkParams()) {
            // The confirm field is sent as the new password; checkParams has already required it
            // to equal the password whenever either field has text.
            mModifySubAccountPresenter.modifySubAccount(subAccountId, getNickName(), getConfirmPassword(), getInterCode(), getMobile());
        }
    }

    private boolean checkParams() {
        // Password rules apply only when either password field has text, so leaving both blank
        // keeps the current password; the mobile check below always runs.
        if (!TextUtils.isEmpty(getPassword()) || !TextUtils.isEmpty(getConfirmPassword())) {
            // Both conditions are needed: a value of seven characters is rejected even if it
            // matches the pattern.
            if (!RegularUtils.isPassword(getPassword()) || getPassword().length() < 8) {
                showToast(R.string.epassport_password_rule);
                return false;
            }

            if (!TextUtils.equals(getPassword(), getConfirmPassword())){
                showToast(R.string.epassport_confirm_password_not_same);
                return false;
            }
        }

        // The mobile is checked the same way whatever international code is selected.
        if (!RegularUtils.isMobileSimple(getMobile())){
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }

        return true;
    }

    private void showInterCodePop() {
        // Null only when initInterCodePop returned early because the activity was finishing; the
        // click then does nothing.
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    private void initInterCodePop(View popAnchorView) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager<>(getActivity());
        }

        // The listener flips the arrow icon while the list is open and, on a pick, updates both
        // the label and mInterCode so the next modify sends the chosen code.
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> itemModel) {
                if (itemModel == null || itemModel.getValue() == null) {
                    return;
                }

                // Example: an item value of 86 gives the label "+86".
                mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", itemModel.getValue()));
                mInterCode = itemModel.getValue();
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // Binds the popup to its anchor, the fixed list of country codes and the row layout used
        // for each entry.
        mPopupListWindowManager.initSelf(popAnchorView,
                BizConstants.COUNTRY_INTER_CODE_LIST,
                R.layout.poplist_item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModifySubAccountPresenter.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mModifySubAccountPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mModifySubAccountPresenter.onPause();
    }

    private String getLogin() {
        return ViewUtils.getText(mLoginTv);
    }

    private String getPassword() {
        return ViewUtils.getText(mPasswordTv);
    }

    private String getConfirmPassword() {
        return ViewUtils.getText(mConfirmPasswordTv);
    }

    private String getMobile() {
        return ViewUtils.getText(mMobileTv);
    }

    private String getNickName() {
        return ViewUtils.getText(mNickNameTv);
    }

    private int getInterCode() {
        return mInterCode;
    }

    @Override
    public void onQuerySubAccInfoSuccess(SubAccountBean.BizAcctInfoTOBean bizAcctInfoTOBean) {
        mLoginTv.setText(bizAcctInfoTOBean.getLogin());
        try {
            // A non-numeric code makes parsing throw, and the catch then shows the raw string
            // while mInterCode keeps its earlier value.
            int interCode = Integer.valueOf(bizAcctInfoTOBean.getInterCode());
            mInterCode = interCode;
            // If no list entry matches, the label keeps its old text even though mInterCode
            // already holds the parsed value.
            for (PopupListAdapter.ItemModel<Integer> itemModel : BizConstants.COUNTRY_INTER_CODE_LIST) {
                // getValue() is unboxed here, so the comparison is between numbers, not
                // references.
                if (itemModel.getValue() == interCode) {
                    mInterCodeTv.setText(itemModel.getText());
                    break;
                }
            }
        } catch (Exception e) {
            mInterCodeTv.setText(bizAcctInfoTOBean.getInterCode());
        }
        mMobileTv.setText(bizAcctInfoTOBean.getPhone());
        mNickNameTv.setText(bizAcctInfoTOBean.getName());
    }

    @Override
    public void onQuerySubAccInfoFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        EpassportException e1 = PassportErrorHandler.singleInstance().caughtException(e);
        // A hook returning true takes over the failure, and the default toast and finish are
        // skipped.
        if (EpassportPlugins.getInstance().getEPassportSubAccModifyHookV2().onQuerySubAccInfoFailed(getActivity(), e1)) {
            return;
        }

        // Only errors marked for display close the screen; other failures leave it open with an
        // unfilled form.
        if (e1 != null && e1.isShow()) {
            showToast(e1.getShowMessage());
            getActivity().finish();
        }
    }

    @Override
    public void onModifySubAccSuccess() {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        // Same hook pattern as the failures: returning true suppresses the default toast and
        // finish.
        if (EpassportPlugins.getInstance().getEPassportSubAccModifyHookV2().onModifySubAccSuccess(getFragmentActivity())) {
            return;
        }

        // A fixed success message, shown before the screen is closed.
        showToast("修改成功");
        getActivity().finish();
    }

    @Override
    public void onModifySubAccFailed(Throwable e) {
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }

        EpassportException e1 = PassportErrorHandler.singleInstance().caughtException(e);

        if (EpassportPlugins.getInstance().getEPassportSubAccModifyHookV2().onModifySubAccFailed(getActivity(), e1)) {
            return;
        }

        // Unlike a failed query, a failed modify keeps the screen open so the user can correct the
        // input and try again.
        if (e1 != null && e1.isShow()) {
            showToast(e1.getShowMessage());
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Gives the presenter the host activity through the view interface.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Both loading callbacks map onto the base fragment's progress indicator.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
