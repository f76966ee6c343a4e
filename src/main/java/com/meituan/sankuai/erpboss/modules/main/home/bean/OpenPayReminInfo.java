/*
 * Holds the payment notice settings: reminder interval, end time, poi creation time and the title
 * and text to display, plus two binding flags. The five private values have getters but no
 * setters, while the two flags are public fields.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

/**
 * 收款通知配置信息
 */
@NoProGuard
public class OpenPayReminInfo {
    // 服务端下发的提醒间隔周期
    private int alarmGapTime;
    // 下发的截至时间
    private long alarmEndTime;
    // poi创建时间
    private long poiCreateTime;
    // 页面展示内容
    private String content;
    // 页面展示标题
    private String title;
    // 轻接入绑定信息是否存在
    public boolean lightAccessBind;
    // 默认收款账户绑定信息是否存在
    public boolean defaultAccessBind;


    public int getAlarmGapTime() {
        return alarmGapTime;
    }

    public long getAlarmEndTime() {
        return alarmEndTime;
    }

    public long getPoiCreateTime() {
        return poiCreateTime;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
