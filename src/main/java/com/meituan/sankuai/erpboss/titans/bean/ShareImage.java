/*
 * Plain holder for an image to share, with channel choosing WECHAT_FRIENDS (0) or WECHAT_TIMELINE
 * (1).
 */
package com.meituan.sankuai.erpboss.titans.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class ShareImage {

    /**
     * 0-微信好友
     * 1-朋友圈
     */
    public static final int WECHAT_FRIENDS = 0;
    public static final int WECHAT_TIMELINE = 1;


    /**
     * Expected to hold one of the two constants above; nothing in this class enforces that.
     */
    public int channel;

    public String image;
    public String thumbPic;
    public boolean isBase64;
    public int picQuality;

}
