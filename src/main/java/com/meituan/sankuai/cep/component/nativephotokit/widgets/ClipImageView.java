/*
 * Makes the subsampling zoom view keep a crop frame filled, where the frame is the view inset by
 * the pan paddings. In frame mode, the lowest zoom is the one at which the picture covers that
 * frame. Each padding setter, setClipPanLimit and onReady rerun the same computation, so they can
 * be called in any order. The limit only takes effect once the view is ready and the picture size
 * is known.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;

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
        // Frame mode gives the base view PAN_LIMIT_CENTER and adds the minimum scale on top of it.
        // Any other value passes straight through.
        frameLimit = panLimit == PAN_LIMIT_FRAME;
        super.setPanLimit(frameLimit ? PAN_LIMIT_CENTER : panLimit);
        applyFrameLimit();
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
        // Before the view is ready, or while the picture size is unknown, there is nothing to
        // scale against; onReady repeats the call later.
        if (!frameLimit || !isReady() || getSWidth() == 0 || getSHeight() == 0) {
            return;
        }
        // The horizontal inset is the larger of the two width paddings. For example, a 1080-wide
        // view with paddings 40 and 60 gives a 1080 - 120 = 960 wide frame.
        int frameWidth = getWidth() - 2 * Math.max(panWidthPadding, horizontalPadding);
        int frameHeight = getHeight() - 2 * panHeightPadding;
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        // Taking the larger ratio makes both sides cover the frame: a 960×960 frame on a 2000×1000
        // picture gives max(0.48, 0.96) = 0.96.
        float minScale = Math.max(frameWidth / (float) getSWidth(), frameHeight / (float) getSHeight());
        setMinimumScaleType(SCALE_TYPE_CUSTOM);
        setMinScale(minScale);
    }
}
