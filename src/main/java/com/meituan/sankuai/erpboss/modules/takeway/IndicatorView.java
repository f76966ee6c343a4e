/*
 * Renders a three-step horizontal progress indicator from a fixed layout and recolours its labels,
 * number badges and connector lines to show which step is current. Each constructor stores the
 * context and calls initViews, which inflates the layout into this view, caches every child
 * reference and starts at step 1. setStep and setStepNames only touch those cached children, so
 * they rely on initViews having run first.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

/**
 * 外卖开通流程指示器
 */

public class IndicatorView extends LinearLayout {
    /**
     * Kept because setStep reads colour resources through it on every call.
     */
    Context context;
    TextView stepOneText, stepOneNum;
    View stepOneLine;
    TextView stepTwoText, stepTwoNum;
    View stepTwoLeftLine, stepTwoRightLine;
    TextView stepThreeText, stepThreeNum;
    View stepThreeLine;

    public IndicatorView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Sets the three step captions in order from names[0] to names[2]. An array with fewer than
     * three entries leaves every caption unchanged, and entries past the third are ignored.
     */
    public void setStepNames(String[] names) {
        if (names.length < 3) {
            return;
        }
        stepOneText.setText(names[0]);
        stepTwoText.setText(names[1]);
        stepThreeText.setText(names[2]);

    }

    private void initViews() {
        // Inflation must come before the findViewById calls below, because the children only exist
        // once the layout is attached to this view.
        inflate(context, R.layout.takeawayenter_step_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        stepOneText = (TextView) findViewById(R.id.step_one_text);
        stepOneNum = (TextView) findViewById(R.id.step_one_text_num);
        stepOneLine = findViewById(R.id.step_one_line);
        stepTwoText = (TextView) findViewById(R.id.step_two_text);
        stepTwoNum = (TextView) findViewById(R.id.step_two_text_num);
        stepTwoLeftLine = findViewById(R.id.step_two_line_left);
        stepTwoRightLine = findViewById(R.id.step_two_line_right);
        stepThreeText = (TextView) findViewById(R.id.step_three_text);
        stepThreeNum = (TextView) findViewById(R.id.step_three_text_num);
        stepThreeLine = findViewById(R.id.step_three_line);

        // Every new indicator starts at step 1, so its colours are defined before any caller picks
        // a step.
        setStep(1);
    }

    public void setStep(int stepNum) {
        if (stepNum == 1) {
            stepOneText.setTextColor(Color.WHITE);
            stepOneNum.setTextColor(context.getResources().getColor(R.color.boss_brand_theme_color));
            stepOneNum.setBackgroundResource(R.drawable.takeaway_step_bg_now);
            // At step 1 even step one's own line stays dark; it only turns white from step 2 on.
            stepOneLine.setBackgroundColor(context.getResources().getColor(R.color.takeaway_step_whitedark));

            stepTwoLeftLine.setBackgroundColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepTwoText.setTextColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepTwoNum.setTextColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepTwoNum.setBackgroundResource(R.drawable.takeaway_step_bg_todo);
            stepTwoRightLine.setBackgroundColor(context.getResources().getColor(R.color.takeaway_step_whitedark));

            stepThreeLine.setBackgroundColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepThreeText.setTextColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepThreeNum.setTextColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepThreeNum.setBackgroundResource(R.drawable.takeaway_step_bg_todo);
        } else if (stepNum == 2) {
            stepOneText.setTextColor(Color.WHITE);
            stepOneNum.setTextColor(context.getResources().getColor(R.color.boss_brand_theme_color));
            stepOneNum.setBackgroundResource(R.drawable.takeaway_step_bg_now);
            stepOneLine.setBackgroundColor(Color.WHITE);

            stepTwoLeftLine.setBackgroundColor(Color.WHITE);
            stepTwoText.setTextColor(Color.WHITE);
            stepTwoNum.setTextColor(context.getResources().getColor(R.color.boss_brand_theme_color));
            stepTwoNum.setBackgroundResource(R.drawable.takeaway_step_bg_now);
            stepTwoRightLine.setBackgroundColor(context.getResources().getColor(R.color.takeaway_step_whitedark));

            stepThreeLine.setBackgroundColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepThreeText.setTextColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepThreeNum.setTextColor(context.getResources().getColor(R.color.takeaway_step_whitedark));
            stepThreeNum.setBackgroundResource(R.drawable.takeaway_step_bg_todo);
        } else if (stepNum == 3) {
            stepOneText.setTextColor(Color.WHITE);
            stepOneNum.setTextColor(context.getResources().getColor(R.color.boss_brand_theme_color));
            stepOneNum.setBackgroundResource(R.drawable.takeaway_step_bg_now);
            stepOneLine.setBackgroundColor(Color.WHITE);

            stepTwoLeftLine.setBackgroundColor(Color.WHITE);
            stepTwoText.setTextColor(Color.WHITE);
            stepTwoNum.setTextColor(context.getResources().getColor(R.color.boss_brand_theme_color));
            stepTwoNum.setBackgroundResource(R.drawable.takeaway_step_bg_now);
            stepTwoRightLine.setBackgroundColor(Color.WHITE);


            stepThreeLine.setBackgroundColor(Color.WHITE);
            stepThreeText.setTextColor(Color.WHITE);
            stepThreeNum.setTextColor(context.getResources().getColor(R.color.boss_brand_theme_color));
            stepThreeNum.setBackgroundResource(R.drawable.takeaway_step_bg_now);
        }
    }
}
