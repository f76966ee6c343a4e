/*
 * Flow callback for the login step. On start it starts push, launches the main screen in a fresh
 * task and broadcasts a login-success action. On cancel it opens the POI creation screen, sets a
 * home guide flag and posts PoiCreatedEvent. The success, error and finish callbacks do nothing.
 */
package unnamed;

import android.content.Intent;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;
import com.meituan.sankuai.erpboss.push.BossPushManager;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

public class LoginSuccessHandler implements FlowCallback {
    @Override
    public void onStart() {
        // 注册推送
        BossPushManager.INSTANCE.startPushService();
        Intent i = new Intent(AppUtils2.getApplication(), MainActivity.class);
        // NEW_TASK is needed to start an Activity from the application context, and CLEAR_TASK
        // drops any screens already in that task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ApplicationUtils.getApplication().startActivity(i);
        ApplicationUtils.getApplication().sendBroadcast(new Intent("passport.action.login.success"));
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(ApplicationUtils.getApplication(), CreatePoiActivityNew.class);
        // Only NEW_TASK is set here, so screens already in the task are not cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationUtils.getApplication().startActivity(intent);
        HomeGuideState.setFlag1();
        EventBus.getInstance().post(new PoiCreatedEvent());
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFinish() {
    }
}
