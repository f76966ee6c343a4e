/*
 * Shows the printer brand names and highlights the one named in the "brand" extra. onCreate
 * creates the presenter with this view, sets up the empty and error states, the toolbar and the
 * list, then calls the presenter's start. The list is built before any names arrive, so the
 * adapter starts with no brands; showPrinterBrands later stores the names and works out the
 * selected row again. Save checks the adapter's selected position against the list and posts the
 * chosen name. Back posts a flag-only bean.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.adapter.PrinterBrandListAdapter;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

import unnamed.CollectionUtils;
import unnamed.PrinterBrandContract;
import unnamed.PrinterBrandPresenterImpl;
import unnamed.EventBus;
import unnamed.StringBinderBean;

/**
 * Screen for picking one printer brand. The result goes back as a StringBinderBean on the EventBus.
 */
public class PrinterBrandActivity extends BaseStateActivity<PrinterBrandContract.PrinterBrandPresenter>
        implements PrinterBrandContract.PrinterBrandView {

    @BindView(R.id.rl_main_container)
    View rlMainContainer;

    @BindView(R.id.rv_printers_brand_list)
    RecyclerView rvPrintersBrandList;

    @BindView(R.id.rl_printer_brand_parent)
    RelativeLayout rlPrinterBrandParent;

    @BindView(R.id.suggestion_brand)
    TextView mSuggestionBrand;

    PrinterBrandListAdapter printerBrandListAdapter;

    List<String> printersBrands;

    /**
     * Taken from the intent to find the row to preselect; overwritten with the chosen name on
     * save.
     */
    String brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_printer_brand_choose_activity, true);
        // The new presenter is not stored here; later calls go through getPresenter, which is
        // null-checked before start.
        new PrinterBrandPresenterImpl(this);
        initAbNormal();
        initToolbar();
        // initData must run before initViews so the brand is known; printersBrands is still null
        // at this point, so the first position found is -1.
        initData();
        initViews();
        if (AppConfig2.isSuggestionAvailable()) {
            mSuggestionBrand.setOnClickListener(v -> {
                // Opens the URL returned by the presenter in a web view through SchemaManager.
                SchemaManager.INSTANCE.executeWebviewSchema(v.getContext(), getPresenter().getRecommendModelUrl());
            });
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            mSuggestionBrand.setVisibility(View.INVISIBLE);
        }
        if (getPresenter() != null) {
            getPresenter().start();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            brand = getIntent().getStringExtra("brand");
        }
    }

    private void initAbNormal() {
        configStateView(rlPrinterBrandParent, rlMainContainer);
        configDefaultEmptyState(R.mipmap.boss_printer_icon, getString(R.string.data_empty));
        // The error state's reload reruns the presenter's start through requestPrinterBrandData.
        setErrReloadCallBack(this::requestPrinterBrandData);
    }

    private void initViews() {
        // On the call from onCreate printersBrands is null, so this is -1; showPrinterBrands
        // computes the real row once names arrive.
        int selectPosition = getSelectPosition(printersBrands);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrintersBrandList.setLayoutManager(linearLayoutManager);
        rvPrintersBrandList.addItemDecoration(new DividerItemDecoration(this, null));
        printerBrandListAdapter = new PrinterBrandListAdapter(this, printersBrands, selectPosition);
        rvPrintersBrandList.setAdapter(printerBrandListAdapter);
    }

    private int getSelectPosition(List<String> printersBrands) {
        // Returns -1 when there is no brand or no list, otherwise the index of the first exact,
        // case-sensitive match; e.g. brand "B" in [A, B, B] gives 1, and a brand not in the list
        // gives -1.
        if (TextUtils.isEmpty(brand) || CollectionUtils.isEmpty(printersBrands)) {
            return -1;
        }
        for (int i = 0; i < printersBrands.size(); i++) {
            String item = printersBrands.get(i);
            if (brand.equals(item)) {
                return i;
            }
        }

        return -1;
    }


    private void initToolbar() {
        setToolbarTitle(R.string.brand_choose_title);
        setRightViewText(R.string.save);
        setRightClickListener(v -> confirmChecked());
    }

    private void confirmChecked() {
        if (printerBrandListAdapter != null) {
            int selectedPosition = printerBrandListAdapter.getSelectedPosition();
            // A negative position means nothing is picked; positions past the list are rejected
            // the same way.
            if (selectedPosition < 0 || selectedPosition >= printersBrands.size()) {
                ToastUtils.showCenterToast("必须选择打印机品牌");
            } else {
                brand = printersBrands.get(selectedPosition);
                // The chosen name is posted before finish, so the previous screen gets it as this
                // one closes.
                EventBus.getInstance().post(new StringBinderBean(brand));
                finish();
            }
        }
    }

    private void requestPrinterBrandData() {
        if (getPresenter() != null) {
            getPresenter().start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike save, the bean is built from the flag true alone and carries no brand.
        EventBus.getInstance().post(new StringBinderBean(true));
    }

    @Override
    public void showPrinterBrands(List<String> printersBrands) {
        this.printersBrands = printersBrands;
        // Once the adapter exists, it gets the new list and the row found again for the current
        // brand, then a full refresh.
        if (printerBrandListAdapter != null) {
            int selectPosition = getSelectPosition(this.printersBrands);
            printerBrandListAdapter.setBrands(this.printersBrands, selectPosition);
            printerBrandListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNetWorkError() {
        // Network errors only show a toast message.
        ToastUtils.showMessage(getString(R.string.network_error));
    }

    /**
     * Returns the string for a resource id through the activity's getString.
     */
    public String getStringContent(int resId) {
        return getString(resId);
    }
}
