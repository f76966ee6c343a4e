/*
 * Keeps a process-wide error flag and reason code, and broadcasts each reported code to registered
 * listeners. setExceptionHolder records the code and then calls dispatchError. dispatchError calls
 * typed listeners directly and other objects through a reflectively found
 * onNewErrorHappended(int). reset clears the flag. The listener list is copy-on-write, so
 * listeners can be added or removed while a dispatch is iterating.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class ErrorProvider {
    private static boolean isExceptionHappend;
    private static int sReasonCode;

    public static int getReasonCode(){
        return sReasonCode;
    }
    
    public static boolean isExceptionHappend(){
        return isExceptionHappend;
    }

    private static CopyOnWriteArrayList<Object> mErrorListeners = new CopyOnWriteArrayList<>();

    public static void setExceptionHolder(int reasonCode){
        isExceptionHappend = true;
        sReasonCode = reasonCode;
        
        dispatchError(reasonCode);
    }

    public static void addListener(ErrorHappenListener listener){
        MegrezLogUtils.d("addlistener errorlistener");

        mErrorListeners.add(listener);

    }

    /**
     * Untyped registration is accepted only if the object's own class declares
     * onNewErrorHappended(int). getDeclaredMethod does not find inherited methods, so such objects
     * return false and are not added.
     */
    public static boolean addListener(Object obj){
        MegrezLogUtils.d("addlistener obj");

        Method method = getTargetMethod(obj);

        if(method == null) return false;

        mErrorListeners.add(obj);

        return true;
    }

    public static boolean removeListener(Object obj){
        MegrezLogUtils.d("removeListener obj");

        return mErrorListeners.remove(obj);
    }

    private static Method getTargetMethod(Object errorListenerObj){
        // 查找对象自身声明的 onNewErrorHappended(int) 方法
        Class<?> aClass = errorListenerObj.getClass();

        try {
            return aClass.getDeclaredMethod("onNewErrorHappended", int.class);
        } catch(Throwable throwable){
            MegrezLogUtils.d("ErrorProvider" + throwable.getMessage());
        }

        return null;
    }


    static void dispatchError(int errorCode){
        MegrezLogUtils.d("dispatchError error");
        for(Object errorListenerObj : mErrorListeners){
            // handled stays false for objects that do not implement the interface and for typed
            // listeners that threw. Both fall through to the reflective path, where a typed
            // listener whose class declares the method is called again.
            boolean handled = false;

            try {
                if(errorListenerObj instanceof ErrorHappenListener){
                    ((ErrorHappenListener) (errorListenerObj)).onNewErrorHappended(errorCode);

                    handled = true;
                }
            }catch(Throwable th){
                MegrezLogUtils.log(th);
            }
            
            if(handled) continue;

            Method targetMethod = getTargetMethod(errorListenerObj);

            if(targetMethod == null){
                continue;
            }

            try{
                // Allows calls on methods that are not public, such as those declared in private
                // or anonymous classes.
                if(!targetMethod.isAccessible()){
                    targetMethod.setAccessible(true);
                }
                targetMethod.invoke(errorListenerObj, errorCode);
                
            } catch(Throwable throwable){
                MegrezLogUtils.log(throwable);
            }
        }
    }

    public static void reset(){
        // Reset leaves the code at 1, the same value SensorDataConsumer reports on a failed send,
        // so only the flag tells the two states apart.
        sReasonCode = 1;
        isExceptionHappend = false;
    }
    
    public interface ErrorHappenListener {
        public void onNewErrorHappended(int reasonCode);
    }

    /**
     * Dispatches code 1 to listeners without setting the flag or the stored code.
     */
    public static void test(){
        dispatchError(1);
    }
}
