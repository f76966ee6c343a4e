/*
 * Base for Robolectric dish-screen tests that seed and read the shared AppServer over HTTP and
 * drive screens through their views and synthetic touches. Before each test the server is reset,
 * and a lifecycle callback starts recording created activities in a static list. After each test
 * closeScreens destroys those still alive and removes every root window. Screens move through
 * open, next and returnResult. next takes the app's next started intent, resolves a link to its
 * manifest activity, remembers the intent and opens it. returnResult feeds the finished screen's
 * result back with that same intent.
 */
package com.meituan.sankuai.erpboss.modules.dish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/** The dish screens against the server stand-in: its store filled and read over HTTP, screens driven by their views. */
@RunWith(RobolectricTestRunner.class)
public abstract class DishTestBase {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // reset() empties the store, so each test seeds only its own data.
        server = AppServer.shared().reset();
        keepScreens();
    }

    /**
     * The screens a test opened outlive it: their refresh subscriptions would reload (and cache the takeaway flag)
     * during the next test, and a screen still anchoring the dish menu's popup, laid out at the next test's start,
     * would place the popup with no application. After each test its screens are destroyed, as a user leaving
     * them, and every window is taken down.
     */
    @After
    public void closeTheScreens() {
        closeScreens();
    }

    /**
     * Static, so it is shared by every test in the JVM. The callback in keepScreens adds to it,
     * and destroyed activities leave it.
     */
    private static final List<Activity> screens = new ArrayList<>();

    /** Keeps the screens the test opens, to close them after it. */
    public static void keepScreens() {
        // Clearing first drops entries left from before this test.
        screens.clear();
        // Each call registers another callback on the current application.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            // Destroyed activities leave the list, so closeScreens only destroys those still
            // alive.
            @Override public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
        });
    }

    public static void closeScreens() {
        // Iterates over a copy, because destroying an activity fires onActivityDestroyed, which
        // removes it from screens during the loop.
        for (Activity screen : new ArrayList<>(screens)) {
            new Instrumentation().callActivityOnDestroy(screen);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Every window still registered, including dialogs and popups, is removed with immediate
        // set to true, so none is laid out in the next test.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** A request to the server stand-in; the answer's data. */
    protected JsonElement call(String method, String path, String json) throws Exception {
        // The path is joined after a slash, so callers pass it without a leading one.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            // transferTo reads the whole body into memory before it is parsed.
            in.transferTo(bytes);
        }
        JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        // Any envelope code other than 200 fails the test, naming the path and the full answer.
        if (answer.get("code").getAsInt() != 200) {
            throw new AssertionError(path + ": " + answer);
        }
        // Returns data as it is, an object or an array depending on the endpoint; stored reads it
        // as an array.
        return answer.get("data");
    }

    protected int addCategory(String name, int type) throws Exception {
        // Reads the new category's id from the answer's data, for use as cateId.
        return call("POST", "api/dish/v2/cate", "{\"dishCate\":{\"name\":\"" + name + "\",\"type\":" + type + "}}")
                .getAsJsonObject().get("id").getAsInt();
    }

    protected int addDish(int cateId, String name, int cents) throws Exception {
        // Creates a dish with one sku of empty spec at the price in cents and unit 份. The id is
        // read from data.dishSpu.id.
        return call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"" + name + "\",\"cateId\":" + cateId
                + ",\"type\":1,\"status\":1,\"unit\":\"份\",\"dishSkus\":[{\"spec\":\"\",\"price\":" + cents + "}]}}")
                .getAsJsonObject().getAsJsonObject("dishSpu").get("id").getAsInt();
    }

    /** The dish home as the workbench opens it. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Without an intent, an explicit one for the screen is built. setup() runs create, start
        // and resume before the activity is returned.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    /** The next screen the app started, opened. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call uses up one
        // started screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && started.getComponent() == null) {
            // A link the app opens: the screen the manifest gives it.
            android.content.pm.ResolveInfo link = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
            // An intent without a component gets the class the package manager resolves it to. If
            // nothing matches it gets the name none, so the check below fails with the intent in
            // its message.
            started.setClassName(RuntimeEnvironment.getApplication(), link == null ? "none" : link.activityInfo.name);
        }
        if (started == null || !started.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + started);
        }
        // Kept for returnResult, which must pass back the same intent the screen was opened with.
        lastStarted = started;
        return open(screen, started);
    }

    private Intent lastStarted;

    /** Hands the result of the screen opened last (by next) back to the screen that started it. */
    protected void returnResult(Activity from, Activity to) {
        // The screen must have finished before its result is handed on. The failure message
        // carries the last toast.
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " still open; last toast: " + lastToast());
        }
        // receiveResult delivers the finished screen's result code and data to the starting screen
        // as the reply to lastStarted.
        shadowOf(to).receiveResult(lastStarted, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Idling runs the work that the result handling posts.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the requests go to the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second budget. The looper is idled before each check, so work posted before the call
        // runs first.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // On timeout the message includes the last toast and the top dialog's texts,
                // showing what the screen was displaying.
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + lastToast() + "; dialog: " + dialogTexts());
            }
            try {
                // The short sleep gives the server's answers time to arrive between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test, so the method needs no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the last toast, also of one that shows its own view (the app's ToastUtils). */
    protected static String lastToast() {
        // A toast with a custom view holding R.id.text is read from that view; otherwise the
        // shadow's recorded text is answered.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            View text = ShadowToast.getLatestToast().getView().findViewById(com.meituan.sankuai.erpboss.R.id.text);
            if (text instanceof TextView) {
                return ((TextView) text).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        // Idling right after the click runs what the listener posted.
        view.performClick();
        idle();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All the texts a view tree shows, joined by "|". */
    protected static String texts(View view) {
        // Recurses depth-first, so texts come out in view-tree order.
        if (view instanceof android.view.ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        // Only visible text views add to the result, each followed by |; a row showing 红烧肉 and 0
        // gives 红烧肉|0|. Only a leaf's own visibility is checked, so children of a hidden group
        // still count.
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
    }

    /** The texts of the dialog on top. */
    protected static String dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Empty when no dialog has been shown.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The first dish stored under that name on the server, or null. */
    protected JsonObject storedDish(String name) throws Exception {
        return stored("dishSpus", name);
    }

    /** The first combo stored under that name on the server, or null. */
    protected JsonObject storedCombo(String name) throws Exception {
        return stored("combos", name);
    }

    private JsonObject stored(String kind, String name) throws Exception {
        // getAll answers an array of categories, each with dishSpus and combos. The first exact
        // name match in server order wins.
        for (JsonElement cate : call("GET", "api/dish/v2/spu/getAll", null).getAsJsonArray()) {
            for (JsonElement dish : cate.getAsJsonObject().getAsJsonArray(kind)) {
                if (name.equals(dish.getAsJsonObject().get("name").getAsString())) {
                    return dish.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Lays the list out tall enough for all its rows. */
    public static void layOut(RecyclerView list) {
        // An unspecified height lets the list measure as tall as its rows need, so it can lay out
        // all of them rather than only those a 1920-pixel screen fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The laid-out row of a list (the list laid out again first). */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        // findViewHolderForAdapterPosition finds only laid-out rows, so the layout above must come
        // first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** A finger's tap on the middle of the view as the screen shows it (the screen laid out first). */
    public static void tap(Activity screen, View view) {
        tap(screen.getWindow().getDecorView(), view);
    }

    /** A finger's tap on what a user sees under that label: the label, or the nearest view holding it that takes taps. */
    public static void tap(Activity screen, String label) {
        tap(screen.getWindow().getDecorView(), label);
    }

    /** The same in a window of its own (a screen's, a dialog's or a popup's). */
    public static void tap(View window, String label) {
        // The window is laid out at screen size so the label search and the size check see real
        // positions.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // Answers the view showing the label, or null.
        View view = com.meituan.sankuai.erpboss.modules.ScreenJobs.text(window, label);
        if (view == null) {
            throw new AssertionError("\"" + label + "\" is not shown: " + texts(window));
        }
        // Walks up to the nearest clickable ancestor. If none is clickable, it stops at the top
        // view of the window.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(window, view);
    }

    /** A finger's tap on the middle of the view as its window (a screen's or a dialog's) shows it. */
    public static void tap(View window, View view) {
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // Robolectric measures a text a pixel a letter, so a word's width says little; its height does.
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() < 40) {
            throw new AssertionError("not shown at a size a finger can hit: " + view.getWidth() + "x" + view.getHeight());
        }
        // The fractions 0.5 and 0.5 aim at the view's centre.
        touch(window, view, 0.5f, 0.5f);
    }

    /** A finger's tap at this fraction of the view's width and height, through its window. */
    public static void touch(View window, View view, float across, float down) {
        int[] at = new int[2];
        // The location is taken in window coordinates, which is what the window's
        // dispatchTouchEvent expects.
        view.getLocationInWindow(at);
        // For a 200x60 view at (100, 300) tapped at 0.5 and 0.5, the point is (200, 330).
        float x = at[0] + across * view.getWidth();
        float y = at[1] + down * view.getHeight();
        // A down at time 0 and an up 10 ms later at the same point make a plain tap, not a drag.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idles so the tap's posted work runs before returning.
        idle();
    }
}
