/*
 * Pages at or to the right of the current one fade and shrink as they move away, and are shifted
 * left to sit behind the current page. Pages at negative positions are left unchanged.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transformer for {@link android.support.v4.view.ViewPager} that shrinks nearby pages giving a card
 * like effect.
 */
public class CardTransformer implements ViewPager.PageTransformer {

    private final float scaleDelta;

    public CardTransformer(float minScale) {
        this.scaleDelta = 1.0f - minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position >= 0) {
            final int pageWidth = page.getWidth();
            // With minScale 0.8, scaleDelta is 0.2. At position 0.5 the scale is 0.9 and the alpha
            // is 0.5. The page is translated by -0.5 * width, so it stays over the current page.
            float scale = 1.0f - scaleDelta * position;
            float alpha = 1.0f - position;
            page.setAlpha(alpha);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(alpha * pageWidth - pageWidth);
        }
    }
}
