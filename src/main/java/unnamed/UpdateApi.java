/*
 * Bridges an updater to front-end events. The constructor registers a listener whose callbacks
 * emit onCheckForUpdate, onUpdateReady and onUpdateFailed through the inherited a(event, data, 0).
 * The listener's hasUpdate flag gates the last two events. The ready and failed flags decide
 * whether applyUpdate is passed on or rejected with code -1.
 */
package unnamed;

import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.main.IApiCallback;

import java.util.List;

import org.json.JSONObject;

public class UpdateApi extends com.meituan.mmp.lib.api.l {

    private static String checkForUpdateEvent = "onCheckForUpdate";
    private static String updateReadyEvent = "onUpdateReady";
    private static String updateFailedEvent = "onUpdateFailed";

    private com.meituan.mmp.lib.engine.a.b updater;
    private boolean updateReady;
    private boolean updateFailed;
    /**
     * Only three of its six overloads act; the others are empty.
     */
    private com.meituan.mmp.lib.engine.b updateListener = new com.meituan.mmp.lib.engine.b() {
        boolean hasUpdate;
        @Override
        public void a() {

        }

        @Override
        public void a(MMPPackageInfo mmpPackageInfo) {

        }

        @Override
        public void a(MMPAppProp appProp) {
            // load type 2 means a newer version is being loaded
            if (appProp.loadType == 2) {
                hasUpdate = true;
            }
            // hasUpdate is never cleared, so a later load type other than 2 still reports true
            // once any earlier call set it.
            JSONObject param = new JSONObject();
            try {
                param.put("hasUpdate", hasUpdate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            UpdateApi.this.a(checkForUpdateEvent, param.toString(), 0);
        }

        @Override
        public void a(List<MMPPackageInfo> list) {
            // Without a flagged newer version, finishing a download never emits onUpdateReady.
            if (hasUpdate) {
                updateReady = true;
                // 更新 bundle 包下载完毕，通知前端
                UpdateApi.this.a(updateReadyEvent, null, 0);
            }
        }

        @Override
        public void a(MMPPackageInfo mmpPackageInfo, boolean b) {

        }

        @Override
        public void a(String s, Exception e) {
            // Errors during an ordinary load, with no newer version flagged, are not reported to
            // the front end.
            if (hasUpdate) {
                updateFailed = true;
                // 下载失败，通知前端
                UpdateApi.this.a(updateFailedEvent, null, 0);
            }
        }
    };

    public UpdateApi(com.meituan.mmp.lib.engine.a.b updater) {
        this.updater = updater;
        // The listener's flags only reflect updater callbacks made after this registration.
        updater.a(updateListener);
    }

    @Override
    public String[] b() {
        return new String[]{
                "applyUpdate"};
    }

    @Override
    public void invoke(String event, JSONObject param, IApiCallback callback) throws ApiException {
        switch(event) {
            case "applyUpdate":
                handleApplyUpdate(param, callback);
                break;
            // Unknown event names are ignored and the callback is never called.
            default:
                break;
        }
    }

    private void handleApplyUpdate(JSONObject param, IApiCallback callback) {
        // 可能出现前端调用时候新版本还未下载
        if (!updateReady) {
            callback.onFail(codeJson(-1, "update is not ready"));
            return;
        }
        // 可能出现下载失败
        if (updateFailed) {
            callback.onFail(codeJson(-1, "update failed"));
            return;
        }
        // Both checks passed, so the callback is handed to the updater rather than answered here.
        updater.a(callback);
    }
}
