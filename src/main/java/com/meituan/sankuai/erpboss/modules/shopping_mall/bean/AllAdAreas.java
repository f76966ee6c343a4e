/*
 * Holds area entries in three tier lists, each starting empty rather than null so callers can
 * iterate at once.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.ArrayList;

@NoProGuard
public class AllAdAreas {
    public ArrayList<AdArea> provinces = new ArrayList<>();
    public ArrayList<AdArea> cities = new ArrayList<>();
    public ArrayList<AdArea> districts = new ArrayList<>();
}
