package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable picture under the crop frame: with the frame's pan limit it cannot be zoomed out
 * or panned so far that the frame shows anything but the picture.
 */
public class ClipImageView extends SubsamplingScaleImageView {

    /**
     * Keeps the picture covering the crop frame, which sits the pan paddings inside the view.
     */
    public static final int PAN_LIMIT_FRAME = 4;

    private int horizontalPadding;
    private int panWidthPadding;
    private int panHeightPadding;
    private boolean frameLimit;

    public ClipImageView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        applyFrameLimit();
    }

    public void setPanWidthPadding(int padding) {
        panWidthPadding = padding;
        applyFrameLimit();
    }

    public void setPanHeightPadding(int padding) {
        panHeightPadding = padding;
        applyFrameLimit();
    }

    /**
     * Like setPanLimit (final in the base view), with PAN_LIMIT_FRAME besides the base limits.
     */
    public void setClipPanLimit(int panLimit) {
        frameLimit = panLimit == PAN_LIMIT_FRAME;
        super.setPanLimit(frameLimit ? PAN_LIMIT_CENTER : panLimit);
        applyFrameLimit();
    }

    /**
     * With the frame limit, the centre is kept where the picture still covers the frame on each
     * side; the base view's centre limit alone lets the picture's edge reach the view's centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        PointF center = frameLimit && isReady() ? getCenter() : null;
        if (center != null) {
            float halfWidth = (getWidth() / 2f - Math.max(panWidthPadding, horizontalPadding)) / getScale();
            float halfHeight = (getHeight() / 2f - panHeightPadding) / getScale();
            float x = Math.max(halfWidth, Math.min(center.x, getSWidth() - halfWidth));
            float y = Math.max(halfHeight, Math.min(center.y, getSHeight() - halfHeight));
            if (x != center.x || y != center.y) {
                setScaleAndCenter(getScale(), new PointF(x, y));
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onReady() {
        super.onReady();
        applyFrameLimit();
    }

    /**
     * The smallest zoom is the one at which the picture just covers the frame.
     */
    private void applyFrameLimit() {
        if (!frameLimit || !isReady() || getSWidth() == 0 || getSHeight() == 0) {
            return;
        }
        int frameWidth = getWidth() - 2 * Math.max(panWidthPadding, horizontalPadding);
        int frameHeight = getHeight() - 2 * panHeightPadding;
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float minScale = Math.max(frameWidth / (float) getSWidth(), frameHeight / (float) getSHeight());
        setMinimumScaleType(SCALE_TYPE_CUSTOM);
        setMinScale(minScale);
    }
}
