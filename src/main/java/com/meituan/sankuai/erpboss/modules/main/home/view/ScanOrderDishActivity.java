/*
 * Builds the scan-order menu screen and, on a separate path, the bank-binding warning. onCreate
 * wires the binding link and asks the presenter for the binding status through loadScanOrderData.
 * It then fills the list from a MenuIcon passed in the intent or, for a deep link, asks the
 * presenter to fetch the named menu, which comes back through loadDataAndView. The presenter
 * reports the binding status through showOrHideBindWarning and failures through showErrorToast.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.ScanOrderDishAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ScanOrderDishBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.MenuIconBankPresenter;
import unnamed.ScanOrderContract;

/**
 * The QR-code ordering menu, through MenuIconBankPresenter: the "menu_data" entry the workbench
 * opens it with, or the menu a link names ("name"), looked up on the server; its title, its
 * description with the guide banner, then each group and its entries. A warning above leads to
 * binding the bank account while none is bound.
 */
public class ScanOrderDishActivity extends BossBaseActivity<ScanOrderContract.Presenter> implements ScanOrderContract.View2 {
    /**
     * tvToBinding is used right after initContentView, so the binding must have assigned these
     * fields by then.
     */
    RecyclerView rvScanOrderDishList;
    View rlPayBindingWarning;
    View tvToBinding;
    TextView tvWarningDesc;

    @Override
    protected ScanOrderContract.Presenter presenterImpl() {
        return new MenuIconBankPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_scan_order_dish, true);
        // The binding page opens in a web view, with its address built on the CDN base that
        // AppConfig2 supplies.
        tvToBinding.setOnClickListener(v -> SchemaManager.INSTANCE.executeWebviewSchema(this,
                AppConfig2.getCdnFlag() + "/mobileAcountInput.html?appCode=101"));
        // The binding status is requested on every start, whether or not a menu is then shown.
        presenter.loadScanOrderData();
        MenuIcon menu = getIntent().getParcelableExtra("menu_data");
        Uri link = getIntent().getData();
        // An intent extra wins over the link. With neither, or with a link that has no name
        // parameter, the list stays empty.
        if (menu != null) {
            loadDataAndView(menu);
        } else if (link != null && link.getQueryParameter("name") != null) {
            presenter.bindScanOrder(link.getQueryParameter("name"));
        }
    }

    @Override
    public void loadDataAndView(MenuIcon menu) {
        // Passing null adds no extra row, so the list is the title, the description, then each
        // group and its entries as menuItems lays them out.
        List<BaseMultiItem> items = TabWorkbenchL1Activity.menuItems(menu, null);
        setToolbarTitle(menu.getName());
        rvScanOrderDishList.setLayoutManager(TabWorkbenchL1Activity.grid(this, items));
        rvScanOrderDishList.setAdapter(new ScanOrderDishAdapter(this, items));
    }

    @Override
    public void showErrorToast() {
        ToastUtils.showMessage(getString(R.string.network_error));
    }

    @Override
    public void showOrHideBindWarning(ScanOrderDishBean bean) {
        // A null bean hides the warning; any status other than 1, such as 0, shows it.
        boolean unbound = bean != null && bean.bankAccountStatus != 1;
        rlPayBindingWarning.setVisibility(unbound ? View.VISIBLE : View.GONE);
        // An empty message keeps whatever text the warning view already holds.
        if (unbound && !TextUtils.isEmpty(bean.message)) {
            tvWarningDesc.setText(bean.message);
        }
    }
}
