/*
 * Turns an AccountLoginInfo into the string parameter map for account-and-password login. It sets
 * both base-class hooks, isNeedYoda and the weak-password check, to true.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public class V2LoginAccountPresenter extends AbsAccountPresenter {
    public V2LoginAccountPresenter(ViewControllerOwner<BizApiResponse<User>> viewControllerOwner) {
        super(viewControllerOwner);
    }

    @Override
    public void initPassportData(AccountLoginInfo loginInfo) {
        // A null info returns early, leaving the previous map and mLoginInfo as they were.
        if (loginInfo == null) {
            return;
        }
        // The map is cleared first so that keys from an earlier call, such as isWaiMaiLogin, do
        // not carry over into this request.
        mAccountMap.clear();
        mLoginInfo = loginInfo;
        mAccountMap.put("login", mLoginInfo.getLogin().toString());
        mAccountMap.put("password", mLoginInfo.getPassword().toString());
        // String.valueOf writes the remember flag and the part values as their text forms.
        mAccountMap.put("remember_password", String.valueOf(mLoginInfo.getRememberPwd()));
        mAccountMap.put("part_type", String.valueOf(mLoginInfo.getPartType()));
        mAccountMap.put("part_key", String.valueOf(mLoginInfo.getPartKey()));
        // This key is added only for this login kind, and its value just repeats the key name.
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
        return true;
    }}
