/*
 * First step of a chain of GuideStep objects. Each getStepImage call advances stepIndex and
 * returns the next of three images. The four highlight getters then return the box for that same
 * index, so they must be read after getStepImage. open launches the stored url through
 * SchemaManager with a bundle of add-dish flags, and getNextStep creates and caches a
 * DishAddGuideStep as the follower.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

public class AddDishGuideStep implements GuideStep {

    /**
     * -1 means no image has been shown yet; the first getStepImage call moves it to 0.
     */
    private int stepIndex = -1;

    private static final int[] stepImages = {
            R.mipmap.boss_brand_guide_step_aa,
            R.mipmap.boss_brand_guide_step_ab,
            R.mipmap.boss_brand_guide_step_ac};

    private GuideStep nextStep;
    private String url;

    @Override
    public int getStepImage() {
        // The index is advanced before the bounds check, so the fourth and later calls return 0
        // and leave stepIndex past the end of the array.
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
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", true);
        bundle.putBoolean("needRefreshDishHome", false);
        bundle.putInt("addType", 4);
        bundle.putBoolean("isWaiMaiCate", false);
        bundle.putBoolean("isNew", true);
        bundle.putBoolean("isCombo", false);
        bundle.putInt("modifyPosition", 0);
        SchemaManager.INSTANCE.executeSchemaByUrl(context, url, bundle);
    }

    @Override
    public GuideStep getNextStep() {
        // Created once and cached, so repeated calls return the same instance and keep its own
        // stepIndex progress.
        if (nextStep == null) {
            nextStep = new DishAddGuideStep();
        }
        return nextStep;
    }

    @Override
    public Class<?> getStepClass() {
        return AddDishGuideStep.class;
    }

    @Override
    public float getHighlightStartX() {
        // Indices 0 and 1 box x 0.0 to 0.3. Index 2 and any other index, including -1 before the
        // first image, use 0.7 to 1.0.
        switch (stepIndex) {
            case 0:
                return 0.0f;
            case 1:
                return 0.0f;
            case 2:
                return 0.7f;
        }
        return 0.7f;
    }

    @Override
    public float getHighlightEndX() {
        switch (stepIndex) {
            case 0:
                return 0.3f;
            case 1:
                return 0.3f;
            case 2:
                return 1.0f;
        }
        return 1.0f;
    }

    @Override
    public float getHighlightStartY() {
        switch (stepIndex) {
            case 0:
                return 0.35f;
            case 1:
                return 0.7f;
            case 2:
                return 0.7f;
        }
        return 0.7f;
    }

    @Override
    public float getHighlightEndY() {
        switch (stepIndex) {
            case 0:
                return 0.65f;
            case 1:
                return 1.0f;
            case 2:
                return 1.0f;
        }
        return 1.0f;
    }

    @Override
    public int getStepType() {
        return 1;
    }

    @Override
    public String getTrackingId() {
        return "c_yfcicswj";
    }
}
