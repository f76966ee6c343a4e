/*
 * Base for location requests. Subclasses decide in onStart, onStop and onError when to register
 * with the controller and when to run the report timer. The timer pulls the controller's current
 * location on each tick and forwards non-null results to the listener. start and stop are guarded
 * by an isStarted flag, so each hook runs once per transition.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.android.common.locate.megrez.library.utils.TimerJob;

public abstract class BaseRequestWrapper{
    private static final String TAG = "BaseRequestWrapper ";
    private RequestConfig mRequestConfig;
    protected TimerJob mTimerJob;
    private RequestListener listener;
    private MegrezRequestController controller;
    /**
     * Tick counter cycling 0, 1, 2; only ticks where it is 0 are logged.
     */
    private int logTime = 0;
    private boolean isStarted = false;

    public BaseRequestWrapper(MegrezRequestController controller, RequestListener listener, RequestConfig requestConfig){
        this.listener = listener;
        this.mRequestConfig = requestConfig;
        this.controller = controller;
        // Each tick is logged before the null check, so even a missing location is logged,
        // throttled to every third tick.
        mTimerJob = new TimerJob().setInterval(requestConfig.getCallbackInterval()).setRunnable(new Runnable() {
            @Override
            public void run() {
                InertialLocation result = buildResultLocation();
                logSample(result);
                if (result == null){
                    return;
                }

                BaseRequestWrapper.this.listener.onDataReceive(result);
            }
        });
    }

    protected abstract void onError(int errCode);
    protected abstract void onStart();
    protected abstract void onStop();

    /**
     * Repeated starts are ignored. isStarted is set only after onStart returns, so an exception in
     * onStart leaves the wrapper stopped.
     */
    public final void start(){
        if (isStarted){
            return;
        }

        onStart();
        isStarted = true;
    }

    public final void stop(){
        if (!isStarted){
            return;
        }

        onStop();
        isStarted = false;
    }

    /**
     * The subclass reacts first, for example by stopping the engine, and then the listener is
     * told.
     */
    public final void onInnerErrorHappend(int errCode){
        MegrezLogUtils.d("BaseRequestWrapper onInnerErrorHappend");
        onError(errCode);
        listener.onInnerErrorHappend(errCode);
    }

    public RequestListener getListener(){
        return this.listener;
    }

    public RequestConfig getRequestConfig(){
        return this.mRequestConfig;
    }

    /**
     * Replaces the stored config reference but does not change the timer interval, which was fixed
     * at construction.
     */
    protected void refreshCurrentRequestConfig(RequestConfig config){
        this.mRequestConfig = config;
    }

    //location reported on each timer tick
    protected InertialLocation buildResultLocation() {
        // Subclasses may override this to change what each tick reports.
        return controller.getCurrentLocation();
    }

    protected void startRealMegrezRequest(){
        // A failing listener callback is caught and logged, so the controller is still registered
        // or unregistered below.
        try {
            listener.onPdrStart();
        } catch (Throwable e){
            MegrezLogUtils.log(e);
        }

        controller.startRealListener(this);
    }

    protected void stopRealMegrezRequest(){
        try {
            listener.onPdrStop();
        } catch (Throwable e){
            MegrezLogUtils.log(e);
        }

        controller.stopRealListener(this);
    }

    protected void startReportOut(){
        mTimerJob.start();
    }

    protected void stopReportOut(){
        mTimerJob.stop();
    }

    private void logSample(InertialLocation result) {
        if (logTime == 0){
            if(result == null){
                MegrezLogUtils.d(TAG + "report out loc lat:null");
            }else{
                MegrezLogUtils.d(TAG + "report out loc lat:" + result.getLatitude() + " lng:" + result.getLongtitude() + " motiontype:"+ result.getMotionType() + "exception:" + result.isExceptionHappend());
            }
        }

        // Increments, then wraps at 3, so the log lines appear on ticks 0, 3, 6, and so on.
        logTime = ++logTime % 3;
    }
}
