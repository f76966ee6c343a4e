/*
 * Drives voice dish entry with AudioRecord's buffer-size native call replaced by the Microphone
 * shadow, so that the home's microphone check passes under Robolectric. The test taps through the
 * home's add dialog to the record dialog. It first stops with nothing said, to get the no-voice
 * tip, and then calls speak() twice. AudioRecordHelper.say feeds words to the speech side, and
 * each spoken dish is checked as stored and then as listed on the home. Spoken prices are stored
 * in hundredths: 48元 becomes 4800.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.AudioRecord;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.ai.speech.sdk.AudioRecordHelper;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.dish.DishJobTestBase;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * Voice dish entry from the dish home: the more-options dialog opens the record dialog, and what
 * is said to the speech stand-in is added as a dish of the current category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceDishEntryTest.Microphone.class)
public class VoiceDishEntryTest extends DishJobTestBase {

    /** A microphone for the home's availability check: Robolectric's sizes no stereo buffer. */
    @Implements(AudioRecord.class)
    public static class Microphone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            // A fixed positive size is returned for every sample rate, channel setting and format.
            return 4096;
        }
    }

    @Test
    public void addsEachSpokenDishToTheCurrentCategory() throws Exception {
        // Recording and storage permissions are granted up front, so no permission prompt comes
        // between the dialogs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DishHomeListActivityV2 home = home();
        DishTestBase.tap(home, "添加");
        DishTestBase.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "语音录菜");
        Dialog record = ShadowDialog.getLatestDialog();
        assertTrue(record instanceof SpeechRecordDialog);

        // It opens with its tips and the word of its record button.
        View window = record.getWindow().getDecorView();
        assertTrue(ScreenJobs.texts(window).containsAll(java.util.Arrays.asList("请说出菜品和价格", "例如：宫保鸡丁 18元")));
        // Nothing said: the dialog asks to speak louder.
        DishTestBase.tap(window, "点击说话");
        // Tapping 讲完了 with no say() in between is what brings up the no-voice tip.
        DishTestBase.tap(window, "讲完了");
        waitFor("the no-voice tip", () -> ScreenJobs.texts(window).contains("没听清， 请大声点"));
        speak(window, "红烧鱼 48元");
        speak(window, "皮蛋豆腐 12元");
        // Spoken dishes land in the current category, 热菜, after the two dishes already there.
        assertEquals("热菜/红烧肉=3800,热菜/鱼香肉丝=2600,热菜/红烧鱼=4800,热菜/皮蛋豆腐=1200,", dishes(DishJobTestBase::price));
        // Listed on the dish home by its price and unit.
        RecyclerView rows = list(home.getWindow().getDecorView(), R.id.rvDishesList);
        // There are four rows: the two existing dishes and the two spoken ones, so row 2 is 红烧鱼 at
        // 4800.
        waitFor("the spoken dishes listed", () -> rows.getChildCount() == 4);
        assertEquals("¥48/份", ((TextView) rows.getChildAt(2).findViewById(R.id.tvDishStandard)).getText().toString());
    }

    /** Taps 点击说话, says the words and taps 讲完了: the dialog shows the words as stored. */
    private static void speak(View window, String words) throws Exception {
        DishTestBase.tap(window, "点击说话");
        AudioRecordHelper.say(words);
        // The speaker finishes a moment after the words are heard (the dialog takes one event per 100 ms).
        Thread.sleep(150);
        // Idling the main looper runs the events posted during the sleep before the finish tap.
        shadowOf(Looper.getMainLooper()).idle();
        DishTestBase.tap(window, "讲完了");
        // The words must show as entered text together with the success note. This is how one dish
        // is known to be stored before the next one is spoken.
        waitFor(words + " stored", () -> ScreenJobs.texts(window).containsAll(java.util.Arrays.asList(words, "录入成功")));
    }
}
