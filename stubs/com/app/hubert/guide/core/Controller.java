// Stand-in for the NewbieGuide library, which no registry serves.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * A guide on screen: a dimmed layer over the anchor with each highlight cut out, the page's layout
 * and its tips. A tap moves to the next page; after the last the guide goes away. Unless the guide
 * always shows, a label shows once.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout layer;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // No label is required in this stub, so a null label is stored under the key "null",
        // whereas the NewbieGuide library throws when setLabel was never called.
        if (!builder.alwaysShow && prefs.getBoolean(String.valueOf(builder.label), false)) {
            return;
        }
        prefs.edit().putBoolean(String.valueOf(builder.label), true).apply();
        View anchor = builder.anchor != null ? builder.anchor : builder.activity.findViewById(android.R.id.content);
        layer = new FrameLayout(builder.activity);
        layer.setClickable(true);
        layer.setOnClickListener(v -> showPage(current + 1));
        ((ViewGroup) anchor).addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    public void showPage(int position) {
        if (layer == null) {
            return;
        }
        if (position < 0 || position >= builder.guidePages.size()) {
            remove();
            return;
        }
        current = position;
        GuidePage page = builder.guidePages.get(position);
        layer.removeAllViews();
        layer.addView(new Mask(layer.getContext(), page));
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(layer.getContext()).inflate(page.getLayoutRes(), layer, false);
            layer.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        for (HighLight highLight : page.getHighLights()) {
            if (highLight.getRelativeGuide() != null) {
                layer.addView(highLight.getRelativeGuide().getGuideLayout(layer, highLight));
            }
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * The dimmed background with the page's highlights cut out.
     */
    private static final class Mask extends View {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clear);
                        break;
                    default:
                        canvas.drawRect(rect, clear);
                        break;
                }
            }
        }
    }
}
