/*
 * Shows a dialog that collects an SMS code and hands it to dialogListener as a map. It reads the
 * login, part key, part type, background source and masked phone from the arguments. Once the view
 * is set up, it clicks the countdown button itself, so the presenter sends the first SMS right
 * away. A successful send starts the countdown. Commit passes sms_verify "1" and the entered
 * sms_code to the listener. Without a listener, the dialog closes on resume or on commit. The
 * presenter is unsubscribed on pause and dropped on destroy.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SMSVerificationFragment extends SimpleDialogFragment<PhoneResult, Map<String, String>>{
    public static final String LOGIN = "login";
    public static final String PART_KEY = "partKey";
    public static final String PART_TYPE = "partType";
    public static final String MASK_MOBILE = "maskmobile";
    public static final String PASSWORD = "password";

    /**
     * The empty defaults hold only without arguments. Bundle.getString returns null for a missing
     * key, which replaces them.
     */
    String login = "";
    String partKey = "";
    String partType = "";
    String bgSource = "";
    String maskPhone = "";
    public static final String BG_SOURCE = "mBgSource";

    private SMSVerificationPresenter mSMSVerificationPresenter;

    private CountdownButton mCountdownButton;
    private EditText mEditText;
    private TextView mTextView;
    private Button mButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (null != bundle) {
            login = bundle.getString(LOGIN);
            partKey = bundle.getString(PART_KEY);
            partType = bundle.getString(PART_TYPE);
            bgSource = bundle.getString(BG_SOURCE);
            maskPhone = bundle.getString(MASK_MOBILE);
        }
        mSMSVerificationPresenter = new SMSVerificationPresenter(this);
    }

    @Override
    public int mode() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.v2_login_verify_sms, container, false);
        // Focusable in touch mode, so requestFocus can take focus when the view is created.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCountdownButton = (CountdownButton) view.findViewById(R.id.captcha_btn);
        mEditText = (EditText) view.findViewById(R.id.captcha_edit);
        mTextView = (TextView) view.findViewById(R.id.captcha_phone);
        mButton = (Button)view.findViewById(R.id.commit_btn);
        ViewUtils.setButtonBackground(mButton);

        ViewGroup  mRootView= (ViewGroup) view.findViewById(R.id.sms_root);
        ViewUtils.setApplicationBackground(mRootView);
        initViewAction();
    }

    private void initViewAction() {
        if (!TextUtils.isEmpty(maskPhone)) {
            // The masked phone is placed into the format string; without one, the layout's text
            // stays.
            mTextView.setText(String.format(getString(R.string.biz_phone_captcha), maskPhone));
        }

        mCountdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onComplete() {
                // Once the countdown finishes, the button is enabled again so the user can ask for
                // another SMS.
                mCountdownButton.setButtonEnabled();
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code only shows a toast. A non-empty code with no listener closes the
                // dialog, since the result has nowhere to go.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    if (dialogListener == null) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    Map<String, String> result = new HashMap<>();
                    result.put("sms_verify", "1");
                    result.put("sms_code", mEditText.getText().toString());
                    dialogListener.onChanged(result);

                } else {
                    ToastUtil.show(getContext(), "短信验证码不能为空");
                }
            }
        });

        mCountdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSMSVerificationPresenter != null) {
                    // The presenter is null after onDestroy, so late clicks send nothing.
                    mSMSVerificationPresenter.sendSMScode(login,partKey,partType,bgSource);
                }
            }
        });

        //自动发一次短信
        mCountdownButton.performClick();

    }

    @Override
    public void onPostSuccess(PhoneResult result) {
        // The countdown starts only after a successful send. onPostFailure does nothing, so a
        // failed send leaves the button as it was.
        mCountdownButton.startTicker();
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes the dialog when resumed without a listener, for example when none was attached.
        if (dialogListener == null) {
            dismissAllowingStateLoss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mSMSVerificationPresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSMSVerificationPresenter.onDestroy();
        // Clearing the presenter and listener drops the references to this fragment's
        // collaborators once it is destroyed.
        mSMSVerificationPresenter = null;
        dialogListener = null;
    }
}
