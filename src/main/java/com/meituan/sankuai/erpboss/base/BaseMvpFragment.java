/*
 * Fragment base that wraps its presenter factory so each presenter it creates is injected by
 * BossInjector. It also saves and restores the fragment's own fields through InstanceStateHelper,
 * after the superclass has handled its state.
 */
package com.meituan.sankuai.erpboss.base;

import android.os.Bundle;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.PresenterFactory;
import com.meituan.sankuai.cep.component.rxmvpkit.supportv4.MvpSupportFragment;
import com.meituan.sankuai.erpboss.dagger.BossInjector;

import unnamed.InstanceStateHelper;
import unnamed.MvpPresenter;

@Deprecated
public class BaseMvpFragment<P extends MvpPresenter> extends MvpSupportFragment<P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PresenterFactory<P> pFactory = super.getPresenterFactory();
        if (pFactory != null) {
            // Installed before super.onCreate so later presenter creation runs through injection;
            // pFactory is captured, so the lambda does not call itself.
            setPresenterFactory(() -> {
                P presenter = pFactory.createPresenter();
                BossInjector.INSTANCE.inject(presenter);
                return presenter;
            });
        }

        super.onCreate(savedInstanceState);
        InstanceStateHelper.restore(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.save(this, outState);
    }
}
