/*
 * Contract for sending and checking an SMS code: both presenter calls take a part key (ptk or
 * partKey) and msk. The view offers countDown and onVerifySuccess as their outcomes.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

public interface VerifySmsContract {
    interface View extends FindPasswordBaseView {
        void countDown();

        void onVerifySuccess();

        FragmentActivity getFragmentActivity();
    }
    interface Presenter {
        void sendSmsCode(String ptk, String msk);

        void verifySmsCode(String partKey,String msk,String code);

        void onDestroy();
    }
}
