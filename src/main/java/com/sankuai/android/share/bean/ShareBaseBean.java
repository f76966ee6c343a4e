/*
 * A serializable value object that each share action reads. Title, content, url and image are
 * fixed at construction; localImage can only be changed afterwards through its setter. The title
 * is never null for readers, while content, url and imgUrl can be.
 */
package com.sankuai.android.share.bean;

import com.sankuai.android.share.interfaces.IShareBase;

import java.io.Serializable;

/**
 * What the app shares: title, text, link and image (a URL, or a file path when it is a local
 * image). The mini-program fields stay empty, as the app shares no mini program.
 */
public class ShareBaseBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private boolean localImage;

    public ShareBaseBean(String title, String content, String url, String imgUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        // A null title reads as "", so callers can join it to other text without a null check.
        return title == null ? "" : title;
    }

    public String getTitle(IShareBase.ShareType type) {
        // The type is ignored, so every channel receives the same title.
        return getTitle();
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOriginUrl() {
        // This returns the same url as getUrl.
        return url;
    }


    public boolean isLocalImage() {
        return localImage;
    }

    public void setLocalImage(boolean localImage) {
        // Stays false unless this is called, since the constructor does not take it; when true,
        // imgUrl is read as a file path.
        this.localImage = localImage;
    }

    public String getMiniProgramId() {
        return null;
    }

    public String getMiniProgramPath() {
        return null;
    }

    public int getMiniProgramType() {
        return 0;
    }


    public int getTemplateType() {
        // The fixed -1 is the only template type this bean gives.
        return -1;
    }

    public MiniProgramBaseBean getMiniProgramInfo() {
        return null;
    }

}
