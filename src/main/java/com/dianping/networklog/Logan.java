/*
 * All state is static: init sets the directory and business id, w appends a tab-separated line to
 * today's file, and upload reads chosen days back. Lines written before init still reach the
 * Android log but are not stored. Every method that touches the files is synchronized on the
 * class, so appends and reads never interleave.
 */
package com.dianping.networklog;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The network log: each line, with its type and tags, goes to the network log (LogConfig) and is
 * kept in one file a day under the app's files. No log server can be had here, so upload reads the
 * named days' files and hands their lines to the Android log under "logan-upload".
 */
public final class Logan {
    private static final String TAG_UPLOAD = "logan-upload";
    private static File dir;
    private static int bizId;

    private Logan() {
    }

    public static void init(Context context) {
        init(context, 0);
    }

    public static synchronized void init(Context context, int bizId) {
        Logan.bizId = bizId;
        // The files sit in files/logan, one per day, each named by its yyyy-MM-dd date, the same
        // form upload expects.
        dir = new File(context.getFilesDir(), "logan");
        dir.mkdirs();
    }

    public static void w(String message, int type) {
        w(message, type, null);
    }

    public static synchronized void w(String message, int type, String[] tags) {
        // Tags are joined with commas: for example, tags net and img give the prefix [net,img],
        // and no tags give no prefix.
        String tagText = tags == null ? "" : String.join(",", tags);
        LogConfig.log(tagText.isEmpty() ? message : "[" + tagText + "] " + message, type);
        if (dir == null) {
            return;
        }
        // The file is chosen by the device's local date at the moment of writing and opened in
        // append mode, once per line.
        try (FileWriter writer = new FileWriter(new File(dir, day(new Date())), true)) {
            // Fields are millis, type, tags and message, separated by tabs. Newlines in the
            // message become spaces so each entry stays on one line; tabs inside it are kept.
            writer.write(System.currentTimeMillis() + "\t" + type + "\t" + tagText + "\t" + message.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            Log.w("logan", "write failed", e);
        }
    }

    /**
     * Returns how many lines of the given days (yyyy-MM-dd) were handed on.
     */
    public static synchronized int upload(String[] dates, String unionId, LoganExtras extras) {
        int lines = 0;
        if (dir == null || dates == null) {
            return 0;
        }
        for (String date : dates) {
            File file = new File(dir, date);
            // Days with no file are skipped and add nothing to the count.
            if (!file.isFile()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Each line gets the business id, the given union id and the extras' union id
                    // as prefixes; the last is empty when there are no extras.
                    Log.i(TAG_UPLOAD, bizId + "\t" + unionId + "\t" + (extras == null ? "" : extras.getUnionId()) + "\t" + line);
                    lines++;
                }
            } catch (IOException e) {
                // A read error ends that day's file, keeps the lines already counted and moves on
                // to the next day.
                Log.w("logan", "read failed", e);
            }
        }
        return lines;
    }

    private static String day(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
