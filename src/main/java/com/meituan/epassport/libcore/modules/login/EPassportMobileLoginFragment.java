/*
 * Hosts the mobile-number login form: a number field, an SMS code field, a countdown button for
 * requesting codes and a pop-up list for picking the international dialing code. The fragment
 * sends no requests itself. A tap on the countdown button passes the chosen code and typed number
 * to the registered OnSmsListener. The host then calls startCount to run the countdown and reads
 * the entered values through getInterCode, getMobile and getSmsCode. The selected dialing code is
 * kept in interCode and in the label beside the number, and the pop-up's item callback updates
 * both together.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.utils.LifecycleUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Locale;

public class EPassportMobileLoginFragment extends BaseFragment {

    private EditText mSMSCodeEt;
    private EditText mMobileEt;
    private CountdownButton mCountdownButton;
    /**
     * Dialing code handed to the SMS listener. It starts at the default and changes only when an
     * item is picked from the pop-up.
     */
    private int interCode = BizConstants.DEFAULT_INTER_CODE;


    private View mInterCodeContainer;
    private PopupListWindowManager mPopupListWindowManager;
    private TextView mInterCode;
    private ImageView mInterCodeArrowIv;

    /**
     * Set by the host; while it is null, taps on the countdown button do nothing.
     */
    private OnSmsListener mOnSmsListener;


    public static EPassportMobileLoginFragment instance() {
        return new EPassportMobileLoginFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMobileEt = (EditText) view.findViewById(R.id.phone_number);
        mSMSCodeEt = (EditText) view.findViewById(R.id.sms_code);
        mCountdownButton = (CountdownButton) view.findViewById(R.id.button_getCode);
        // The click only reports the current code and number; starting the ticker is left to
        // startCount, so the host decides when the countdown runs.
        mCountdownButton.setOnClickListener(v -> {
            if (mOnSmsListener != null) {
                mOnSmsListener.onSendSmsClick(getInterCode(), getMobile());
            }
        });
        // Re-enables the button when the countdown runs out so that another code can be requested.
        mCountdownButton.setCompletionListener(() -> {
            mCountdownButton.setButtonEnabled();
        });

        mInterCodeContainer = view.findViewById(R.id.inter_code_container);
        mInterCodeContainer.setOnClickListener(v -> showInterCodePop());
        mInterCodeArrowIv = (ImageView) view.findViewById(R.id.inter_code_arrow);
        mInterCode = (TextView) view.findViewById(R.id.international_code);
        // The list is anchored to the whole number row, not to the code label alone.
        initInterCodePop(view.findViewById(R.id.mobile_container));
    }


    private void initInterCodePop(View anchor) {
        // Skipped when the activity is finishing; the manager then stays null and showInterCodePop
        // does nothing.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // The manager is created once and reused if the view is built again. The listener is
        // replaced on every call so its callbacks reach the views bound most recently.
        if (mPopupListWindowManager == null) {
            mPopupListWindowManager = new PopupListWindowManager<Integer>(getActivity());
        }
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
            @Override
            public void onShowing() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel<Integer> item) {
                // Items without a value are ignored. For a value of 1, the label becomes "+1" and
                // interCode becomes 1.
                if (item != null && item.getValue() != null) {
                    mInterCode.setText(String.format(Locale.getDefault(), "+%d", item.getValue()));
                    interCode = item.getValue();
                }
            }

            @Override
            public void onDismiss() {
                mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        mPopupListWindowManager.initSelf(anchor, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
    }

    private void showInterCodePop() {
        if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    public int getInterCode() {
        return interCode;
    }

    /**
     * Reads the field at call time, so the result reflects what the user has typed so far; the
     * fields are bound only in onViewCreated.
     */
    public String getMobile() {
        return ViewUtils.getText(mMobileEt);
    }

    public String getSmsCode() {
        return ViewUtils.getText(mSMSCodeEt);
    }

    public void setOnSmsListener(OnSmsListener mOnSmsListener) {
        this.mOnSmsListener = mOnSmsListener;
    }

    /**
     * Does nothing before the view exists, because the button is bound in onViewCreated.
     */
    public void startCount() {
        if (mCountdownButton != null) {
            mCountdownButton.startTicker();
        }
    }
}
