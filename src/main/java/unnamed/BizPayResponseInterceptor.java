/*
 * Supplies the response for requests whose query-stripped URL it is registered under.
 */
package unnamed;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

public interface BizPayResponseInterceptor {
    RawResponse intercept(Interceptor.Chain chain);
}
