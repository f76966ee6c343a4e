/*
 * Bottom tab bar of four tab views inflated from a layout. A click on any tab marks that tab
 * selected, clears the other three and reports the choice to a TabSelectListener. The select*
 * methods call performClick, so a selection made from code takes the same path and also fires the
 * listener. The e-restaurant tab is hidden outside the Meituan variant, and no select* method
 * targets it.
 */
package com.meituan.sankuai.erpboss.modules.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;

public class MainTabView extends LinearLayout implements View.OnClickListener {
    private View workbenchTab;
    private View reportTab;
    private View settingTab;
    private View erestaurantTab;
    private TabSelectListener tabCallback = null;


    public MainTabView(Context context) {
        super(context);
        initView(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so the tab fields are set before any select method runs.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_main_tab, this);
        workbenchTab = findViewById(R.id.tab_workbench);
        reportTab = findViewById(R.id.tab_report);
        settingTab = findViewById(R.id.tab_setting);
        erestaurantTab = findViewById(R.id.tab_erestaurant);

        workbenchTab.setOnClickListener(this);
        reportTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);
        erestaurantTab.setOnClickListener(this);

        // Only the visibility changes; the click listener stays attached.
        if (!AppConfig2.isMeituan()) {
            erestaurantTab.setVisibility(GONE);
        }
    }

    /**
     * Goes through onClick, so a listener already set is notified just as with a real tap.
     */
    public void selectWorkbenchTab() {
        workbenchTab.performClick();
    }

    public void selectReportTab() {
        reportTab.performClick();
    }


    public void selectSettingTab() {
        settingTab.performClick();
    }


    @Override
    public void onClick(View v) {
        // Each id maps to a fixed index for selectTab: workbench 0, report 1, setting 2,
        // e-restaurant 3.
        switch (v.getId()) {
            case R.id.tab_workbench:
                selectTab(0);
                if (tabCallback != null) {
                    tabCallback.onWorkbenchSelected();
                }
                break;
            case R.id.tab_report:
                selectTab(1);
                if (tabCallback != null) {
                    tabCallback.onReportSelected();
                }
                break;

            case R.id.tab_setting:
                selectTab(2);
                if (tabCallback != null) {
                    tabCallback.onSettingSelected();
                }
                break;
            case R.id.tab_erestaurant:
                selectTab(3);
                if (tabCallback != null) {
                    tabCallback.onErestaurantSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears all four tabs first. Any index outside 0 to 3 therefore leaves no tab selected.
     */
    public void selectTab(int index) {
        settingTab.setSelected(false);
        workbenchTab.setSelected(false);
        reportTab.setSelected(false);
        erestaurantTab.setSelected(false);

        if (index == 0) {
            workbenchTab.setSelected(true);
        } else if (index == 1) {
            reportTab.setSelected(true);
        } else if (index == 2) {
            settingTab.setSelected(true);
        } else if (index == 3) {
            erestaurantTab.setSelected(true);
        }
    }

    /**
     * Replaces any earlier listener. With null, clicks only update the selection state.
     */
    public void setTabCallBack(TabSelectListener tabCallback) {
        this.tabCallback = tabCallback;
    }

    public interface TabSelectListener {
        void onWorkbenchSelected();

        void onReportSelected();

        void onSettingSelected();

        void onErestaurantSelected();
    }

}
