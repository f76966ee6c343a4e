/*
 * Writes formatted log lines to daily, per-level text files on a dedicated background thread.
 * println formats each line with a timestamp and a level letter, then posts it as a Message whose
 * what is the level. WriteHandler drops messages once 50 are pending. For each message it picks or
 * creates a numbered file under the log directory, appends the text, and moves on to a new number
 * once a file reaches the maximum size. The directory and size limit are read once at
 * construction, while the disk-enabled flag is checked on every call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class DiskLogAdapter implements LogAdapter {

    /**
     * Indexed by level - 2, so level 2 maps to 'V' and level 7 to 'A'; a level outside 2..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final char[] levelChars = {'V', 'D', 'I', 'W', 'E', 'A'};
    @SuppressLint("SimpleDateFormat")
    private static final Format dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");

    private final Handler handler;

    public DiskLogAdapter() {
        // Each instance starts its own HandlerThread, so file I/O runs off the calling thread.
        HandlerThread thread = new HandlerThread("BossLog");
        thread.start();
        // Log directory and max size are captured here as values; a later setLogDir does not
        // affect this instance.
        handler = new WriteHandler(thread.getLooper(), getLogDir(), getConfig().getMaxFileSize());
    }

    @Override
    public void println(int level, Logger2.LogEntry logEntry, String message) {
        // Checked per call, so turning disk logging off stops writing without removing the
        // adapter.
        if (!getConfig().isDiskEnabled()) {
            return;
        }

        Date date = new Date(System.currentTimeMillis());
        // Line layout is timestamp, level letter, " | ", tag, " : ", message, separator; the
        // letter follows the timestamp directly with no space.
        String msg = dateFormat.format(date)
                + levelChars[level - 2] + " | "
                + logEntry.tag + " : "
                + message + Logger2.lineSeparator;

        // sendMessage reaches the overridden sendMessageAtTime, which drops the message when 50
        // are pending; its false result is ignored here.
        handler.sendMessage(handler.obtainMessage(level, msg));
    }

    public LogConfig getConfig() {
        return Logger2.getConfig();
    }

    public String getLogDir() {
        // A configured directory wins; otherwise the external cache is used when mounted and
        // available, else the internal cache, each with erp/log and a trailing separator appended.
        if (!TextUtils.isEmpty(getConfig().getLogDir())) {
            return getConfig().getLogDir();
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && BossApplication.instance.getExternalCacheDir() != null) {
            return BossApplication.instance.getExternalCacheDir()
                    + Logger2.pathSeparator
                    + "erp"
                    + Logger2.pathSeparator
                    + "log"
                    + Logger2.pathSeparator;
        } else {
            return BossApplication.instance.getCacheDir()
                    + Logger2.pathSeparator
                    + "erp"
                    + Logger2.pathSeparator
                    + "log"
                    + Logger2.pathSeparator;
        }
    }

    @Override
    public String getName() {
        return "DiskLogAdapter";
    }


    /**
     * Runs on the background looper: pendingCount tracks queued messages, and fileIndex is the
     * file-number cursor, reset before each write.
     */
    static class WriteHandler extends Handler {

        private AtomicInteger fileIndex;
        private final String logDir;
        private AtomicInteger pendingCount;
        private final long maxFileSize;

        WriteHandler(Looper looper, String logDir, long maxFileSize) {
            super(looper);
            this.logDir = logDir;
            this.maxFileSize = maxFileSize;
            fileIndex = new AtomicInteger();
            pendingCount = new AtomicInteger();
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Catching here keeps a failing write from propagating out of the looper and
                // ending the log thread.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                if (Logger2.getConfig().isConsoleEnabled()) {
                    Log.e("DiskLogAdapter", "WriteHandler 出现异常", e);
                }
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Back-pressure: at 50 queued messages new ones are refused and false is returned.
            if (pendingCount.get() < 50) {
                pendingCount.incrementAndGet();
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
            if (Logger2.getConfig().isConsoleEnabled()) {
                Log.e("DiskLogAdapter", "消息队列已满");
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Decremented before any early return below, so skipped writes still free a queue
            // slot.
            pendingCount.decrementAndGet();
            // Restarting at 0 makes obtainLogFile scan from the first file number of the day on
            // every message.
            fileIndex.set(0);
            String day = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
            String level = String.valueOf(levelChars[msg.what - 2]);
            // Key is the date plus the level letter, e.g. the yyyyMMdd date followed by 'E' for
            // level 6.
            String dayLevel = TextUtils.concat(day, level).toString();
            try {
                File file = obtainLogFile(logDir, dayLevel);
                if (file == null) {
                    return;
                }
                if (!file.exists()) {
                    return;
                }
                String message = (String) msg.obj;
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                writeToFile(file, message);
                // fileIndex now sits one past the returned file. Example: if _0 is full and _1
                // still has room, the scan creates _2 and returns _1 with fileIndex at 2, and this
                // removes the empty _2.
                File nextFile = new File(file.getParent(), buildFileName(dayLevel, fileIndex.get()));
                if (nextFile.exists() && nextFile.delete() && Logger2.getConfig().isConsoleEnabled()) {
                    Log.d("DiskLogAdapter", "delete next File success!!");
                }
            } catch (IOException e) {
                Log.e("DiskLogAdapter", "", e);
            }
        }

        /**
         * 获取到LogFile， 并且判断他是否满了，决定是否创建，该File可能是原先的，或者是新建的
         * dir为LogDir，dayLevel就是日期+等级
         *
         * @return 一个文件
         * @throws IOException thrown by createNewFile
         */
        private File obtainLogFile(String dir, String dayLevel) throws IOException {
            // First candidate is the current index (0 after the reset); it is reused only if it is
            // a regular file under maxFileSize, and the index moves on either way.
            File file = new File(dir, buildFileName(dayLevel, fileIndex.getAndIncrement()));
            if (file.exists() && file.isFile() && file.length() < maxFileSize) {
                return file;
            }

            // Reached when the first candidate is missing, not a file, or full; its parent is the
            // log directory.
            File parentDir = file.getParentFile();
            if (!ensureDirectory(parentDir)) {
                if (Logger2.getConfig().isConsoleEnabled()) {
                    Log.e("DiskLogAdapter", "create new dir Error");
                }
                return null;
            }
            // Scanning starts at the next number, so on a day with no files _0 is skipped and _1
            // is created first; tmpFile keeps the last existing file seen.
            File newFile = new File(parentDir, buildFileName(dayLevel, fileIndex.getAndIncrement()));
            File tmpFile = null;
            while (newFile.exists()) {
                tmpFile = newFile;
                newFile = new File(parentDir, buildFileName(dayLevel, fileIndex.getAndIncrement()));
            }

            // Creates the first unused name; which file is returned then depends on whether the
            // last existing file still has room.
            if (newFile.exists() || newFile.createNewFile()) {
                if (tmpFile != null) {
                    if (tmpFile.length() >= maxFileSize) {
                        return newFile;
                    } else {
                        fileIndex.decrementAndGet(); //前一个文件没有满，写这个
                        return tmpFile;
                    }
                } else {
                    return newFile;
                }
            } else {
                if (Logger2.getConfig().isConsoleEnabled()) {
                    Log.e("DiskLogAdapter", "create New File Error");
                }
                return null;
            }
        }

        private void writeToFile(File file, String message) {
            Sink outSink = null;
            try {
                // Opens in append mode so each message adds to the end; the finally closes the
                // underlying sink when writing failed before the buffered close.
                outSink = Okio.appendingSink(file);
                BufferedSink bufferedSink = Okio.buffer(outSink);
                bufferedSink.writeUtf8(message);
                bufferedSink.close();
            } catch (IOException e) {
                if (Logger2.getConfig().isConsoleEnabled()) {
                    Log.e("DiskLogAdapter", "write file error !!" + e);
                }
            } finally {
                if (outSink != null) {
                    try {
                        outSink.close();
                    } catch (IOException e) {
                        if (Logger2.getConfig().isConsoleEnabled()) {
                            Log.e("DiskLogAdapter", "close file error !!" + e);
                        }
                    }
                }
            }
        }

        /**
         *
         * @param dir logDir
         * @return whether the directory is exist (or recreate)
         */
        private boolean ensureDirectory(final File dir) {
            // False for null, for an existing path that is not a directory, or when mkdirs fails.
            return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
        }

        private String buildFileName(String dayLevel, int fi) {
            // Gives names such as dayLevel_0_log.txt; fi + "" turns the index into text.
            return String.format("%s_%s_log.txt", dayLevel, fi + "");
        }
    }

}
