/*
 * Reads a UTF-8 text file from the app's assets into one string, and returns an empty string when
 * the context is null or opening or reading fails.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import unnamed.BizPayLogger;

public class AssetFileReader {
    public static String readAssetFile(Context context, String dir, String fileName) {
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            return "";
        } else {
            // A non-empty dir is joined with a slash, so dir "web" and file "a.json" open
            // "web/a.json".
            String prefix = TextUtils.isEmpty(dir) ? "" : dir + "/";

            try (InputStream stream = context.getAssets().open(prefix + fileName);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so lines "a" and "b" come out as "ab".
                    builder.append(line);
                }

                return builder.toString();
            } catch (Exception e) {
                BizPayLogger.error("readFileFromAssert ex: {0}", e);
            }

            return "";
        }
    }
}
