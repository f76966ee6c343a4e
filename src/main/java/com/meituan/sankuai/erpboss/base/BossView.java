/*
 * Contract that the base activity and fragment implement, so presenters can show or hide a loading
 * dialog, ask whether it is up, and show toasts.
 */
package com.meituan.sankuai.erpboss.base;

import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface BossView extends BaseView2{


    void showLoadingDialog();

    void showLoadingDialog(String title);

    void showLoadingDialog(String title, boolean cancelable);

    boolean isWaitDialogShowing();

    void hideLoadingDialog();

    void toast(String message);

    void toast(int resId);
}
