/*
 * Builds the request map for SMS-code mobile login from a MobileLoginInfo and sends it through
 * ApiHelper.loginWithMobile. initLoginInfo must fill mobileMap before generateRequest runs,
 * because the request takes the shared map as it stands at that moment. The weak-password hook is
 * turned on.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;

public class V2LoginMobilePresenter extends AbsMobilePresenter {
    public V2LoginMobilePresenter(ViewControllerOwner<BizApiResponse<User>> viewControllerOwner) {
        super(viewControllerOwner);
    }

    @Override
    protected void initLoginInfo(MobileLoginInfo loginInfo) {
        // On null input, the stored info and the map keep their previous contents.
        if (loginInfo == null) {
            return;
        }
        this.loginInfo = loginInfo;
        mobileMap.clear();
        mobileMap.put("mobile", loginInfo.getMobile().toString());
        mobileMap.put("sms_code", loginInfo.getSmsCode().toString());
        mobileMap.put("intercode", "" + loginInfo.getInterCode());
        mobileMap.put("part_type", "" + loginInfo.getPartType());
        // This is sent as an empty value here, while the verification variant sends "3".
        mobileMap.put("dynamic_bg_source", "");
        if (loginInfo.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin",  "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable<BizApiResponse<User>> generateRequest() {
        // This passes the shared mobileMap, so an empty or stale map is sent if initLoginInfo has
        // not run first.
        return ApiHelper.getInstance().loginWithMobile(mobileMap);
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        return true;
    }}
