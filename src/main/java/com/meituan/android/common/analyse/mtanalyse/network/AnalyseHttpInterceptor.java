/*
 * Fills in and reports the timing map that AnalyseHttpClient puts in the HttpContext. The request
 * hook adds requestTime, method and URL. The response hook adds responseTime; for JSON bodies
 * only, it buffers the body, adds endTime, status code and length, calls attachOtherAnalyseInfo
 * and logs the map as a network event. Both hooks do nothing when the context is null or holds no
 * HashMap under the key.
 */
package com.meituan.android.common.analyse.mtanalyse.network;

import com.meituan.android.common.analyse.MtAnalyzer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HttpContext;

/**
 * 网络上报
 */
public class AnalyseHttpInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {
    /**
     * 处理请求
     * @param request
     * @param context
     * @throws org.apache.http.HttpException
     * @throws java.io.IOException
     */
    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        Object object = context == null ? null : context.getAttribute(AnalyseHttpClient.MT_NETWORK_ANA);

        if (object instanceof HashMap) {
            HashMap<String, Object> storage = (HashMap<String, Object>) object;
            storage.put("requestTime", System.currentTimeMillis());
            //请求方式
            storage.put("method", request.getRequestLine().getMethod());
            //路径
            storage.put("URL", request.getRequestLine().getUri());
        }
    }

    /**
     * 处理返回
     * @param response
     * @param context
     * @throws org.apache.http.HttpException
     * @throws java.io.IOException
     */
    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        Object object = context == null ? null : context.getAttribute(AnalyseHttpClient.MT_NETWORK_ANA);

        if (object instanceof HashMap) {
            HashMap<String, Object> storage = (HashMap<String, Object>) object;
            //返回时间
            storage.put("responseTime", System.currentTimeMillis());
            //只上报json数据接口
            HttpEntity entity = response.getEntity();
            // Responses with no entity or no Content-Type header are never logged.
            if (entity != null && entity.getContentType() != null) {
                HeaderElement[] headerElement = entity.getContentType().getElements();
                boolean isJson = false;
                for (HeaderElement header : headerElement) {
                    // Matches by media type name only, so "application/json; charset=utf-8" counts
                    // while "text/json" does not.
                    if (header.getName().equalsIgnoreCase("application/json")) {
                        isJson = true;
                        break;
                    }
                }
                if (isJson) {
                    //包装一下,确保流可以重复读取
                    HttpEntity t = new BufferedHttpEntity(entity);
                    // The buffered copy must replace the original, whose stream has already been
                    // consumed; otherwise the caller would get no body.
                    response.setEntity(t);

                    //结束时间
                    storage.put("endTime", System.currentTimeMillis());
                    //返回码
                    storage.put("statusCode", response.getStatusLine().getStatusCode());
                    //返回值长度
                    storage.put("length", t.getContentLength());
                    //添加其他信息
                    attachOtherAnalyseInfo(storage);
                    // The map passed here is the same object that is stored in the context.
                    MtAnalyzer.getInstance().logEvent("network", storage);
                }
            }
        }
    }

    /**
     * Runs just before logging and adds nothing here. An override can put extra keys into the map
     * that is sent.
     */
    protected void attachOtherAnalyseInfo(Map<String, Object> storage) {

    }
}
