/*
 * A verification step that collects a phone number and SMS code, checks them locally, runs an
 * account brand lookup, and only then asks VerifySmsPresenter to send or verify the code. The
 * presenter reports back through countDown, which starts the resend timer, and onVerifySuccess,
 * which advances the host flow through the OnStepCallBack set by setOnStepCallBack. The presenter
 * and the shared map are created in onCreate, before any view exists. onViewCreated then binds
 * views before attaching listeners, because the listeners and popup use those fields. Page
 * statistics start in onStart and end in onStop under ids derived from launchType.
 */
package com.meituan.sankuai.erpboss.epassport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.VerifySmsContract;
import com.meituan.epassport.modules.password.presenter.VerifySmsPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.AccountBrandUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CustomVerifySmsFragment extends BaseFragment implements VerifySmsContract.View {
    private VerifySmsPresenter presenter;
    /**
     * This is the same map instance the presenter receives in onCreate. setMap later only replaces
     * what this fragment's getMap returns.
     */
    private Map<String, String> map = new HashMap<>();
    private InputClearText phoneInput;
    private InputClearText smsCodeInput;
    private CountdownButton sendCodeButton;
    private Button commitButton;
    private TextView interCodeView;
    private ImageView arrowView;
    private View mobileDivider;

    private PopupListWindowManager popupManager;

    private OnStepCallBack stepCallBack;

    /**
     * 步骤
     */
    private int launchType = 1;

    public CustomVerifySmsFragment() {
    }

    /**
     * launchType goes into the arguments rather than a field, so it survives the platform
     * recreating the fragment.
     */
    public static CustomVerifySmsFragment newInstance(int launchType) {
        CustomVerifySmsFragment fragment = new CustomVerifySmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 1);
        }

        presenter = new VerifySmsPresenter(this, launchType, map);

        // This uses the same page id that onStart and onStop report manually.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(launchType, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindEvents();
    }



    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(launchType, 0),
                FindPasswordConst.getCid(launchType, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(launchType, 0),
                FindPasswordConst.getCid(launchType, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void bindEvents(){
        setupPopup();

        // Tapping the country-code label opens the code list; the selection handler in setupPopup
        // replaces the label text.
        interCodeView.setOnClickListener(view -> popupManager.showListPopupWindow(true));

        sendCodeButton.setOnClickListener(view -> {
            String phone = phoneInput.getText().toString();
            // An empty phone and one rejected by isMobileSimple each show a toast and return, so
            // no progress is shown and no request is made.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(getContext(), getString(R.string.biz_login_phone_hint));
                return;
            }

            if(!RegularUtils.isMobileSimple(phone)){
                ToastUtil.show(getContext(),"请输入正确的手机号");
                return;
            }

            // Progress is shown before the asynchronous brand lookup. The SMS request is sent only
            // from its callback, whose result b is not used here.
            showProgress(true);
            AccountBrandUtils.fetchAccountBrand(null,phone,b -> {
                // substring(1) drops the label's first character, for example "+1" becomes "1". It
                // therefore requires a non-empty label.
                presenter.sendSmsCode(interCodeView.getText().toString().substring(1), phone);
            });
        });

        // Validation order is phone empty, then phone format, then code empty. Only the first
        // failing check shows a toast.
        commitButton.setOnClickListener(view -> {
            String smsCode = smsCodeInput.getText().toString();
            String phone = phoneInput.getText().toString();

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(getContext(), getString(R.string.biz_login_phone_hint));
                return;
            }

            if(!RegularUtils.isMobileSimple(phone)){
                ToastUtil.show(getContext(),"请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show(getContext(), getString(R.string.biz_dialog_captcha_is_null));
                return;
            }

            showProgress(true);
            // The code and phone are captured before the lookup, so edits made while it runs are
            // not sent.
            AccountBrandUtils.fetchAccountBrand(null,phone,b -> {
                presenter.verifySmsCode(
                        interCodeView.getText().toString().substring(1),
                        phone,
                        smsCode);
            });
        });
    }

    private void setupPopup(){
        // The popup is anchored to the mobile divider and lists BizConstants.COUNTRY_ARRAY with
        // the poplist_item layout.
        popupManager = new PopupListWindowManager<>(getActivity());
        popupManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                // The arrow turns 180 degrees on show and again on dismiss. This returns it to its
                // start only if each show is paired with one dismiss.
                arrowView.animate().rotationBy(180).start();
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                // Null items and items with empty text are ignored. Otherwise the text is
                // converted by BizConstants.toNumber before being shown as the code.
                if (itemModel != null && !TextUtils.isEmpty(itemModel.getText())) {
                    interCodeView.setText(BizConstants.toNumber(itemModel.getText()));
                }
            }

            @Override
            public void onDismiss() {
                arrowView.animate().rotationBy(180).start();
            }
        });
        popupManager.initSelf(mobileDivider, PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY),false),  R.layout.poplist_item);
    }

    private void bindViews(View view) {
        interCodeView = view.findViewById(R.id.inter_code_tv);
        arrowView = view.findViewById(R.id.inter_code_arrow_iv);
        phoneInput = view.findViewById(R.id.phone_number_ict);
        smsCodeInput = view.findViewById(R.id.sms_code_ict);
        sendCodeButton = view.findViewById(R.id.send_verify_code_btn);
        // When the countdown completes, the send button is re-enabled so another code can be
        // requested.
        sendCodeButton.setCompletionListener(() -> sendCodeButton.setButtonEnabled());
        commitButton = view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mobileDivider = view.findViewById(R.id.mobile_divider);
    }

    @Override
    public void countDown() {
        // This is null-guarded because the presenter may call it when views are not bound.
        if (sendCodeButton != null) {
            sendCodeButton.startTicker();
        }
    }

    @Override
    public void onVerifySuccess() {
        // If no step callback was set, a successful verification does not advance anything.
        if(stepCallBack != null){
            stepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public Map<String, String> getMap() {
        return this.map;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack callBack) {
        this.stepCallBack = callBack;
    }
}
