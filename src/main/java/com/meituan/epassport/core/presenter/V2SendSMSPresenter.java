/*
 * Fills retrieveCodeMap from a RetrieveInfo for requesting a login SMS code, and sends the
 * parameters through ApiHelper.sendMobileLoginSmsV2. The smsType given at construction goes
 * unchanged to AbsSendSMSPresenter.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;

import rx.Observable;

public class V2SendSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    public V2SendSMSPresenter(ViewControllerOwner<SendSmsResult> viewControllerOwner, int smsType) {
        super(viewControllerOwner, smsType);
    }

    @Override
    protected void initInfo(RetrieveInfo info) {
        // Null info returns early and keeps the last map and info as they were.
        if (info == null) {
            return;
        }

        // The map is cleared before refilling so that the optional isWaiMaiLogin key does not
        // survive from a previous call.
        retrieveCodeMap.clear();
        this.info = info;
        retrieveCodeMap.put("mobile", info.getMobile());
        // Concatenating with "" turns the part type and the inter code into their text forms.
        retrieveCodeMap.put("part_type", "" + info.getPartType());
        retrieveCodeMap.put("intercode", "" + info.getIntercode());
        retrieveCodeMap.put("dynamic_bg_source", "");

        if (info.isWaiMaiLogin()) {
            retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> params) {
        // This sends the params argument handed in by the base class rather than reading
        // retrieveCodeMap directly.
        return ApiHelper.getInstance().sendMobileLoginSmsV2(params);
    }
}
