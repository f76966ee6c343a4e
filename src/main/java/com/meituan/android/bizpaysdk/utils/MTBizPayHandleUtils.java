/*
 * Process-wide singleton that moves resource-load and arbiter error notifications onto the main
 * thread. It also offers delayed posting on either the main thread or a private background thread.
 * Each notify or send method wraps its payload in a Message with a what code (0x100 core
 * resources, 0x101 normal resources, 0x102 main frame, 0x103 arbiter error), and mainHandler later
 * dispatches it to the delegates set through setDelegates. Delegates are read when the message is
 * handled, not when it is sent, so a delegate replaced in between receives it.
 */
package com.meituan.android.bizpaysdk.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.bizpaysdk.delegate.ErrorListener;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;

import java.util.ArrayList;

public final class MTBizPayHandleUtils {

    private Handler mainHandler;
    private Handler workerHandler;
    private HandlerThread handlerThread;
    private static volatile MTBizPayHandleUtils instance;
    private MTBizPayResourceLoadFailedDelegate resourceLoadFailedDelegate;
    /**
     * Static, unlike the resource delegate field, but it is assigned only through setDelegates on
     * the instance.
     */
    private static ErrorListener arbiterDelegate;
    /**
     * Bundle key under which obtainMessage stores the raw JSON and getRawData reads it back.
     */
    private static String rawDataKey = "rawData";

    public static MTBizPayHandleUtils getInstance() {
        // Double-checked locking: init runs before the volatile field is published, so another
        // thread never sees an instance whose handlers are still null.
        if (instance == null) {
            synchronized (MTBizPayHandleUtils.class) {
                if (instance == null) {
                    MTBizPayHandleUtils created = new MTBizPayHandleUtils();
                    created.init();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private String getRawData(Message message) {
        Bundle bundle = message.getData();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(rawDataKey);
    }

    protected void init() {
        // The thread must be started before getLooper is read below, because getLooper returns
        // null for a thread that is not alive.
        handlerThread = new HandlerThread("MTBizPayHandleUtils");
        handlerThread.start();
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x100:
                        if (resourceLoadFailedDelegate != null) {
                            // The casts rely on the notify methods having put an ArrayList of
                            // URLs, or a URL string, in obj for these codes.
                            resourceLoadFailedDelegate.coreResourceLoadFailed((ArrayList<String>) msg.obj, getRawData(msg));
                        }
                        break;
                    case 0x101:
                        if (resourceLoadFailedDelegate != null) {
                            resourceLoadFailedDelegate.normalResourceLoadFailed((ArrayList<String>) msg.obj, getRawData(msg));
                        }
                        break;
                    case 0x102:
                        if (resourceLoadFailedDelegate != null) {
                            resourceLoadFailedDelegate.mainFrameLoadFailed((String) msg.obj);
                        }
                        break;
                    case 0x103:
                        if (null != arbiterDelegate) {
                            // The arbiter callback gets only the data Bundle from
                            // sendArbiterError, which is an empty Bundle when none was given. Its
                            // other three arguments are always null.
                            arbiterDelegate.arbiterOnErrorListener(null, null, null, msg.getData());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // No message codes are handled here; the worker thread only runs Runnables given
                // to postWorkerDelayed.
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };

    }

    public void setDelegates(MTBizPayResourceLoadFailedDelegate resourceLoadFailedDelegate, ErrorListener arbiterDelegate) {
        this.resourceLoadFailedDelegate = resourceLoadFailedDelegate;
        MTBizPayHandleUtils.arbiterDelegate = arbiterDelegate;
    }


    public void notifyCoreResourceLoadFailed(ArrayList<String> urlList, String rawData) {
        if (mainHandler != null) {
            Message message = obtainMessage(rawData, 0x100);
            if (message != null) {
                message.obj = urlList;
                mainHandler.sendMessage(message);
            }
        }
    }

    /**
     * Puts rawData into the message's data Bundle under rawDataKey, so the main handler can pass
     * it to the delegate along with the URL list.
     */
    private Message obtainMessage(String rawData, int type) {
        Message message = Message.obtain();
        if (message == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(rawDataKey, rawData);
        message.what = type;
        message.setData(bundle);
        return message;
    }

    public void notifyNormalResourceLoadFailed(ArrayList<String> urlList, String rawData) {
        if (mainHandler != null) {
            Message message = obtainMessage(rawData, 0x101);
            if (message != null) {
                message.obj = urlList;
                mainHandler.sendMessage(message);
            }
        }
    }

    public void notifyMainFrameLoadFailed(String mainFramePageUrl) {
        if (mainHandler != null) {
            Message msg = Message.obtain();
            msg.what = 0x102;
            msg.obj = mainFramePageUrl;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * A null runnable is ignored, and exceptions from posting are swallowed.
     */
    public void postMainDelayed(Runnable runnable, int delayMills) {
        try {
            if (runnable == null || mainHandler == null) {
                return;
            }
            mainHandler.postDelayed(runnable, delayMills);
        } catch (Exception e) {
            //ignore
        }
    }

    public void sendArbiterError(Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = 0x103;
        if (bundle != null) {
            msg.setData(bundle);
        }
        mainHandler.sendMessage(msg);
    }

    public void postWorkerDelayed(Runnable runnable, int delayMills) {
        if (workerHandler != null && runnable != null) {
            workerHandler.postDelayed(runnable, delayMills);
        }
    }
}
