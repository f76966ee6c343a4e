/*
 * Collects a country code, mobile number and SMS code for the phone-based step. The send button
 * checks the number and asks the presenter to send a code, and the commit button checks all three
 * fields and asks the presenter to verify them. The country code comes from a popup list anchored
 * under the mobile field, and the presenter receives the label minus its first character. Unlike
 * the account step, the countdown starts only when the presenter calls countDown. The map created
 * here is handed to the presenter in onCreate, and onVerifySuccess advances the flow through the
 * OnStepCallBack.
 */
package com.meituan.epassport.modules.password.view;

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

import com.meituan.epassport.R;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VerifySmsFragment extends BaseFragment implements VerifySmsContract.View {

    private TextView mInterCodeTv;
    private InputClearText mMobileIct;
    private ImageView mArrowIv;
    private InputClearText mVerifyCodeIct;
    private CountdownButton mCountdownButton;
    private Button mCommitButton;
    private OnStepCallBack mOnStepCallBack;
    private VerifySmsPresenter mVerifySmsPresenter;
    private View mMobileDivider;
    private PopupListWindowManager mListWindowManager;
    /**
     * Launch type read from the arguments, defaulting to 1. It is passed to the presenter and,
     * with step index 0, picks the tracking page id and cid.
     */
    private int mMode = 1;
    /**
     * Created together with the field because onCreate passes this exact object to the presenter.
     * setMap later replaces only this field, not the object already given to the presenter.
     */
    private Map<String, String> mMap = new HashMap<>();

    public VerifySmsFragment() {
        // Required empty public constructor
    }


    public static VerifySmsFragment newInstance(int type) {
        VerifySmsFragment verifySmsFragment = new VerifySmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", type);
        verifySmsFragment.setArguments(bundle);
        return verifySmsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        // Receives the mode and the map, so both must be settled before this point.
        mVerifySmsPresenter = new VerifySmsPresenter(this, mMode, mMap);
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode,0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because the popup setup passes mMobileDivider as
        // its anchor and the listeners use the bound views.
        initView(view);
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0),FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0),FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVerifySmsPresenter != null) {
            mVerifySmsPresenter.onDestroy();
        }
    }

    private void initListener() {
        initInterCodePop();
        // Clicking the country code label opens the code list.
        mInterCodeTv.setOnClickListener(v->mListWindowManager.showListPopupWindow(true));
        mCountdownButton.setOnClickListener(view -> {
            String phoneNum = mMobileIct.getText().toString();
            // The checks run in order: empty number first, then RegularUtils.isMobileSimple. Each
            // failure shows a toast and stops before the presenter is called.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.show(getContext(), getString(R.string.biz_login_phone_hint));
                return;
            }

            if (!RegularUtils.isMobileSimple(phoneNum)) {
                ToastUtil.show(getContext(), "请输入正确的手机号");
                return;
            }

            // substring(1) drops the label's first character, so a label "+86" is sent as "86".
            // The label must therefore hold at least one character.
            mVerifySmsPresenter.sendSmsCode(mInterCodeTv.getText().toString().substring(1), phoneNum);
        });

        mCommitButton.setOnClickListener(view -> {
            String verifyCode = mVerifyCodeIct.getText().toString();
            String phoneNum = mMobileIct.getText().toString();
            // The number is checked before the code, so a bad number is reported first even when
            // the code is also empty.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.show(getContext(), getString(R.string.biz_login_phone_hint));
                return;
            }

            if (!RegularUtils.isMobileSimple(phoneNum)) {
                ToastUtil.show(getContext(), "请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(getContext(), getString(R.string.biz_dialog_captcha_is_null));
                return;
            }

            // Passes the same stripped country code as the send path, together with the number and
            // the typed code.
            mVerifySmsPresenter.verifySmsCode(mInterCodeTv.getText().toString().substring(1),
                    phoneNum, verifyCode);
        });
    }

    private void initInterCodePop() {
        // Rebuilt on every view creation, after initView, because it uses the activity and the
        // divider view bound there.
        mListWindowManager = new PopupListWindowManager<>(getActivity());
        mListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                // Showing and dismissing each rotate the arrow by 180 degrees, so a show followed
                // by a dismiss returns the arrow to where it started.
                mArrowIv.animate().rotationBy(180).start();
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel model) {
                // A null item or an item with empty text leaves the current code unchanged.
                // Otherwise the label becomes BizConstants.toNumber of the item text.
                if (model != null && !TextUtils.isEmpty(model.getText())) {
                    mInterCodeTv.setText(BizConstants.toNumber(model.getText()));
                }
            }

            @Override
            public void onDismiss() {
                mArrowIv.animate().rotationBy(180).start();
            }
        });

        // List items come from BizConstants.COUNTRY_ARRAY and use the poplist_item layout, and the
        // window is anchored to the mobile divider.
        mListWindowManager.initSelf(mMobileDivider,
                PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), false),
                R.layout.poplist_item);
    }

    private void initView(View view) {
        mInterCodeTv = (TextView) view.findViewById(R.id.inter_code_tv);
        mArrowIv = (ImageView) view.findViewById(R.id.inter_code_arrow_iv);
        mMobileIct = (InputClearText) view.findViewById(R.id.phone_number_ict);
        mVerifyCodeIct = (InputClearText) view.findViewById(R.id.sms_code_ict);
        mCountdownButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        // The send button is not started here. It counts only after countDown, and this listener
        // re-enables it when the count ends.
        mCountdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onComplete() {
                mCountdownButton.setButtonEnabled();
            }
        });
        mCommitButton = (Button) view.findViewById(R.id.commit_btn);
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mMobileDivider = view.findViewById(R.id.mobile_divider);
    }

    @Override
    public void countDown() {
        // The button is null before onViewCreated, so a call that arrives earlier is ignored.
        if (mCountdownButton != null)
            mCountdownButton.startTicker();
    }

    @Override
    public void onVerifySuccess() {
        // Without a step callback, a successful check does nothing here.
        if (mOnStepCallBack != null) {
            mOnStepCallBack.onNext();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void setMap(Map<String, String> map) {
        this.mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack onStepCallBack) {
        mOnStepCallBack = onStepCallBack;
    }
}
