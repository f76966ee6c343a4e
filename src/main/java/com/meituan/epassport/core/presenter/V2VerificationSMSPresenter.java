/*
 * Fills the parameter map for requesting an SMS code in the verification flow and sends it through
 * the same sendMobileLoginSmsV2 call as V2SendSMSPresenter. Unlike that class, it fixes part_type
 * at "0" and sets dynamic_bg_source to "3".
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;

import rx.Observable;

public class V2VerificationSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public V2VerificationSMSPresenter(ViewControllerOwner<SendSmsResult> viewControllerOwner, int smsType) {
        super(viewControllerOwner, smsType);
    }

    @Override
    protected void initInfo(RetrieveInfo info) {
        // Null info returns early and leaves the previous map in place.
        if (info == null) {
            return;
        }

        retrieveCodeMap.clear();
        this.info = info;
        retrieveCodeMap.put("mobile" , info.getMobile());
        retrieveCodeMap.put("intercode" , "" + info.getIntercode());
        // This is fixed at "0", so the part type from RetrieveInfo is not used.
        retrieveCodeMap.put("part_type", "0");
        retrieveCodeMap.put("dynamic_bg_source", "3");

        if (info.isWaiMaiLogin()) {
            retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> params) {
        // This sends the params argument handed in by AbsSendSMSPresenter.
        return ApiHelper.getInstance().sendMobileLoginSmsV2(params);
    }
}
