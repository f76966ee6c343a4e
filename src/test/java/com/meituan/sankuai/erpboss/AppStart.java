/*
 * Starts the app the way a launcher tap would, inside Robolectric, and follows every screen it
 * opens; other tests reuse its static helpers. start reads system properties. start.signin creates
 * the account and settles its shop on the shared AppServer. start.accept taps the first shown
 * dialog's OK button. A guide screen is paged through to sign-in. start.open opens a class or link
 * at the end. Every helper pairs an action with follow, which idles the main looper in real time
 * and opens each started activity, returning the newest. show prints a screen's class and visible
 * texts and draws it, with its dialogs, to a PNG.
 */
package com.meituan.sankuai.erpboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.epassport.CustomLoginActivity;
import com.meituan.sankuai.erpboss.modules.guide.view.GuideActivity;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

/**
 * The start command (README): the app as Android starts it, in Robolectric, against the server
 * stand-in. Robolectric creates the Application the manifest names; this opens the launcher
 * activity, runs the main looper (in real time, so the app's timers fire), starts each screen the
 * shown one opens, prints the last screen's class and visible texts and writes it to
 * target/app-start.png.
 * -Dstart.accept=true accepts the privacy dialog of a first start;
 * -Dstart.signin=LOGIN:PASSWORD makes that account on the sign-in stand-in, settles its shop on the
 * server stand-in and signs in on the sign-in screen when it shows;
 * -Dstart.open=CLASS or an erpboss:// link opens that screen next (target/app-open.png).
 * Run: mvn -q -o test -Dtest=AppStart [-Dstart.accept=true] [-Dstart.signin=boss01:boss1234] [-Dstart.open=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.shared();
        // Splits at the first colon only, so a password may itself contain colons. An absent
        // property splits "" into a single element, and length 1 skips signing in.
        String[] account = System.getProperty("start.signin", "").split(":", 2);
        if (account.length == 2) {
            server.signIn().addAccount(account[0], account[1], null);
            // Settled on the server before the app starts, so the account already has a shop when
            // it signs in.
            settleShop(server, account[0]);
        }
        Application app = RuntimeEnvironment.getApplication();
        Activity top = launch();
        // Only the first shown dialog is tapped, and only when a dialog was shown at all.
        if (Boolean.getBoolean("start.accept") && !ShadowDialog.getShownDialogs().isEmpty()) {
            ShadowDialog.getShownDialogs().get(0).findViewById(R.id.tv_ok).performClick();
            // follow runs the looper, so any screen the accepted dialog starts becomes top.
            top = follow(top);
        }
        if (account.length == 2 && top instanceof GuideActivity) {
            // A first start ends on the guide: the sign-in button of its last page.
            ViewPager pager = top.findViewById(R.id.view_pager);
            // Jumps without animation to the last page, because tap matches only shown views and
            // the sign-in text sits on that page.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            top = tap(top, top.getString(R.string.boss_guide_login));
        }
        if (account.length == 2 && top instanceof CustomLoginActivity) {
            top = signIn(top, account[0], account[1]);
        }
        show(top, "target/app-start.png");
        String next = System.getProperty("start.open", "");
        if (!next.isEmpty()) {
            // A value containing :// is treated as a link resolved within the app's package;
            // anything else is treated as an activity class name.
            Intent intent = next.contains("://")
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(next)).setPackage(app.getPackageName())
                    : new Intent().setClassName(app, next);
            // When no screen answers the link, open returns null, follow keeps that null unless
            // something else starts, and show then does nothing.
            show(follow(open(intent)), "target/app-open.png");
        }
    }

    /** Opens the launcher activity and follows the screens it opens. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's helpers hold the one application of a process; a test run makes one a test.
        ApplicationUtils.setApplication(app);
        // The intent has no component, so open resolves the launcher activity through the package
        // manager.
        return follow(open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())));
    }

    /** Signs in on the sign-in screen as a user does and follows the screens that open. */
    public static Activity signIn(Activity signInScreen, String login, String password) throws Exception {
        ((EditText) signInScreen.findViewById(R.id.tenant)).setText(login);
        ((EditText) signInScreen.findViewById(R.id.username)).setText(login);
        ((EditText) signInScreen.findViewById(R.id.password)).setText(password);
        ((CheckBox) signInScreen.findViewById(R.id.protocol_check)).setChecked(true);
        // The login goes into both the tenant and username fields, and the protocol box is ticked
        // before this submit click, because the click reads them; follow then opens whatever the
        // sign-in starts.
        signInScreen.findViewById(R.id.account_controller_btn).performClick();
        return follow(signInScreen);
    }

    /**
     * A later start (consent given, guide seen) that signs the account in when the sign-in screen asks:
     * the home screen it ends on.
     */
    public static Activity signedInHome(String login, String password) throws Exception {
        // These two stored values make launch skip the consent dialog and the guide. MAX_VALUE is
        // not below any app version code.
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put("privacyre234", Boolean.FALSE);
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put("SHOW_GUIDE_BOSS_VERSION_CODE", Integer.MAX_VALUE);
        Activity home = launch();
        if (home instanceof CustomLoginActivity) {
            home = signIn(home, login, password);
        }
        // Fails unless the start ends on MainActivity, whether or not the sign-in screen appeared
        // first.
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    /** Taps the shown view with this text (its clickable row) and follows the screen it opens. */
    public static Activity tap(Activity activity, String text) throws Exception {
        // Searched from the decor view, so any shown text in the whole window counts, but only an
        // exact match of a TextView's text.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists the visible texts, so a failure shows what the screen offered
            // instead.
            throw new AssertionError("\"" + text + "\" is not shown on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        // Climbs to the nearest clickable ancestor, since a row's label is often not clickable
        // itself; if none is clickable, the topmost view of the window gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // When the tap starts nothing, follow returns the same activity after its quiet period.
        return follow(activity);
    }

    /**
     * Depth-first, and the first match wins. A hidden group's children are never searched.
     * contentEquals compares a styled CharSequence by its characters.
     */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible texts of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The shop the account's owner settled earlier, signed in as that account (a shop is its account's). */
    public static void settleShop(AppServer server, String owner) throws Exception {
        // Sends a POST with the owner's login token as a cookie; the shop name is the owner's
        // login followed by a fixed suffix.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/v2/settle").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Cookie", "login_token=" + server.signIn().tokenOf(owner));
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"name\":\"" + owner + "的门店\",\"address\":\"一号街\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what completes the request, and getInputStream throws an
        // IOException on an error status, so a refused settle fails the caller.
        post.getInputStream().close();
    }

    /** Starts the activity the intent resolves to, as Android would; null when none answers it. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        // An intent without a component is resolved as an implicit start would be, and the
        // resolved activity's package and class become its component.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no screen answers " + intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        // Loaded by class name, so an unknown name throws ClassNotFoundException instead of
        // returning null.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // Android hands the screen a copy of the intent through a Parcel, so its extras are not the starter's objects.
        Parcel copy = Parcel.obtain();
        // Reading starts at the parcel's current position, which is its end after writing, so it
        // is rewound to 0 first.
        intent.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        return Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(copy)).setup().get();
    }

    /** Runs the main looper for a few seconds of real time, opening each screen that is started. */
    public static Activity follow(Activity current) throws Exception {
        // The three-second window restarts after each opened screen, so a chain of screens is
        // followed until three seconds pass with nothing new started.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each start is
            // opened once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // The real-time sleep lets timers and server replies from other threads arrive
                // before the next idle.
                Thread.sleep(50);
                continue;
            }
            Activity opened = open(next);
            // A start that no activity answers is dropped, and the current screen stays the
            // result.
            if (opened != null) {
                current = opened;
                end = System.currentTimeMillis() + 3000;
            }
        }
        return current;
    }

    private static void show(Activity activity, String png) throws Exception {
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // At least 1 by 1 because createBitmap rejects a zero size, which a decor view that was
        // never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Adds only showing dialogs whose context unwraps to this activity, and draws each one
            // centred over the screen.
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                View window = dialog.getWindow().getDecorView();
                collect(window, texts);
                canvas.save();
                // Centring offsets: a 400-pixel-wide dialog on a 480-pixel-wide screen moves 40
                // pixels right.
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
    }

    private static Activity activityOf(Context context) {
        // A dialog's context may wrap the activity in layers of ContextWrapper; these are peeled
        // off until an Activity or a plain Context remains.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree from the list, and TextViews with empty text are
        // left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
