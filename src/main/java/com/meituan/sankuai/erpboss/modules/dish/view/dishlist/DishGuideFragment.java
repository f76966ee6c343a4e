/*
 * Guide screen for recognising dishes from a photo. initView records when the screen was shown.
 * The start button reports how long the user stayed, then opens an image picker for one image.
 * When a picture comes back, the orc_guide flag is set in the default preferences and the
 * recognition screen is launched with the image's uri and the launch source. The host activity
 * then finishes.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseFragment;
import com.meituan.sankuai.erpboss.modules.main.home.view.Callback2;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.imagepicker.model.ImageItem;
import com.meituan.sankuai.imagepicker.model.ImageParams;
import com.meituan.sankuai.imagepicker.model.ImageParamsBuilder;

import java.util.HashMap;

import unnamed.ImagePickHelper;
import unnamed.Logger2;

public class DishGuideFragment extends BossBaseFragment implements Callback2 {

    private long startTime = 0;
    /**
     * Stays -1 when there are no arguments; with arguments but no launch_from key, Bundle.getInt
     * yields 0.
     */
    private int launchFrom = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            launchFrom = bundle.getInt("launch_from");
        }
    }

    @Override
    protected void initView(View view) {
        startTime = System.currentTimeMillis();
        view.findViewById(R.id.start).setOnClickListener(v -> {
            reportDuration();
            ImagePickHelper.pickImageWithListener(getActivity()
                    , buildImageParams()
                    , result -> {
                        // Nothing happens when the picker returns null or an empty selection; only
                        // the first selected image is used, which matches maxNum(1).
                        if (result != null) {
                            if (result.getSelectImageList() != null && !result.getSelectImageList().isEmpty()) {
                                Logger2.log("DishGuideFragment", "initView: " + result.getSelectImageList().size() + " first:" + result.getSelectImageList().get(0));
                                BossPreferencesManager.INSTANCE.getDefaultPreferences().put("orc_guide", true);
                                RecognizeActivity.launch(getActivity(), result.getSelectImageList().get(0).getUri(), launchFrom);
                                getActivity().finish();
                            }
                        }
                    }, i -> StatsTracker.trackWithPoi("c_641fsfik", i == 1 ? "b_ptwlufjg" : "b_f7tntfww", "click"));


        });
    }

    protected void reportDuration() {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        // Integer division truncates to whole seconds, so 4700 ms since initView reports 4.
        objectHashMap.put("duration", ((System.currentTimeMillis() - startTime) / 1000));
        StatsTracker.trackWithPoiAndMap("c_fvbxht3y", "b_kukef1qa", "click", objectHashMap);
    }

    private ImageParams buildImageParams() {
        ImageParamsBuilder paramsBuilder = ImageParamsBuilder.create();
        // Picked images are limited to 1280 by 1280 and not clipped, with compression set to 75
        // and scaleImageSize to 200 × 1024 = 204800.
        paramsBuilder.maxWidth(1280);
        paramsBuilder.maxHeight(1280);
        paramsBuilder.needClip(false);
        paramsBuilder.compression(75);
        paramsBuilder.scaleImageSize(200 * 1024L);
        paramsBuilder.maxNum(1);
        return paramsBuilder.build();
    }

    @Override
    protected Presenter isParentVisible() {
        // No presenter is provided for this fragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_guide;
    }

    @Override
    public void execute() {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
