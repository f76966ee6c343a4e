/*
 * Puts a RecordGuard check in front of the voice panel. After the parent's onRelease shows the
 * panel, a refusing guard replaces its content with a blocking message and clears the tips. The
 * canRecord flag then mutes the no-speech, press-hint and long-press updates, so they cannot
 * overwrite that message until a later release is allowed.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.app.Activity;
import android.view.View;

import unnamed.VoiceRecorder;

public class RecordVoiceGuardController extends RecordVoiceController {
    private RecordGuard guard;
    private boolean canRecord = true;

    public RecordVoiceGuardController(Activity mActivityCtx, RecordGuard guard, int mode, VoiceRecorder callback) {
        super(mActivityCtx, mode, callback);
        this.guard = guard;
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.RecordVoiceController
    public void onRelease() {
        super.onRelease();
        // A null guard means recording is always allowed; the flag is recomputed on each release.
        if (this.guard != null && !this.guard.canStartRecord()) {
            this.canRecord = false;
            this.speechLineContainer.setVisibility(View.GONE);
            this.speechResultContainer.setVisibility(View.VISIBLE);
            this.speechResultContent.setVisibility(View.GONE);
            this.speechResultTitle.setText("套餐无法语音录入，请切换分类");
            this.voiceTipsText.setText("");
            return;
        }
        this.canRecord = true;
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.RecordVoiceController
    public void onNoSpeech() {
        if (this.canRecord) {
            super.onNoSpeech();
        }
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.RecordVoiceController
    public void onPressHint() {
        if (this.canRecord) {
            super.onPressHint();
        }
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.RecordVoiceController
    public synchronized void onLongPressStart() {
        if (this.canRecord) {
            super.onLongPressStart();
        }
    }

    /**
     * Asked once per release; returning false blocks the voice prompts for that press.
     */
    public interface RecordGuard {
        boolean canStartRecord();
    }
}
