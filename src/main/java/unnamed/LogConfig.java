/*
 * Fluent, mutable logger settings, defaulting to console on, disk and Logan off, level 1 and a 5
 * MB file limit. Setters that turn console, disk or Logan output on also register a new adapter
 * with Logger2 on each true call. Turning a flag off removes no adapter; the disk and Logan
 * adapters check their flag on every print instead.
 */
package unnamed;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;

public class LogConfig {

    private boolean consoleEnabled = true;
    private boolean debugEnabled = false;
    private boolean diskEnabled = false;
    private boolean loganEnabled = false;
    private String logKey = null;
    private boolean showDetails = true;
    private boolean showTimestamp = true;
    private int logLevel = 1;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; it has no setter, so every instance keeps this value.
     */
    private long maxFileSize = 5 * 1024 * 1024;
    /**
     * Null unless set; DiskLogAdapter then falls back to the app cache directories.
     */
    private String logDir;

    public LogConfig setConsoleEnabled(boolean consoleEnabled) {
        this.consoleEnabled = consoleEnabled;
        if (this.consoleEnabled) {
            Logger2.addAdapter(new ConsoleLogAdapter());
        }
        return this;
    }

    public LogConfig setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public LogConfig setDiskEnabled(boolean diskEnabled) {
        this.diskEnabled = diskEnabled;
        if (this.diskEnabled) {
            // DiskLogAdapter reads the log dir when constructed, so setLogDir must come before
            // this call to take effect.
            Logger2.addAdapter(new DiskLogAdapter());
        }
        return this;
    }

    public LogConfig setLoganEnabled(boolean loganEnabled) {
        this.loganEnabled = loganEnabled;
        if (this.loganEnabled) {
            // Logan is initialized with the business id before its adapter is registered.
            com.dianping.networklog.Logan.init(BossApplication.instance, AppConfig2.getBizId());
            Logger2.addAdapter(new LoganAdapter());
        }
        return this;
    }

    public LogConfig setLogKey(String logKey) {
        this.logKey = logKey;
        return this;
    }

    public LogConfig setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        return this;
    }

    public LogConfig setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
        return this;
    }

    public LogConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogConfig setLogDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isDiskEnabled() {
        return diskEnabled;
    }

    public boolean isLoganEnabled() {
        return loganEnabled;
    }

    public String getLogKey() {
        return logKey;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public boolean isShowTimestamp() {
        return showTimestamp;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogDir() {
        return logDir;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

}
