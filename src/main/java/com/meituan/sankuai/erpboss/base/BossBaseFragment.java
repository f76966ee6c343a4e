/*
 * Fragment base for BossView screens that takes its presenter from the abstract isParentVisible in
 * onCreate. When that presenter is set, it passes resume, pause, start, stop, destroy, save and
 * error-retry on to it. It keeps a lazily built loading dialog bound to the host activity. endSelf
 * pops the back stack when it has entries and otherwise finishes the activity, logging any
 * exception. No onRestart is passed on, and the interface's presenter accessors throw.
 */
package com.meituan.sankuai.erpboss.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;

import unnamed.Logger2;

public abstract class BossBaseFragment<T extends Presenter> extends BaseStateFragment implements BossView {

    protected T presenter2;
    private LoadingDialog2 loadingDialog;


    /**
     * Supplies the presenter: it is called once in onCreate, its result is stored in presenter2,
     * and it may return null.
     */
    protected abstract T isParentVisible();

    /******************************************************************************************/
    //                                               onCreate
    /******************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter2 = isParentVisible();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("", false);
    }

    @Override
    public void showLoadingDialog(String title) {
        showLoadingDialog(title, false);
    }

    @Override
    public void showLoadingDialog(String title, boolean cancelable) {
        // getActivity is null while the fragment is not attached, and then no dialog is built or
        // shown.
        if (getActivity() == null)
            return;
        if (loadingDialog == null) {
            // Bound to the host activity at the first show and reused for later shows.
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);

        if (!TextUtils.isEmpty(title)) {
            loadingDialog.setMessage(title);
        }
        // Shows unless the host activity is finishing, whether or not the dialog is already up.
        if (!getActivity().isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public boolean isWaitDialogShowing() {
        return (loadingDialog != null && loadingDialog.isShowing());
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void toast(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void toast(int resId) {
        ToastUtils.showMessage(getString(resId));
    }

    /******************************************************************************************/
    //                                              10.endSelf
    /******************************************************************************************/

    /**
     * 8.**结束**
     */
    @Override
    public void endSelf() {
        try {
            FragmentManager fm = getFragmentManager();
            // With back stack entries, the top one is popped right away; with none, the whole host
            // activity finishes.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            } else {
                getActivity().finish();
            }
        } catch (Exception e) {
            // A detached fragment can have a null manager or activity; the resulting exception is
            // only logged, and nothing closes.
            Logger2.e("BossBaseFragment", "endSelf: " + e);
        }
    }

    @Override
    protected void configStateView(ViewGroup container, View stateView) {
        super.configStateView(container, stateView);
        // The callback reads presenter2 when retry is tapped, so it uses whichever presenter is
        // set at that moment.
        setErrReloadCallBack(() -> {
            if (presenter2 != null) {
                presenter2.onErrorRetry();
            }
        });
    }

    /******************************************************************************************/
    //                                               MVP
    /******************************************************************************************/

    @Override
    public void onResume() {
        super.onResume();
        if (presenter2 != null) {
            presenter2.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter2 != null) {
            presenter2.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter2 != null) {
            presenter2.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter2 != null) {
            presenter2.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The dismiss below runs only if the dialog was ever created, whether or not it is
        // showing.
        super.onDestroy();
        /* 1.无论什么情况,关闭dialog */
        hideLoadingDialog();
        /* 2.关闭presenter */
        if (presenter2 != null) {
            presenter2.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter2 != null) {
            // The presenter writes into the same bundle after the superclass has stored the
            // fragment's state.
            presenter2.onSaveInstanceState(outState);
        }
    }

    @Deprecated
    @Override
    public void setPresenter(Presenter presenter) {
        // Throws on any call, so code that uses the interface setter fails at once instead of
        // leaving presenter2 unset.
        throw new IllegalStateException("this method is never used! please implements presenterImpl() to set presenter!");
    }

    @Deprecated
    @Override
    public Presenter getPresenter() {
        throw new IllegalStateException("this method is never used! please presenter.xxxx to invoke presenter's method!");
    }

}
