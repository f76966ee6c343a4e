/*
 * Filters a list of logs, groups it through LogConvertor, and uploads each group; the logs in
 * groups that fail are written to the database.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 批量上报的处理逻辑
 */
class LogBatchProcessor extends LogProcessor {

    LogBatchProcessor(Context appContext, LogCacher cacher, LogUploader uploader) {
        super(appContext, cacher, uploader);
    }

    @Override
    boolean process(List<Log> list) {
        // A null list counts as success, and so does a list that yields no groups.
        if (list == null)
            return true;
        // 过滤不需要收集的日志
        List<Log> temp = new ArrayList<>();
        for (Log logCell : list) {
            if (logCell != null) {
                if (!LogUtils.isInblackList(logCell.tag)) {
                    temp.add(logCell);
                }
            }
        }
        // 批量上报剩余的日志
        Map<String, List<Log>> result = LogConvertor.populateLog(mContext, temp);
        boolean ret = true;
        for (Map.Entry<String, List<Log>> entry : result.entrySet()) {
            // The report runs before the && check, so every group is tried even after an earlier
            // failure; ret stays true only if all groups succeed.
            boolean reporStatus = reportInputLog(entry.getKey());
            ret = ret && reporStatus;
            if (!reporStatus) {
                // 失败的入库
                for (Log cell : entry.getValue()) {
                    justcachingInDB(cell);
                }
            }
        }
        return ret;
    }

}
