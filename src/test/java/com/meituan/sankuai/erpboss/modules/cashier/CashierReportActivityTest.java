/*
 * Opens the cashier report screen with a title and two report menu entries parsed by Gson. It
 * waits until the entries are listed, clicks one, and checks that the last started intent carries
 * that entry's redirect URL as its data.
 */
package com.meituan.sankuai.erpboss.modules.cashier;

import static com.meituan.sankuai.erpboss.modules.ScreenJobs.text;
import static com.meituan.sankuai.erpboss.modules.ScreenJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The cashier report lists the report menu's entries it is opened with, and each opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CashierReportActivityTest {

    @Test
    public void listsTheReportsAndOpensOne() {
        ArrayList<MenuIcon> reports = new ArrayList<>();
        // Gson fills each MenuIcon from JSON with only its name and redirectUrl set.
        reports.add(new Gson().fromJson("{\"name\":\"营业报表\",\"redirectUrl\":\"erpboss://erp.shop.example/paySort\"}", MenuIcon.class));
        reports.add(new Gson().fromJson("{\"name\":\"收款报表\",\"redirectUrl\":\"erpboss://erp.shop.example/payThunder\"}", MenuIcon.class));
        // As the report menu opens it: the entry's name and its sub-menus.
        Intent open = new Intent(Intent.ACTION_VIEW).putExtra("title", "收银报表").putParcelableArrayListExtra("subMenus", reports);
        CashierReportActivity report = Robolectric.buildActivity(CashierReportActivity.class, open).setup().get();
        // The list fills after setup, so the test polls for the second entry's label before
        // reading the title.
        waitFor("the reports", () -> text(report.getWindow().getDecorView(), "收款报表") != null);
        assertEquals("收银报表", text(report.getWindow().getDecorView(), "收银报表").getText().toString());

        ((android.view.View) text(report.getWindow().getDecorView(), "收款报表").getParent()).performClick();
        Intent started = null;
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // leaves started holding the last one.
        for (Intent next; (next = shadowOf(report.getApplication()).getNextStartedActivity()) != null; ) {
            started = next;
        }
        assertEquals("erpboss://erp.shop.example/payThunder", started.getDataString());
    }
}
