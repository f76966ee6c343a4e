/*
 * Drives the prompt texts of a voice-entry screen on top of the shared VoiceInputController
 * lifecycle. Each override delegates to the superclass, then switches the title, content and tips
 * TextViews between the speak prompt, a listening notice, the recognised text and a no-speech
 * hint. The title size is shared state to watch: showSpeakPrompt sets 24sp and onResult sets 36sp,
 * so whichever ran last decides how the next title looks.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import unnamed.VoiceRecorder;

public class RecordTextVoiceController extends VoiceInputController {
    private final TextView contentText;
    private final TextView titleText;
    private final TextView voiceTipsText;

    /**
     * The three views are looked up in the activity's current layout, so the content view must
     * already be set when this runs, or the lookups give null.
     */
    public RecordTextVoiceController(final Activity mActivityCtx, VoiceRecorder callback) {
        super(mActivityCtx, callback);
        this.titleText = (TextView) mActivityCtx.findViewById(R.id.tvRecordTitle);
        this.contentText = (TextView) mActivityCtx.findViewById(R.id.tvRecordContent);
        this.voiceTipsText = (TextView) mActivityCtx.findViewById(R.id.tvVoiceTips);
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onRelease() {
        super.onRelease();
        this.voiceLineView.setVisibility(View.VISIBLE);
        this.voiceTipsText.setText("松手完成");
        showSpeakPrompt();
    }

    /**
     * Restores the two-line prompt and resets the title to 24sp, undoing the 36sp that onResult
     * applies.
     */
    private void showSpeakPrompt() {
        this.titleText.setVisibility(View.VISIBLE);
        this.contentText.setVisibility(View.VISIBLE);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
        this.titleText.setText("请说出");
        this.contentText.setText("菜名，例如\"宫保鸡丁\"\n或品类，例如\"麻辣烫\"");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onListening(int volume) {
        super.onListening(volume);
        this.contentText.setVisibility(View.GONE);
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText("正在听，请说话...");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public synchronized void onResult(String result) {
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
        this.titleText.setVisibility(View.VISIBLE);
        this.contentText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(result)) {
            onNoSpeech();
        } else {
            this.titleText.setText(result);
        }
        super.onResult(result);
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public synchronized void onLongPressStart() {
        super.onLongPressStart();
        this.voiceTipsText.setText("长按说话");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onPressHint() {
        super.onPressHint();
        this.titleText.setVisibility(View.VISIBLE);
        this.contentText.setVisibility(View.GONE);
        this.titleText.setText("请长按进行语音录菜");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onNoSpeech() {
        super.onNoSpeech();
        this.voiceLineView.setVolume(0);
        this.titleText.setVisibility(View.VISIBLE);
        this.contentText.setVisibility(View.VISIBLE);
        this.titleText.setText("没听清，试试说");
        this.contentText.setText("菜名，例如\"宫保鸡丁\"\n或品类，例如\"麻辣烫\"");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void dismissVoiceHint() {
        super.dismissVoiceHint();
        this.voiceLineView.setVisibility(View.GONE);
        showSpeakPrompt();
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onCancel() {
        super.onCancel();
        this.voiceTipsText.setText("松手取消");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void dismissVoiceContainer() {
        // Also runs this class's dismissVoiceHint, which hides the voice line and restores the
        // speak prompt, so closing the container leaves the screen in its prompt state.
        super.dismissVoiceContainer();
        this.voiceTipsText.setText("长按说话");
        dismissVoiceHint();
    }
}
