/*
 * Guide step following AddDishGuideStep, with two images; each getStepImage call advances
 * stepIndex for the highlight getters and returns 0 once both images are used. open launches the
 * url through SchemaManager with add-dish flags, and adds is_tea only when ShopCategoryHelper
 * reports its category flag set. getNextStep caches a ComboGuideStep.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ShopCategoryHelper;

public class DishAddGuideStep implements GuideStep {

    private int stepIndex = -1;

    private static final int[] stepImages = {
            R.mipmap.boss_brand_guide_step_ba, R.mipmap.boss_brand_guide_step_bb };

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
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_add_dish", true);
        bundle.putBoolean("is_need_fill_data", false);
        bundle.putBoolean("is_need_hide_continue_add", true);
        // When the flag is clear, the is_tea key is left out of the bundle rather than put as
        // false.
        if (ShopCategoryHelper.isCategoryFlagSet()) {
            bundle.putBoolean("is_tea", true);
        }
        SchemaManager.INSTANCE.executeSchemaByUrl(context, url, bundle);
    }

    @Override
    public GuideStep getNextStep() {
        if (nextStep == null) {
            nextStep = new ComboGuideStep();
        }
        return nextStep;
    }

    @Override
    public Class<?> getStepClass() {
        return DishAddGuideStep.class;
    }

    @Override
    public float getHighlightStartX() {
        // Index 0 boxes x 0.35 to 0.65 and y 0.85 to 1.0. Any other index, such as 1, uses x 0.05
        // to 0.5 and y 0.55 to 0.73.
        switch (stepIndex) {
            case 0:
                return 0.35f;
        }
        return 0.05f;
    }

    @Override
    public float getHighlightEndX() {
        switch (stepIndex) {
            case 0:
                return 0.65f;
        }
        return 0.5f;
    }

    @Override
    public float getHighlightStartY() {
        switch (stepIndex) {
            case 0:
                return 0.85f;
        }
        return 0.55f;
    }

    @Override
    public float getHighlightEndY() {
        switch (stepIndex) {
            case 0:
                return 1.0f;
        }
        return 0.73f;
    }

    @Override
    public int getStepType() {
        return 2;
    }

    @Override
    public String getTrackingId() {
        return null;
    }
}
