/*
 * Enum singleton holding the SDK-wide state: the application context, the KNB jump callback, the
 * info provider and a flag for turning Shark off. init must run first, because it registers a
 * broadcast receiver for the SDK's jump action, initialises the shared-preferences helper, and
 * stores the callback and provider. Environment, brand and business values are written through
 * that helper. setEnv also updates the cached scheme and hosts in StaffENV.
 */
package com.meituan.erp.staffsdk;

import android.content.Context;
import android.content.IntentFilter;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.erp.staffsdk.env.StaffENV;
import com.meituan.erp.staffsdk.receivers.StaffKNBBroadcast;
import com.meituan.erp.staffsdk.utls.StaffSPHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * staffsdk主入口类,必须先通过{@link #init(Context, StaffJumpCallback, StaffSDKInfoProvider)}方法对SDK进行初始化设置
 */
public enum StaffSDK {

    INSTANCE;

    /**
     * 上下文
     */
    private Context mAppContext;

    /**
     * KNB 跳转回调
     */
    private StaffJumpCallback mKNBJumpCallback;

    /**
     * KNB H5 广播Action注册用
     */
    private static String actions[] = new String[]{
            "staffsdk.action.jump"
    };

    /**
     * Starts false, so Shark counts as enabled until disableShark is called.
     */
    private AtomicBoolean mDisableShark = new AtomicBoolean();

    private StaffKNBBroadcast mStaffKNBBroadcast = new StaffKNBBroadcast();

    private StaffSDKInfoProvider mStaffSDKInfoProvider;

    /**
     * 必需的设置, 注册KNB H5广播并保存回调和信息提供者
     */
    public void init(Context context, StaffJumpCallback callback, StaffSDKInfoProvider provider){

        if (context == null){
            throw new NullPointerException("context is null");
        }

        // Only the application context is stored for getAppContext; the receiver below is
        // registered on the context that was passed in.
        mAppContext = context.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        for(String action : actions){
            intentFilter.addAction(action);
        }

        context.registerReceiver(mStaffKNBBroadcast, intentFilter);


        // May be null, in which case jumToKNB and publish do nothing.
        mKNBJumpCallback =  callback;

        //init SP 存值的时候用
        StaffSPHelper.INSTANCE.init(context);
        setStaffSDKInfoProvider(provider);
    }

    /**
     * 跳转KNB
     */
    public void jumToKNB(String schema){
        if (mKNBJumpCallback != null){
            mKNBJumpCallback.onKNBJump(schema);
        }
    }

    public void publish(JSONObject obj){
        if (mKNBJumpCallback != null){
            mKNBJumpCallback.onPublish(obj);
        }
    }

    public void setEnv(int env){

        // Values above 3 are rejected; env is then used as an index into both host lists, so it
        // must also be a valid index there.
        if (env > 3){
            throw new IllegalArgumentException("only 4 env supported. " + env + " can not find!");
        }

        // 更新SP里面的环境值
        StaffSPHelper.INSTANCE.setEnv(env);

        //根据当前环境index，setting上https/http和host值
        if(env == 3){
            StaffENV.INSTANCE.setCurrentSchema("https");
        }else{
            StaffENV.INSTANCE.setCurrentSchema("http");
        }
        //更新缓存数据
        StaffENV.INSTANCE.setCurrentH5Host(StaffENV.getStaffEnvH5HostList().get(env));
        StaffENV.INSTANCE.setCurrentSettleHost(StaffENV.getStaffSettleHostList().get(env));
    }

    public int getEnv(){

        return StaffSPHelper.INSTANCE.getEnv();
    }

    public void setBrand(int brand) {
        StaffSPHelper.INSTANCE.setBrand(brand);
    }

    public void setBiz(int biz) {
        StaffSPHelper.INSTANCE.setBiz(biz);
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * 禁用 Shark
     */
    public void disableShark(){
        // compareAndSet flips the flag only when it holds the opposite value, so repeated calls
        // change nothing.
        mDisableShark.compareAndSet(false, true);
    }

    /**
     * 启用 Shark
     */
    public void enableShark(){
        mDisableShark.compareAndSet(true, false);
    }

    public boolean isSharkEnable(){
        // Shark is reported enabled only when NVGlobal.isInit() is true and it has not been disabled here.
        return NVGlobal.isInit() && !mDisableShark.get();
    }

    public void setStaffSDKInfoProvider(StaffSDKInfoProvider provider){
        mStaffSDKInfoProvider = provider;
    }

    public  StaffSDKInfoProvider getStaffSDKInfoProvider(){
        // Throws unless a non-null provider was set through init or setStaffSDKInfoProvider.
        if(mStaffSDKInfoProvider == null){
            throw new NullPointerException("StaffSDKInfoProvider is null");
        }

        return mStaffSDKInfoProvider;
    }

}
