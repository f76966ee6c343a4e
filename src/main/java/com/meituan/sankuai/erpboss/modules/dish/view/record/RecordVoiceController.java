/*
 * Runs a voice-entry panel that slides in from the bottom on onRelease and slides out on
 * dismissVoiceContainer. Inside the panel it switches between a live speech line, a result or hint
 * title, and a cancel marker. onRelease also logs a click for the current mode. The panel is
 * marked GONE only when the slide-out ends, and the next onRelease checks that state before
 * replaying the slide-in. The view fields are package-private so the guard subclass can restyle
 * them.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;

import unnamed.VoiceRecorder;

public class RecordVoiceController extends VoiceInputController {
    View closeButton;
    View cancelButton;
    TextView speechResultContent;
    View speechLineContainer;
    TextView speechResultTitle;
    View speechResultContainer;
    TextView voiceTipsText;
    View voiceContainer;
    private int mode;

    public RecordVoiceController(Activity mActivityCtx, int mode, VoiceRecorder callback) {
        super(mActivityCtx, callback);
        this.mode = mode;
        this.voiceContainer = mActivityCtx.findViewById(R.id.rlVoiceContainer);
        this.speechResultContent = (TextView) mActivityCtx.findViewById(R.id.tvSpeechResultContent);
        this.speechResultTitle = (TextView) mActivityCtx.findViewById(R.id.tvSpeechResultTitle);
        this.speechResultContainer = mActivityCtx.findViewById(R.id.llSpeechResultContainer);
        this.speechLineContainer = mActivityCtx.findViewById(R.id.llSpeechLineContainer);
        this.closeButton = mActivityCtx.findViewById(R.id.ibClose);
        this.cancelButton = mActivityCtx.findViewById(R.id.ivCancelRecord);
        this.voiceTipsText = (TextView) mActivityCtx.findViewById(R.id.tvVoiceTips);
        // consumes clicks so they do not reach the views underneath
        this.voiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        this.callback = callback;
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onRelease() {
        super.onRelease();
        trackClick();
        this.voiceTipsText.setText("松手完成");
        // The slide-in plays only from the hidden state. A panel measured at 400px moves from
        // translationY 400 to 0 while fading in over 300ms; a panel that was never measured
        // reports 0, so only the fade shows.
        if (this.voiceContainer.getVisibility() == View.GONE) {
            int containerHeight = this.voiceContainer.getMeasuredHeight();
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(this.voiceContainer, "translationY", containerHeight, 0.0f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.voiceContainer, "alpha", 0.0f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.play(yAnim).with(alphaAnim);
            set.setDuration(300L);
            set.start();
        }
        this.cancelButton.setVisibility(View.GONE);
        // The panel is made visible right after the animation starts so that the animation is
        // drawn. The cancel marker and any old result are hidden, and the live speech line is
        // shown.
        this.voiceContainer.setVisibility(View.VISIBLE);
        this.speechResultContainer.setVisibility(View.GONE);
        this.speechLineContainer.setVisibility(View.VISIBLE);
        this.speechResultContent.setVisibility(View.VISIBLE);
    }

    private void trackClick() {
        String cid = "";
        // Mode 1 and mode 2 each pick their own event id; any other mode leaves the id empty, so
        // no event is sent.
        if (this.mode == 1) {
            cid = "b_43r0b9kf";
        } else if (this.mode == 2) {
            cid = "b_3wy222bt";
        }
        if (!TextUtils.isEmpty(cid)) {
            StatsTracker.trackWithPoi("c_zolt2zih", cid, "click");
        }
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onResult(String result) {
        // The recognised text is kept in pendingText before the superclass callback runs; an empty
        // result shows the long-press hint as the title instead.
        this.pendingText = result;
        this.speechResultContainer.setVisibility(View.VISIBLE);
        this.speechResultContent.setVisibility(View.GONE);
        this.speechLineContainer.setVisibility(View.GONE);
        this.speechResultTitle.setText(!TextUtils.isEmpty(result) ? result : "请长按进行语音录菜");
        super.onResult(result);
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public synchronized void onLongPressStart() {
        super.onLongPressStart();
        this.voiceTipsText.setText("长按录音");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onPressHint() {
        // Does not call the superclass, so only the panel's children change: the speech line is
        // replaced by the hint title.
        this.speechLineContainer.setVisibility(View.GONE);
        this.speechResultContainer.setVisibility(View.VISIBLE);
        this.speechResultContent.setVisibility(View.GONE);
        this.speechResultTitle.setText("请长按进行语音录菜");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onCancel() {
        // Shows the cancel marker and hides both the speech line and the result area while in the
        // cancel state; like onPressHint, it skips the superclass.
        this.voiceTipsText.setText("松手取消");
        this.cancelButton.setVisibility(View.VISIBLE);
        this.speechLineContainer.setVisibility(View.GONE);
        this.speechResultContainer.setVisibility(View.GONE);
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void onNoSpeech() {
        this.speechResultContainer.setVisibility(View.VISIBLE);
        this.speechResultContent.setVisibility(View.GONE);
        this.speechLineContainer.setVisibility(View.GONE);
        this.speechResultTitle.setText("没听清， 请大声点");
    }

    @Override // com.meituan.sankuai.erpboss.modules.dish.view.record.VoiceInputController
    public void dismissVoiceContainer() {
        // Runs the slide-in in reverse: from translationY 0 down to the measured height while
        // fading out over 300ms.
        int containerHeight = this.voiceContainer.getMeasuredHeight();
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this.voiceContainer, "translationY", 0.0f, containerHeight);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.voiceContainer, "alpha", 1.0f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.play(yAnim).with(alphaAnim);
        set.setDuration(300L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animation) {
                // Setting GONE only after the animation keeps the panel visible while it slides
                // away, and lets the next onRelease replay the slide-in.
                RecordVoiceController.this.voiceContainer.setVisibility(View.GONE);
            }
        });
        set.start();
    }
}
