/*
 * Fragment base with the same presenter lifecycle as the dialog fragment: created and attached
 * after super.onCreate, detached after super.onDestroy.
 */
package com.sankuai.ng.common.mvp;

import android.os.Bundle;

import com.sankuai.ng.common.base.BaseTitlebarFragment;

public abstract class BaseMvpFragment<P extends Presenter> extends BaseTitlebarFragment
        implements MvpView<P> {

    /**
     * Private with no getter here, so subclasses keep the instance they return from
     * createPresenter.
     */
    private P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public abstract P createPresenter();

}
