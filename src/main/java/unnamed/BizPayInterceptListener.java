/*
 * Callback given each registered key and the interceptor chain on every request.
 */
package unnamed;

import com.sankuai.meituan.retrofit2.Interceptor;

public interface BizPayInterceptListener {

    void interceptProceed(String url, Interceptor.Chain chain);

}
