/*
 * Compound view for voice dish entry: a tip title, tip content, a record toggle checkbox and a
 * voice-level animation. A user click that checks the box shows the animation, hides its container
 * and starts speech through VoiceSpeechUtility; a click that unchecks it restores the default tips
 * and stops speech. showRecordResult, showNoVoiceTip and showSpeechTip all go through resetState,
 * which unchecks the box and returns to the idle layout. Result content is colored as success only
 * when it equals "录入成功"; any other content gets the failure color.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.record.VoiceLineAnimView;
import com.meituan.sankuai.erpboss.record.VoiceSpeechUtility;

import unnamed.Logger2;

public class RecordView extends RelativeLayout {
    /**
     * Field initializers run right after super() returns, so these colors are resolved before the
     * constructor calls initViews.
     */
    private final int colorNormal = getResources().getColor(R.color.boss_brand_text_color_3);
    private final int colorFailure = getResources().getColor(R.color.boss_brand_text_color_5);
    private final int colorSuccess = getResources().getColor(R.color.boss_brand_text_color_4);

    TextView tipTitle;
    TextView tipContent;
    CheckBox recordCheckBox;
    VoiceLineAnimView voiceLineView;
    View voiceLineContainer;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dish_record, this, true);

        tipContent = (TextView) findViewById(R.id.tvSpeechTipContent);
        tipTitle = (TextView) findViewById(R.id.tvSpeechTipTitle);
        voiceLineContainer = findViewById(R.id.llSpeechLineContainer);
        voiceLineView = (VoiceLineAnimView) findViewById(R.id.vlvSpeechLine);
        recordCheckBox = (CheckBox) findViewById(R.id.btRecord);
        // Only swaps the button label; this also fires for programmatic setChecked calls.
        recordCheckBox.setOnCheckedChangeListener((btn, isChecked) -> {
            recordCheckBox.setText(isChecked ? "讲完了" : "点击说话");
        });
        // Speech is started or stopped from the click listener, not the checked-change listener,
        // so setChecked(false) in resetState changes the label without stopping speech.
        recordCheckBox.setOnClickListener(v -> {
            onRecordToggled(recordCheckBox.isChecked());
        });
    }

    public void setOnClickCloseListener(OnClickListener l) {
        findViewById(R.id.ibClose).setOnClickListener(l);
    }

    public void showNoVoiceTip() {
        // The content line keeps the default example text set by resetView; only the title
        // changes.
        resetView();
        tipTitle.setText("没听清， 请大声点");

    }

    public void updateVolume(int volume) {
        voiceLineView.setVolume(volume);
    }

    public void showRecordResult(String title, String content) {
        Logger2.log(new Object[]{"RecordView", "showRecordResult: " + title + " content:" + content});
        // Uses resetState rather than resetView, so a null title or content keeps the text already
        // shown instead of reverting to the defaults.
        resetState();
        if (title != null) {
            tipTitle.setText(title);
        }
        if (content != null) {
            tipContent.setText(content);
            tipContent.setTextColor("录入成功".equals(content) ? colorSuccess : colorFailure);
        }
    }

    public void resetView() {
        resetState();
        showDefaultTip();
    }

    public void showSpeechTip(String tip) {
        resetView();
        // An empty tip leaves the default tips from resetView in place.
        if (TextUtils.isEmpty(tip)) {
            return;
        }

        tipTitle.setText(tip);
        tipContent.setText("");
        recordCheckBox.setChecked(false);
    }

    private void onRecordToggled(boolean isChecked) {
        // Tracked on every click, whether it starts or stops recording.
        trackRecordClick();

        if (isChecked) {
            voiceLineView.setVisibility(VISIBLE);
            voiceLineContainer.setVisibility(GONE);
            tipContent.setTextColor(colorNormal);
            VoiceSpeechUtility.INSTACE.startSpeech();
        } else {
            resetView();
            VoiceSpeechUtility.INSTACE.stopSpeech();
        }
    }

    /**
     * Returns to idle: the container visible, the animation hidden at zero volume, the box
     * unchecked and the content in the normal color.
     */
    private void resetState() {
        voiceLineContainer.setVisibility(VISIBLE);
        voiceLineView.setVolume(0);
        voiceLineView.setVisibility(GONE);
        recordCheckBox.setChecked(false);
        tipContent.setTextColor(colorNormal);
    }

    private void showDefaultTip() {
        tipTitle.setText("请说出菜品和价格");
        tipContent.setText("例如：宫保鸡丁 18元");
    }

    private void trackRecordClick(){
        StatsTracker.trackWithPoi("c_zolt2zih", "b_3wy222bt", "click");
    }
}
