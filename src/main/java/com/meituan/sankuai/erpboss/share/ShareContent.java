/*
 * Plain holder for what to share: title, text, link, and an image whose imageUrl is a remote URL,
 * a local file path (isLocalImage) or base64 text (isBase64Image).
 */
package com.meituan.sankuai.erpboss.share;

public class ShareContent {
    public int quality = 100;//图片质量
    public String fileName;//用于保存图片
    public String imageUrl;
    public String url;
    public String content;
    public String title;
    public boolean isLocalImage;//shareBean用到
    public boolean isBase64Image;

    public ShareContent() {
    }

    public ShareContent(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

}
