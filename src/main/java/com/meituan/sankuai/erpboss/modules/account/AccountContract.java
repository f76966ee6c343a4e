/*
 * Declares the account screen's contract: a presenter that is asked to change the phone number,
 * and a view that receives whether that change is permitted.
 */
package com.meituan.sankuai.erpboss.modules.account;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

public interface AccountContract {

    interface AdminPermissionContract extends Presenter {
        /*
        修改手机号
         */
        void changePhoneNumber();
    }


    interface AccountPermissionView extends BossView {

        /*
         *获取修改手机号码权限
         */
        void getPermissionResult(boolean hasPermission);
    }

}
