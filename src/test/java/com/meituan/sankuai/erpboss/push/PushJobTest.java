/*
 * Runs the push path end to end. It signs an account in against the shared AppServer, settles its
 * shop and opens the signed-in home, then waits until the device's push token is bound on the
 * server. Binding is proven by a DELETE that only reports 200 for a bound token. It then
 * broadcasts a pass-through message, waits for the notification the app's handler posts, checks
 * its title and text, and sends its content intent to see which screen opens. waitFor drives the
 * main looper while polling, because both the binding and the notification arrive through posted
 * work.
 */
package com.meituan.sankuai.erpboss.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.modules.message.MessageListActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.AppServer;
import unnamed.PushManager;

/**
 * Push as the app runs it: after signing in, the home binds the device's push token on the server,
 * and a message the push service passes through reaches the app's handler, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void pushStartsAfterSignInAndAPushedMessageIsShown() throws Exception {
        AppServer server = AppServer.shared().reset();
        server.signIn().addAccount("boss01", "boss1234", null);
        AppStart.settleShop(server, "boss01");
        // Push binds once per start of the process; an earlier test of this run may have bound it.
        ReflectionHelpers.setField(BossPushManager.INSTANCE, "mStartService", false);
        Activity home = AppStart.signedInHome("boss01", "boss1234");

        Context app = RuntimeEnvironment.getApplication();
        // The token the app's push manager holds (it keeps the context of the run's first start).
        String token = PushManager.getInstance().getToken();
        // The token is bound on the server once the app has started push: then it can be unbound.
        waitFor("the push token on the server", () -> unbind(server, token) == 200);

        Intent pushed = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        // The nested extra field is itself a JSON string, so its quotes are escaped twice, once
        // for Java and once for the outer JSON.
        pushed.putExtra("message", "{\"pushMsgId\":\"p1\",\"extra\":{\"uniqueId\":\"u1\",\"msgPushType\":2,"
                + "\"title\":\"新消息\",\"content\":\"门店有一条新通知\",\"url\":\"erpboss://erp.shop.example/messageList\","
                + "\"businessType\":\"3\",\"extra\":\"{\\\"data\\\":{\\\"messageId\\\":\\\"7\\\",\\\"type\\\":1}}\"}}");
        app.sendBroadcast(pushed);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the pushed message's notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals("新消息", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("门店有一条新通知", shadowOf(shown.get(0)).getContentText().toString());
        // Tapping it opens the screen its link names.
        shown.get(0).contentIntent.send();
        assertEquals(MessageListActivity.class, AppStart.follow(home).getClass());
    }

    /** Asks the server to unbind the token; the answer's code (200 when it was bound). */
    private static int unbind(AppServer server, String token) {
        // Any exception from the connection becomes an AssertionError, which ends the test instead
        // of letting waitFor poll again.
        try {
            HttpURLConnection delete = (HttpURLConnection) new URL(server.url() + "/api/v1/pushes/tokens/" + token)
                    .openConnection();
            delete.setRequestMethod("DELETE");
            try (InputStream in = delete.getInputStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token.
                String answer = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                // Only the body decides: any body without "code":200 maps to 404, whatever the
                // HTTP status was.
                return answer.contains("\"code\":200") ? 200 : 404;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls condition every 20 ms for up to 10 seconds, idling the main looper before each sleep
     * so posted callbacks run; on timeout it throws an AssertionError naming what.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
