/*
 * Covers the record dish entry. record() grants the audio and storage permissions, opens the dish
 * home and taps the third bottom-menu item. It then reaches the popup through the activity's
 * private mPopupWindow field and clicks its 云录菜 row. started() turns each started intent into a
 * live activity after checking that the package manager resolves it to the expected class. One
 * test searches for a name the library lacks and follows 创建菜品 to the dish form. The other holds a
 * press on the voice area while words are fed to the speech helper, picks the single kind found
 * and imports its dishes, checked through the base class's dishes() summary.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.ai.speech.sdk.AudioRecordHelper;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishHomeListActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Record dish entry from the dish home's menu ("云录菜"): a kind of dishes said to the speech
 * stand-in is looked up in the server's dish library, and its dishes are imported into the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDishEntryTest extends DishJobTestBase {

    /** The activity that the app asked to start, built as Android builds it. */
    private static <T extends Activity> T started(Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each call returns the next
        // screen the app started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager checks the class the intent would really launch,
        // whether or not it names a component.
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The record screen, from the dish home's menu entry 云录菜. */
    private static RecordDishActivityV2 record() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DishHomeListActivityV2 home = home();
        // Item 2 of the bottom menu opens the popup. Idling the looper lets the popup show before
        // its field is read.
        list(home.getWindow().getDecorView(), R.id.rvBottomMenu).getChildAt(2).findViewById(R.id.bottom_menu_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is held in a private field of the home activity, so it is read by reflection.
        Field field = DishHomeListActivityV2.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        RecyclerView entries = list(((PopupWindow) field.get(home)).getContentView(), R.id.dish_menu_list);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if ("云录菜".equals(((TextView) entries.getChildAt(i).findViewById(R.id.dish_menu)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        return started(RecordDishActivityV2.class);
    }

    @Test
    public void createsADishTheLibraryHasNoMatchFor() throws Exception {
        RecordDishActivityV2 record = record();
        EditText search = record.findViewById(R.id.etSearch);
        search.setText("火星炒饭");
        // Firing the search IME action runs the search just as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The create button becoming shown is taken as the library's answer having arrived.
        waitFor("the library's answer", () -> record.findViewById(R.id.btnCreateDish).isShown());
        DishTestBase.tap(record, "创建菜品");
        // The dish form starts with the searched name.
        CreateOrEditSingleDishActivity form = started(CreateOrEditSingleDishActivity.class);
        RecyclerView sections = form.findViewById(R.id.rv_single_dish);
        waitFor("the dish form", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        // Laying out the sections binds the form's rows, so that the name field exists to be read.
        DishTestBase.layOut(sections);
        assertEquals("火星炒饭", ((TextView) form.findViewById(R.id.ev_dish_name)).getText().toString());
    }

    @Test
    public void importsTheDishesOfTheSpokenKind() throws Exception {
        RecordDishActivityV2 record = record();

        // A finger held on the middle of the area labelled 长按说话 while the kind is said.
        View window = record.getWindow().getDecorView();
        // The window is measured and laid out at 1080 by 1920 so that views get real sizes and
        // positions; otherwise the press location and height below would be zero.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // The parent of the 长按说话 label is the area that takes the touch.
        View voice = (View) ScreenJobs.text(window, "长按说话").getParent();
        int[] at = new int[2];
        voice.getLocationInWindow(at);
        // The press lands at the centre of the area, in window coordinates.
        float x = at[0] + voice.getWidth() / 2f;
        float y = at[1] + voice.getHeight() / 2f;
        // A height of at least 40 shows that the layout gave the area room, so the touch at its
        // centre hits it.
        assertTrue("press area " + voice.getWidth() + "x" + voice.getHeight(), voice.getHeight() >= 40);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling 300 ms advances the main looper's clock while the finger is down, so the press
        // counts as held before any words come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AudioRecordHelper.say("面条");
        // The sleep gives the speech side time to deliver the words before the release ends
        // recording.
        Thread.sleep(150);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // rvRecordDish may not exist until the answer arrives, so it is checked for null before
        // the list is looked up.
        waitFor("the library's answer", () -> record.findViewById(R.id.rvRecordDish) != null
                && list(record.getWindow().getDecorView(), R.id.rvRecordDish).getChildCount() == 1);
        list(record.getWindow().getDecorView(), R.id.rvRecordDish).getChildAt(0).performClick();

        // Tapping the kind's row starts the import screen for that kind's dishes.
        ImportRecordDishActivityV2 importing = started(ImportRecordDishActivityV2.class);
        waitFor("the kind's dishes", () -> list(importing.getWindow().getDecorView(), R.id.rvImportRecordDishes).getChildCount() == 1);
        importing.findViewById(R.id.btnImportRecordDish).performClick();
        // dishes() throws checked exceptions, which the condition lambda cannot throw, so they are
        // wrapped in an AssertionError.
        waitFor("the dishes imported", () -> {
            try {
                return dishes(DishJobTestBase::price).contains("牛肉面");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // 牛肉面 goes into its own 面食 category at 2200, after the shop's two 热菜 dishes.
        assertEquals("热菜/红烧肉=3800,热菜/鱼香肉丝=2600,面食/牛肉面=2200,", dishes(DishJobTestBase::price));
    }
}
