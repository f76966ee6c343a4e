/*
 * Restyles the default login pager with its own layouts and titles, and hides a tenant container
 * and divider together with the tenant field. Its mobile form always reads the international code,
 * parsing the text that follows the first character.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;

@SuppressWarnings("WeakerAccess")
public class PrettyPagerAdapter extends DefaultPagerAdapter {

    public PrettyPagerAdapter(PagerListener listener) {
        super(listener);
        // Writes into this instance's own title array, so DefaultPagerAdapter instances keep their
        // titles.
        super.loginContext[0] = "密码登录    ";
        super.loginContext[1] = "验证码登录";
    }

    @Override
    protected int getAccountLayoutId() {
        return R.layout.pretty_account_login;
    }

    @Override
    protected int getMobileLayoutId() {
        return R.layout.pretty_mobile_login;
    }

    @Override
    protected MobileLoginInfo produceMobile() {
        int partType = 0;
        if (!ParamMeasureSpec.isLocalPartType(paramMode)) {
            partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        }
        MobileLoginInfo mobileInfo = new MobileLoginInfo();
        mobileInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));
        // Set even when the region bit is off. The first character is dropped and the rest parsed,
        // so "+86" gives 86, while empty text throws StringIndexOutOfBoundsException and
        // non-numeric text throws NumberFormatException.
        mobileInfo.setInterCode(Integer.parseInt(internCode.getText().toString().substring(1)));
        mobileInfo.setSmsCode(verificationCode.getText().toString());
        mobileInfo.setMobile(phoneNumber.getText().toString());
        mobileInfo.setPartType(partType);
        return mobileInfo;
    }

    @Override
    protected void hideAccountView(ViewGroup container, int visibility) {
        // The pretty account layout must contain both ids; both take the same visibility as the
        // tenant field.
        container.findViewById(R.id.tenant_container).setVisibility(visibility);
        container.findViewById(R.id.tenant_line).setVisibility(visibility);
    }
}
