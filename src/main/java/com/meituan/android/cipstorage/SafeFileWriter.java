/*
 * Writes a file with a .bak copy so that an interrupted write can be rolled back. After
 * openOutputStream, the caller calls either finishWrite to keep the new data and drop the backup,
 * or failWrite to restore it. openInputStream treats any leftover backup as the last good copy.
 */
package com.meituan.android.cipstorage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SafeFileWriter {

  private final File file;

  private final File backupFile;

  SafeFileWriter(File file) {
    this.file = file;
    backupFile = new File(file.getPath() + ".bak");
  }

  /**
   * 删除文件，同时删除对应的备份文件
   */
  void deleteFiles() {
    file.delete();
    backupFile.delete();
  }

  /**
   * 开始写文件，打开输出流，注意在得到异常的情况下需要调用 {@link #failWrite(FileOutputStream)} 方法
   *
   * @return 可以写文件的输出流
   */
  FileOutputStream openOutputStream() throws IOException {
    if (file.exists()) {
      // An existing backup is the last complete copy, so it is kept, and the current, possibly
      // partial, file is deleted instead.
      if (!backupFile.exists()) {
        file.renameTo(backupFile);
      } else {
        file.delete();
      }
    }

    FileOutputStream stream;
    try {
      stream = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      // mkdirs also returns false when the directory already exists, so any second failure reason
      // still ends in an IOException.
      if (!file.getParentFile().mkdirs()) {
        throw new IOException("Couldn't create directory " + file);
      }
      try {
        stream = new FileOutputStream(file);
      } catch (FileNotFoundException e2) {
        throw new IOException("Couldn't create " + file);
      }
    }

    return stream;
  }

  /**
   * 完成写文件，强制将缓存刷入磁盘，同时删除备份文件，将其输出流关闭
   *
   * @param stream the output stream from the file
   */
  void finishWrite(FileOutputStream stream) {
    if (stream != null) {
      // Syncing before close makes the new data durable before the backup, the only other copy, is
      // deleted.
      syncStream(stream);
      try {
        stream.close();
        backupFile.delete();
      } catch (IOException e) {
      }
    }
  }

  /**
   * 失败写文件，如果写入过程中出现问题，删除原文件，同时用备份文件恢复, 最终将输出流关闭
   *
   * @param stream the output stream from the file
   */
  void failWrite(FileOutputStream stream) {
    if (stream != null) {
      syncStream(stream);
      try {
        stream.close();
        // If close throws, the delete and the restore are skipped, and the backup stays for
        // openInputStream to restore.
        file.delete();
        backupFile.renameTo(file);
      } catch (IOException e) {
      }
    }
  }

  /**
   * 打开输入流，如果存在备份文件则先用备份文件恢复原文件
   *
   * @return the input stream from the file
   */
  FileInputStream openInputStream() throws FileNotFoundException {
    if (backupFile.exists()) {
      file.delete();
      backupFile.renameTo(file);
    }
    return new FileInputStream(file);
  }

  /**
   * 同步IO的操作，强制将缓存刷入磁盘
   *
   * @param stream file 的输出流，用来得到 file descriptor
   * @return 是否执行成功
   */
  static boolean syncStream(FileOutputStream stream) {
    // A null stream counts as success.
    if (stream != null) {
      try {
        FileDescriptor fd = stream.getFD();
        fd.sync();
      } catch (IOException ignored) {
        return false;
      }
    }
    return true;
  }
}
