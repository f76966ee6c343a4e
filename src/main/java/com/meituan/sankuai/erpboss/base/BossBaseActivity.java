/*
 * Activity base for BossView screens that builds its presenter in onCreate through presenterImpl.
 * It then passes each lifecycle callback and the error page's retry to that presenter. Presenter
 * calls run after the superclass call and are skipped when presenterImpl returned null. It owns
 * one lazily created loading dialog, reused across shows and dismissed in onDestroy, and sends
 * toasts through ToastUtils. The interface's presenter accessors throw, so subclasses reach their
 * presenter only through the typed field.
 */
package com.meituan.sankuai.erpboss.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;

public abstract class BossBaseActivity<T extends Presenter> extends BaseStatisticsActivity implements BossView {
    private LoadingDialog2 mLoadingDialog;
    protected T presenter;

    /**
     * Called once in onCreate; it may return null, and every forwarding call below checks for
     * that.
     */
    protected abstract T presenterImpl();

    @Override
    protected void configStateView(ViewGroup container, View stateView) {
        super.configStateView(container, stateView);
        // The callback reads the presenter field when retry is tapped, so it uses whichever
        // presenter is set at that moment.
        setErrReloadCallBack(() -> {
            if (presenter != null) {
                presenter.onErrorRetry();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 1.在onCreate的时候实例化presenter */
        presenter = presenterImpl();
    }

    @Override
    protected void onDestroy() {
        // The dismiss below runs only if the dialog was ever created, whether or not it is
        // showing.
        super.onDestroy();
        /* 1.无论什么情况,关闭dialog */
        hideLoadingDialog();
        /* 2.关闭presenter */
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /******************************************************************************************/
    //                                               MVP
    /******************************************************************************************/

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            // Callbacks such as this one run after the superclass call, so the presenter sees the
            // activity already paused.
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            // The presenter writes into the same bundle after the superclass has stored the
            // activity's state.
            presenter.onSaveInstanceState(outState);
        }
    }

    @Deprecated
    @Override
    public void setPresenter(Presenter presenter) {
        // Throws on any call, so code that uses the interface setter fails at once instead of
        // leaving presenter unset.
        throw new IllegalStateException("this method is never used! please implements presenterImpl() to set presenter!");
    }

    @Deprecated
    @Override
    public Presenter getPresenter() {
        throw new IllegalStateException("this method is never used! please presenter.xxxx to invoke presenter's method!");
    }

    @Override
    public void showLoadingDialog() {
        // An empty title leaves the dialog's current message unchanged, and cancelable false
        // blocks both the back key and taps outside.
        showLoadingDialog("", false);
    }

    @Override
    public void showLoadingDialog(String title) {
        showLoadingDialog(title, false);
    }

    @Override
    public void showLoadingDialog(String title, boolean cancelable) {
        // Returns early once the activity is destroyed, since its window can no longer host the
        // dialog.
        if (isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            /* 1.获取上下文,实例化 */
            mLoadingDialog = new LoadingDialog2(this);
        }
        /* 是否可取消 */
        mLoadingDialog.setCancelable(cancelable);
        // Both flags follow the one argument, so the dialog is either fully cancelable or not at
        // all.
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        /* 标题 */
        if (!TextUtils.isEmpty(title)) {
            mLoadingDialog.setMessage(title);
        }
        /**
         * 弹起规则: 如果
         *  1. 当前activity不是finished -- 意味着！页面还存在
         *  2.当然如果页面还存在,可能dialog也会存在, 如果页面多次onResume 或者 立马onStart，onStop
         */
        if (!(this.isFinishing() && mLoadingDialog.isShowing())) {
            // Reached unless the activity is finishing and the dialog is already showing. A
            // finishing activity with no dialog up still shows one, and a live activity calls show
            // again even while the dialog is up.
            mLoadingDialog.show();
        }
    }

    /******************************************************************************************/
    //                                              7.dialog
    /******************************************************************************************/

    @Override
    public boolean isWaitDialogShowing() {
        // False before the first show, because the dialog is only created then.
        return (mLoadingDialog != null && mLoadingDialog.isShowing());
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /******************************************************************************************/
    //                                              8.toast
    /******************************************************************************************/

    @Override
    public void toast(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void toast(int resId) {
        // getString resolves the id against this activity's resources; an unknown id throws
        // Resources.NotFoundException.
        ToastUtils.showMessage(getString(resId));
    }

    /******************************************************************************************/
    //                                              9.endSelf
    /******************************************************************************************/

    @Override
    public void endSelf() {
        /* 1.后退 */
        finish();
    }

}
