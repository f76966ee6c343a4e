/*
 * FileObserver that turns every event on its watched path into AnrWatchDog.reportAnr with a trace
 * file name, mapping a null path or "binderinfo" in any letter case to "traces.txt".
 */
package unnamed;

import android.os.FileObserver;

class TracesFileObserver extends FileObserver {

    private AnrWatchDog watchDog;

    TracesFileObserver(AnrWatchDog watchDog, String path, int mask) {
        super(path, mask);
        this.watchDog = watchDog;
    }

    @Override
    public void onEvent(int event, String path) {
        String fileName = toTracesFileName(path);
        LogUtil.info(getClass().getSimpleName(), "path:" + fileName);
        watchDog.reportAnr(fileName);
    }

    private String toTracesFileName(String path) {
        if(path == null || "binderinfo".equals(path.toLowerCase())) {
            return "traces.txt";
        }
        return path;
    }
}
