/*
 * Binds an SMS form whose phone field is a TickerInputText with its own send button and countdown.
 * onCreate finds that field and the international code input. A button click converts the code
 * text with AccountUtils.getI18nCode and passes it, together with the phone text, to performClick.
 * of is a static factory that simply calls the constructor.
 */
package com.meituan.epassport.core.business.sms;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.AccountUtils;

public class SendSMSController extends AbsSMSController {

    private TickerInputText phoneNumber;
    private EditText editText;

    public SendSMSController(ViewControllerOwner<SendSmsResult> owner, View view) {
        super(owner, view);
    }

    @Override
    protected void generateSMSPresenter() {
        sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(owner);
    }

    public static SendSMSController of(ViewControllerOwner<SendSmsResult> owner, View view) {
        return new SendSMSController(owner, view);
    }

    @Override
    public void onCreate() {
        phoneNumber = (TickerInputText) root.findViewById(R.id.container_phone);
        editText = (EditText) root.findViewById(R.id.international_code);
        // No phone-number check is made here: any text in the field goes straight to performClick.
        phoneNumber.
                setOnButtonClickListener(view ->
                        performClick(AccountUtils.getI18nCode(editText.getText().toString())
                                , phoneNumber.getText())
                );
    }

    @Override
    public void startTicker() {
        // The countdown belongs to the phone field itself, not to a separate button.
        phoneNumber.startTicker();
    }

}
