/*
 * Serializable import request with two boolean flags, followWaiMaiCate and all, and a list of
 * waiMaiSkuIds.
 */
package com.meituan.sankuai.erpboss.modules.takeway.bean;

import java.io.Serializable;
import java.util.List;

public class WaimaiImportRequestBean implements Serializable {

    public boolean followWaiMaiCate;
    public boolean all;
    public List<Long> waiMaiSkuIds;
}
