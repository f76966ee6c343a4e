/*
 * Binds an SMS-code form that has a country-code picker: a phone field, a text view showing the
 * dialing code, a popup list of countries and a countdown button. onCreate looks up the views,
 * wires up the button, builds the popup, and then makes the country container open the list.
 * Choosing a country writes its number into the code view. A button click drops the code's first
 * character, parses the rest, and sends the request through performClick.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;

import java.util.Arrays;
import java.util.List;

public class PrettySMSController extends AbsSMSController {

    private EditText phoneNumber;

    private TextView editText;
    private ImageView imageView;
    private ViewGroup registerCountryGroup;
    private ViewGroup registerParent;

    private CountdownButton countDownButton;
    private PopupListWindowManager popupListWindowManager;

    public PrettySMSController(ViewControllerOwner<SendSmsResult> owner, View view) {
        super(owner, view);
    }

    @Override
    protected void generateSMSPresenter() {
        // Runs from the super constructor right after onCreate, so the views are already bound
        // when the presenter is built.
        sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    @Override
    public void onCreate() {
        phoneNumber = (EditText) root.findViewById(R.id.phone_number);
        editText = (TextView) root.findViewById(R.id.international_code);
        countDownButton = (CountdownButton) root.findViewById(R.id.button_getCode);
        imageView = (ImageView) root.findViewById(R.id.inter_code_arrow);
        registerParent = (ViewGroup) root.findViewById(R.id.mobile_container);
        registerCountryGroup = (ViewGroup) root.findViewById(R.id.inter_code_container);
        // Both init methods read the fields assigned above, so all view lookups must come first.
        initViewAction();
        initPopupWindow();

        // Opens the list held by popupListWindowManager, which initPopupWindow assigns only when
        // owner is non-null.
        registerCountryGroup.
                setOnClickListener(v -> popupListWindowManager.showListPopupWindow(true));
    }

    private void initPopupWindow() {
        // Without an owner there is no activity to host the popup, so setup is skipped and the
        // manager stays null.
        if (owner == null) {
            return;
        }
        popupListWindowManager = new PopupListWindowManager<>(owner.getActivity());
        // Builds the list entries from BizConstants.COUNTRY_ARRAY, passing false as the second
        // argument to transform.
        List<PopupListAdapter.ItemModel> itemLists = PopupListAdapter.transform(Arrays.<String>asList(BizConstants.COUNTRY_ARRAY), false);
        popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            @Override
            public void onShowing() {
                // The arrow points up while the list is open and back down in onDismiss.
                imageView.setImageResource(R.drawable.biz_ic_arrow_up);
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel item) {
                if (item == null) {
                    return;
                }
                // Shows the dialing number that BizConstants.toNumber derives from the chosen
                // entry's text.
                editText.setText(BizConstants.toNumber(item.getText()));
            }

            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        // The popup is laid out against the mobile container and uses R.layout.poplist_item for
        // each row.
        popupListWindowManager.initSelf(registerParent, itemLists, R.layout.poplist_item);
    }

    @Override
    public void startTicker() {
        countDownButton.startTicker();
    }

    private void initViewAction() {
        // When the countdown finishes, the button is enabled again so that the user can request
        // another code.
        countDownButton.setCompletionListener(() -> countDownButton.setButtonEnabled());
        countDownButton.setEnabled(true);
        countDownButton.setOnClickListener(view -> {
            // Drops the first character, so a text such as "+86" gives "86". This runs before the
            // phone check, and an empty code text would make substring throw.
            String s = editText.getText().toString().substring(1);
            // The request goes out only when ViewUtils.isSimplePhoneNumber accepts the field.
            // Integer.valueOf throws NumberFormatException if the rest is not digits.
            if (ViewUtils.isSimplePhoneNumber(phoneNumber)) {
                performClick(Integer.valueOf(s), phoneNumber.getText().toString());
            }
        });
    }

}
