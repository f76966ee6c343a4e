/*
 * Binds and unbinds the current push token through reactive platform API calls. Binding only logs
 * a successful response, with results observed on the main thread. Unbinding clears the session
 * whether the call succeeds or fails, and cancels all notifications only on success.
 */
package unnamed;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.push.BossPushManager;

public class PushTokenHandler implements BindTokenHandler {
    @Override
    public void bindToken() {
        ApiFactory.getPlatformApiService().bindPushToken(PushManager.getInstance().getToken())
                .observeOn(MainThreadScheduler.get())
                .subscribe(response -> {
                    if(response!=null&&response.isSuccess()){
                        Logger2.info(new Object[]{"BossPushTokenHandler","bindPush success"});
                    }

                }, e -> Logger2.error("BossPushTokenHandler",e));
    }

    @Override
    public void unbindToken() {
        // There is no observeOn here, so these callbacks run on whatever thread the API observable
        // emits on.
        ApiFactory.getPlatformApiService().unbindPushToken(PushManager.getInstance().getToken())
                .subscribe(response -> {
                    PoiSession.getInstance().clear();
                    BossPushManager.INSTANCE.cancelAllNotification();
                },e -> PoiSession.getInstance().clear());
    }
}
