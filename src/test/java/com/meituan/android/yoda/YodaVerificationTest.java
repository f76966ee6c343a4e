/*
 * Signs in with an account that SignInServer flags for a given verification method, then completes
 * that verification. For SMS and voice, the started intent is captured and the confirm screen is
 * built from it. The test asks for a code and enters a wrong one first, expecting the error toast
 * with the screen still open. It then enters the code the server recorded for MOBILE. For the
 * slider, the check appears as a dialog fragment inside the login screen, and a drag across its
 * block is simulated. Every path ends by waiting for the login screen to finish and checking the
 * saved login name.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.epassport.AccountTestBase;
import com.meituan.epassport.libcore.modules.login.EPassportLoginActivity;
import com.meituan.epassport.server.SignInServer;
import com.meituan.epassport.utils.BizPersistUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A sign-in the server holds back until the user passes a verification: the SDK opens the
 * verification for the server's request code and, once it is passed, signs in again with it.
 */
public class YodaVerificationTest extends AccountTestBase {

    /**
     * The phone number registered with the account, and the key under which the server records
     * sent codes.
     */
    private static final String MOBILE = "13800000001";

    /**
     * method is one of SignInServer's METHOD_ constants. The helper registers and flags the
     * account and opens the login screen. It lets the screen settle for 100 ms before typing, then
     * returns right after the login tap without waiting for any answer.
     */
    private EPassportLoginActivity signInNeedingVerification(int method) {
        server.addAccount("shop01", "Secret#2024", MOBILE);
        server.requireVerification("shop01", method);
        EPassportLoginActivity login = Robolectric.setupActivity(EPassportLoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        type(login, com.meituan.epassport.R.id.username, "shop01");
        type(login, com.meituan.epassport.R.id.password, "Secret#2024");
        click(login, com.meituan.epassport.R.id.login_btn);
        return login;
    }

    private YodaConfirmActivity confirmScreenOf(EPassportLoginActivity login) {
        // Robolectric records started activities without launching them, so the test waits for the
        // intent and builds the confirm screen from it. The screen keeps the intent's extras that
        // way.
        waitFor("the verification screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(YodaConfirmActivity.class.getName(), intent.getComponent().getClassName());
        YodaConfirmActivity confirm = Robolectric.buildActivity(YodaConfirmActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return confirm;
    }

    private void passWithCode(YodaConfirmActivity confirm, boolean byCall) {
        // For voice, this tap opens a dialog instead of sending right away.
        click(confirm, R.id.yoda_sms_voice_btn_send_code);
        if (byCall) {
            // The voice page first asks whether the user can take the call now.
            ArrayList<View> yes = new ArrayList<>();
            // findViewsWithText matches substrings regardless of case, so the loop below clicks
            // only views whose text is exactly the button label.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(yes, "方便", View.FIND_VIEWS_WITH_TEXT);
            for (View view : yes) {
                if ("方便".contentEquals(((TextView) view).getText())) {
                    view.performClick();
                }
            }
        }
        // The code is known only after the server has recorded sending it.
        waitFor("the code to be sent", () -> server.lastCode(MOBILE) != null);
        String code = server.lastCode(MOBILE);

        // The wrong code always differs from the real one. A real code of "000000" gets "111111";
        // any other real code gets "000000".
        type(confirm, R.id.yoda_sms_voice_editText_code, code.equals("000000") ? "111111" : "000000");
        click(confirm, R.id.yoda_sms_voice_btn_verify);
        // The toast must match this text exactly, and the screen must stay open after the failed
        // attempt.
        waitForToast("验证码错误，请重新输入");
        assertFalse(confirm.isFinishing());

        type(confirm, R.id.yoda_sms_voice_editText_code, code);
        click(confirm, R.id.yoda_sms_voice_btn_verify);
        waitFor("the verification screen to close", confirm::isFinishing);
    }

    @Test
    public void smsVerification() {
        EPassportLoginActivity login = signInNeedingVerification(SignInServer.METHOD_SMS);
        passWithCode(confirmScreenOf(login), false);
        // The login screen finishes only after the second sign-in, made with the passed
        // verification, succeeds.
        waitFor("the sign-in to go through", login::isFinishing);
        assertEquals("shop01", BizPersistUtil.getLogin(login));
    }

    @Test
    public void voiceVerification() {
        EPassportLoginActivity login = signInNeedingVerification(SignInServer.METHOD_VOICE);
        passWithCode(confirmScreenOf(login), true);
        waitFor("the sign-in to go through", login::isFinishing);
        assertEquals("shop01", BizPersistUtil.getLogin(login));
    }

    @Test
    public void sliderVerification() {
        EPassportLoginActivity login = signInNeedingVerification(SignInServer.METHOD_SLIDER);
        // The slider opens as a fragment of the login screen, so the test polls the fragment
        // manager until the fragment and its view both exist.
        waitFor("the slider", () -> slider(login) != null && slider(login).getView() != null);
        View block = slider(login).getView().findViewById(R.id.yoda_slider_block);
        // The slip length is read in pixels from the resources, so the drag distance follows the
        // screen density.
        float slip = login.getResources().getDimension(R.dimen.yoda_slip_length);
        long down = SystemClock.uptimeMillis();
        // The gesture starts at x = 10, moves halfway, then moves one pixel past the full slip.
        // With a 200 px slip, the moves land at 110 and 211. All three events share the same down
        // time, and no ACTION_UP is sent.
        block.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 10));
        block.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 10 + slip / 2));
        block.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 10 + slip + 1));
        waitFor("the sign-in to go through", login::isFinishing);
        assertEquals("shop01", BizPersistUtil.getLogin(login));
    }

    /**
     * Returns the first SliderDialogFragment among the login screen's fragments, or null if there
     * is none yet.
     */
    private static SliderDialogFragment slider(EPassportLoginActivity login) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SliderDialogFragment) {
                return (SliderDialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Builds a one-finger touchscreen event at (x, 10). The down time is shared across the gesture
     * and the event time is now. Meta state, button state, device id, edge flags and flags are all
     * 0, with a precision of 1 on both axes.
     */
    private static MotionEvent touch(long downTime, int action, float x) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = 10;
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
