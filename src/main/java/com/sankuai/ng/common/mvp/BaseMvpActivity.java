/*
 * Activity base that creates its presenter through createPresenter, attaches itself to it, and
 * detaches it on destroy; it also keeps a single reusable loading dialog.
 */
package com.sankuai.ng.common.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.ng.common.base.BaseTitlebarActivity;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

public abstract class BaseMvpActivity<P extends Presenter> extends BaseTitlebarActivity implements MvpView<P> {

    private P presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter is already attached for anything reached
        // from the superclass's onCreate.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    public abstract P createPresenter();

    /**
     * Throws when createPresenter returned null, rather than handing back null.
     */
    protected P getPresenter() {
        if (null == presenter) {
            throw new RuntimeException("you must override createPresenter method before getPresenter");
        }

        return presenter;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        if (!isAlive()) {
            return;
        }
        // The dialog is created once and text is applied only then, so later calls with a
        // different text reuse the first message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
            if (!TextUtils.isEmpty(text)) {
                loadingDialog.setMessage(text);
            }
        }
        loadingDialog.showLoadingWithCancelable(getSupportFragmentManager(), isLoadingCancelable());
    }

    public boolean isLoadingCancelable () {
        return false;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Guard used by showLoading so that no dialog is shown on a finishing or destroyed activity.
     */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
