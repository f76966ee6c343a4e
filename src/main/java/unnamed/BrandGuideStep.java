/*
 * Guide step with two images that opens its url through SchemaManager without extra arguments and
 * hands over to a cached PrinterGuideStep. getStepImage advances stepIndex before the highlight
 * getters read it, and returns 0 once both images are used.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

public class BrandGuideStep implements GuideStep {

    private int stepIndex = -1;

    private static final int[] stepImages = {
            R.mipmap.boss_brand_guide_step_da, R.mipmap.boss_brand_guide_step_db};

    private GuideStep nextStep;
    private String url;

    @Override
    public int getStepImage() {
        // Advanced on every call, so the highlight getters called afterwards describe the image
        // just returned.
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
            nextStep = new PrinterGuideStep();
        }
        return nextStep;
    }

    @Override
    public Class<?> getStepClass() {
        return BrandGuideStep.class;
    }

    @Override
    public float getHighlightStartX() {
        // Index 0 boxes x 0.2 to 0.5 and y 0.45 to 0.75. Every other index, such as 1 for the
        // second image, uses x 0.25 to 0.5 and y 0.7 to 1.0.
        switch (stepIndex) {
            case 0:
                return 0.2f;
        }
        return 0.25f;
    }

    @Override
    public float getHighlightEndX() {
        switch (stepIndex) {
            case 0:
                return 0.5f;
        }
        return 0.5f;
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
        return 4;
    }

    @Override
    public String getTrackingId() {
        return null;
    }
}
