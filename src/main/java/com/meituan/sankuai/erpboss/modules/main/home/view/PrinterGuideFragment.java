/*
 * Bottom-panel fragment for the printer guide whose start button posts a PrinterGuideStep on RxBus
 * and finishes the host activity.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.RxBus;

import unnamed.BlankContract;
import unnamed.PrinterGuideStep;

public class PrinterGuideFragment extends BossBaseFragment implements Callback2 {

    @Override
    protected Presenter isParentVisible() {
        return createBlankPresenter();
    }

    @Override
    protected int getLayoutId() {
      return R.layout.fragment_user_task_detail;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.start).setOnClickListener(view -> {
            RxBus.getInstance().post(new PrinterGuideStep());
            getActivity().finish();
        });

    }

    /**
     * Returns null unless a subclass overrides it, and isParentVisible hands back that result.
     */
    protected BlankContract.BlankPresenter createBlankPresenter() {
        return null;
    }

    @Override
    public void execute() {

    }

    /**
     * Returning false lets NativeWebActivity handle back presses normally; execute does nothing,
     * so a right menu click has no effect.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
