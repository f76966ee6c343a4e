/*
 * Appends gzip-compressed byte chunks to one of several candidate collection files and reads such
 * files back. save counts calls and reports results every thirtieth call, then saveToBestFile has
 * a CollectorFileFinder pass candidate files to a listener that keeps one target. The listener's
 * onFinish moves the append onto a CollectorThreadPool thread, where recordToFile checks size
 * limits again before writeFile appends the bytes. Pool writes are serialized on the replaceable
 * lock object, and save, writeFile and readFile also share the class monitor because they are
 * static synchronized.
 */
package unnamed;

import com.meituan.mars.android.libmain.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CollectorFileUtil {

    /**
     * Monitor that pool threads hold around each recordToFile call; setLock swaps it, and a null
     * lock makes queued writes drop their data.
     */
    private static Object lock = new Object();

    /**
     * 写入计数，每30次循环一次，为0时上报采集结果
     */
    private static int writeCounter;

    public static Object getLock() {
        return lock;
    }

    /**
     * Only writes that read the field after this call use the new monitor; a write already inside
     * its synchronized block keeps the old one.
     */
    public static void setLock(Object mLock) {
        lock = mLock;
    }

    /**
     * 保存对gzip压缩的byte数组
     * @param gzipData 二进制的gzip数组
     */
    public synchronized static void save(byte[] gzipData) {
        // The counter starts at 0, so the first call reports, and so do calls 31, 61 and so on.
        if(writeCounter==0){
            LocationCollector2.reportCollectResult();
        }

        writeCounter = (writeCounter + 1) % 30;

        // Failures while choosing a file are logged and not passed to the caller, so save never
        // reports whether the data was stored.
        try {
            saveToBestFile(gzipData);
        } catch (Throwable e) {
            LogUtils.log(CollectorFileUtil.class, e);
        }
    }

    /**
     * 判断某个文件是否可以存放数据
     * @param saveFile 需要判断的文件
     * @return 判断能否存储在该文件的布尔值
     */
    public static boolean canSaveFile(File saveFile) {
        long systemAvailableSize = StorageUtils.getAvailableSize();
        if (saveFile == null) {
            return false;
        }
        if (!saveFile.exists()) {
            return false;
        }
        // Size limits in bytes: a file may hold at most 30720 and must keep at least 3072 free.
        // Example: a 10000-byte file has 20720 left and passes when storage is ample; a 28000-byte
        // file has 2720 left and is rejected; a file of exactly 30720 enters the first branch, is
        // not over the limit, and so passes or fails on storage alone.
        long saveFileLen = saveFile.length();
        boolean ableToWrite;
        if (saveFileLen >= 30720L || 30720L - saveFileLen >= 3072L) {
            if (saveFileLen > 30720L) {
                ableToWrite = false;
            } else if (3072L >= systemAvailableSize) {
                ableToWrite = systemAvailableSize >= 6291456L;
            } else {
                ableToWrite = true;
            }
        } else {
            ableToWrite = false;
        }

        LogUtils.d("CollectorFileUtil  ableToSave file name " + saveFile.getAbsolutePath() + " fileLen " + saveFileLen + " systemAvailableSize " + systemAvailableSize);
        return ableToWrite;
    }

    /**
     * 将数据写入指定的文件
     */
    private static boolean recordToFile(byte[] currentGzipData, File currentFile) {
        // Returns false, and writes nothing, when the file is null, cannot be created, fails
        // canSaveFile or the chunk is over 30720 bytes.
        if (currentFile == null) {
            return false;
        }
        if (!currentFile.exists()) {
            LogUtils.d("CollectorFileUtil recordOneFile " + currentFile.getAbsolutePath() + "is not exists");
            try {
                currentFile.createNewFile();
            } catch (IOException e) {
                LogUtils.log(CollectorFileUtil.class, e);
            }
        }
        if (!currentFile.exists()) {
            return false;
        }
        try {
            LogUtils.d("CollectorFileUtil recordOneFile currentFile " + currentFile.getAbsolutePath() + " currentGzipData length " + currentGzipData.length);
            // Checked again here because the file may have grown between the finder's scan and
            // this pool-thread write.
            if(!canSaveFile(currentFile)){
                LogUtils.d("CollectorFileUtil recordToFile infoFile.length() " + currentFile.length());
                return false;
            }

            if (currentGzipData.length > 30720) {
                LogUtils.d("CollectorFileUtil recordToFile r.length() " + currentGzipData.length);
                return false;
            }
            LogUtils.d("CollectorFileUtil before writeFile " + currentFile.getAbsolutePath() + " length " + currentFile.length());
            writeFile(currentFile, currentGzipData, true);
            LogUtils.d("CollectorFileUtil after writeFile " + currentFile.getAbsolutePath() + " length " + currentFile.length());
        } catch (Exception e) {
            // Any exception or OutOfMemoryError during the checks or the append deletes the whole
            // target file, so data already stored in it is lost as well.
            LogUtils.log(CollectorFileUtil.class, e);
            if (currentFile == null) {
                return false;
            }
            if (currentFile.exists()) {
                LogUtils.d("CollectorFileUtil Exception recordToFile delete");
                currentFile.delete();
            }
        } catch (OutOfMemoryError e) {
            LogUtils.log(CollectorFileUtil.class, e);
            System.gc();
            if (currentFile == null) {
                return false;
            }
            if (currentFile.exists()) {
                LogUtils.d("CollectorFileUtil Error recordToFile delete");
                currentFile.delete();
            }
        }
        return true;
    }

    /**
     * The finder object owns the search; this method only builds the listener that collects its
     * results and starts it.
     */
    private static void saveToBestFile(final byte[] currentGzipData) {
        CollectorFileFinder onFindBestFileListener = new CollectorFileFinder();
        onFindBestFileListener.setListener(new CollectorFileFinder.OnFindFileListener() {
            // Per-search state: the one file chosen so far, read later by onFinish and by the pool
            // task.
            private File saveFile = null;

            @Override
            public void onFindFile(File file) {
                if (file == null) {
                    return;
                }
                // A missing file is created and taken at once only while nothing is chosen yet;
                // once saveFile is set, missing files fall through to canSaveFile, which rejects
                // them.
                if (!file.exists() && saveFile == null) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        LogUtils.log(getClass(), e);
                    }
                    if (file.exists()) {
                        saveFile = file;
                        return;
                    }
                }
                if (!canSaveFile(file)){
                    return;
                }
                // Among acceptable files the longest wins. Example: acceptable files of 5000 and
                // 12000 bytes leave the 12000-byte file chosen, so partly filled files are topped
                // up first.
                if (saveFile == null) {
                    saveFile = file;
                } else if (file.length() > saveFile.length()) {//find biggest
                    saveFile = file;
                }
            }

            @Override
            public void onFinish() {
                try {
                    // With no usable file or no data the chunk is dropped without any write.
                    if (saveFile == null) {
                        LogUtils.d("CollectorFileUtil onFinish saveFile null");
                        return;
                    }
                    if (currentGzipData == null) {
                        LogUtils.d("CollectorFileUtil onFinish currentGzipData null");
                        return;
                    }
                    LogUtils.d("CollectorFileUtil onFinish saveFile " + saveFile.getAbsolutePath());
                    CollectorThreadPool collecotorThreadPool = CollectorThreadPool.getInstance();
                    // If no pool instance is available the chunk is dropped.
                    if(collecotorThreadPool==null){
                        LogUtils.d("CollectorFileUtil collectorThreadPool null");
                        return;
                    }
                    collecotorThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The field is copied to a local so the null check and the
                            // synchronized block use the same object even if setLock runs
                            // meanwhile.
                            Object tempLock = lock;
                            if (tempLock == null) {
                                LogUtils.d("CollectorFileUtil lock null");
                                return;
                            }
                            synchronized (tempLock) {
                                recordToFile(currentGzipData, saveFile);
                            }
                        }
                    });
                } catch (Throwable e) {
                    LogUtils.log(getClass(),e);
                }
            }
        });
        onFindBestFileListener.start();
    }

    /**
     * Appends when addWriteFlag is true and truncates otherwise; returns false on any Throwable,
     * after which the file may hold part of the data.
     */
    public static synchronized boolean writeFile(File pathName, byte[] dataBytes, boolean addWriteFlag) {
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            fos = new FileOutputStream(pathName, addWriteFlag);
            dos = new DataOutputStream(fos);
            dos.write(dataBytes);
            dos.close();
        }
        catch (Throwable e) {
            LogUtils.log(FileUtils.class, e);
            return false;
        }
        finally {
            // Closing the DataOutputStream also closes fos, so the later fos.close call only
            // covers the case where dos was never created.
            if (dos != null) {
                try {
                    dos.close();
                }
                catch (IOException e2) {
                    LogUtils.log(FileUtils.class, e2);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e3) {
                    LogUtils.log(CollectorFileUtil.class, e3);
                }
            }
        }
        return true;
    }

    /**
     * Returns null when the file cannot be opened, because dataBytes is only allocated after all
     * three streams exist.
     */
    public static synchronized byte[] readFile(File pathName) {
        FileInputStream fi = null;
        BufferedInputStream bi = null;
        DataInputStream di = null;
        byte[] dataBytes = null;
        try {
            fi = new FileInputStream(pathName);
            bi = new BufferedInputStream(fi);
            di = new DataInputStream(bi);
            // The buffer is sized from the file length at this moment, and the count returned by
            // the single read call is not used.
            dataBytes = new byte[(int)pathName.length()];
            di.read(dataBytes);

            di.close();
        }
        catch (Throwable e) {
            LogUtils.log(CollectorFileUtil.class, e);
        }
        finally {
            if (di != null) {
                try {
                    di.close();
                }
                catch (IOException e2) {
                    LogUtils.log(CollectorFileUtil.class, e2);
                }
            }
            if (bi != null) {
                try {
                    bi.close();
                }
                catch (IOException e3) {
                    LogUtils.log(CollectorFileUtil.class, e3);
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                }
                catch (IOException e4) {
                    LogUtils.log(CollectorFileUtil.class, e4);
                }
            }
        }
        return dataBytes;
    }
}
