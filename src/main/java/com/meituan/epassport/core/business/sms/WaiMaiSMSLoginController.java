/*
 * Binds the SMS login form's views, which are a country-code label, phone input, divider, arrow
 * icon and countdown button, and requests an SMS code through the inherited performClick. The
 * request carries the numeric country code read from the label and the phone text. A popup list of
 * country codes, anchored to the divider, rewrites the code label and flips the arrow icon up
 * while it is shown and down when it closes. Fields are only assigned in onCreate, which builds
 * the popup after the views are found so its listeners can use them.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Arrays;
import java.util.List;

public class WaiMaiSMSLoginController extends AbsSMSController {
    private TextView mInterCodeTV;
    private InputClearText mPhoneICT;
    //分割线
    private View mPhoneDiv;
    //下拉按钮
    private ImageView mArrowImageView;
    private PopupListWindowManager mPopupListWindowManager;
    private CountdownButton mCountdownButton;

    /**
     * Static factory with the same effect as calling the constructor directly.
     */
    public static WaiMaiSMSLoginController of(ViewControllerOwner<SendSmsResult> owner, View root) {
        return new WaiMaiSMSLoginController(owner, root);
    }

    public WaiMaiSMSLoginController(ViewControllerOwner<SendSmsResult> owner, View root) {
        super(owner, root);
    }


    /**
     * Fills the inherited sendSMSPresenter with the factory's SMS presenter for this owner.
     */
    @Override
    protected void generateSMSPresenter() {
        sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    /**
     * Null check covers a call that arrives before onCreate has looked up the button.
     */
    @Override
    public void startTicker() {
        if (mCountdownButton != null)
            mCountdownButton.startTicker();
    }

    /**
     * Without an owner there is no activity to host the popup, so mPopupListWindowManager is left
     * unset.
     */
    private void initPopupWindow() {
        if (owner == null) {
            return;
        }
        mPopupListWindowManager = new PopupListWindowManager(owner.getActivity());
        List<PopupListAdapter.ItemModel> list = PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), false);
        mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                mArrowImageView.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel item) {
                if (item == null) {
                    return;
                }
                // The converted text becomes the label that the send click later parses.
                mInterCodeTV.setText(BizConstants.toNumber(item.getText()));
            }

            @Override
            public void onDismiss() {
                mArrowImageView.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // Anchors the popup to the divider under the phone input.
        mPopupListWindowManager.initSelf(mPhoneDiv, list, R.layout.poplist_item);
    }

    @Override
    public void onCreate() {
        mInterCodeTV = (TextView) root.findViewById(R.id.international_code_tv);
        mPhoneICT = (InputClearText) root.findViewById(R.id.phone_number);
        mPhoneDiv = root.findViewById(R.id.phone_line);
        mArrowImageView = (ImageView) root.findViewById(R.id.international_code_arrow);
        mCountdownButton = (CountdownButton) root.findViewById(R.id.button_getCode);
        mCountdownButton.setEnabled(true);
        mCountdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onComplete() {
                // Re-enables the button once its countdown finishes so a new code can be
                // requested.
                mCountdownButton.setButtonEnabled();
            }
        });
        mCountdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // substring(1) drops the label's first character before parsing, so a label of
                // "+86" yields 86. parseInt throws NumberFormatException if what remains is not a
                // plain integer.
                performClick(Integer.parseInt(mInterCodeTV.getText().toString().substring(1)), mPhoneICT.getText().toString());
            }
        });
        // Must follow the view lookups, because the popup listeners use mArrowImageView and
        // mInterCodeTV and the popup anchors on mPhoneDiv.
        initPopupWindow();
        mInterCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupListWindowManager.showListPopupWindow(true);
            }
        });
    }
}
