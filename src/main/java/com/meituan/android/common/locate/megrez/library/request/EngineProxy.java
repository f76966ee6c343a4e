/*
 * Wraps the shared Engine singleton with a started flag, so that start and stop calls are not
 * repeated and location reads return null while the engine is stopped. On any error reported
 * through ErrorProvider, the proxy stops the engine and then forwards the error code to its own
 * listener.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.Engine;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

public class EngineProxy {
    private static final String TAG = "EngineProxy ";
    private ErrorProvider.ErrorHappenListener mErrorListener;
    private boolean isStarted;
    /**
     * Stops the engine before notifying, so the outer listener sees isStarted() == false.
     */
    private ErrorProvider.ErrorHappenListener errorHappenListener = new ErrorProvider.ErrorHappenListener() {
        @Override
        public void onNewErrorHappended(int errorCode) {
            tryStop();
            if(mErrorListener != null){
                mErrorListener.onNewErrorHappended(errorCode);
            }
        }
    };

    public EngineProxy(){
        // Registration happens on construction and nothing in this class removes it, so each
        // instance stays registered with ErrorProvider.
        registerInnerErrorListener();
    }

    public void setErrorListener(ErrorProvider.ErrorHappenListener listener){
        mErrorListener = listener;
    }

    private void registerInnerErrorListener() {
        ErrorProvider.addListener(errorHappenListener);
    }

    public boolean tryStart(double latitude, double longtitude, double height, double cep, double heading, double gpsSpeed) {
        if(isStarted){
            MegrezLogUtils.d(TAG + "tryStart:has Started!");
            return false;
        }

        MegrezLogUtils.d(TAG + "do start action");
        // The flag follows Engine.start's result, so a failed start can be retried.
        isStarted = Engine.getInstance().start(latitude, longtitude, height, cep, heading, gpsSpeed);
        return isStarted;
    }


    public boolean tryStop(){
        if(!isStarted){
            MegrezLogUtils.d(TAG + "tryStop:has stopped!");
            return false;
        }

        MegrezLogUtils.d(TAG + "do stop action");
        Engine.getInstance().stop();
        isStarted = false;

        return true;
    }

    /**
     * Returns null while stopped, without asking the engine.
     */
    public InertialLocation getLocation() {
        if(!isStarted){
            return null;
        }

        return Engine.getInstance().getLocation();
    }

    public boolean isStarted() {
        return isStarted;
    }
}
