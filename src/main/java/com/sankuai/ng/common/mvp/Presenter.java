/*
 * Presenter contract: the base views attach in onCreate and detach in onDestroy.
 */
package com.sankuai.ng.common.mvp;

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
