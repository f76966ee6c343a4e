/*
 * Static helpers for the on-disk log store: append bytes with an optional fsync, read a whole
 * file, delete batches of files, and pick or age-check files whose names are millisecond
 * timestamps. They also turn text into upload payloads by gzip compression, a byte-wise transform
 * and base32 encoding. None of them keeps state.
 */
package com.meituan.android.common.locate.log.utils;

import android.text.TextUtils;

import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

    private static final String base32Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /**
     * 将字符或者二进制写入日志文件
     *
     * @param file     写入文件
     * @param writeStr 写入内容
     */
    public static final void writeFile(File file, byte[] writeStr, boolean needSync) {
        FileOutputStream outputStream = null;
        try {
            // The true flag opens the file in append mode, so each call adds to the end and
            // creates the file if it is absent.
            outputStream = new FileOutputStream(file, true);
            outputStream.write(writeStr);
            // Sync pushes the bytes to the storage device before close. A sync failure is only
            // logged, and the written bytes remain.
            if(needSync) {
                try {
                    outputStream.getFD().sync();
                }catch (Throwable e){
                    LogUtils.log(e);
                }
            }
        } catch (FileNotFoundException e) {
            LogUtils.log(FileUtils.class, e);
        } catch (IOException e) {
            LogUtils.log(FileUtils.class, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.log(e);
                }
            }
        }
    }

    /**
     * file reader
     *
     * @param file 读入的文件
     * @return content of the file
     */
    public static final byte[] readFile(File file) {
        FileInputStream inputStream = null;
        byte[] buffer;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            // The buffer is sized from available() at this point. A missing file returns null
            // rather than an empty array.
            int length = inputStream.available();
            buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            return buffer;
        } catch (IOException e) {
            LogUtils.log(FileUtils.class, e);
            return null;
        }
    }

    /**
     * 删除给定的所有文件
     *
     * @param fs 要删除的文件
     * @return whetherSuccess
     */
    public static boolean deleteFile(File[] fs) {
        // Returns false only for a null or empty array. Otherwise it returns true whether or not
        // each delete succeeded.
        if (fs == null || fs.length == 0) {
            return false;
        }
        for (File f : fs) {
            LogUtils.d("delete" + f.getName() + "because local file too much");
            f.delete();
        }
        return true;
    }

    /**
     * Names that are not numbers are skipped. For names "1700", "abc" and "1650" it returns
     * "1700". If none parses to a positive value it returns null. The array must not be null.
     */
    public static String findLatestFileName(File[] fs) {
        long latestTime = 0;
        for (File file : fs) {
            try {
                long time = Long.parseLong(file.getName());
                if (time > latestTime) {
                    latestTime = time;
                }
            } catch (NumberFormatException e) {
            }
        }
        if (latestTime == 0) {
            return null;
        } else {
            return String.valueOf(latestTime);
        }
    }

    /**
     * 判断以时间命名的文件是否存在且不早于 MTDateUtils.searchStartTime(period)
     *
     * @param file   时间名字的文件
     * @param period 毫秒
     * @return true if period
     */
    public static boolean fileInPeriod(File file, long period) {
        // This flag is true only when the file exists, its name parses as a number, and that
        // number is at or after searchStartTime(period). A missing file or a non-numeric name
        // gives false.
        boolean deleteTag = false;
        if (file != null && file.exists()) {
            try {
                long fileCreatedTime = Long.parseLong(file.getName());
                deleteTag = fileCreatedTime >= MTDateUtils.searchStartTime(period);
                LogUtils.d("fileCreatedTime : " + fileCreatedTime + " curr : " + System.currentTimeMillis() + "inperiod : " + deleteTag);
            } catch (NumberFormatException e) {
                LogUtils.log(e);
            }
        }
        return deleteTag;
    }

    // 对字符串进行gzip压缩
    public static byte[] compressForGzip(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing the gzip stream writes the remaining compressed data and trailer into out,
            // so the array must be taken after close. The input uses the platform default charset.
            gzip.close();
            byte[] tmp = out.toByteArray();
            out.flush();
            out.close();
            return tmp;
        } catch(UnsupportedEncodingException e) {
            LogUtils.log(e);
        } catch(IOException e) {
            LogUtils.log(FileUtils.class, e);
        }
        return null;
    }

    //按字节取反后异或0x7f，解密算法与加密算法一致
    public static byte[] encryptStr(String str) {
        byte[] encryptBinaryData = null;
        if (TextUtils.isEmpty(str)) {
            return encryptBinaryData;
        }
        try{
            encryptBinaryData = str.getBytes("UTF-8");
            for(int i=0;i<encryptBinaryData.length;i++)
            {
                // ~b flips every bit and XOR 0x7f flips the low seven back, so each byte only has
                // its top bit toggled: 0x41 becomes 0xBE, then 0xC1.
                int rawV = ~encryptBinaryData[i];
                encryptBinaryData[i] = (byte)(0x7f ^ rawV);
            }

        }catch (UnsupportedEncodingException e)
        {
            LogUtils.d("encryptStr exception: " + e.getMessage());
            return null;
        }
        return encryptBinaryData;
    }

    public static String encodeBase32(byte[] binaryData) {
        // This is only an initial capacity. The output has one character per 5 input bits, rounded
        // up, with no padding.
        StringBuffer result = new StringBuffer((binaryData.length + 7) * 8 / 5);

        int index = 0;
        int digit = 0;
        int currByte;
        int nextByte;
        // index is the bit offset of the next digit inside the current byte. i advances only when
        // a byte is used up.
        for (int i = 0; i < binaryData.length; ) {

            // Unsign
            currByte = (binaryData[i] >= 0) ? binaryData[i] : (binaryData[i] + 256);

            /* Is the current digit going to span a byte boundary? */
            if (index > 3) {
                if ((i + 1) < binaryData.length)
                    nextByte = (binaryData[i + 1] >= 0) ? binaryData[i + 1] : (binaryData[i + 1] + 256);
                else
                    nextByte = 0;

                // At offsets 4 to 7 fewer than five bits remain, so the low bits of this byte join
                // the top bits of the next one, or zeros after the last byte. For the single byte
                // 0xFF, offset 0 gives 31, '7'; offset 5 gives 7<<2 = 28, '4'; the result is "74".
                digit = currByte & (0xFF >> index);
                index = (index + 5) % 8;
                digit <<= index;
                digit |= nextByte >> (8 - index);
                i++;
            } else {
                // At offsets 0 to 3 all five bits fit in this byte. When the offset wraps to 0,
                // the byte is finished.
                digit = (currByte >> (8 - (index + 5))) & 0x1F;
                index = (index + 5) % 8;
                if (index == 0)
                    i++;
            }
            result.append(base32Chars.charAt(digit));
        }

        return result.toString();
    }

    private static void recordFileDeleted(final String name) {
        // The warning is handed to FakeMainThread.post as a Runnable, so Alog.w runs when that
        // Runnable is executed, not inside this call.
        FakeMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Alog.w("Alog", "deleted file because too much:" + name);
            }
        });
    }
}
