/*
 * Static helpers for tests that drive screens under Robolectric. call sends an HTTP request to
 * AppServer as the account signed in through AccountManager and unwraps the JSON envelope. waitFor
 * alternates 20 ms of main-looper time with short real sleeps until a condition holds or ten
 * seconds have passed. lastToast, text and texts read what the user sees, and all three rest on
 * collect, which walks a view tree depth-first.
 */
package com.meituan.sankuai.erpboss.modules;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;
import unnamed.AccountManager;

/** What the printer and pay job tests share: the server's store, the main looper, the app's toast, views by text. */
public final class ScreenJobs {

    private ScreenJobs() {
    }

    /** Asks the server stand-in as the app would (as its signed-in account) and gives the envelope's data. */
    public static JsonElement call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppServer.shared().url() + "/" + path).openConnection();
        connection.setRequestMethod(method);
        // The cookie goes out only when AccountManager holds a non-empty token, so calls made
        // before sign-in carry none.
        String token = AccountManager.getInstance().getLoginToken();
        if (token != null && !token.isEmpty()) {
            connection.setRequestProperty("Cookie", "login_token=" + token);
        }
        // A null json means no body; the method string is used exactly as given.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws on an HTTP error status here, so only a readable body reaches
        // the parse.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        JsonObject envelope = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        // The envelope's own code must be 200; any other code, even on an HTTP 200 reply, fails
        // with the whole envelope in the message.
        if (envelope.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + envelope);
        }
        // Only data is returned, which may be a JSON null or absent depending on the reply.
        return envelope.get("data");
    }

    /** Runs the main looper until the condition holds, while the requests go to the server. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // A frame's time, so that lists changed since the last layout lay out again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after an idle step, so even one that already holds
            // costs 20 ms of looper time.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + lastToast());
            }
            try {
                // The real sleep gives the server's threads time to answer requests that the
                // looper work started.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the last toast, also of the app's centred toast with its own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without its own view is read through ShadowToast's text; one with a view has its
        // TextViews searched instead.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<TextView> texts = new ArrayList<>();
        collect(toast.getView(), TextView.class, texts);
        // The last TextView in depth-first order is taken, so of a title followed by a message the
        // message wins; a view with no TextView gives null.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1).getText().toString();
    }

    /** The shown view whose text is this one. */
    public static TextView text(View root, String text) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView view : texts) {
            // Only an exact match of the whole text counts, and hidden views are skipped; the
            // first shown match in tree order is returned, or null if there is none.
            if (text.equals(view.getText().toString()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The texts the shown views under the root hold. */
    public static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            // isShown also needs every ancestor to be visible, so text inside a hidden container
            // is left out.
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Walks depth-first, parent before children, in child index order; matches are appended to
     * into, which the caller owns and which may already hold views.
     */
    public static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
