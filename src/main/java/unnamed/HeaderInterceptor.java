/*
 * OkHttp interceptor that rewrites each outgoing request with version and app name query
 * parameters, a login token, a Cookie built from runtime config and device data, and device,
 * identity and user-agent headers, then passes it down the chain. Values are read from AppRuntime,
 * SessionHolder and the helper classes at request time.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器
 *
 */

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();

            // addQueryParameter appends, so a request already carrying v or s ends up with two
            // values.
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("v", AppRuntime.getInstance().getConfig().getVersionName())
                    .addQueryParameter("s", AppRuntime.getInstance().getConfig().getAppName())
                    .build();

            Request.Builder builder = request.newBuilder();

            // The session user's access token wins; the runtime login token is only a fallback,
            // and with neither the header is left out.
            if (SessionHolder.user != null && !TextUtils.isEmpty(SessionHolder.user.getAccessToken())) {
                builder.addHeader("login-token", SessionHolder.user.getAccessToken());
            } else if (!TextUtils.isEmpty(AppRuntime.getInstance().getLoginToken())) {
                builder.addHeader("login-token", AppRuntime.getInstance().getLoginToken());
            }
            StringBuilder sb = new StringBuilder();
            sb.append("platform=").append(AppRuntime.getInstance().getConfig().getPlatform()).append(";");
            sb.append("os-cate=2;os=Android;");
            sb.append("uuid=").append(AppRuntime.getInstance().getConfig().getUuid()).append(";");
            sb.append("model=").append(Build.MODEL);

            String cookie = sb.toString();
            //cookie格式
            //platform=[platform];os-cate=2;os=Android;uuid=[uuid];model=[model]
            builder.addHeader("Cookie", cookie);
            //是否设置设备类型
            int deviceType = AppRuntime.getInstance().getConfig().getDeviceType();
            // -1 means no device type, so the header is omitted.
            if (deviceType != -1) {
                builder.addHeader("device-type", "" + deviceType);
            }
            //sn
            builder.addHeader("sn", Build.SERIAL);

            if (!TextUtils.isEmpty(UserIdentifier.getUserIdentification())) {
                builder.addHeader("siua", UserIdentifier.getUserIdentification());
            }

            String ua = UserAgent.buildUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                builder.addHeader("x-user-agent", ua);
            }

            request = builder.url(url).build();

            return chain.proceed(request);

        } catch (Exception e) {
            // Any failure, including one from the rest of the chain, is rethrown as an IOException
            // holding only the message, so callers see a network error and the original stack is
            // dropped.
            throw new IOException(e.getMessage());
        }
    }

}
