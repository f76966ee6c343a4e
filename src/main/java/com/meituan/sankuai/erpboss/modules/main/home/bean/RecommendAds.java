package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

/**
 * 推荐广告资源配置
 */
@NoProGuard
public class RecommendAds {
}
