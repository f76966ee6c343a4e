/*
 * Declares the lifecycle hooks a presenter receives: hidden-state changes, pause and destroy.
 */
package com.meituan.epassport.libcore.ui;

/**
 * 基础P层，定义P层通用方法
 *
 */
public interface IBasePresenter {

    void onHiddenChanged(boolean isHidden);

    void onPause();

    void onDestroy();

}
