/*
 * Adds pause and destroy hooks to the SMS-result owner contract, so that a host can pass its own
 * lifecycle on to an SMS owner and its controller.
 */
package com.meituan.epassport.core.business.sms;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

/**
 * @file LifeCycleViewControllerOwner.java
 * @brief 附加了生命周期的ViewControllerOwner，主要用于View如何处理生命周期
 */
public interface LifeCycleViewControllerOwner extends ViewControllerOwner<SendSmsResult> {
    void onPause();

    void onDestroy();
}
