/*
 * Plain data for one area entry: its names, id, parent id and level.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class AdArea {
    public String chineseName = "";
    public int id;
    public int parentId;
    public String chineseFullName = "";
    public int level;
}
