/*
 * Holds the list of boot ads. No default is set, so bootIcon is null until it is assigned.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import com.meituan.sankuai.erpboss.modules.ads.AdsBean;

import java.util.List;

/**
 * The ads to pop up when the main screen opens.
 */
public class AdsAndHelp {

    public List<AdsBean.Data> bootIcon;
}
