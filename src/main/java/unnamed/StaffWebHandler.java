/*
 * Routes staff SDK jump URLs to the webview schema handler with the application as context, and
 * passes publish configs unchanged to the JS handler factory.
 */
package unnamed;

import com.meituan.erp.staffsdk.StaffJumpCallback;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import org.json.JSONObject;

public class StaffWebHandler implements StaffJumpCallback{


        @Override
        public void onKNBJump(String url) {
            SchemaManager.INSTANCE.executeWebviewSchema(BossApplication.instance, url);
        }

        @Override
        public void onPublish(JSONObject conf) {
            com.dianping.titans.js.JsHandlerFactory.publish(conf);
        }


}
