/*
 * Wires the phone field's countdown button to request a voice code and runs the countdown on
 * request. On click it reads the region code field, converts it with AccountUtils.getI18nCode and
 * passes it with the phone number to the base controller's performClick; YodaVoicePresenter does
 * the sending.
 */
package com.meituan.epassport.component.voice;

import android.view.View;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.view.TickerInputText;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.utils.AccountUtils;

public class SendYodaVoiceController extends AbsSMSController {

    private EditText editText;
    private TickerInputText phoneNumber;

    public SendYodaVoiceController(ViewControllerOwner<SendSmsResult> owner, View root) {
        super(owner, root);
    }

    @Override
    public void onCreate() {
        phoneNumber = root.findViewById(R.id.container_phone);
        // Same view id the fragment reads as its region code label; the text is read at click
        // time, so later edits are used.
        editText = root.findViewById(R.id.international_code);
        phoneNumber.setOnButtonClickListener(view -> performClick(AccountUtils.getI18nCode(editText.getText().toString()), phoneNumber.getText()));
    }

    @Override
    protected void generateSMSPresenter() {
        // The type value 2 is passed unchanged to the base presenter.
        sendSMSPresenter = new YodaVoicePresenter(owner, 2);
    }
    
    @Override
    public void startTicker() {
        phoneNumber.startTicker();
    }

}
