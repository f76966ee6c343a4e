/*
 * Callback that handles a DioFile for a request code and data, returning any result.
 */
package unnamed;

import com.meituan.dio.easy.DioFile;

public interface DioFileHandler {
    Object handleFile(int requestCode, String data, DioFile dioFile);
}
