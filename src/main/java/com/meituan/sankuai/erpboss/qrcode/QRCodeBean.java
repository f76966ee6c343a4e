/*
 * Carries the settings for one launch of the scan screen as a serializable bean with a getter and
 * setter per field. CaptureActivity.lunchForResult copies six of them into intent extras: tips,
 * title, the right-side title and its link, the close-after-redirect flag and the album flag.
 * handlerId, needResult and action travel only through their accessors and toString.
 */
package com.meituan.sankuai.erpboss.qrcode;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be stored in an Intent or Bundle extra.
 */
public class QRCodeBean implements Serializable {

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    /**
     * needResult is an int rather than a boolean, so callers choose their own flag values, and
     * nothing here limits its range.
     */
    public int getNeedResult() {
        return needResult;
    }

    public void setNeedResult(int needResult) {
        this.needResult = needResult;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopRightTitle() {
        return topRightTitle;
    }

    public void setTopRightTitle(String topRightTitle) {
        this.topRightTitle = topRightTitle;
    }

    public String getTopRightDirectUrl() {
        return topRightDirectUrl;
    }

    public void setTopRightDirectUrl(String topRightDirectUrl) {
        this.topRightDirectUrl = topRightDirectUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isShowAlbum() {
        return isShowAlbum;
    }

    /**
     * The field keeps the is prefix while the accessors drop it, so bean tooling sees the property
     * as showAlbum.
     */
    public void setShowAlbum(boolean showAlbum) {
        isShowAlbum = showAlbum;
    }

    public boolean isCloseAfterRedirect() {
        return closeAfterRedirect;
    }

    public void setCloseAfterRedirect(boolean closeAfterRedirect) {
        this.closeAfterRedirect = closeAfterRedirect;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 注册的handlerId
     */
    private String handlerId;
    /**
     * 是否需要扫描回来的内容字符串
     */
    private int needResult;
    /**
     * 标题
     */
    private String title;
    /**
     * 标题右侧的文案
     */
    private String topRightTitle;
    /**
     * 标题右侧的跳转地址
     */
    private String topRightDirectUrl;
    /**
     * 扫描框提示语
     */
    private String tips;
    /**
     * 是否显示相册入口
     */
    private boolean isShowAlbum;


    /**
     * Lists all nine fields, including closeAfterRedirect and action, which are declared below it.
     */
    @Override
    public String toString() {
        return "QRCodeBean{" +
                "handlerId='" + handlerId + '\'' +
                ", needResult=" + needResult +
                ", title='" + title + '\'' +
                ", topRightTitle='" + topRightTitle + '\'' +
                ", topRightDirectUrl='" + topRightDirectUrl + '\'' +
                ", tips='" + tips + '\'' +
                ", isShowAlbum=" + isShowAlbum +
                ", closeAfterRedirect=" + closeAfterRedirect +
                ", action='" + action + '\'' +
                '}';
    }

    /**
     * 点击标题右侧跳转后是否关闭页面
     */
    private boolean closeAfterRedirect;

    private String action;
}
