/*
 * Callbacks for a result carrying a StepNavigator and a next-step click.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import unnamed.StepNavigator;

public interface ActivateResultListener {

    void onResult(StepNavigator stepNavigator);

    void onNextStepClick();
}
