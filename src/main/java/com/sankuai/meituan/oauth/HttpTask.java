/*
 * Runs one HTTP request on a new background thread and hands its outcome back to the thread that
 * constructed the task through a Handler. execute calls onStart on the caller's thread. The worker
 * then sends a GET when no params are given, or a form-encoded POST otherwise, reads the whole
 * reply body as text, and posts a success or error message followed by a finish message.
 * CallbackHandler turns those messages into calls on the onSuccess, onError and onFinish hooks
 * that subclasses override. readStream, copy and copyLarge are static helpers that drain a stream
 * into a String.
 */
package com.sankuai.meituan.oauth;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import unnamed.ConnectionHelper;

/**
 * 简化Http请求的写法
 */
public abstract class HttpTask {

    /**
     * Message what TYPE当post或者get返回200时
     */
    private static final int TYPE_SUCCESS_CALLBACK = 1;
    /**
     * Message what TYPE当请求失败时
     */
    private static final int TYPE_ERROR_CALLBACK = 2;
    /**
     * Message what TYPE当post或者get把finish回调放到事件队列里
     */
    private static final int TYPE_FINISH_CALLBACK = 3;
    /**
     * 请求的URL地址
     */
    private String url;

    /**
     * 请求附带的参数, 如果需要get就不传就行
     */
    private String[] params;

    /**
     * Http请求的实例
     */
    private HttpsURLConnection connection;

    /**
     * Http请求返回的输入流
     */
    private InputStream inputStream;

    /**
     * 把回调切换到创建线程的Handler
     */
    private Handler handler;

    /**
     * Sets no URL, params or Handler; execute relies on all three being set by the other
     * constructors.
     */
    public HttpTask() {

    }

    public HttpTask(String url) {
        // Null params makes execute send a GET.
        this(url, null);
    }

    public HttpTask(String url, String[] params) {
        this.url = url;
        this.params = params;
        // The no-argument Handler constructor binds to the Looper of the calling thread, so the
        // task must be built on a thread that has a Looper, such as the main thread, and every
        // callback after onStart runs there.
        this.handler = new CallbackHandler(this);
    }

