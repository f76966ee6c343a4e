/*
 * Collects the data for one report session named by its key: a start time, ordered string
 * properties and named steps on a StepTimer. Every public method is synchronized on the record.
 * Java locks are reentrant, so composite methods such as init, setAppInfo and onAppClosed call the
 * others under the same lock. init marks the start and starts the timer; onAppClosed records a
 * close step and stops the timer.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class ReportRecord
{

    private long startTime;
    private JSONObject extras;
    private LinkedHashMap<String, String> properties;
    private StepTimer timer;
    private String key;
    private String pageName;

    {
        // A start time of 0 means it has not been marked yet.
        startTime = 0L;
        extras = new JSONObject();
        // The LinkedHashMap keeps properties in insertion order; putting an existing name replaces
        // its value but keeps its position.
        properties = new LinkedHashMap<String, String>(16);
        timer = new StepTimer();
    }

    public ReportRecord(String key)
    {
        this.key = key;
    }

    public synchronized void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    public synchronized void markStartTime()
    {
        // Only the first call sets the clock, so a second init keeps the original time.
        if (startTime != 0L)
        {
            return;
        } else
        {
            startTime = System.currentTimeMillis();
            return;
        }
    }

    public synchronized void putProperty(String name, String value)
    {
        properties.put(name, value);
    }

    public synchronized void removeProperty(String name)
    {
        properties.remove(name);
    }

    public synchronized void addEvent(String step)
    {
        timer.addStep(step);
    }

    public synchronized void startTiming()
    {
        timer.start();
    }

    /**
     * Starts the record's clock and step timer.
     */
    public synchronized void init()
    {
        markStartTime();
        startTiming();
    }

    public synchronized void setSdkVersion(String version)
    {
        putProperty("sdkVersion", version);
    }

    public synchronized void setAppInfo(String appId, String version)
    {
        putProperty("appId", appId);
        putProperty("appVersion", version);
    }

    public synchronized void onAppClosed(String appId)
    {
        // The step name joins "close:" and appId, so "42" gives "close:42".
        addEvent("close:" + appId);
        stopTiming();
    }

    public synchronized void stopTiming()
    {
        timer.stop();
    }
}
