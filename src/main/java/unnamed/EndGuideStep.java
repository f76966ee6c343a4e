/*
 * Last step of the guide chain. It shows a single image, returns -1 on every later getStepImage
 * call, has no next step, and ignores setUrl and open. Its highlight box is fixed at x 0.2 to 0.8
 * and y 0.6 to 0.9 whatever the stepIndex.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;

public class EndGuideStep implements GuideStep {

    private int stepIndex = -1;

    @Override
    public int getStepImage() {
        stepIndex++;
        // Once the one image is used, the end of the images is reported as -1 rather than the 0
        // the other steps return.
        if (stepIndex > 0) {
            return -1;
        }
        return R.mipmap.guide_step_fa;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public void open(Context context) {

    }

    @Override
    public GuideStep getNextStep() {
        return null;
    }

    @Override
    public Class<?> getStepClass() {
        return EndGuideStep.class;
    }

    @Override
    public int getStepType() {
        return 6;
    }

    @Override
    public float getHighlightStartX() {
        return 0.2f;
    }

    @Override
    public float getHighlightEndX() {
        return 0.8f;
    }

    @Override
    public float getHighlightStartY() {
        return 0.6f;
    }

    @Override
    public float getHighlightEndY() {
        return 0.9f;
    }

    @Override
    public String getTrackingId() {
        return null;
    }
}
