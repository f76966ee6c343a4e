/*
 * Submits a voice-code login: initLoginInfo turns a MobileLoginInfo into request parameters, and
 * generateRequest sends them to ApiHelper.mobileLoginViaVoice.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;

/**
 * 语音登录Presenter
 */
public class YodaVoiceLoginPresenter extends AbsMobilePresenter {

    public YodaVoiceLoginPresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
    }

    @Override
    protected void initLoginInfo(MobileLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        // Cleared first so keys from an earlier attempt, such as isWaiMaiLogin, do not carry over.
        this.mobileMap.clear();
        this.mobileMap.put("mobile", loginInfo.getMobile().toString());
        // The entered code goes under voice_code; intercode and part_type become strings by
        // concatenation.
        this.mobileMap.put("voice_code", loginInfo.getSmsCode().toString());
        this.mobileMap.put("intercode", loginInfo.getInterCode() + "");
        this.mobileMap.put("part_type", loginInfo.getPartType() + "");
        this.mobileMap.put("dynamic_bg_source", "");
        if (loginInfo.isWaiMaiLogin()) {
            this.mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        // Fixed to false for this login path's weak-password setting.
        return false;
    }

    @Override
    protected Observable<BizApiResponse<User>> generateRequest() {
        // Reads mobileMap, so it depends on initLoginInfo having filled it.
        return ApiHelper.getInstance().mobileLoginViaVoice(mobileMap);
    }
}
