/*
 * Tracks location requests by wrapping each listener in a mode-specific wrapper, and shares one
 * inertial engine among all of them. add creates and starts a wrapper. Wrappers report back
 * through startRealListener and stopRealListener, which keep a started set and move a use counter.
 * The counter's onStart and onStop hooks start the engine from the first usable start location, or
 * stop it. Engine errors arrive through the listener set in the constructor and go only to started
 * wrappers. The two lists and the counter are changed under this object's monitor.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.android.common.locate.megrez.library.utils.UsedCounterUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestManager implements MegrezRequestController {
    private static final String TAG = "RequestManager ";
    
    private EngineProxy mEngineProxy;
    /**
     * Every wrapper added and not yet removed, in add order; findValidRequestConfig scans it in
     * this order.
     */
    private ArrayList<BaseRequestWrapper> mAllRequestWrapper;
    /**
     * Wrappers that reported a real start, kept free of duplicates by startRealListener so the
     * counter moves once per wrapper.
     */
    private ArrayList<BaseRequestWrapper> mStartedRequestWrapper;
    /**
     * Counter whose hooks start and stop the shared engine; onStart reads the start location from
     * the wrapper list as it stands when the hook fires.
     */
    private UsedCounterUtils mMegrezCoreEngineUseCounter = new UsedCounterUtils() {
        @Override
        public String getName() {
            return TAG;
        }

        @Override
        public void onStop() {
            mEngineProxy.tryStop();
        }

        @Override
        public void onStart() {
            RequestConfig.StartLocation startLocation = findValidRequestConfig();

            // No wrapper carries a start location with non-zero latitude and longitude, so the
            // engine is left unstarted.
            if(startLocation == null){
                MegrezLogUtils.d(TAG + "Exception!!! can not find valid tryStart location");
                return;
            }

            mEngineProxy.tryStart(startLocation.getLatitude(), startLocation.getLongitude(), startLocation.getAltitude(),
                    startLocation.getHeading(), startLocation.getCep(), startLocation.getSpeed());
        }
    };

    public RequestManager() {
        mAllRequestWrapper = new ArrayList<>();
        mStartedRequestWrapper = new ArrayList<>();
        mEngineProxy = new EngineProxy();
        
        mEngineProxy.setErrorListener(new ErrorProvider.ErrorHappenListener() {
            @Override
            public void onNewErrorHappended(int errorCode) {
                dispatchErrorMsg(errorCode);
            }
        });
    }

    public void add(RequestConfig requestConfig, RequestListener listener) {
        BaseRequestWrapper requestWrapper;
        // Auto mode selects the drive wrapper and anything else selects the ordinary one; both get
        // this manager as their controller.
        if(requestConfig.isAutoMode()){
            requestWrapper = new GpsDriveRequestWrapper(this, listener, requestConfig);
        }else{
            requestWrapper = new OridinaryRequestWrapper(this, listener, requestConfig);
        }
        
        synchronized (this) {
            mAllRequestWrapper.add(requestWrapper);
            // Adding and starting under the lock means a wrapper that calls startRealListener
            // during start() is already in the full list, so findValidRequestConfig can see its
            // start location.
            requestWrapper.start();
        }
    }
    
    @Override
    public String toString() {
        return "allRequest:" + mAllRequestWrapper.size() +
                    " startedRequest:" + mStartedRequestWrapper.size() +
                    " engine started:" + mEngineProxy.isStarted();
    }
    
    /**
     * Matches by identity, so every wrapper registered with the same listener object is stopped
     * and dropped; returns how many, or 0 when none match. A wrapper calling back into
     * stopRealListener from stop() on this thread gets through because the monitor is reentrant.
     */
    public synchronized int remove(RequestListener listener){
        List<BaseRequestWrapper> wrappersToRemove = findWrappersByRequestListener(listener);
        
        if(wrappersToRemove == null || wrappersToRemove.size() == 0) return 0;
            for(BaseRequestWrapper request : wrappersToRemove){
                request.stop();
                mAllRequestWrapper.remove(request);
            }
        return wrappersToRemove.size();
        
    }

    @Override
    public synchronized void startRealListener(BaseRequestWrapper request){
        MegrezLogUtils.d(TAG + "startRealListener");

        // Repeat starts of the same wrapper are ignored, so increase and decrease stay paired.
        if(mStartedRequestWrapper.contains(request)) return;
        
        mStartedRequestWrapper.add(request);

        mMegrezCoreEngineUseCounter.increase();
    }

    @Override
    public synchronized void stopRealListener(BaseRequestWrapper request){
        // A wrapper that was never started, or was already stopped, leaves the counter alone.
        if(!mStartedRequestWrapper.contains(request)) return;
        
        mStartedRequestWrapper.remove(request);

        mMegrezCoreEngineUseCounter.decrease();
    }

    @Override
    public InertialLocation getCurrentLocation() {
        return mEngineProxy.getLocation();
    }
    
    // 运行时错误消息
    public synchronized void dispatchErrorMsg(int errorCode){
        // Reached from the engine's error listener; only started wrappers hear the code, not ones
        // that were merely added.
        for(BaseRequestWrapper requestWrapper : mStartedRequestWrapper){
            requestWrapper.onInnerErrorHappend(errorCode);
        }
    }
    
    private ArrayList<BaseRequestWrapper> findWrappersByRequestListener(RequestListener listener){
        ArrayList<BaseRequestWrapper> wrapperToRemove = new ArrayList<>();
        
        for(BaseRequestWrapper wrapper : mAllRequestWrapper){
            if(listener == wrapper.getListener()){
                wrapperToRemove.add(wrapper);
            }
        }
        return wrapperToRemove;
    }
   
    private RequestConfig.StartLocation findValidRequestConfig(){
        for(BaseRequestWrapper request : mAllRequestWrapper){
            RequestConfig.StartLocation startLocation = request.getRequestConfig().getStartLocation();
            if(startLocation == null) continue;
            if(!isValidStartLocation(startLocation)) continue;
            return startLocation;
        }
        return null;
    }
    
    /**
     * Zero is treated as unset: latitude 0 with longitude 116.4 is rejected, and so is 39.9 with
     * longitude 0.
     */
    private static boolean isValidStartLocation(RequestConfig.StartLocation location){
        return location != null
                && location.getLongitude() != 0
                && location.getLatitude() != 0;
    }
    
}
