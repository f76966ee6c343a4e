/*
 * Shows progress through four steps as a row of images, with the current step highlighted in brand
 * colour and every other step shown plain white.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;

public class ReportStepsView extends LinearLayout {

    /**
     * Four fixed slots, filled in order by initViews; setStep assumes all four are non-null.
     */
    private ImageView[] stepImages = new ImageView[4];

    public ReportStepsView(Context context) {
        this(context, null);
    }

    public ReportStepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, the layout's children become children of this view, and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.boss_layout_report_steps, this, true);
        stepImages[0] = (ImageView) view.findViewById(R.id.img_step1);
        stepImages[1] = (ImageView) view.findViewById(R.id.img_step2);
        stepImages[2] = (ImageView) view.findViewById(R.id.img_step3);
        stepImages[3] = (ImageView) view.findViewById(R.id.img_step4);
    }

    public void setStep(int step) {
        // Out-of-range steps are clamped to 0..3: a step of 7 becomes min(3, 7) = 3, and a step of
        // -1 becomes max(-1, 0) = 0.
        int currentStep = Math.max(Math.min(stepImages.length - 1, step), 0);
        // Every image is reset before the highlight is set, so exactly one step is highlighted
        // after each call.
        for (ImageView imageView : stepImages) {
            imageView.setImageResource(R.drawable.pure_white_radius);
        }
        stepImages[currentStep].setImageResource(R.drawable.brand_color_round_radius);
    }

    public void setMaxSetps(int maxSteps) {
    }
}
