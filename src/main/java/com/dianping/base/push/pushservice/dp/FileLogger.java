/*
 * Appends timestamped lines to a new log file that each instance creates in a storage directory
 * named after the app package. The constructor creates the directory if needed and opens the file,
 * so writeLog works right after construction. Each line is flushed at once; close ends the writer,
 * after which writes fail with IOException.
 */
package com.dianping.base.push.pushservice.dp;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 写入log文件
 */
public class FileLogger {

    private BufferedWriter writer;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("[HH:mm:ss] ", Locale.getDefault());
    private String logFilePath;

    public FileLogger(Context context) throws IOException {
        File dir = CIPStorageCenter.getDir(context, context.getPackageName() + "_dppushfilechannel", "dppushlog", StorageType.NONE);
        if (!dir.exists())
            dir.mkdirs();
        openLogFile(dir);
    }

    private static String createLogFileName() {
        // The pattern gives an eight-digit date, a dash and six time digits, then ".log" is
        // appended.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-hhmmss", Locale.getDefault());
        return sdf.format(new Date()) + ".log";
    }

    protected void openLogFile(File dir) throws IOException {
        File logFile = new File(dir, createLogFileName());
        logFilePath = logFile.getAbsolutePath();
        writer = new BufferedWriter(new FileWriter(logFile));
        writeLog("Opened log.");
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void writeLog(String text) throws IOException {
        String timestamp = TIME_FORMAT.format(new Date());
        writer.write(timestamp);
        writer.write(text);
        writer.write('\n');
        // Flushing per line keeps the file current even if close is never called.
        writer.flush();
    }

    public void close() throws IOException {
        writer.close();
    }
}
