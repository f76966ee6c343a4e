/*
 * Drives the shop-binding form and its category picker under Robolectric, using AppTestBase for
 * the server, sign-in, started() and waitFor(). The first test signs in, fills the name, picks an
 * area through the area dialog and fills the detail address, then submits. It then checks three
 * places: the client's bound flag, the shop info stored on the server, and the home's shop-info
 * screen. The second test starts the category picker from the form, picks the first row and hands
 * that result back to the form.
 */
package com.components.erp.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.components.erp.lib.settle.bean.CategoryTO;
import com.meituan.sankuai.erpboss.AppStart;
import com.meituan.sankuai.erpboss.AppTestBase;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.ScreenJobs;
import com.meituan.sankuai.erpboss.modules.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountManager;

/** The store-opening SDK's own shop: a signed-in account fills the form and the shop is opened for it. */
public class BindPoiActivityTest extends AppTestBase {

    @Test
    public void theFilledFormOpensAShopForTheAccount() throws Exception {
        // The account must exist on the server before signIn can succeed.
        server.signIn().addAccount("boss01", "Boss#2024", "13800000001");
        signIn("boss01", "Boss#2024");
        BindPoiActivity activity = Robolectric.setupActivity(BindPoiActivity.class);
        // Only the name is typed first, so the bind button can be checked before and after the
        // detail address below.
        activity.mBinding.poiNameInput.setText("小馆");
        ((View) ScreenJobs.text(activity.getWindow().getDecorView(), activity.getString(R.string.passport_bind_poi_area)).getParent()).performClick();
        // The dialog is confirmed without changing anything, so the area is whatever it starts on,
        // and the next line expects that province/city/district path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("北京市/北京市/朝阳区", activity.mBindPoiViewModel.area.get());
        // Name and area alone leave the button disabled; the detail address is still required.
        assertFalse(activity.mBinding.bindButton.isEnabled());
        activity.mBinding.detailInput.setText("示例路1号");
        assertTrue(activity.mBinding.bindButton.isEnabled());

        // Submitting starts MainActivity; started() checks that launch and returns its intent, and
        // AppStart.open builds the home from it for the check at the end.
        activity.mBinding.bindButton.performClick();
        Activity home = AppStart.open(started(MainActivity.class));
        // This reads the client's account state, while the GET below reads what the server stored.
        assertTrue(AccountManager.getInstance().isBound());
        // The shop is the account's own, in the area chosen on the form.
        com.google.gson.JsonObject shop = ScreenJobs.call("GET", "api/poi/v1/info", null).getAsJsonObject().getAsJsonObject("poiInfoHdVO");
        assertEquals("小馆", shop.get("pointName").getAsString());
        assertEquals("北京市/北京市/朝阳区", shop.get("adAreaName").getAsString());
        assertEquals(110105, shop.get("adAreaId").getAsInt());
        // 门店信息 on the home shows that area.
        Activity check = shopInfo(home);
        // The home shows the area with shorter names than the form's path. It is polled because
        // the screen fills it in after opening.
        waitFor("门店信息 with the area picked on the form", () -> AppStart.texts(check).contains("北京/北京/朝阳区"));
    }

    @Test
    public void aChosenCategoryGoesBackToTheForm() {
        BindPoiActivity form = Robolectric.setupActivity(BindPoiActivity.class);
        // Called directly with a null view instead of through a click on the form.
        form.onCategoryClick(null);
        // The picker is built from the exact intent the form started, so the request and its
        // extras match.
        Intent request = started(SelectCategoryActivity.class);
        SelectCategoryActivity select = Robolectric.buildActivity(SelectCategoryActivity.class, request).setup().get();
        RecyclerView list = select.findViewById(R.id.category_list);
        // The categories arrive after setup, so the list is polled until at least one row is laid
        // out.
        waitFor("the categories", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(select.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // The picker's result is handed to the form by hand with the original request, so the
        // form's result handling sees the request it made.
        shadowOf(form).receiveResult(request, shadowOf(select).getResultCode(), result);
        assertEquals(((CategoryTO) result.getSerializableExtra(SelectCategoryActivity.INTENT_RESULT_KEY)).name,
                form.mBindPoiViewModel.categoryName.get());
    }
}
