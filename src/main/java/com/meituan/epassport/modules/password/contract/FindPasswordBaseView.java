/*
 * Base for each find-password step view, holding a shared string map of step parameters and the
 * callback for advancing or finishing.
 */
package com.meituan.epassport.modules.password.contract;

import com.meituan.epassport.base.BaseView;

import java.util.Map;

public interface FindPasswordBaseView extends BaseView {

    void setOnStepCallBack(OnStepCallBack callBack);

    void setMap(Map<String, String> map);

    Map<String, String> getMap();
}
