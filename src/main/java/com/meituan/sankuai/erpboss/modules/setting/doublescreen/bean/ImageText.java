/*
 * Pairs an image with a text caption; equality and hashing both come from these two parts.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

public class ImageText {

    private ImageBean image;
    private String text;

    public ImageText(ImageBean image, String text) {
        this.image = image;
        this.text = text;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int hashCode() {
        // The hash codes of the two parts are added together. equals treats two ImageText objects
        // as equal whenever these sums match.
        int result = (image != null ? image.hashCode() : 0);
        result += (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImageText && obj.hashCode() == hashCode();
    }
}
