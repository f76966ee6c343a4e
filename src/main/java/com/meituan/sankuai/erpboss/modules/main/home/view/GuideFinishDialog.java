/*
 * Full-screen dialog shown when the new-user guide ends: it fills in the signed-in account, may
 * ask the server about the waimai shop status, and on the finish button posts a DishSelectEvent
 * carrying the result before closing itself and its activity. It implements BaseView2 so
 * MvpDisposableObserver can check isAlive and use the lazily created disposables, which onDestroy
 * clears; the loading and presenter hooks do nothing here.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.fragment.BindWaiMaiBottomDialog;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSelectEvent;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import unnamed.Logger2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 新手引导完毕之后的dialog
 */

public class GuideFinishDialog extends DialogFragment implements BaseView2 {
    @BindView(R.id.seller_name)
    TextView mSellerView;
    @BindView(R.id.account)
    TextView mAccountView;

    private boolean waimaiBound;

    private CompositeDisposable disposables;

    /**
     * show can throw, for example after the host has saved its state; the error is logged and no
     * dialog appears.
     */
    public static void showDialog(FragmentManager fm) {
        try {
            new GuideFinishDialog().show(fm, "GuideFinishDialog");
        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_guide_finished, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        fillAccountInfo();
        checkWaimaiStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to match parent and clears its background so the inflated
        // layout alone fills the screen; getDialog is null when the fragment is not shown as a
        // dialog.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Without a logged-in EPassport user, fixed asterisk strings fill the seller and account
     * fields.
     */
    private void fillAccountInfo() {
        // set account info
        User user = EPassportSDK.getInstance().getUser(getContext());
        if (user != null) {
            mSellerView.setText(user.getPartKey());
            mAccountView.setText(user.getLogin());
        } else {
            mSellerView.setText("******");
            mAccountView.setText("*******");
        }
    }

    /**
     * The query runs only when BindWaiMaiBottomDialog.shouldShowPrompt allows it; until a response
     * arrives, waimaiBound stays false.
     */
    private void checkWaimaiStatus() {
        if (BindWaiMaiBottomDialog.shouldShowPrompt()) {
            ApiFactory.getNewApiServce()
                    .queryWaimaiShopStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MvpDisposableObserver<ApiResponse<Boolean>>(this) {
                        @Override
                        public void succeed(ApiResponse<Boolean> booleanApiResponse) {
                            // True only when the server returns false and the dialog is still
                            // attached; for example a response of true, or any response after
                            // detaching, stores false.
                            waimaiBound = !booleanApiResponse.getData() && isAdded();
                        }
                    });
        }
    }

    @OnClick(R.id.guide_finish)
    void onGuideFinish() {
        // The event is posted before dismissing and finishing so listeners get the flag while the
        // screens close; dismissAllowingStateLoss avoids the exception a plain dismiss throws
        // after state has been saved.
        RxBus.getInstance().post(new DishSelectEvent(waimaiBound));
        dismissAllowingStateLoss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        super.onDestroy();
    }

    @Override
    public void setPresenter(Presenter presenter) {

    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public Context getmContext() {
        return getContext();
    }

    @Override
    public void setUIStateToLoading() {

    }

    @Override
    public void setUIStateToEmpty() {

    }

    @Override
    public void setUIStateToErr() {

    }

    @Override
    public void setUIStateToNormal() {

    }

    /**
     * Creates the composite on first use and ignores null, so callers need no setup.
     */
    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        if (disposables == null || disposable == null) {
            return;
        }
        disposables.remove(disposable);
    }

    /**
     * clear disposes every held subscription but keeps the composite usable, so later
     * addDisposable calls still work.
     */
    public void clearDisposables() {
        if (disposables == null) {
            return;
        }
        disposables.clear();
    }

    @Override
    public void endSelf() {

    }
}
