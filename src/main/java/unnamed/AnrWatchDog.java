/*
 * Detects that the main thread has stopped handling messages and reports each such hang as an
 * AnrEvent. The thread loop posts a counter increment to the main looper, sleeps timeoutMs and
 * treats an unchanged counter as a hang; TracesFileObserver calls reportAnr with a trace file name
 * as a second trigger. Both routes submit buildAndReport to TaskExecutor, which waits for
 * ActivityManager to list a NOT_RESPONDING process, keeps only entries for this package, builds
 * the event, filters repeats using the volatile last* fields and calls the listener. start() must
 * run before reportAnr has any effect.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrWatchDog extends Thread {
    /**
     * Key of the last reported event, main-thread stack plus desc; together with lastAnrTime and
     * lastHadTraceFile it decides in buildAndReport whether a new event is a repeat.
     */
    private volatile String lastAnrKey;
    private volatile long lastAnrTime;
    private volatile boolean lastHadTraceFile;
    private AnrListener listener;
    private final Handler mainHandler;
    private boolean ignoreDebugger;
    private boolean running;
    /**
     * Set by reportAnr when a trace file name arrives and cleared when a report task starts;
     * getErrorProcesses abandons its wait when it sees true, leaving the newer file-triggered task
     * to report.
     */
    private volatile boolean anrPending;

    /**
     * Serves both as the tick wait in run and as the limit on polling in getErrorProcesses.
     */
    private final int timeoutMs;

    public AnrWatchDog(final int timeoutMilliseconds, Context context) {
        listener = NO_OP_LISTENER;
        // Bound to the main looper, so tickRunnable runs only when the main thread gets back to
        // its message queue.
        mainHandler = new Handler(Looper.getMainLooper());
        ignoreDebugger = false;
        running = false;
        anrPending = false;
        this.timeoutMs = timeoutMilliseconds;
        this.context = context;
    }

    private Context context;

    private volatile int tickCount = 0;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 instead of overflowing: 2147483646 + 1 = 2147483647, and 2147483647 %
            // Integer.MAX_VALUE = 0. run compares values only for equality, so the wrap does not
            // disturb detection.
            tickCount = (tickCount + 1) % Integer.MAX_VALUE;
        }
    };

    private static final AnrListener NO_OP_LISTENER = new AnrListener() {
        @Override
        public void onAnrEvent(AnrEvent event) {

        }
    };

    /**
     * A null listener restores the no-op one, so buildAndReport can call onAnrEvent without a null
     * check.
     */
    public AnrWatchDog setListener(AnrListener listener) {
        if (listener == null) {
            this.listener = NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
        return this;
    }

    /**
     * true lets hangs be reported while a debugger is attached, both in run and in reportAnr.
     */
    public AnrWatchDog setIgnoreDebugger2(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    public interface AnrListener {
        void onAnrEvent(AnrEvent event);
    }

    @Override
    public synchronized void start() {
        // running is set before the thread starts so the loop condition holds on its first check;
        // reportAnr also does nothing until then.
        running = true;
        super.start();
    }

    @Override
    public void run() {

        LogUtil.info("AnrWatchDog", "anr is running!!!!!");

        int lastTick;
        // While the main thread is stuck, tickCount keeps one value, so remembering it here logs
        // the debugger message once per stall instead of every cycle.
        int lastIgnored = -1;
        while (running && !isInterrupted()) {
            // Snapshot taken before posting; if the main thread runs tickRunnable during the
            // sleep, the counter differs and no hang is assumed.
            lastTick = tickCount;
            mainHandler.post(tickRunnable);
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                return;
            }

            // The main thread did not process the tick within the timeout
            if (tickCount == lastTick) {
                if (!ignoreDebugger && Debug.isDebuggerConnected()) {
                    if (tickCount != lastIgnored) {
                        LogUtil.error("ANRWatchdog",
                                "An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    }
                    lastIgnored = tickCount;
                    continue;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }

                try {
                    // No file name, so anrPending is cleared and the event carries no trace-file
                    // data. OutOfMemoryError is caught so the loop keeps watching.
                    reportAnr(null);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Polls ActivityManager every 200 ms until it returns a list, since getProcessesInErrorState
     * yields null while no process is in an error state. Returns null when there is no context or
     * ActivityManager, when a newer file-triggered report is pending, on any non-interrupt
     * failure, or once more than timeoutMs has passed; with timeoutMs 5000 that is about 25
     * attempts.
     */
    private List<ActivityManager.ProcessErrorStateInfo> getErrorProcesses() {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            LogUtil.info("AnrWatchDog", "failed to get ActivityManager");
            return null;
        }
        List<ActivityManager.ProcessErrorStateInfo> procs = null;
        long start = System.currentTimeMillis();
        while (procs == null) {
            if (anrPending) {
                LogUtil.info("AnrWatchDog", "新的anr来了，处理新的！！");
                return null;
            }
            try {
                Thread.sleep(200);
                procs = am.getProcessesInErrorState();
            } catch (InterruptedException ex) {
                LogUtil.info("AnrWatchDog", "InterruptedException" + ex.getMessage());
            } catch (Throwable ignored) {
                return null;
            }
            if (System.currentTimeMillis() - start > timeoutMs) {
                LogUtil.info("AnrWatchDog", "get processInfo 超时");
                return null;
            }
        }
        return procs;
    }

    /**
     * Does nothing before start() or while a debugger is attached unless ignoreDebugger is set.
     * The event is built on TaskExecutor, and the time recorded is when that task starts.
     */
    public void reportAnr(final String fileName) {
        if (!this.running) {
            return;
        }

        if (ignoreDebugger || !Debug.isDebuggerConnected()) {
            LogUtil.info("AnrWatchDog", "onAnrEvent");
            anrPending = !TextUtils.isEmpty(fileName);
            TaskExecutor.getInstance().submit(new Task2() {
                @Override
                public void runTask() {
                    buildAndReport(TimeUtils.currentTimeMillis(), fileName);
                }
            });
        }
    }

    private void buildAndReport(long anrTime, String anrFileName) {
        anrPending = false;
        List<ActivityManager.ProcessErrorStateInfo> errStateInfoList = getErrorProcesses();
        if (errStateInfoList != null && errStateInfoList.size() > 0) {
            for (ActivityManager.ProcessErrorStateInfo err : errStateInfoList) {
                // Each early return below ends the whole scan, so entries after a failing one are
                // not examined.
                if (err != null && err.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    if (context == null) {
                        return;
                    }
                    String packageName = context.getPackageName();
                    if (TextUtils.isEmpty(err.longMsg) || TextUtils.isEmpty(packageName)) {
                        return;
                    }
                    // Only ANRs whose longMsg names this package are reported.
                    if (!err.longMsg.contains("ANR in " + packageName)) {
                        return;//不命中包名的anr不做上报
                    }

                    MetricsEnvironment WrapperManager = Metrics.getEnvironment();
                    if (WrapperManager == null) {
                        return;
                    }
                    AnrEvent event = new AnrEvent();

                    event.setGuid(UUID.randomUUID().toString());
                    event.setAnrVersion(WrapperManager.getAnrVersion());
                    event.setActivity(err.tag);
                    event.setTimestamp(anrTime);
                    event.setDeviceModel(MetricConfig.getDeviceModel());
                    event.setErrorInfo(err.longMsg);
                    event.setDesc(err.shortMsg);
                    event.setAppVersion(WrapperManager.getAppVersion());
                    event.setProcessName(WrapperManager.getProcessName());
                    event.setDuration(WrapperManager.getDuration());
                    event.setApkHash(WrapperManager.getApkHash());

                    fillStackTraces(event);
                    // Absolute gap to the previously kept event; for example last at 100000 ms and
                    // now at 103000 ms gives 3000, under 5000, so it is dropped and lastAnrTime is
                    // left unchanged.
                    long diffTime = Math.abs(anrTime - lastAnrTime);
                    // Drop ANRs that follow the previous one too closely
                    if (diffTime < 5000) {
                        LogUtil.info("AnrWatchDog", "Anr时间间隔错误");
                        return;
                    }
                    // A repeat is the same stack-and-desc key within 3600000 ms (one hour),
                    // provided the earlier report had a trace file or this one has none; an event
                    // with a trace file following one without still gets through. Updating
                    // lastAnrTime slides the hour window forward, so a steady repeat stays
                    // suppressed.
                    if (diffTime < 1 * 3600000 && TextUtils.equals(lastAnrKey, event.getMainThread() + event.getDesc()) &&
                            (lastHadTraceFile || TextUtils.isEmpty(anrFileName))) {
                        LogUtil.info("AnrWatchDog", "相同anr，过滤");
                        lastAnrTime = anrTime;
                        return;
                    }

                    // The key uses the live stack from fillStackTraces, read before readTraceFile
                    // can replace mainThread.
                    lastAnrKey = event.getMainThread() + event.getDesc();
                    lastAnrTime = anrTime;

                    if (!TextUtils.isEmpty(anrFileName)) {
                        lastHadTraceFile = true;
                        readTraceFile(anrFileName, event, packageName);
                    } else {
                        lastHadTraceFile = false;
                    }
                    // A null shortMsg from the environment becomes an empty string.
                    event.setShortMsg(WrapperManager.getShortMsg() == null ? "" : WrapperManager.getShortMsg());
                    listener.onAnrEvent(event);
                }
            }
        }
    }

    /**
     * Main-thread frames come from the main looper's thread, all others from
     * Thread.getAllStackTraces, skipping the main thread and threads with empty stacks. Any
     * Throwable is swallowed, so either field may stay null.
     */
    private void fillStackTraces(AnrEvent event) {
        Thread mainThread = Looper.getMainLooper().getThread();
        if (mainThread != null) {
            try {
                final StackTraceElement[] stackTrace = mainThread.getStackTrace();
                if (stackTrace != null && stackTrace.length > 0) {
                    StringBuilder key = new StringBuilder();
                    for (StackTraceElement element : stackTrace) {
                        key.append("at ");
                        key.append(element.toString());
                        key.append('\n');
                    }
                    event.setMainThread(key.toString());
                }
            } catch (Throwable ignored) {
            }
        }

        StringBuilder otherStackBuilder = new StringBuilder();
        try {
            Iterator<Map.Entry<Thread, StackTraceElement[]>> it = Thread.getAllStackTraces().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Thread, StackTraceElement[]> entry = it.next();
                if (entry.getKey() != mainThread && entry.getValue().length > 0) {
                    otherStackBuilder.append("#Thread");
                    otherStackBuilder.append(entry.getKey().getId());
                    otherStackBuilder.append('\n');

                    final StackTraceElement[] stackTrace = entry.getValue();
                    if (stackTrace != null && stackTrace.length > 0) {
                        for (StackTraceElement element : stackTrace) {
                            if (element != null) {
                                otherStackBuilder.append("at ");
                                otherStackBuilder.append(element.toString());
                                otherStackBuilder.append('\n');
                            }
                        }
                    }
                }
            }
            event.setOtherThread(otherStackBuilder.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads /data/anr/<fileName>, refusing names containing ".." and paths that do not resolve
     * under /data/anr/ or are missing or unreadable. Capture starts at the line matching ^"main"
     * and stops at a "cmd line: " line for another process or at "----- end". The first blank line
     * after the header fixes mainThread to the text from the first "at " onward; later non-blank
     * lines keep being appended to tracesInfo and blank ones are skipped.
     */
    private void readTraceFile(String fileName, AnrEvent event, String packageName) {


        // 再读取trace文件
        BufferedReader bufferedReader = null;

        try {
            // 防止路径注入
            if (fileName.contains("..")) {
                LogUtil.info("AnrWatchDog", "invalid path:" + fileName);
                return;
            }
            // 防止路径注入
            String path = "/data/anr/" + fileName;
            File anrFile = new File(path);
            if (!anrFile.getAbsolutePath().startsWith("/data/anr/") || !anrFile.exists() || !anrFile.canRead()) {
                LogUtil.info("AnrWatchDog", "invalid path:" + fileName);
                return;
            }

            bufferedReader = new BufferedReader(new FileReader(anrFile));
            String traceStr = null;
            StringBuilder tracesInfo = null;
            Pattern mainPattern = Pattern.compile("^\"main\" .*$");
            Matcher matcher = null;
            boolean mainThreadSet = false;

            while ((traceStr = bufferedReader.readLine()) != null) {
                // The line is lowercased before matching, so "Cmd line: " is also recognized; the
                // package name itself is compared as given.
                if (traceStr.toLowerCase().contains("cmd line: ") && !traceStr.toLowerCase().contains("cmd line: " + packageName)) {
                    break;
                }
                if (traceStr.contains("----- end")) {
                    break;
                }
                if (tracesInfo == null) {
                    matcher = mainPattern.matcher(traceStr);
                    if (matcher.matches()) {
                        tracesInfo = new StringBuilder();
                        tracesInfo.append(traceStr);
                        tracesInfo.append('\n');
                    }
                } else {
                    if (!"".equals(traceStr)) {
                        tracesInfo.append(traceStr);
                        tracesInfo.append('\n');
                    } else if (!mainThreadSet) {
                        String jsonInfo =  tracesInfo.toString();
                        // If no "at " occurs, substring(-1) throws; the catch below logs it and
                        // tracesInfo stays unset.
                        StringBuilder mainStack = new StringBuilder(jsonInfo.substring(jsonInfo.indexOf("at ")));
                        event.setMainThread(mainStack.toString());
                        mainThreadSet = true;
                    }
                }
            }

            if (tracesInfo != null) {
                event.setTracesInfo(tracesInfo.toString().trim());
            }
        } catch (Throwable e) {
            LogUtil.error("AnrWatchDog", e.getMessage());
        } finally {
            // Closed in finally so the reader is released whether or not parsing failed.
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (Throwable t) {
                LogUtil.error("AnrWatchDog", t.getMessage());
            }
        }
    }



}
