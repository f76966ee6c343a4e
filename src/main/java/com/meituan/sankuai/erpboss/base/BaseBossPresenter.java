/*
 * Base presenter that passes loading-dialog and toast requests on to its BossView. Each call first
 * checks isViewAvailable, and the call is dropped when the view is reported unavailable. Each
 * presenter also holds an API service for its requests.
 */
package com.meituan.sankuai.erpboss.base;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;

public abstract class BaseBossPresenter<T extends BossView> extends BasePresenter {

    protected T mView;
    protected ApiServiceNew mApi;

    /**
     * aView is stored as given; whether it can be used is checked on each call, not here.
     */
    public BaseBossPresenter(T aView) {
        mView = aView;
        // The API is created once for each presenter.
        mApi = ApiFactory.getApi(ApiNewConfig.class);
    }

    public void showLoadingDialog() {
        if (isViewAvailable(mView)) {
            mView.showLoadingDialog();
        }
    }

    public void showLoadingDialog(String title) {
        if (isViewAvailable(mView)) {
            mView.showLoadingDialog(title);
        }
    }

    public void showLoadingDialog(String title, boolean cancelable) {
        if (isViewAvailable(mView)) {
            mView.showLoadingDialog(title, cancelable);
        }
    }

    public void hideLoadingDialog() {
        if (isViewAvailable(mView)) {
            mView.hideLoadingDialog();
        }
    }

    /**
     * Reports false when the view is unavailable, whatever the dialog's real state.
     */
    public boolean isWaitDialogShowing() {
        if (isViewAvailable(mView)) {
            return mView.isWaitDialogShowing();
        }
        return false;
    }

    public void toast(String message) {
        if (isViewAvailable(mView)) {
            mView.toast(message);
        }
    }

    public void toast(int resId) {
        if (isViewAvailable(mView)) {
            mView.toast(resId);
        }
    }
}
