/*
 * Fetches printers through the presenter and marks those whose configId matches an entry that came
 * in with the intent. Only after that does it build the list: requestPrinterListSuccess calls
 * setSelect and then initView. The selection state lives in the isChoose flag of each printer's
 * basedata. The adapter and confirm both read and write these same objects. In batch mode a radio
 * group lets the user choose "no printer", which clears every flag. confirm collects the flagged
 * printers and their names joined by commas.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishPrinterListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.PrinterConfigSet;
import unnamed.PrinterListContracts;
import unnamed.PrinterListPresenter;
import unnamed.EventBus;

/**
 * Printer picker. Printers chosen earlier arrive through the intent. The confirmed selection
 * leaves as a PrinterConfigSet posted on EventBus, not as an activity result.
 */
public class DishPrinterSelectActivity extends BaseStatisticsActivity<PrinterListContracts.PrinterListPresenter> implements PrinterListContracts.PrinterListView {
    /**
     * Extra keys shared by launch, which writes them, and initData, which reads them.
     */
    private static final String INTENT_KEY_PRINTER_LIST = "printer_list";
    private static final String INTENT_KEY_FROM_BATCH = "from_batch";

    /**
     * Holds the selection that came in with the intent until confirm replaces it with a new list
     * built from the isChoose flags.
     */
    private List<PrinterConfigBaseData> printerConfigs;

    /**
     * Stays null until the first successful request, and the adapter shares this same list, so
     * flag changes show in the list after notifyDataSetChanged.
     */
    private List<PrinterConfigQueryTO> printerConfigQueryTOs;

    /**
     * Passed unchanged as the third argument of requestPrinterList.
     */
    private static final String REQUEST_PRINTERS_PARAM = "2,3";


