/*
 * The hook a screen's presenter delegate calls to make its presenter.
 */
package com.meituan.sankuai.cep.component.rxmvpkit.factory;

/**
 * Makes the presenter of a screen.
 */
public interface PresenterFactory<P> {
    P createPresenter();
}
