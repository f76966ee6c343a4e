/*
 * Turns a mini-program image path into a Picasso request. Network URLs load directly, and other
 * paths load as files.
 */
package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.mmp.lib.config.AppConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads an image a mini program names: a network URL, or a path inside its main package.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static RequestCreator load(Context context, String path, AppConfig appConfig) {
        // Null or empty paths return null instead of a request, so callers must check before
        // chaining.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only http and https URLs count as network URLs here.
        if (URLUtil.isNetworkUrl(path)) {
            return Picasso.with(context).load(path);
        }
        File file = new File(path);
        // A relative path is resolved against the main package folder only when the config has app
        // properties; otherwise it stays relative as given.
        if (!file.isAbsolute() && appConfig.getAppProp() != null) {
            file = new File(appConfig.getAppProp().mainPackage.dir, path);
        }
        return Picasso.with(context).load(file);
    }
}
