package com.meituan.epassport.core.basis;

/**
 * @file ControllerPresenter.java
 * @brief 负责判断运行时事务（主要是订阅异步事件）的存活状态，决定是否取消事件订阅的mediator
 */
public interface ControllerPresenter {
    /**
     * 去掉订阅事件
     */
    void unSubscribe();

    /**
     * 判断返回的结果是否是存活的
     */
    boolean isAlive();

    /**
     * Releases what the presenter holds once its host is gone.
     */
    void onDestroy();
}
