package com.meituan.android.picassohelper;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the app's Picasso set-up: it makes sure the shared Picasso exists.
 */
public final class PicassoInitializer {

    private PicassoInitializer() {
    }

    public static void init(Context context) {
        Picasso.with(context);
    }
}
