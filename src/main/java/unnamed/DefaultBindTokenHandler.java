/*
 * Registers and unregisters the tunnel's push token with the push server through TokenApi. It
 * reads the tunnel name, retry interval, token and type, plus the app id, key and environment,
 * from the PushManager singleton. Each call fires one asynchronous request whose result is only
 * logged: nothing is returned to the caller and nothing is retried. PushManager must be
 * initialised first, because both methods read its config and tunnel.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.sankuai.ng.common.network.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 上传 token 至推送中心
 */
public class DefaultBindTokenHandler implements BindTokenHandler {

    @Override
    public void bindToken() {
        String token = PushManager.getInstance().getTunnel().getToken();
        // With no token there is nothing to register, so no request is sent.
        if (com.sankuai.ng.commonutils.EmptyUtils.isEmpty(token)) {
            PushLogger.debug("xpush::DefaultBindTokenHandler", "token is null, skip bindToken");
            return;
        }
        // getAppKey already returns a String, so the valueOf wrapper only matters for a null key,
        // which becomes the text null.
        TokenBindRequest request = new TokenBindRequest(PushManager.getInstance().getTunnel().getName(),
                PushManager.getInstance().getConfig().getAppConfig().getAppId(),
                PushManager.getInstance().getTunnel().getRetryInterval(),
                token,
                String.valueOf(PushManager.getInstance().getConfig().getAppConfig().getAppKey()),
                PushManager.getInstance().getTunnel().getTunnelType(),
                PushManager.getInstance().getConfig().getAppConfig().getEnvironment());
        RmsServices.getTokenApi().bindToken(request)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver() {

                    // The subscription is not kept, so the request cannot be cancelled and runs to
                    // completion.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // ignore intended
                    }

                    @Override
                    public void onNext(Object jsonObject) {
                        onSuccess((JsonObject) jsonObject);
                    }

                    public void onSuccess(JsonObject jsonObject) {
                        PushLogger.verbose("xpush::DefaultBindTokenHandler", "bind token success");
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure is logged at info level only; the caller gets no signal and no
                        // retry is scheduled.
                        PushLogger.info("xpush::DefaultBindTokenHandler", "bind token error", e);
                    }
                });
    }

    @Override
    public void unbindToken() {
        // Unlike bindToken, unbinding builds the five-argument request without the app key or
        // tunnel type, and it does not skip an empty token.
        TokenBindRequest request = new TokenBindRequest(PushManager.getInstance().getTunnel().getName(),
                PushManager.getInstance().getConfig().getAppConfig().getAppId(),
                PushManager.getInstance().getTunnel().getRetryInterval(),
                PushManager.getInstance().getTunnel().getToken(),
                PushManager.getInstance().getConfig().getAppConfig().getEnvironment());
        RmsServices.getTokenApi().unbindToken(request)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // ignore intended
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonObject) o);
                    }

                    public void onSuccess(JsonObject jsonObject) {
                        PushLogger.verbose("xpush::DefaultBindTokenHandler", "unbind token success");
                    }

                    @Override
                    public void onError(ApiException e) {
                        PushLogger.info("xpush::DefaultBindTokenHandler", "unbind token error", e);
                    }
                });
    }
}
