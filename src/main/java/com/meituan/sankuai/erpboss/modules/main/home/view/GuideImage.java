/*
 * Immutable value pairing a drawable resource with a tap area given as four ratios, created only
 * through of(), which hands its arguments straight to the private constructor. For example, left
 * 0.2 and right 0.8 on a view 1000 pixels wide cover x from 200 to 800.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

/**
 * One picture of the returning user's guide and the area of it (as fractions of the view's width
 * and height) that moves the guide on when tapped.
 */
public final class GuideImage {
    public final int imageRes;
    public final float leftRatio;
    public final float rightRatio;
    public final float topRatio;
    public final float bottomRatio;

    private GuideImage(int imageRes, float leftRatio, float rightRatio, float topRatio, float bottomRatio) {
        this.imageRes = imageRes;
        this.leftRatio = leftRatio;
        this.rightRatio = rightRatio;
        this.topRatio = topRatio;
        this.bottomRatio = bottomRatio;
    }

    public static GuideImage of(int imageRes, float leftRatio, float rightRatio, float topRatio, float bottomRatio) {
        return new GuideImage(imageRes, leftRatio, rightRatio, topRatio, bottomRatio);
    }
}
