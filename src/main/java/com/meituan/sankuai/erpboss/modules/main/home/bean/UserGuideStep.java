package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

/**
 * 新手引导步骤数据及其跳转地址
 */
@NoProGuard
public class UserGuideStep {
    /**
     * 当前步骤id
     */
    public int step;

    /**
     * 当前步骤对应的页面跳转地址列表
     */
    public List<String> redirectUrls;
}
