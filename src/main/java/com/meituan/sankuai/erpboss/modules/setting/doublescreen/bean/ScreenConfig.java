/*
 * Mutable holder for a screen's settings: an enabled switch, a title and two image slots. Each of
 * these may stay null until it is set.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

public class ScreenConfig {

    /**
     * Stays false until setEnabled is called.
     */
    private boolean enabled;
    private ImageBean firstImage;
    private ImageBean secondImage;
    private String title;


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ImageBean getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(ImageBean firstImage) {
        this.firstImage = firstImage;
    }

    public ImageBean getSecondImage() {
        return secondImage;
    }

    public void setSecondImage(ImageBean secondImage) {
        this.secondImage = secondImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
