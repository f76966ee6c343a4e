/*
 * Lets a step ask its host to advance to the next step or to end the flow.
 */
package com.meituan.epassport.modules.password.contract;

public interface OnStepCallBack {
    void onNext();

    void onFinish();
}
