/*
 * Stores analytics events in a local database through DbController and uploads them in batches
 * over HTTP. Each logged event is saved, passed to the event listeners, and then checked against
 * the report strategies. If any strategy asks for a report, one EventReportTask starts, unless one
 * is already running. Every upload posts the form fields type and content, where content is the
 * interceptor-filled map serialized to JSON and gzipped above 10 KB. Start and quit events come
 * from counting started activities. Info reports send a single map without using the database.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.AnalyseModernAsyncTask;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.bean.EventWrapper;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Analyzer {
    //线上
    private static final String URL = "https://report.example/data/collect.json";
    //开发
    private static final String DEBUG_URL = "http://192.168.2.228/data/collect.json";
    private static final String DB_NAME = "meituan_analyse.db";

    private DbController dbController;
    /**
     * The largest number of rows queried and sent in one POST.
     */
    public static final int MAX_REPORT_EVENT_AMOUNT = 100;
    private boolean mIsDebug;
    private final List<AnalyseInterceptor> mInterceptors;
    private final List<ReportStrategy> mReportStrategies;//上报策略
    private final Set<EventListener> mEventListeners;
    private final Set<StartQuitEventListener> mStartQuitEventListeners;
    private final JsonSerializer mJsonSerializer;


    private final HttpClient mHttpClient;

    /**
     * Counts activities that have started but not yet stopped. Start and quit events fire only
     * when this count crosses zero.
     */
    private int mActivitysAlive;

    /**
     * Epoch seconds of the last start event, sent as "st" in the matching quit event.
     */
    private int mStartTime;//启动时间 秒
    /**
     * Guards report so that at most one EventReportTask uploads at a time. onPostExecute resets
     * it.
     */
    private AtomicBoolean mIsReporting;
    /**
     * Ids of rows that were uploaded but could not be deleted. Only the single running
     * EventReportTask reads or changes this list, and it retries the delete before querying again.
     */
    private List<Long> mFailedList; //之前删除失败的id list

    /**
     * Defaults are added here, so interceptors and strategies added later run after them. Because
     * each interceptor writes into the same map, a later one can overwrite keys set earlier.
     */
    public Analyzer(Context context, JsonSerializer jsonSerializer, HttpClient httpClient) {
        dbController = new DbController(DbOpenHelper.getInstance(context, DB_NAME));
        mInterceptors = new ArrayList<AnalyseInterceptor>();
        mReportStrategies = new ArrayList<ReportStrategy>();
        mEventListeners = new HashSet<EventListener>();
        mStartQuitEventListeners = new HashSet<StartQuitEventListener>();
        mJsonSerializer = jsonSerializer;
        mHttpClient = httpClient;
        mIsReporting = new AtomicBoolean(false);
        mFailedList = new ArrayList<Long>();
        addDefaultInterceptors(context);
        addDefaultReportStrategies(context);
    }

    public void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * 设置默认 interceptors
     */
    private void addDefaultInterceptors(Context context) {
        mInterceptors.add(new DeviceInfoInterceptor(context));
        mInterceptors.add(new AppInfoInterceptor(context));
    }

    /**
     * 设置默认上报策略
     */
    protected void addDefaultReportStrategies(Context context) {
        mReportStrategies.add(new QuitEventReportStrategy());
        mReportStrategies.add(new CountReportStrategy(dbController));
        mReportStrategies.add(new OrderEventReportStrategy());
    }

    /**
     * 加入自定义 interceptors
     */
    public void addInterceptors(List<AnalyseInterceptor> interceptors) {
        mInterceptors.addAll(interceptors);
    }

    /**
     * 加入自定义上报策略
     */
    public void addReportStrategies(List<ReportStrategy> reportStrategies) {
        mReportStrategies.addAll(reportStrategies);
    }

    /**
     * 加入自定义上报策略
     */
    public void addReportStrategie(ReportStrategy reportStrategy) {
        mReportStrategies.add(reportStrategy);
    }

    /**
     * The listeners are kept in a HashSet, so registering the same listener twice has no effect.
     */
    public void registerEventListener(EventListener eventListener) {
        if (eventListener == null) {
            throw new IllegalArgumentException();
        }
        mEventListeners.add(eventListener);
    }

    public void unRegisterEventListener(EventListener eventListener) {
        if (eventListener == null) {
            throw new IllegalArgumentException();
        }
        mEventListeners.remove(eventListener);
    }

    public void registerStartQuitEventListener(StartQuitEventListener startQuitEventListener) {
        if (startQuitEventListener == null) {
            throw new IllegalArgumentException();
        }
        mStartQuitEventListeners.add(startQuitEventListener);
    }

    public void unregisterStartQuitEventListener(StartQuitEventListener startQuitEventListener) {
        if (startQuitEventListener == null) {
            throw new IllegalArgumentException();
        }
        mStartQuitEventListeners.remove(startQuitEventListener);
    }

    public void onStart(Activity activity) {
        // Example: A starts (0 to 1, start logged), B starts (1 to 2), A stops (2 to 1), B stops
        // (1 to 0, quit logged).
        if (mActivitysAlive == 0) {
            Event event = logEvent("start", null);
            // A "start" name is never MPT, so logEvent returns a real event here.
            mStartTime = event.getTm();
            for (StartQuitEventListener startQuitEventListener : mStartQuitEventListeners) {
                startQuitEventListener.onStart(event, activity);
            }

        }
        mActivitysAlive++;
    }

    public void onStop(Activity activity) {
        // The count is decremented before the check, so only the stop that brings the count to
        // zero logs quit.
        mActivitysAlive--;
        if (mActivitysAlive == 0) {
            Map<String, Object> val = new HashMap<String, Object>();
            val.put("st", mStartTime);
            Event event = logEvent("quit", val);
            for (StartQuitEventListener startQuitEventListener : mStartQuitEventListeners) {
                startQuitEventListener.onQuit(event, activity);
            }
        }
    }

    /**
     * Called after the row is inserted, so a report started here already includes this event.
     */
    private void onEventLogged(Event event) {
        for (EventListener eventListener : mEventListeners) {
            eventListener.onEventLogged(event);
        }
        boolean isNeedReport = false;
        for (ReportStrategy reportStrategy : mReportStrategies) {
            // The OR short-circuits, so once one strategy returns true, later strategies are not
            // asked about this event.
            isNeedReport = isNeedReport || reportStrategy.needReport(event);
        }
        if (isNeedReport) {
            report();
        }
    }

    /**
     * Nothing is written to the database, so if this upload fails, the info is lost.
     */
    public void reportInfo(Map<String,Object> info,String type) {
        InfoReportTask task = new InfoReportTask(info,type);
        task.exe();
    }

    public Event logEvent(String nm, Map<String, Object> val) {
        // Returns null for MPT without storing anything. Every other name, including null or
        // empty, is stored.
        if (TextUtils.isEmpty(nm) || !nm.equalsIgnoreCase("MPT")) {
            Event ev = createEvent(nm, val);
            dbController.insert(ev);
            onEventLogged(ev);
            return ev;
        } else {
            return null;
        }

    }

    private Event createEvent(String nm, Map<String, Object> val) {
        Event ev = new Event();
        ev.setNm(nm);
        // Time is stored in whole seconds since the epoch, cast to int.
        ev.setTm((int) (System.currentTimeMillis() / 1000));
        if (val == null) {
            // A null map is stored as an empty string, not run through the serializer.
            ev.setVal("");
        } else {
            ev.setVal(mJsonSerializer.serialize(val));
        }
        return ev;
    }

    private void report() {
        // Triggers that arrive while an upload runs start no new task. The running task keeps
        // looping while rows remain, so it picks up newer rows.
        if (mIsReporting.compareAndSet(false, true)) {
            EventReportTask task = new EventReportTask();
            task.exe();
        }
    }

    /**
     * The upload tasks do not use this method. Each ReportTask builds its own map through its own
     * getContent.
     */
    public Map<String, Object> getContent() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (mInterceptors != null) {
            for (AnalyseInterceptor interceptor : mInterceptors) {
                interceptor.process(map);
            }
        }
        return map;
    }

    /**
     * Base upload task. It posts the form fields type and content, then reports whether the server
     * accepted them.
     */
    private class ReportTask extends AnalyseModernAsyncTask<Void, Void, Boolean> {
        private final String type;

        private ReportTask(String type) {
            this.type = type;
        }

        protected Boolean doInBackground(Void... params) {
            return httpPost();
        }

        /**
         * Returns true only when the response body parses as JSON whose "status" field is 200.
         * HTTP errors, parse failures and any Throwable all yield false.
         */
        protected boolean httpPost() {
            boolean flag = false;
            HttpEntity entity = null;
            // The debug flag is read when the POST is built, so setDebug affects the next upload.
            String url = Analyzer.this.mIsDebug ? DEBUG_URL : URL;
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("type", type));
            // getContent is overridden by the subclasses, which is how each task adds its own
            // payload. It runs on the background thread.
            postParams.add(new BasicNameValuePair("content", mJsonSerializer.serialize(getContent())));
            try {
                UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(postParams, "UTF-8");
                httpPost.setEntity(new GzipCompressingEntity(encodedFormEntity));
                HttpResponse httpResponse = mHttpClient.execute(httpPost);
                if (httpResponse != null) {
                    entity = httpResponse.getEntity();
                    // optInt gives 0 for a missing status, so a body without that field counts as
                    // a failure.
                    flag = (new JSONObject(EntityUtils.toString(entity)).optInt("status") == 200);
                }
            } catch (Exception e) {
                //数据丢失
            } catch (Throwable e) {
                //数据丢失
            } finally {
                if (entity != null) {
                    try {
                        // Consuming the entity releases the connection back to the HttpClient,
                        // even after a failed parse.
                        entity.consumeContent();
                    } catch (IOException ignore) {
                    }
                }
            }
            return flag;
        }

        protected Map<String, Object> getContent() {
            Map<String, Object> map = new HashMap<String, Object>();
            for (AnalyseInterceptor interceptor : mInterceptors) {
                interceptor.process(map);
            }
            return map;
        }

        public void exe() {
            // A thread pool is used, so info reports can run in parallel with each other and with
            // an event upload.
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * 通用信息上报
     */
    private class InfoReportTask extends ReportTask {
        private final Map<String,Object> info;
        private InfoReportTask(Map<String,Object> info,String type) {
            super(type);
            this.info = info;
        }

        @Override
        protected Map<String, Object> getContent() {
            Map<String,Object> ret =  super.getContent();
            if(info != null) {
                // Info keys are merged after the interceptor fields, so a key in info replaces an
                // interceptor value of the same name.
                ret.putAll(info);
            }
            return ret;
        }
    }
    /**
     * event 上报
     */
    private class EventReportTask extends ReportTask {
        private List<Event> events;

        public EventReportTask() {
            super("stat");
        }

        /**
         * Loops over batches of at most 100 rows. Example with 250 rows: post 100 and delete (150
         * left), post 100 and delete (50 left), post 50 and delete (0 left), then stop. That makes
         * three POSTs. The loop also stops on an empty query, a failed upload, or a failed delete.
         */
        protected Boolean doInBackground(Void... params) {
            Boolean flag = true;
            String selection = null;
            String[] selectionArgs = null;
            do {
                if (mFailedList != null && mFailedList.size() > 0) {
                    // The rows on this list were already sent. If they still cannot be deleted,
                    // the query is limited to ids above the last recorded id, so those rows are
                    // not sent again.
                    if (!dbController.deleteById(mFailedList)) {
                        //some error happened
                        selection = "_id > ?";
                        selectionArgs = new String[]{mFailedList.get(mFailedList.size() - 1) + ""};
                    } else {
                        mFailedList.clear();
                        selectionArgs = null;
                        selection = null;
                    }
                }
                // On a failed upload the loop stops, and the rows stay stored for the next
                // trigger.
                List<Event> events = dbController.query(selection, selectionArgs, MAX_REPORT_EVENT_AMOUNT);
                if (events == null || events.size() == 0) {
                    break;
                }
                // Stored on the task so that httpPost, through getContent, sends exactly this
                // batch.
                this.events = events;
                if (httpPost()) {
                    if (!dbController.delete(events)) {
                        //删除DB数据失败，将events的id保存到mFailedList中
                        for (int i = 0; i < events.size(); i++) {
                            Long id = events.get(i).getId();
                            if (!mFailedList.contains(id))
                                mFailedList.add(id);
                        }
                        flag = true;
                        break;
                    } else {
                        // Loops again only while rows remain after a successful upload and delete.
                        if (!(dbController.count() > 0)) {
                            //上报成功，删除DB数据成功，DB中数据为空
                            break;
                        }
                    }
                } else {
                    flag = true;
                    break;
                }
            } while (true);
            return flag;
        }

        protected Map<String, Object> getContent() {
            Map<String, Object> map = super.getContent();
            // The "evs" key is always present. It holds an empty list when no batch has been set.
            List<EventWrapper> eventWrapperList = new ArrayList<EventWrapper>();
            if (events != null) {
                for (Event item : events) {
                    eventWrapperList.add(new EventWrapper(item));
                }
            }
            map.put("evs", eventWrapperList);
            return map;
        }

        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Clearing the flag here lets the next report call start a new upload.
            mIsReporting.set(false);
        }

    }

    /**
     * Wraps a request body and gzips it in memory when the body is longer than COMPRESS_SIZE
     * bytes. Smaller bodies, and bodies of unknown length (-1), pass through unchanged.
     */
    static class GzipCompressingEntity extends HttpEntityWrapper {

        static final int COMPRESS_SIZE = 10 * 1024;

        private byte[] compressedBytes;

        public GzipCompressingEntity(HttpEntity entity) throws IOException {
            super(entity);
            // Compression happens once in the constructor, reading the whole body. The overrides
            // below then serve these bytes.
            if (wrappedEntity.getContentLength() > COMPRESS_SIZE) {
                InputStream contentInputstream = wrappedEntity.getContent();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(bos);
                byte[] tempBytes = new byte[4096];
                int length = -1;
                while (-1 != (length = contentInputstream.read(tempBytes))) {
                    gzip.write(tempBytes, 0, length);
                }
                // Closing the gzip stream writes the gzip trailer, so the bytes must be taken only
                // after this call.
                gzip.close();
                compressedBytes = bos.toByteArray();
            }
        }

        @Override
        public Header getContentEncoding() {
            // The gzip header is sent only when the body was actually compressed.
            return compressedBytes == null ? super.getContentEncoding() : new BasicHeader("Content-Encoding", "gzip");
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            return compressedBytes == null ? super.getContent() : new ByteArrayInputStream(compressedBytes);
        }

        @Override
        public long getContentLength() {
            // Reports the compressed size, which must match the bytes that writeTo sends.
            return compressedBytes == null ? super.getContentLength() : compressedBytes.length;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            if (compressedBytes == null) {
                super.writeTo(outstream);
            } else {
                if (outstream == null) {
                    throw new IllegalArgumentException("Output stream may not be null");
                }
                outstream.write(compressedBytes);
                outstream.flush();
            }
        }
    }

    /**
     * Supplied to MtAnalyzer.init, which calls it once per init to build the Analyzer it wraps.
     */
    public interface AnalyzerFactory {
        Analyzer getAnalyzer(Context context);
    }
}
