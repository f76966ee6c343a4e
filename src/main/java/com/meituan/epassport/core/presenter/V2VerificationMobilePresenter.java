/*
 * Builds the SMS-code parameter map for the verification flow and sends it with the same
 * ApiHelper.loginWithMobile call as the login variant. It differs by using dynamic_bg_source "3"
 * and turning the weak-password hook off. generateRequest reads mobileMap directly, so
 * initLoginInfo has to run first.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;

public class V2VerificationMobilePresenter extends AbsMobilePresenter {
    public V2VerificationMobilePresenter(ViewControllerOwner<BizApiResponse<User>> viewControllerOwner) {
        super(viewControllerOwner);
    }

    @Override
    protected void initLoginInfo(MobileLoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        // Clearing first drops any keys from an earlier call, such as isWaiMaiLogin.
        mobileMap.clear();
        mobileMap.put("mobile", loginInfo.getMobile().toString());
        mobileMap.put("sms_code", loginInfo.getSmsCode().toString());
        mobileMap.put("intercode", "" + loginInfo.getInterCode());
        mobileMap.put("part_type", "" + loginInfo.getPartType());
        // This is "3" here, whereas V2LoginMobilePresenter sends an empty value.
        mobileMap.put("dynamic_bg_source", "3");

        if (loginInfo.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable<BizApiResponse<User>> generateRequest() {
        return ApiHelper.getInstance().loginWithMobile(mobileMap);
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        // Returns false, unlike V2LoginMobilePresenter, which returns true.
        return false;
    }}
