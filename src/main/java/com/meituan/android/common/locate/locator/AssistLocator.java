/*
 * Locator that drives an optional assist location library through reflection: initOption picks one
 * of three implementation classes by locate type, creates an instance and passes it the context,
 * the option and this object as listener. startLocate and stopLocate then call the matching
 * methods on that instance, and onStart and onStop route the locator lifecycle to them. Each fix
 * the library reports comes back through onAssistLocationChanged, is tagged in its extras and is
 * passed on via notifyLocatorMsg.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.locate.MarsAssistOption;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.OnAssistLocationListener;
import com.meituan.android.common.locate.util.LogUtils;

public class AssistLocator extends AbstractLocator
        implements OnAssistLocationListener {
    // 日志
    private static final String TAG = "AssistLocator ";
    // 上下文
    private Context mContext;
    /**
     * Set by initOption and read by startLocate and stopLocate, which do nothing until both are
     * non-null.
     */
    private Class<?> holderClass;
    private Object clazzInstance;

    /**
     * These classes are loaded only by name, so they need not be on the classpath. When one is
     * absent, Class.forName throws and initOption returns false.
     */
    private static final String ENTRY_BAIDU_CLASS_NAME =
            "com.meituan.locate.assist.mars_baidu.MarsBaiduLocator";
    private static final String ENTRY_AMAP_CLASS_NAME =
            "com.meituan.locate.assist.mars_amap.MarsAmapLocator";
    private static final String ENTRY_TENCENT_CLASS_NAME =
            "com.meituan.locate.assist.mars_tencent.MarsTencentLocator";

    public AssistLocator(Context context) {
        mContext = context;
    }

    public boolean initOption(MarsAssistOption option) {
        if (mContext == null) {
            LogUtils.d(TAG + "assist locator context is null!");
            return false;
        }
        // A locate type matching no case leaves holderClass unchanged. On a first call it is still
        // null, so newInstance throws a NullPointerException that the catch turns into a false
        // return.
        try {
            // 按定位类型通过反射加载对应的辅助定位实现
            switch (option.getLocateType()) {
                     case "assist_type_amap": {
                             holderClass = Class.forName(ENTRY_AMAP_CLASS_NAME);
                             break;
                     }
                     case "assist_type_tencent": {
                             holderClass = Class.forName(ENTRY_TENCENT_CLASS_NAME);
                             break;
                     }
                     case "assist_type_baidu": {
                             holderClass = Class.forName(ENTRY_BAIDU_CLASS_NAME);
                             break;
                     }
            }
            clazzInstance = holderClass.newInstance();
            // Methods are looked up by exact parameter type with getMethod. The implementation
            // must therefore declare public init(Context), setOption(MarsAssistOption) and
            // setOnAssistLocationListener(OnAssistLocationListener) methods.
            holderClass.getMethod("init", Context.class).invoke(clazzInstance, mContext);
            holderClass.getMethod("setOption", MarsAssistOption.class).invoke(clazzInstance, option);
            holderClass.getMethod("setOnAssistLocationListener", OnAssistLocationListener.class).invoke(clazzInstance, this);
        } catch (Exception e) {
            LogUtils.d(TAG + "assist locator init failed! " + e.getMessage());
            return false;
        }
        LogUtils.d(TAG + "assist locator init success " + option.getLocateType() + " "
                + option.getLocationMode() + " " + option.getInterval());
        return true;
    }

    public void startLocate() {
        if (holderClass == null || clazzInstance == null) {
            LogUtils.d(TAG + " holderClass or clazzInstance is null");
            return;
        }

        try {
            holderClass.getMethod("startLocate").invoke(clazzInstance);
            LogUtils.d(TAG + "assist locator start locate");
        } catch (Exception e) {
            LogUtils.d(TAG + e.getMessage());
        }
    }

    public void stopLocate() {
        if (holderClass == null || clazzInstance == null) {
            LogUtils.d(TAG + " holderClass or clazzInstance is null");
            return;
        }
        try {
            holderClass.getMethod("stopLocate").invoke(clazzInstance);
            LogUtils.d(TAG + "assist locator stop locate");
        } catch (Exception e) {
            LogUtils.d(TAG + e.getMessage());
        }
    }

    @Override
    protected int onStart() {
        startLocate();
        // The returned 5 is the same value onAssistLocationChanged writes as each fix's type.
        return 5;
    }

    @Override
    protected void onStop() {
        stopLocate();
    }

    @Override
    public void onAssistLocationChanged(MtLocation location) {
        // The extras bundle is modified in place, so the step and type keys travel with the
        // location object into notifyLocatorMsg.
        Bundle bundle = location.getExtras();
        bundle.putInt("step", 1);
        bundle.putInt("type", 5);
        notifyLocatorMsg(location);
    }
}
