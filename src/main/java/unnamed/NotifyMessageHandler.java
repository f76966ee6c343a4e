/*
 * Turns a push notification into a NewMsgBean and hands it to the push manager to be shown. It
 * takes the "data" member out of the JSON payload, parses it into a data bean, and reports a
 * receipt statistic with tenant and emid. It rewrites the link for business type 18. For data type
 * 6 it either shows a forced dialog now, when the app is in the foreground, or queues a message
 * for later. A payload that won't parse stops handling early; a non-numeric business type or
 * message id is only logged, and handling goes on.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.dialog.MessagePopupManager;
import com.meituan.sankuai.erpboss.modules.message.Message;
import com.meituan.sankuai.erpboss.push.BossPushManager;
import com.meituan.sankuai.erpboss.push.NewMsgBean;
import com.meituan.sankuai.erpboss.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMessageHandler implements NotifyHandler {
    @SuppressLint("WrongConstant")
    @Override
    public void handle(String title, String msg, String linkUrl, String data, String businessType) {
        Logger2.info(new Object[]{"title : " + title + ",content = " + msg + ",url = " + linkUrl
                + ",data = " + data});
        String jsonMsg;
        try {
            // get throws JSONException when the key is absent, so a payload without "data", or one
            // that is not valid JSON, ends handling here with a warning.
            jsonMsg = new JSONObject(data).get("data").toString();
        } catch (JSONException e) {
            Logger2.warn("NotifyMsgHandler", new Object[]{e.getMessage(), e});
            return;
        }
        NewMsgBean.DataBean dataBean = JsonUtils.fromJson(jsonMsg, NewMsgBean.DataBean.class);
        // A null bean ends handling before any statistic is reported or notification sent.
        if (dataBean == null) {
            Logger2.warn("NotifyMsgHandler", new Object[]{"消息解析错误"});
            return;
        }
        NewMsgBean newMsgBean = new NewMsgBean();
        newMsgBean.setTitle(title);
        newMsgBean.setContent(msg);
        newMsgBean.setUrl(linkUrl);
        newMsgBean.setBusinessType(businessType);
        newMsgBean.setData(dataBean);

        HashMap<String, Object> valMap = new HashMap<>();
        valMap.put("tenantId", dataBean.getTenantId());
        valMap.put("emid", dataBean.getEmid());
        StatisticsTracker.report("OPERATION_MESSAGE_PUSH", "OPERATION_MESSAGE_PUSH_RECEIVER", "start", valMap);

        // Example: "18" replaces the URL and "17" keeps linkUrl. Text such as "abc" makes
        // Integer.valueOf throw NumberFormatException, which is caught and logged, and the URL
        // stays unchanged.
        try {
            if (!TextUtils.isEmpty(newMsgBean.getBusinessType()) && (Integer.valueOf(newMsgBean
                    .getBusinessType())) == 18) { // 特殊处理消息列表,入口。
                newMsgBean.setUrl("erpboss://erp.shop.example/messageList");
            }
        } catch (NumberFormatException e) {
            Logger2.warn("NotifyMsgHandler", new Object[]{"businessType = " + newMsgBean.getBusinessType()});
        }

        // Both branches use the original linkUrl argument, not the bean's URL that may have been
        // rewritten above.
        if (newMsgBean.getData().getType() == 6){
            try {
                // In the foreground the dialog opens at once; otherwise the message is queued with
                // the popup manager. A non-numeric message id skips both.
                if (BossApplication.instance.isAppForeground()) {
                    MessagePopupManager.getInstance().showForceDialog(linkUrl, Long.parseLong(newMsgBean.getData().getMessageId()));
                } else {
                    Message message = new Message();
                    message.setUrl(linkUrl);
                    message.setMessageId(Long.parseLong(newMsgBean.getData().getMessageId()));
                    MessagePopupManager.getInstance().addMessage(message);
                }
            } catch (NumberFormatException e) {
                Logger2.error("ForceDialogUtils NumberFormatException:", e);
            }
        }
        // Reached for every payload whose data bean parsed, including after a business type or
        // message id failed to parse.
        BossPushManager.INSTANCE.sendNotification(newMsgBean);
    }
}
