/*
 * Callback whose execute action is paired with an isEnabled query.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

public interface Callback2 {

    boolean isEnabled();

    void execute();
}
