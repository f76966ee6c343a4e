/*
 * Plain data holder for one area, with short and full Chinese names.
 */
package com.meituan.sankuai.erpboss.location.bean;

/**
 * One administrative area: level 1 a province, 2 a city, 3 a district.
 */
public class Address {

    public int id;
    public int level;
    public String chineseName;
    public String chineseFullName;
}
