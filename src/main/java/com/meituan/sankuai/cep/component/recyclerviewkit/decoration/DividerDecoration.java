/*
 * Builds a divider decoration from one colour, by default the same light grey as the base class,
 * and draws it as a ColorDrawable.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit.decoration;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * A row divider of one colour, made with its Builder.
 */
public class DividerDecoration extends DividerItemDecoration {

    private DividerDecoration(Context context, int color) {
        super(context, new ColorDrawable(color));
    }

    public static class Builder {
        private final Context context;
        /**
         * Opaque ARGB colour; a ColorDrawable has no intrinsic height, so the base class draws it
         * one pixel high.
         */
        private int color = 0xFFE5E5E5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDividerColor(int color) {
            this.color = color;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(context, color);
        }
    }
}
