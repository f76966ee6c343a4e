/*
 * Builds the account-and-password parameter map for a verification flow. Unlike
 * V2LoginAccountPresenter, it fixes part_type at 0 and adds dynamic_bg_source "3". It keeps the
 * isNeedYoda hook on but turns the weak-password hook off.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public class V2VerificationAccountPresenter extends AbsAccountPresenter {
    public V2VerificationAccountPresenter(ViewControllerOwner<BizApiResponse<User>> viewControllerOwner) {
        super(viewControllerOwner);
    }

    @Override
    protected void initPassportData(AccountLoginInfo loginInfo) {
        // Null input returns without touching mAccountMap or mLoginInfo.
        if (loginInfo == null) {
            return;
        }
        mAccountMap.clear();
        mLoginInfo = loginInfo;
        mAccountMap.put("login", mLoginInfo.getLogin().toString());
        mAccountMap.put("password", mLoginInfo.getPassword().toString());
        mAccountMap.put("remember_password", String.valueOf(mLoginInfo.getRememberPwd()));
        // part_type is always "0" here whatever getPartType holds, while part_key still comes from
        // the info.
        mAccountMap.put("part_type", String.valueOf(0));
        mAccountMap.put("part_key", String.valueOf(mLoginInfo.getPartKey()));
        mAccountMap.put("dynamic_bg_source", "3");
        if (mLoginInfo.isWaiMaiLogin()) {
            mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected boolean isNeedYoda() {
        return true;
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        // Returns false here, whereas both login presenters return true.
        return false;
    }
}
