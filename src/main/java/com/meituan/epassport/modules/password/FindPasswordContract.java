/*
 * Pairs the find-password screen's View with its Presenter. The screen calls Presenter methods to
 * look up a masked phone, send SMS codes (optionally as voice), verify them and reset the
 * password. The Presenter reports back through View callbacks that show the masked phone or the
 * account list, move to the next page, start a countdown or show the finishing dialog, and
 * getFragmentActivity hands it the hosting activity.
 */
package com.meituan.epassport.modules.password;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;

public interface FindPasswordContract {

    interface View extends BaseView {

        void getMaskPhoneSuccess(PhoneInfo phoneInfo);

        void showAccountList(AccInfo accInfo);

        void showFinishDialog();

        void showNextPager();

        void countdownSmsCode();

        void countdownSmsPassword();

        FragmentActivity getFragmentActivity();
    }

    interface Presenter {
        void setLogin(String accountOrPhone);

        void requestMaskMobile(String tenantId, String phoneNumber);

        void resetPasswordForAcc(String smsTicket);

        void resetPasswordForPhone(String password);

        void sendSmsAccount(String tenantId, String partKey);

        void sendSmsCode(String phoneNumber, String partKey);

        void sendSmsPassword(boolean useVoiceSms);

        void unSubscribe();

        void verifySmsCode(String code, String forgetType, String phoneNumber);

        void verifySmsPassword(String smsCode);

        void setPartKey(String partKey);
    }
}
