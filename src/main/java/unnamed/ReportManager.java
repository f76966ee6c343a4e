/*
 * Keeps one process-wide map of ReportRecord objects by key and creates each record on the first
 * request for it. getSession is synchronized, so two threads asking for the same new key receive
 * the same record.
 */
package unnamed;

import java.util.HashMap;

public final class ReportManager
{

    private HashMap<String, ReportRecord> sessions;
    private static final ReportManager INSTANCE = new ReportManager();

    {
        sessions = new HashMap<String, ReportRecord>(8);
    }

    public synchronized ReportRecord getSession(String key)
    {
        ReportRecord reportRecord = sessions.get(key);
        // Later calls with the same key return the stored record; a null key also works, since
        // HashMap allows one null key.
        if (reportRecord == null)
        {
            reportRecord = new ReportRecord(key);
            sessions.put(key, reportRecord);
        }
        return reportRecord;
    }

    public static ReportManager getInstance()
    {
        return INSTANCE;
    }

}
