/*
 * Reads only the first line of the asset as UTF-8 and trims it; a missing asset, a read error or
 * an empty file all give an empty string.
 */
package com.meituan.android.common.kitefly.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the hash of the installed apk that the patch build writes to assets/robust.apkhash; empty
 * when the app carries none.
 */
public class RobustApkHashUtils {

    public static String readRobustApkHash(Context context) {
        // try-with-resources closes the reader and with it the asset stream on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("robust.apkhash"), "UTF-8"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        }
    }
}