    @BindView(R.id.rv_printer_list)
    RecyclerView rvPrinterList;
    @BindView(R.id.rg_is_need_printer)
    RadioGroup mRadioGroup;
    @BindView(R.id.check_area)
    View mRadioGroupArea;
    @BindView(R.id.rl_main_container)
    View rlMainContainer;
    /**
     * Decides whether the radio area is shown, whether initView installs the radio listener, and
     * which statistics id getCid returns.
     */
    private boolean fromBatch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_printers_select,true);
        // The new instance is not kept here; requestPrintersData reaches it only through
        // getPresenter(), which it checks for null.
        new PrinterListPresenter(this);
        initAbNormal();
        initToolbar();
        initData();
    }

    public static void launch(Context context) {
        // An empty starting list means setSelect has nothing to mark.
        launch(context, new ArrayList<>());
    }

    public static void launch(Context context, List<PrinterConfigBaseData> printerConfigs) {
        launch(context, printerConfigs, false);
    }

    public static void launch(Context context, List<PrinterConfigBaseData> printerConfigs,
                              boolean fromBatch) {
        Intent intent = new Intent();
        intent.setClass(context, DishPrinterSelectActivity.class);
        // The cast needs the caller's list to implement Serializable; a list that doesn't fails
        // here with ClassCastException.
        intent.putExtra(INTENT_KEY_PRINTER_LIST, (Serializable) printerConfigs);
        intent.putExtra(INTENT_KEY_FROM_BATCH, fromBatch);
        context.startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            printerConfigs = (List<PrinterConfigBaseData>) intent.getSerializableExtra(INTENT_KEY_PRINTER_LIST);
            fromBatch = intent.getBooleanExtra(INTENT_KEY_FROM_BATCH, false);
            // The radio area is visible only when the screen is opened in batch mode.
            mRadioGroupArea.setVisibility(fromBatch ? View.VISIBLE : View.GONE);
            requestPrintersData();
        }
    }

    private void initAbNormal() {
        // The retry action of the default error state sends the same printer request again.
        useDefaultState(() -> requestPrintersData()
        );
        configDefaultEmptyState(getString(R.string.data_empty));
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrinterList.setLayoutManager(layoutManager);
        rvPrinterList.addItemDecoration(new DividerItemDecoration(this, null));
        // The adapter is given the fetched list itself, so the isChoose changes made by the radio
        // listener and read by confirm act on the same objects.
        DishPrinterListAdapter adapter = new DishPrinterListAdapter(printerConfigQueryTOs);
        rvPrinterList.setAdapter(adapter);

        if (fromBatch) {
            // Choosing "no printer" empties the incoming selection, unticks every row and hides
            // the list. Choosing "need printer" shows the list again but does not restore the
            // ticks that were cleared.
            mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.rb_is_not_need_printer:
                        printerConfigs.clear();
                        rvPrinterList.setVisibility(View.GONE);
                        if (printerConfigQueryTOs != null) {
                            for (PrinterConfigQueryTO printerConfigQueryTO : printerConfigQueryTOs) {
                                printerConfigQueryTO.basedata.isChoose = false;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.rb_is_need_printer:
                        rvPrinterList.setVisibility(View.VISIBLE);
                        if (printerConfigQueryTOs != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            });
            // The listener is registered first, so this check runs the "no printer" branch at
            // once; in batch mode any preselection marked by setSelect is therefore cleared at
            // startup.
            mRadioGroup.check(R.id.rb_is_not_need_printer);
        } else {
            rvPrinterList.setVisibility(View.VISIBLE);
        }

    }

    private void initToolbar() {

        setToolbarTitle(getString(R.string.sing_printer_select));
        setRightViewText(R.string.sing_button_confirm);
        setRightViewTextSize(15);

        setRightClickListener(v -> confirm());
    }

    private void confirm() {
        // Names are joined with a trailing comma that is cut off afterwards: printers "A" and "B"
        // give "A,B," and then "A,B".
        StringBuffer printerName = new StringBuffer();
        String printerNameCollect = "";
        printerConfigs = new ArrayList<>();
        if (printerConfigQueryTOs != null && printerConfigQueryTOs.size() > 0) {
            for (int i = 0; i < printerConfigQueryTOs.size(); i++) {
                PrinterConfigQueryTO printerConfigQueryTO = printerConfigQueryTOs.get(i);
                if (printerConfigQueryTO.basedata.isChoose) {
                    printerConfigs.add(printerConfigQueryTO.basedata);
                    printerName.append(printerConfigQueryTO.basedata.name);
                    printerName.append(",");
                }
            }
            // If nothing is ticked, the buffer is empty and the name stays "".
            printerNameCollect = (TextUtils.isEmpty(printerName.toString())) ? printerNameCollect : printerName.subSequence(0, printerName.length() - 1).toString();
        }else {
            // The warning is only reached when the printer list is null or empty. If printers are
            // loaded but none is ticked, an empty selection is posted.
            if (mRadioGroup.getVisibility() == View.VISIBLE) {
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_is_need_printer) {
                    ToastUtils.showCenterToast("未选择打印机，请检查");
                    return;
                }
            }
        }
        // The event is posted whenever the warning did not return early, even when the list is
        // empty and the name is "".
        EventBus.getInstance().post(new PrinterConfigSet(printerConfigs, printerNameCollect));
        finish();

    }

    /**
     * Does nothing until both the fetched list and the incoming selection exist. Otherwise it
     * compares every incoming entry with every fetched printer by configId and only ever sets
     * flags to true.
     */
    private void setSelect() {
        if (printerConfigQueryTOs == null || printerConfigs == null) {
            return;
        }

        for (PrinterConfigBaseData printerData : printerConfigs) {
            for (PrinterConfigQueryTO printerConfigQueryTO : printerConfigQueryTOs) {
                if (printerData.configId == printerConfigQueryTO.basedata.configId) {
                    printerConfigQueryTO.basedata.isChoose = true;
                }
            }
        }
    }


    private void requestPrintersData() {
        if (getPresenter() != null) {
            // Sent with the fixed arguments 1, 100 and REQUEST_PRINTERS_PARAM; nothing here asks
            // for further pages.
            getPresenter().requestPrinterList(1, 100, REQUEST_PRINTERS_PARAM);
        }
    }


    @Override
    protected String getCid() {
        return fromBatch ? "c_o34tnrve" : "MEBChoosePrinterPage";
    }

    @Override
    public void requestPrinterListSuccess(List<PrinterConfigQueryTO> printers) {

        printerConfigQueryTOs = printers;
        // setSelect runs before initView so the adapter starts out showing the preselected
        // printers.
        setSelect();
        initView();

    }

    @Override
    public void showNetWorkError() {

        // A network error only shows a toast; the list and the selection stay as they were.
        ToastUtils.showMessage(getString(R.string.network_error));
    }
}
