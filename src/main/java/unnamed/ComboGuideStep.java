/*
 * Guide step with three images that opens its url through SchemaManager and is followed by a
 * cached BrandGuideStep. Each getStepImage call advances stepIndex, and the highlight getters read
 * that index, so they reflect the image last returned.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

public class ComboGuideStep implements GuideStep {

    private int stepIndex = -1;

    /**
     * The first image is the same resource as the first image of BrandGuideStep.
     */
    private static final int[] stepImages = {R.mipmap.boss_brand_guide_step_da,
            R.mipmap.boss_brand_guide_step_cb, R.mipmap.boss_brand_guide_step_cc };

    private GuideStep nextStep;
    private String url;

    @Override
    public int getStepImage() {
        stepIndex++;
        if (stepIndex < stepImages.length) {
            return stepImages[stepIndex];
        }
        return 0;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void open(Context context) {
        SchemaManager.INSTANCE.executeSchemaByUrl(context, url);
    }

    @Override
    public GuideStep getNextStep() {
        if (nextStep == null) {
            nextStep = new BrandGuideStep();
        }
        return nextStep;
    }

    @Override
    public Class<?> getStepClass() {
        return ComboGuideStep.class;
    }

    @Override
    public float getHighlightStartX() {
        // Indices 0 and 1 box x 0.2 to 0.5, while index 2 and others use 0.35 to 0.65. Vertically
        // only index 0 differs (y 0.45 to 0.75), so indices 1 and 2 share y 0.7 to 1.0.
        switch (stepIndex) {
            case 0:
                return 0.2f;
            case 1:
                return 0.2f;
        }
        return 0.35f;
    }

    @Override
    public float getHighlightEndX() {
        switch (stepIndex) {
            case 0:
                return 0.5f;
            case 1:
                return 0.5f;
        }
        return 0.65f;
    }

    @Override
    public float getHighlightStartY() {
        switch (stepIndex) {
            case 0:
                return 0.45f;
        }
        return 0.7f;
    }

    @Override
    public float getHighlightEndY() {
        switch (stepIndex) {
            case 0:
                return 0.75f;
        }
        return 1.0f;
    }

    @Override
    public int getStepType() {
        return 3;
    }

    @Override
    public String getTrackingId() {
        return "c_09bfuuu2";
    }
}
