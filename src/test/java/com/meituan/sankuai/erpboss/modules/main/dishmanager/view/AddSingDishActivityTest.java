package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.DishTestBase;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishHomeManagerActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The old dish form: the takeaway link flag where the dish menu's presenter caches it; a dish edited keeps its printers. */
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

    @Test
    public void editingADishKeepsItsPrinters() throws Exception {
        int printer = call("POST", "api/print/printerConfig/v1", "{\"name\":\"厨房打印机\",\"type\":2}").getAsInt();
        int hot = addCategory("热菜", 1);
        call("POST", "api/dish/v2/spu", "{\"dishSpu\":{\"name\":\"红烧肉\",\"cateId\":" + hot + ",\"type\":1,\"status\":1,\"unit\":\"份\","
                + "\"dishSkus\":[{\"spec\":\"份\",\"price\":3800}],\"printerConfigs\":[{\"configId\":" + printer + "}]}}");
        DishHomeManagerActivity home = open(DishHomeManagerActivity.class, null);
        waitFor("the dish listed", () -> home.findViewById(R.id.rvDishesList) != null
                && ((RecyclerView) home.findViewById(R.id.rvDishesList)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.rvDishesList)).getAdapter().getItemCount() == 1);
        click(row(home.findViewById(R.id.rvDishesList), 0));
        AddSingDishActivity form = next(AddSingDishActivity.class);
        waitFor("the dish loaded", () -> form.findViewById(R.id.rl_main_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_sing_select_printer).getVisibility());
        assertEquals("厨房打印机", text(form, R.id.ev_sing_selected));
        type(form, R.id.ev_dish_name, "东坡肉");
        click(form.findViewById(R.id.toolbar_right));
        waitFor("the dish saved", () -> form.getString(R.string.save_success).equals(lastToast()));
        assertEquals("厨房打印机", storedDish("东坡肉").getAsJsonArray("printerConfigs").get(0).getAsJsonObject().get("name").getAsString());
    }
}
