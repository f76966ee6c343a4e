/*
 * Contract that a UI host offers to a controller: its activity and fragment manager, control of a
 * loading indicator, a mode value, and success or failure callbacks whose result type is T.
 */
package com.meituan.epassport.core.basis;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;

/**
 * @file ViewControllerOwner.java
 * @brief 该接口表示对某个UI容器的相关操作
 */
public interface ViewControllerOwner<T> {

    void addControllerView(View viewById);

    FragmentActivity getActivity();

    /**
     * Failures arrive already wrapped as EpassportException, while successes carry the typed
     * result.
     */
    void onPostFailure(EpassportException e);

    void onPostSuccess(T result);

    void showLoading();

    void dismissLoading();

    /**
     * 用来表示模式 记录当前所存在的宿主环境，例如是Activity还是Fragment
     */
    int mode();

    FragmentManager getOwnerFragmentManager();
}
