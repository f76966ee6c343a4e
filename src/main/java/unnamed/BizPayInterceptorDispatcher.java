/*
 * Network interceptor that first notifies every non-null registered listener with its map key and
 * the chain. It then strips the query from the request URL and looks up a response interceptor
 * under that URL. A match supplies the response; otherwise the request proceeds unchanged.
 */
package unnamed;

import com.meituan.android.bizpaysdk.utils.BizPayFormatUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayDataUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;

public class BizPayInterceptorDispatcher implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {

        try {
            Map<String, BizPayInterceptListener> interceptListenerMap = MTBizPayDataUtils.INSTANCE.getAllInterceptorListeners();
            if (interceptListenerMap != null) {
                // Listeners only observe the chain, and the loop reaches the URL lookup whatever
                // they do, unless one throws.
                for (String key : interceptListenerMap.keySet()) {
                    BizPayInterceptListener interceptListener = interceptListenerMap.get(key);
                    if (interceptListener != null && interceptListener instanceof BizPayInterceptListener) {
                        BizPayLogger.info("MTBizPayInterceptor1, {0}", key);
                        interceptListener.interceptProceed(key, chain);
                    }
                }
            }
            // 拦截URL命中
            String url = BizPayFormatUtils.stripQuery(chain.request().url());
            BizPayResponseInterceptor interceptor = MTBizPayDataUtils.INSTANCE.getInterceptor(url);
            if (interceptor != null) {
                BizPayLogger.info("MTBizPayInterceptor2, {0}", url);
                return interceptor.intercept(chain);
            } // interceptor不为null
        } catch (Exception e) {
            // IOExceptions are rethrown so network failures reach the caller. Any other exception,
            // including one from a listener, which then skips the URL lookup, is printed and the
            // request proceeds normally.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            e.printStackTrace();
        }
        // Reached when no interceptor matched or a non-IO exception was caught above; the request
        // then proceeds unchanged.
        return chain.proceed(chain.request());
    }
}
