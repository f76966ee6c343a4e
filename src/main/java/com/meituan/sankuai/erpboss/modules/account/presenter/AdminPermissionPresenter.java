/*
 * Checks whether the logged-in account is an administrator. It requests the admin info on an IO
 * scheduler and handles the reply on the main thread. It then compares the returned flag with a
 * value encoded locally from the account id and reports true or false to the view. The
 * subscription is registered with addDisposable, and both callbacks first check mView.isAlive, so
 * a closed view is left untouched.
 */
package com.meituan.sankuai.erpboss.modules.account.presenter;

import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.account.AccountContract.AccountPermissionView;
import com.meituan.sankuai.erpboss.modules.account.AccountContract.AdminPermissionContract;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;

import unnamed.AccountManager;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.TokenEncoder;

public class AdminPermissionPresenter extends BaseBossPresenter<AccountPermissionView> implements AdminPermissionContract {

    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);

    public AdminPermissionPresenter(AccountPermissionView view) {
        super(view);
    }

    @Override
    public void changePhoneNumber() {
        // The loading dialog is hidden in both callbacks, but only while the view is still alive.
        showLoadingDialog();
        addDisposable(apiService.getAccountAdminInfo()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(accountAdminInfoApiResponse -> {
                    if (mView.isAlive()) {
                        hideLoadingDialog();
                        if (accountAdminInfoApiResponse.isSuccess() && accountAdminInfoApiResponse.isCodeSuccess()) {
                            // 管理员标识为账号信息两次编码后的结果
                            String judge = TokenEncoder.encode("true_" + AccountManager.getInstance().getAccountId());
                            // The expected flag is built in two steps: encode "true_" plus the
                            // account id, then encode that result written twice in a row. For
                            // account 7, judge is encode("true_7") and the second step encodes
                            // judge+judge.
                            String adminEnc = TokenEncoder.encode(judge + judge);
                            if (accountAdminInfoApiResponse.getData().getAdminFlag().equals(adminEnc)) {
                                mView.getPermissionResult(true);
                            } else {
                                mView.getPermissionResult(false);
                            }
                        } else {
                            // The server's error text is shown when present; a generic message
                            // covers an empty error.
                            if (!EmptyUtils.isEmpty(accountAdminInfoApiResponse.getError())) {
                                mView.toast(accountAdminInfoApiResponse.getError());
                            } else {
                                mView.toast("校验激活失败，请稍后重试");
                            }
                        }
                    }
                }, throwable -> {
                    if (mView.isAlive()) {
                        hideLoadingDialog();
                        mView.toast("校验管理员身份失败，请稍后重试");
                        LogDispatcher.info("校验管理员身份失败", throwable);
                    }

                }));
    }
}
