/*
 * Rewrites each outgoing NV request URL to add the device uuid and, when a user id is known, a
 * userid query parameter, then passes the rebuilt request down the chain.
 */
package unnamed;

import android.text.TextUtils;

import com.dianping.nvnetwork.NvInterceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.sankuai.erpboss.BossApplication;
import com.sankuai.meituan.retrofit2.HttpUrl;

public class QueryParamInterceptor implements NvInterceptor {

    @Override
    public rx.Observable<Response> intercept(Chain chain) {
        Request nvRequest = chain.request();
        String url = nvRequest.url();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("uuid", BossApplication.instance.getDeviceUuid());
        // A null or empty id leaves userid out, while uuid is always added.
        String userID = AccountManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userID)) {
            urlBuilder.addQueryParameter("userid", userID);
        }
        return chain.proceed(nvRequest
                .newBuilder()
                .url(urlBuilder.build().toString())
                .build());
    }

}
