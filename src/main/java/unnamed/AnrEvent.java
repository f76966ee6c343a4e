/*
 * Mutable holder for one detected ANR, with a setter and mostly a getter per field. AnrWatchDog
 * creates one per matching error entry, fills it from ActivityManager error state, live thread
 * stacks, the Metrics environment and optionally a trace file, then hands it to its listener. No
 * field has a default beyond Java's own, so anything the reporter could not obtain stays null or
 * 0.
 */
package unnamed;

public class AnrEvent {

    /**
     * Milliseconds from TimeUtils.currentTimeMillis(), read when the background report task starts
     * rather than when the main thread first stalled.
     */
    private long timestamp;
    private String guid;
    /**
     * Frames as lines of the form "at frame"; first taken from the live main thread, then replaced
     * by the main-thread section of a trace file when one is read.
     */
    private String mainThread;
    /**
     * Stacks of every other live thread that has frames, each block headed by "#Thread" followed
     * by the thread id.
     */
    private String otherThread;
    /**
     * Trimmed trace-file text starting at the "main" thread header; stays null when no trace file
     * is read.
     */
    private String tracesInfo;
    /**
     * ActivityManager longMsg, which for every reported event contains "ANR in " plus this package
     * name.
     */
    private String errorInfo;
    private String activity;
    private String anrVersion;
    private String apkHash;
    /**
     * ActivityManager shortMsg; appended after mainThread it forms the key used to drop repeats.
     */
    private String desc;
    private String deviceModel;
    private String processName;
    private String appVersion;
    private String shortMsg;
    private long duration;

    public AnrEvent()
    {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setShortMsg(String shortMsg) {
        this.shortMsg = shortMsg;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getMainThread() {
        return mainThread;
    }

    public void setMainThread(String mainThread) {
        this.mainThread = mainThread;
    }

    public String getOtherThread() {
        return otherThread;
    }

    public void setOtherThread(String otherThread) {
        this.otherThread = otherThread;
    }

    public String getTracesInfo() {
        return tracesInfo;
    }

    public void setTracesInfo(String tracesInfo) {
        this.tracesInfo = tracesInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDesc() {
        return desc;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAnrVersion() {
        return anrVersion;
    }

    public void setAnrVersion(String anrVersion) {
        this.anrVersion = anrVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getApkHash() {
        return apkHash;
    }

    public void setApkHash(String apkHash) {
        this.apkHash = apkHash;
    }

    /**
     * Covers apkHash, timestamp, the three stack fields, guid, activity, anrVersion, errorInfo and
     * desc; deviceModel, processName, appVersion, shortMsg and duration do not appear.
     */
    @Override
    public String toString() {
        return "AnrEvent{" +
                ", apkHash='" + apkHash + '\'' +
                ",timestamp=" + getTimestamp() +
                ", mainThread='" + getMainThread() + '\'' +
                ", otherThread='" + getOtherThread() + '\'' +
                ", tracesInfo='" + getTracesInfo() + '\'' +
                ", guid='" + guid + '\'' +
                ", activity='" + activity + '\'' +
                ", anrVersion='" + anrVersion + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
