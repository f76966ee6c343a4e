/*
 * Links a support fragment's lifecycle to a presenter lifecycle delegate built with the factory
 * named by the fragment class's @RequiresPresenter. onCreate hands the delegate the saved bundle,
 * and onSaveInstanceState writes its state back. onResume and onPause attach and detach the view.
 * onDestroy ends the presenter unless the activity is changing configuration.
 */
package com.meituan.sankuai.cep.component.rxmvpkit.supportv4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.PresenterFactories;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.PresenterFactory;
import com.meituan.sankuai.cep.component.rxmvpkit.view.PresenterLifecycleDelegate;

import unnamed.MvpPresenter;

/**
 * A support fragment with a presenter that sees the fragment while it is resumed and outlives a
 * recreation of its activity.
 */
public abstract class MvpSupportFragment<P extends MvpPresenter> extends Fragment {

    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * Built when the fragment is constructed, so setPresenterFactory must be called before the
     * presenter is first made, which happens by onResume at the latest.
     */
    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(PresenterFactories.<P>fromViewClass(getClass()));

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterDelegate.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.saveState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.dropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On a configuration change the presenter stays in the delegate's shared store, and the
        // recreated fragment finds it again by id. A fragment with no activity left is treated as
        // gone for good.
        presenterDelegate.destroy(getActivity() == null || !getActivity().isChangingConfigurations());
    }
}
