/*
 * Requests a voice verification code: initInfo copies a RetrieveInfo into retrieveCodeMap, and
 * fetchData sends a parameter map to ApiHelper.mobileVoiceVerify. The SendSmsResult then reaches
 * the owner given at construction.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.Map;

import rx.Observable;

/**
 * 发送语音验证码的Presenter
 */
public class YodaVoicePresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {

    public YodaVoicePresenter(ViewControllerOwner<SendSmsResult> owner, int type) {
        super(owner, type);
    }

    @Override
    protected void initInfo(RetrieveInfo info) {
        // Cleared first so an earlier isWaiMaiLogin key is not sent again.
        retrieveCodeMap.clear();
        this.info = info;
        retrieveCodeMap.put("mobile", info.getMobile());
        retrieveCodeMap.put("part_type", info.getPartType() + "");
        retrieveCodeMap.put("intercode", info.getIntercode() + "");
        // dynamic_bg_source is always sent empty, as in the login request.
        retrieveCodeMap.put("dynamic_bg_source", "");
        if (info.isWaiMaiLogin()) {
            retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> map) {
        // Sends the map passed in, not retrieveCodeMap directly.
        return ApiHelper.getInstance().mobileVoiceVerify(map);
    }
}
