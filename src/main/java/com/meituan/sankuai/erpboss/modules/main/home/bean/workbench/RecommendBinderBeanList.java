/*
 * Serializable holder for recommended icons; the list starts empty rather than null.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.erpboss.modules.main.home.bean.RecommendBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendBinderBeanList implements Serializable {

    public List<RecommendBean> recommendIconList = new ArrayList<>();
}
