/*
 * Step that BrandGuideStep hands over to. It shows one image, then returns 0 from getStepImage,
 * and its highlight box is fixed at x 0.2 to 0.5 and y 0.35 to 0.65. open launches the stored url
 * in NativeWebActivity hosting PrinterGuideFragment without a title, and getNextStep caches an
 * EndGuideStep.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.view.NativeWebActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.PrinterGuideFragment;

public class PrinterGuideStep implements GuideStep {

    private int stepIndex = -1;

    private static final int[] stepImages = {
            R.mipmap.boss_brand_guide_step_ea, R.mipmap.boss_brand_guide_step_eb};

    private GuideStep nextStep;
    private String url;

    @Override
    public int getStepImage() {
        stepIndex++;
        // Only the first call returns an image. The index keeps growing after that, but the fixed
        // highlight getters ignore it.
        if (stepIndex > 0) {
            return 0;
        }
        return R.mipmap.boss_brand_guide_step_ea;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void open(Context context) {
        new NativeWebActivity.Builder(context)
                .fragment(PrinterGuideFragment.class.getName())
                .hasTitle(false)
                .launchUrl(url);
    }

    @Override
    public GuideStep getNextStep() {
        if (nextStep == null) {
            nextStep = new EndGuideStep();
        }
        return nextStep;
    }

    @Override
    public Class<?> getStepClass() {
        return PrinterGuideStep.class;
    }

    @Override
    public int getStepType() {
        return 5;
    }

    @Override
    public float getHighlightStartX() {
        return 0.2f;
    }

    @Override
    public float getHighlightEndX() {
        return 0.5f;
    }

    @Override
    public float getHighlightStartY() {
        return 0.35f;
    }

    @Override
    public float getHighlightEndY() {
        return 0.65f;
    }

    @Override
    public String getTrackingId() {
        return "c_e590mb5v";
    }
}
