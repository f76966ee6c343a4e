/*
 * A PageInfoProvider is handed to create, and report reads its fields at that moment and writes
 * one click event from them. PageInfo is a plain implementation filled through chained setters.
 * Holder is a separate eager singleton that formats SDK problems into one line and sends them to
 * YodaLog at info level, tagged with the simple class name of the object they concern.
 */
package unnamed;

import android.os.SystemClock;

import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the verification screens: an event names the element (bid), its page (cid) and the
 * verification it belongs to, and is written to the app's statistics channel as a click. Problems
 * of the SDK itself go to the log.
 */
public final class EventLogger {

    /**
     * May be null, in which case report does nothing.
     */
    private final PageInfoProvider info;

    private EventLogger(PageInfoProvider info) {
        this.info = info;
    }

    public static EventLogger create(PageInfoProvider info) {
        return new EventLogger(info);
    }

    /**
     * Writes the event; it is dropped while the statistics are not set up.
     */
    public void report() {
        // Both guards return quietly, so an event fired before statistics start is lost and not
        // queued.
        if (info == null || !Statistics.isInitialized()) {
            return;
        }
        // These keys are what the statistics channel receives as labels; renaming one changes the
        // reported data.
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("requestCode", info.getRequestCode());
        valLab.put("action", info.getAction());
        valLab.put("confirmType", info.getConfirmType());
        // The duration is taken now, so for PageInfo it is the time in milliseconds from the
        // info's creation to this report.
        valLab.put("duration", info.getPageDuration());
        // The arguments go in the order page key, bid, labels, then cid.
        Statistics.getChannel().writeModelClick(info.getPageInfoKey(), info.getBid(), valLab, info.getPageCid());
    }

    /**
     * Nothing of a verification is kept between two of them.
     */
    public static void release() {
    }

    /**
     * What an event carries, kept by the element it is about.
     */
    public interface PageInfoProvider {
        /**
         * Setters return the provider so calls chain, as in new
         * PageInfo().setBid(b).setPageCid(c).
         */
        PageInfoProvider setBid(String bid);

        String getBid();

        PageInfoProvider setConfirmType(int confirmType);

        int getConfirmType();

        PageInfoProvider setRequestCode(String requestCode);

        String getRequestCode();

        long getPageDuration();

        PageInfoProvider setAction(String action);

        String getAction();

        PageInfoProvider setPageCid(String pageCid);

        String getPageCid();

        PageInfoProvider setPageInfoKey(String pageInfoKey);

        String getPageInfoKey();
    }

    /**
     * The plain holder of an event's fields; the page duration counts from its creation.
     */
    public static class PageInfo implements PageInfoProvider {
        /**
         * elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not skew
         * the duration.
         */
        private final long createdAt = SystemClock.elapsedRealtime();
        private String bid;
        /**
         * Defaults to 0 when never set.
         */
        private int confirmType;
        private String requestCode;
        private String action;
        private String pageCid;
        private String pageInfoKey;

        @Override
        public PageInfoProvider setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public PageInfoProvider setConfirmType(int confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public PageInfoProvider setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }

        @Override
        public long getPageDuration() {
            // Example: created at 10 000 ms of uptime and read at 13 500 gives 3 500.
            return SystemClock.elapsedRealtime() - createdAt;
        }

        @Override
        public PageInfoProvider setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public PageInfoProvider setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public PageInfoProvider setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }
    }

    /**
     * The SDK's own problem log.
     */
    public static final class Holder {
        /**
         * Built when the class loads; Holder keeps no state of its own.
         */
        private static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public static Holder getInstance() {
            return INSTANCE;
        }

        public void log(String message, Object where, String extra) {
            // The message and extra join with a comma: ("timeout", view, "step 2") logs "timeout,
            // step 2", and a null extra adds nothing.
            YodaLog.info(name(where), message + (extra == null ? "" : ", " + extra));
        }

        public void log(com.meituan.android.yoda.retrofit.Error error, Object where, int type, String extra) {
            // Formats as "type 3, " followed by the error's toString, then the extra if present.
            YodaLog.info(name(where), "type " + type + ", " + error + (extra == null ? "" : ", " + extra));
        }

        public void reportError(String message, Object where, String extra) {
            // Gives the same output as log; errors are not set apart by level here.
            log(message, where, extra);
        }

        private static String name(Object where) {
            // A null where gives an empty tag, and so does an anonymous class, whose simple name
            // is empty.
            return where == null ? "" : where.getClass().getSimpleName();
        }
    }
}
