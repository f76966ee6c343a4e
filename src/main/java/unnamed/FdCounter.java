/*
 * Counts this process's open file descriptors by listing the entries of /proc/<pid>/fd.
 */
package unnamed;

import java.io.File;

/**
 * 打开文件数统计类
 */
final public class FdCounter
{

    /**
     * 取得打开的fd数目
     * @return 打开的fd数
     */
    public static int countOpenFds()
    {
        final String pid    = android.os.Process.myPid() + "";
        String path         = "/proc/" + pid + "/fd";
        File fds            = new File(path);
        if(fds == null)
            return 0;

        File tfds[] = fds.listFiles();
        // listFiles returns null when the path cannot be listed as a directory, and that case
        // counts as 0.
        return (tfds == null? 0 : tfds.length);
    }

}
