/*
 * Checks that every activity the manifest declares under four package prefixes can be created, set
 * up and torn down under Robolectric. Screens that need extras get the intents their own launch
 * methods build. A ContextWrapper records each intent those methods start, keyed by target class
 * name, in the same map as the hand-built model-select intent. The loop builds each matching
 * activity with its recorded intent, or with none. It counts the screens whose window attached and
 * gathers every failure into the message of the final count check.
 */
package com.meituan.sankuai.erpboss.modules.dish;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.meituan.sankuai.erpboss.modules.dish.view.assort.AddDishAttrActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.GetWaiMaiSpuDetailResp;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuDetailTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WaiMaiSkuMappingTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishWaiMaiModelSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishWaiMaiSkuDiffActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.WaiMaiRelativeActivity;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.AppServer;

/** Every dish screen the manifest names opens with its layouts, given what its caller hands it. */
public class DishScreensTest extends DishTestBase {

    /**
     * Each prefix ends in a dot, so only classes inside these packages match.
     */
    private static final String[] FOLDERS = {"com.meituan.sankuai.erpboss.modules.dish.", "com.meituan.sankuai.erpboss.modules.main.dishmanager.",
            "com.meituan.sankuai.erpboss.modules.main.mandatorydish.", "com.meituan.sankuai.erpboss.record."};

    @Test
    @SuppressWarnings("unchecked")
    public void everyDishScreenInTheManifestOpens() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ApplicationUtils.setApplication(app);
        // The take-away screens get the skus, differences and mapping their callers pass; the attribute form a new attribute.
        DishSkuBean sku = new DishSkuBean();
        sku.specs = "大份";
        ArrayList<DishSkuBean> skus = new ArrayList<>(Collections.singletonList(sku));
        WaiMaiSkuMappingTO mapping = new WaiMaiSkuMappingTO();
        mapping.waiMaiSpuName = "外卖宫保鸡丁";
        GetWaiMaiSpuDetailResp detail = new GetWaiMaiSpuDetailResp();
        detail.skuMappingToList = new ArrayList<>(Collections.singletonList(mapping));
        Map<String, Intent> callers = new HashMap<>();
        callers.put(DishWaiMaiModelSelectActivity.class.getName(),
                new Intent(app, DishWaiMaiModelSelectActivity.class).putExtra("wai_mai_model_select", skus));
        // Overriding startActivity records the intent instead of starting anything, so the launch
        // calls below only fill the map.
        Context caller = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                // Keyed by class name so that the loop can look intents up by ActivityInfo.name.
                callers.put(intent.getComponent().getClassName(), intent);
            }
        };
        DishWaiMaiSkuDiffActivity.launch(caller, skus, new ArrayList<>(Collections.singletonList(new WaiMaiSkuDetailTO())));
        WaiMaiRelativeActivity.launch(caller, detail, new DishSpuBean());
        // Passing null gives the form for a new attribute.
        AddDishAttrActivity.launch(caller, null);

        List<String> failed = new ArrayList<>();
        int opened = 0;
        // GET_ACTIVITIES fills activities with every activity the manifest declares for the
        // package.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            boolean dish = false;
            for (String folder : FOLDERS) {
                // Or-ing over all prefixes marks the class as a dish screen if any one of them
                // matches.
                dish |= info.name.startsWith(folder);
            }
            if (!dish) {
                continue;
            }
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
            try {
                // A screen with no recorded intent gets a null intent here.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, callers.get(info.name)).setup();
                // A screen counts only if setup left its decor view attached to a window.
                opened += controller.get().getWindow().getDecorView().isAttachedToWindow() ? 1 : 0;
                // Each screen is torn down before the next is built, so none keeps running into
                // the next.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // The count must be exactly 88. On a mismatch the message lists each failure on its own
        // line.
        assertEquals(String.join("\n", failed), 88, opened);
    }

    @After
    public void forgetSetting() {
        // Clearing the server's setting keeps later test classes in this JVM from being pointed at
        // it.
        System.clearProperty(AppServer.SETTING);
    }
}