    /**
     * 执行异步请求
     */
    public void execute() {
        try {
            // Runs synchronously on the caller's thread before the worker starts, so subclasses
            // can touch the UI here.
            onStart();
            new Thread() {
                @Override
                public void run() {
                    // Obtained up front so that the success path and the error path fill the same
                    // message.
                    Message message = handler.obtainMessage();

                    try {
                        // 连接URL
                        URL url = new URL(HttpTask.this.url);
                        // The result is cast to HttpsURLConnection, so a URL whose connection is
                        // not of that type throws ClassCastException and is reported through the
                        // error callback.
                        connection = (HttpsURLConnection) ConnectionHelper.wrap(url.openConnection());

                        // params holds alternating names and values; null or empty means GET,
                        // anything else means POST.
                        if (params == null || params.length == 0) {
                            // GET请求
                            connection.setRequestMethod("GET");
                        } else {
                            // POST请求
                            connection.setRequestMethod("POST");
                            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            connection.setDoInput(true);
                            connection.setDoOutput(true);

                            StringBuffer sb = new StringBuffer();
                            // Pairs are counted by integer division, so a trailing unpaired
                            // element is dropped: {"a","1","b","2","c"} gives count 2 and the body
                            // a=1&b=2. A one-element array gives an empty POST body.
                            int count = params.length / 2;
                            for (int i = 0; i < count; i++) {
                                if (i != 0) {
                                    sb.append("&");
                                }

                                sb.append(params[2 * i]);
                                sb.append("=");
                                sb.append(params[2 * i + 1]);
                            }

                            // Uses the platform default charset; names and values are appended
                            // exactly as given.
                            byte[] data = sb.toString().getBytes();
                            // The body must be written before getResponseCode, because reading the
                            // status sends the request.
                            connection.getOutputStream().write(data);
                        }

                        // 如果返回不是200
                        if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                            // The error body becomes the exception message, so a non-200 reply
                            // reaches onError the same way an I/O failure does.
                            String errMsg = HttpTask.readStream(connection.getErrorStream());
                            throw new Exception(errMsg);
                        }

                        inputStream = connection.getInputStream();

                        // The whole body is read into a String on the worker thread, so onSuccess
                        // receives the complete text.
                        message.obj = readStream(inputStream);
                        message.what = TYPE_SUCCESS_CALLBACK;
                        // Queued to the creator thread's Handler ahead of the finish message, so
                        // onSuccess runs before onFinish.
                        message.sendToTarget();

                        // 关闭连接
                        inputStream.close();
                    } catch (Exception e) {
                        // 请求失败调用回调函数
                        message.what = TYPE_ERROR_CALLBACK;
                        // Failures from URL parsing, connecting, writing or reading all land here,
                        // as does the exception built from the error body.
                        message.obj = e;
                        message.sendToTarget();
                    } finally {
                        // 请求完成调用回调函数
                        Message msg = handler.obtainMessage();
                        msg.what = TYPE_FINISH_CALLBACK;
                        // Sent from finally, after the success or error message, so onFinish is
                        // the last callback of a run.
                        msg.sendToTarget();
                        if (connection != null) {
                            // Still null if the failure came before the connection was opened.
                            connection.disconnect();
                        }
                    }
                }

            }.start();
        } catch (Exception e) {
            // Catches only failures from onStart or from starting the thread; errors on the worker
            // are reported through the Handler instead.
            onError(e);
        }
    }

    /**
     * Reads the stream to its end with the platform default charset and returns the text; the
     * stream is left open.
     */
    public static String readStream(InputStream in) {
        StringWriter sw = new StringWriter();
        copy(new InputStreamReader(in), sw);
        return sw.toString();
    }

    public static int copy(final Reader input, final Writer output) {
        final long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE) {
            // Returns -1 when more than Integer.MAX_VALUE characters were copied, even though all
            // the data was still written.
            return -1;
        }

        return (int) count;
    }

    public static long copyLarge(final Reader input, final Writer output) throws RuntimeException {
        // Copies in 4096-char chunks until read returns -1 and counts the characters written; the
        // Writer is neither flushed nor closed.
        final char[] buffer = new char[1024 * 4];
        long count = 0;
        int n = 0;
        try {
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
        } catch (IOException e) {
            // Wrapped as unchecked so that copy and readStream need no throws clause; inside
            // execute it is still caught and reported to onError.
            throw new RuntimeException(e);
        }
        return count;
    }

    /**
     * 帮助改变调用线程
     */
    private static class CallbackHandler extends Handler {

        WeakReference<HttpTask> outer;

        public CallbackHandler(HttpTask outer) {
            // Held weakly so that pending messages do not keep the task alive; once the task is
            // collected, handleMessage drops them.
            this.outer = new WeakReference<HttpTask>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            HttpTask outer = this.outer.get();
            if (outer == null) {
                return;
            }

            switch (msg.what) {
                case TYPE_SUCCESS_CALLBACK:
                    try {
                        // An exception thrown by onSuccess is passed to onError, so a subclass can
                        // see onError even after a successful request.
                        outer.onSuccess((String) msg.obj);
                    } catch (Exception e) {
                        outer.onError(e);
                    }
                    break;
                case TYPE_ERROR_CALLBACK:
                    // obj is the Exception that the worker put in the message.
                    outer.onError((Exception) msg.obj);
                    break;
                case TYPE_FINISH_CALLBACK:
                    // Always the last message of a run, queued after the success or error message.
                    outer.onFinish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求之前调用
     */
    protected void onStart() {

    }

    /**
     * 请求失败时调用,通过Exception获取原因
     *
     * @param e Exception
     */
    protected void onError(Exception e) {

    }

    /**
     * 请求成功时调用
     *
     * @param result 返回的结果
     */
    protected void onSuccess(String result) throws Exception {

    }

    /**
     * 请求结束时调用
     */
    protected void onFinish() {

    }

}
