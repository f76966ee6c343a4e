/*
 * Serializable holder for business advice entries; the list starts empty rather than null, so
 * callers can iterate it directly.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.erpboss.modules.main.home.bean.BusinessAdviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessAdviceBinderBeanList implements Serializable {

    public List<BusinessAdviceBean> suggestions = new ArrayList<>();
}
