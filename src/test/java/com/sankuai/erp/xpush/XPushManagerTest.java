package com.sankuai.erp.xpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.LocalCollector;
import com.sankuai.erp.xpush.handler.PushMessageHandler;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XPushManagerTest {

    @Test
    public void pushedAndPulledInstructionsReachTheAppsReceiverOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        try (LocalCollector platform = new LocalCollector()) {
            XPushManager.getInstance().init(app, new XPushConfig(platform.url(), "app", 1, "poi-9", "1.0", false,
                    new PushMessageHandler.Receiver() {
                        @Override
                        public void onMessage(String message) {
                            received.add(message);
                        }
                    }), Collections.<IPushTunnel>emptyList());

            Intent pushed = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
            pushed.putExtra("message", "{\"id\":\"m1\",\"cmd\":\"sync_menu\"}");
            app.sendBroadcast(pushed);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("{\"id\":\"m1\",\"cmd\":\"sync_menu\"}"), received);

            platform.answer = ("{\"lastTime\":42,\"messages\":["
                    + "{\"id\":\"m1\",\"content\":\"{\\\"id\\\":\\\"m1\\\",\\\"cmd\\\":\\\"sync_menu\\\"}\"},"
                    + "{\"id\":\"m2\",\"content\":\"{\\\"id\\\":\\\"m2\\\",\\\"cmd\\\":\\\"print\\\"}\"}]}").getBytes();
            assertEquals(2, XPushManager.getInstance().pull());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("{\"id\":\"m2\",\"cmd\":\"print\"}", received.get(1));
            assertEquals(2, received.size());

            assertEquals("/api/v3/pushes/instructions?lastTime=0", platform.take(1).path);
            LocalCollector.Received ack = platform.take(1);
            assertEquals("DELETE", ack.method);
            assertEquals("[\"m1\",\"m2\"]", ack.text());
        }
    }
}
