package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old dish form reads the takeaway link flag where the dish menu's presenter caches it. */
public class AddSingDishActivityTest extends DishTestBase {

    @Test
    public void showsTheTakeawayRowsOnceTheShopIsLinked() {
        // The app initialises once per run and keeps the first Application: pointed at this test's.
        ApplicationUtils.setApplication(RuntimeEnvironment.getApplication());
        BossPreferencesManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        AddSingDishActivity unlinked = open(AddSingDishActivity.class, null);
        assertEquals(View.GONE, unlinked.findViewById(R.id.docc_dish_channel).getVisibility());
        // What DishManagePresenter.selectDish caches from the server's answer for a linked shop.
        BossPreferencesManager.INSTANCE.getPersonPreferences().putBoolean(DishManagerConfigKeys.configName, true);
        AddSingDishActivity linked = open(AddSingDishActivity.class, null);
        assertEquals(View.VISIBLE, linked.findViewById(R.id.docc_dish_channel).getVisibility());
    }
}
