/*
 * Contract a presenter uses to drive its view: set one of four UI states, close the view, check
 * isAlive first, and register disposables with the view.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface BaseView2<T extends Presenter> {

    void setPresenter(T t);

    void setUIStateToNormal();

    void setUIStateToEmpty();

    void setUIStateToErr();

    void setUIStateToLoading();

    void endSelf();

    /**
     * 判断页面是否存活
     */
    boolean isAlive();

    Context getmContext();

    void addDisposable(Disposable disposable);

    void removeDisposable(Disposable disposable);
}
