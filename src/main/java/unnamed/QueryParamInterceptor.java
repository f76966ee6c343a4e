package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.BossApplication;
import com.sankuai.meituan.retrofit2.HttpUrl;

/**
 * Appends the device uuid, and the user id when one is set, as query parameters on every request.
 */
public class QueryParamInterceptor implements com.dianping.nvnetwork.l {

    @Override
    public rx.Observable<com.dianping.nvnetwork.k> intercept(com.dianping.nvnetwork.l.a chain) {
        com.dianping.nvnetwork.h nvRequest = chain.a();
        String url = nvRequest.d();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        urlBuilder.addQueryParameter("uuid", BossApplication.instance.getDeviceId());
        String userID = AccountManager.getInstance().getUserId();
        // An empty or null user id is left off rather than sent as a blank value.
        if (!TextUtils.isEmpty(userID)) {
            urlBuilder.addQueryParameter("userid", userID);
        }
        return chain.a(nvRequest
                .b()
                .b(urlBuilder.build().toString())
                .b());
    }

}
