/*
 * Dialog for logging in with a phone number and a spoken verification code. It is shown through
 * of(), which also sets the parent owner that receives the login result. Inside, a YodaVoiceOwner
 * with SendYodaVoiceController requests the voice code and runs its countdown, while the login
 * button builds a MobileLoginInfo and hands it to YodaVoiceLoginPresenter. Success and failure
 * reports come back here and are forwarded to the parent owner, unless the activity is gone or no
 * parent was set.
 */
package com.meituan.epassport.component.voice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.ToastUtil;

import java.util.Map;

public class YodaVoiceFragment extends SimpleDialogFragment<BizApiResponse<User>, Map<String, String>> {

    /**
     * Receives forwarded login results; null when the fragment was created without of(), in which
     * case results close the dialog instead.
     */
    private ViewControllerOwner<BizApiResponse<User>> parentOwner;
    private YodaVoiceOwner yodaVoiceOwner;
    private YodaVoiceLoginPresenter voiceLoginPresenter;
    private TickerInputText phoneNumInputView;
    private SimpleActionBar mToolbar;
    protected Button mobileButton;
    protected TextView internCode;
    protected EditText verificationCode;
    protected EditText phoneNumber;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_login_voice, container, false);
        init(view);
        ViewUtils.setApplicationBackground((ViewGroup) view.findViewById(R.id.root));
        return view;
    }

    public void setParentOwner(ViewControllerOwner<BizApiResponse<User>> parentOwner) {
        this.parentOwner = parentOwner;
    }

    /**
     * Returns false without showing anything when owner is null or its fragment manager is
     * destroyed; any error while adding is rethrown as EpassportException.
     */
    public static boolean of(ViewControllerOwner<BizApiResponse<User>> owner, Bundle bundle) throws EpassportException {
        if (owner == null) {
            return false;
        }
        FragmentManager manager = owner.getOwnerFragmentManager();
        if (manager.isDestroyed()) {
            return false;
        }
        try {
            // Runs queued commits first, since commitAllowingStateLoss is asynchronous and a
            // fragment added just before would not yet be found by tag.
            manager.executePendingTransactions();
            YodaVoiceFragment fragment = (YodaVoiceFragment) manager.findFragmentByTag(YodaVoiceFragment.class.getSimpleName());
            // Removes any existing copy under the same tag, so each call leaves one dialog added
            // by this method.
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            fragment = YodaVoiceFragment.class.newInstance();
            fragment.setArguments(bundle);
            // The parent owner is set on the instance, not in the arguments bundle.
            fragment.setParentOwner(owner);
            manager.beginTransaction().add(fragment, YodaVoiceFragment.class.getSimpleName()).commitAllowingStateLoss();
            return true;
        } catch (Throwable throwable) {
            throw new EpassportException("cannot show SMS verification fragment");
        }
    }

    private void init(View view) {
        // The owner must exist before onPause and onDestroy forward to it; it also builds the
        // send-code controller over this view.
        yodaVoiceOwner = new YodaVoiceOwner(this, view);
        voiceLoginPresenter = new YodaVoiceLoginPresenter(this);
        initMobileView(view);
        initViewAction();
    }
    
    private void initViewAction() {
        // The back icon closes the dialog only while it is attached to an activity.
        mToolbar.setLeftImage(v -> {
            if (getActivity() == null) {
                return;
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (yodaVoiceOwner != null) {
            yodaVoiceOwner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yodaVoiceOwner != null) {
            yodaVoiceOwner.onDestroy();
        }
    }

    private void initMobileView(View view) {
        mobileButton = (Button) view.findViewById(R.id.mobile_controller_btn);
        internCode = (TextView) view.findViewById(R.id.international_code);
        verificationCode = (EditText) view.findViewById(R.id.sms_code);
        phoneNumber = (EditText) view.findViewById(R.id.phone_number);
        phoneNumInputView = view.findViewById(R.id.container_phone);
        phoneNumInputView.setCountDownButtonText(R.string.biz_retrieve_voice_code);
        mToolbar = view.findViewById(R.id.weak_action_bar);
        // The region code label is shown only when the current login mode allows a region;
        // produceMobile checks the same condition.
        int show = ParamMeasureSpec.isRegionVisible(mode()) ? View.VISIBLE : View.GONE;
        internCode.setVisibility(show);
        mobileButton.setOnClickListener(v -> voiceLoginPresenter.execute(produceMobile()));
    }

    protected MobileLoginInfo produceMobile() {
        MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
        // Modes with a local part type send 0; others take the part type from the global account
        // parameters.
        int partType = ParamMeasureSpec.isLocalPartType(mode()) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // With the region hidden, no inter code is set on the info.
        if (ParamMeasureSpec.isRegionVisible(mode())) {
            mobileLoginInfo.setInterCode(AccountUtils.getI18nCode(internCode.getText().toString()));
        }
        mobileLoginInfo.setSmsCode(verificationCode.getText().toString());
        mobileLoginInfo.setMobile(phoneNumber.getText().toString());
        mobileLoginInfo.setPartType(partType);
        return mobileLoginInfo;
    }
    
    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        // Checked before forwarding, because parentOwner may be null and the activity may be
        // finishing.
        if (isMayBeCrashed()) {
            return;
        }
        parentOwner.onPostSuccess(response);
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (isMayBeCrashed()) {
            return;
        }
        parentOwner.onPostFailure(e);
    }

    /**
     * Returns true when the result must not be forwarded: with no live activity it only shows a
     * fixed toast; with a live activity but no parent it also closes the dialog.
     */
    private boolean isMayBeCrashed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            ToastUtil.show(V2SdkDelegate.application, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55");
            return true;
        }
        if (parentOwner == null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
            ToastUtil.show(V2SdkDelegate.application, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55");
            return true;
        }
        return false;
    }

    @Override
    public int mode() {
        return ParamMeasureSpec.produceLoginMode();
    }
}
