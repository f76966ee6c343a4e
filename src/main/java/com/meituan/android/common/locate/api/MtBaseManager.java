/*
 * Base for managers that wrap Android system calls: getMangerInfo either calls the system directly
 * or, when the remote config allows interception for this biz key, serves a fresh cached result or
 * calls the system at a limited rate. Cached results live in the shared InnerApiControlCache keyed
 * by method alone, so other biz keys can read them, while each manager owns a rate controller
 * keyed by biz key and method.
 */
package com.meituan.android.common.locate.api;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.reporter.ManagerConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 针对系统接口的管理，用来校验接口是否可以调用, 以及在允许拦截时进行缓存的返回
 *MtBaseManager作为基类，各目录下的manager继承它。
 */
class MtBaseManager {

    private static final String TAG = "MtBaseManager";

    Context mContext;

    final InnerApiRateController mMtRateManager = new InnerApiRateController();

    String mBizKey;

    /**
     * A null context leaves mContext and mBizKey null; an empty biz key becomes outer.
     */
    MtBaseManager(Context context, String bizKey) {
        //mContext校验
        if (context == null) {
            return;
        }
        //用户未输入bizKey 给默认值
        if (TextUtils.isEmpty(bizKey)) {
            bizKey = "outer";
        }
        //校验bizKey
        if (TextUtils.isEmpty(bizKey) && LocationUtils.isDebugVersion(context)) {
            throw new RuntimeException("bizKey Can not be empty！！！");
        }
        // The application context is kept when available, so the manager does not hold on to a
        // shorter-lived context.
        mContext = context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;
        mBizKey = bizKey;
    }

    /**
     * 获取接口数据：允许拦截时优先返回缓存，并按频率限制调用系统接口
     *
     * @param methodKey 接口标识
     */
    Object getMangerInfo(String methodKey, long duration, ManagerInfoCallBack callBack) {
        // With interception, a cached value younger than duration wins; otherwise the system is
        // called only if the rate controller allows, and a refused call yields null. The same
        // duration sets both the cache age and the rate window.
        if (isAllowIntercept()) {
            Object data = InnerApiControlCache.getInstance().getCacheData(methodKey, duration);
            if (data != null) {
                callBack.cacheCallBack(data);
                logPrint(methodKey, duration, 1);
                return data;
            } else {
                boolean isAllowed = mMtRateManager.isAllowRequest(mBizKey, methodKey, duration);
                if (isAllowed) {
                    Object systemData = callBack.systemCallback();
                    logPrint(methodKey, duration, 0);
                    if (systemData != null) {
                        // Empty lists, maps and sets are returned but not cached, so a later call
                        // within the window finds no cache and is refused by the rate controller.
                        if (systemData instanceof List) {
                            List list = (List) systemData;
                            if (list.size() == 0) {
                                return systemData;
                            }
                        } else if (systemData instanceof Map) {
                            Map map = (Map) systemData;
                            if (map.size() == 0) {
                                return systemData;
                            }
                        } else if (systemData instanceof Set) {
                            Set set = (Set) systemData;
                            if (set.size() == 0) {
                                return systemData;
                            }
                        }
                        InnerApiControlCache.getInstance().saveCacheData(methodKey, systemData);
                        return systemData;
                    } else {
                        return null;
                    }
                } else {
                    logPrint(methodKey, duration, 2);
                    return null;
                }
            }
        } else {
            logPrint(methodKey, duration, 0);
            return callBack.systemCallback();
        }
    }

    /**
     * Level 1 allows only biz keys listed in the comma-separated config key, level 2 allows all,
     * and any other level or a missing config means direct system calls. Wrapping both sides in
     * commas matches whole items: key a,outer gives ,a,outer, which contains ,outer, but not
     * ,out,.
     */
    private boolean isAllowIntercept() {
        ManagerConfig config = ManagerConfig.getInstance(ContextProvider.getContext());
        if (config != null) {
            int level = config.getLevel();
            if (level == 1 || level == 2) {
                String includeKey = config.getKey();
                if (level == 1) {
                    if (TextUtils.isEmpty(includeKey)) {
                        return false;
                    }
                    return ("," + includeKey + ",").contains("," + mBizKey + ",");
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Subclasses supply the system call; cacheCallBack is a no-op hook run only when a cached
     * value is returned.
     */
    abstract static class ManagerInfoCallBack {
        abstract Object systemCallback();

        void cacheCallBack(Object object) {
        }
    }

    /**
     * extra is 0 for a system call, 1 for a cache hit and 2 for a refused call; it goes to both
     * the log and the report.
     */
    private void logPrint(String methodKey, long duration, int extra) {
        LogUtils.d(
                TAG
                        + " bizKey:"
                        + mBizKey
                        + " methodCode:"
                        + methodKey
                        + " duration:"
                        + duration
                        + " "
                        + SnifferPreProcessReport.getInterceptType(extra));
        SnifferPreProcessReport.invokeMtManager(mBizKey, methodKey, extra);
    }
}
