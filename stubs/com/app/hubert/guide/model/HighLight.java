// Stand-in for the NewbieGuide library, which no registry serves.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * One highlighted area of a guide page: its rect (in the anchor's coordinates), its shape, the
 * corner radius of a rounded rectangle and the tip shown beside it.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final RectF rectF;
    private final Shape shape;
    private final int round;
    private final RelativeGuide relativeGuide;

    HighLight(RectF rectF, Shape shape, int round, RelativeGuide relativeGuide) {
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
        this.relativeGuide = relativeGuide;
    }

    public RectF getRectF(View target) {
        return rectF;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }
}
