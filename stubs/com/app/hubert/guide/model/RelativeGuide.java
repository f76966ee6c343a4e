// Stand-in for the NewbieGuide library, which no registry serves.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A tip layout placed beside a highlight (below, above, left or right by gravity), padding away
 * from it. offsetMargin may move it before it is added.
 */
public class RelativeGuide {

    /**
     * Where the tip goes, relative to its parent.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    public View getGuideLayout(ViewGroup parent, HighLight highLight) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        RectF rect = highLight.getRectF(parent);
        MarginInfo info = new MarginInfo();
        switch (gravity) {
            case Gravity.TOP:
                info.gravity = Gravity.BOTTOM;
                info.leftMargin = (int) rect.left;
                info.bottomMargin = (int) (parent.getHeight() - rect.top + padding);
                break;
            case Gravity.LEFT:
                info.gravity = Gravity.RIGHT;
                info.rightMargin = (int) (parent.getWidth() - rect.left + padding);
                info.topMargin = (int) rect.top;
                break;
            case Gravity.RIGHT:
                info.leftMargin = (int) (rect.right + padding);
                info.topMargin = (int) rect.top;
                break;
            default:
                info.leftMargin = (int) rect.left;
                info.topMargin = (int) (rect.bottom + padding);
                break;
        }
        offsetMargin(info, parent, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = info.gravity == 0 ? Gravity.TOP | Gravity.LEFT : info.gravity;
        params.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        view.setLayoutParams(params);
        return view;
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }
}
