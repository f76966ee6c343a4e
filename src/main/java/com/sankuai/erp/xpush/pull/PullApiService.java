/*
 * Declares pulling push instructions newer than a given time, and acknowledging pulled
 * instructions by deleting their ids on the same path.
 */
package com.sankuai.erp.xpush.pull;

import com.sankuai.erp.xpush.pull.bean.PullMessagesResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HTTP;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * 增量拉取数据接口
 */
public interface PullApiService {
    /**
     * Returns a Call, not an Observable, so the caller must execute or enqueue it explicitly.
     */
    @GET("/api/v3/pushes/instructions")
    Call<PullMessagesResult> getPushesMessages(@Query(value = "lastTime") long lTime);

    @HTTP(path = "/api/v3/pushes/instructions", method = "DELETE", hasBody = true)
    Observable<Boolean> ackMessages(@Body List<String> messageIds);
}
