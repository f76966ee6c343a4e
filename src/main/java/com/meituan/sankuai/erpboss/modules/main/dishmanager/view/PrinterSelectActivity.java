/*
 * Lets the user choose printers, either for one dish or in batch mode, and reports the choice
 * through the event bus. launch packs the mode flags, preselected printer IDs and category and
 * dish IDs into the intent. onCreate reads them, shows a loading dialog and asks the presenter for
 * the printer list. requestPrinterListSuccess stores that list, ticks printers whose IDs were
 * preselected and only then builds the list view. In batch mode a radio group decides whether
 * printers are needed at all. confirm collects the ticked printers' IDs and names, posts a
 * PrinterConfigSet and finishes, unless 'need printer' is checked with nothing ticked.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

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
import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.PrinterConfigAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EventBus;
import unnamed.PrinterConfigSet;
import unnamed.PrinterListPresenter2;

@RequiresPresenter(PrinterListPresenter2.class)
public class PrinterSelectActivity extends BaseMvpActivity<PrinterListPresenter2> {

    private static final String INTENT_KEY_IS_NEW_DISH = "is_new_dish";
    private static final String INTENT_KEY_PRINTER_LIST = "printer_list";
    private static final String INTENT_KEY_CATE_ID = "intent_key_cate_id";
    private static final String INTENT_KEY_DISH_ID = "printer_dish_id";
    private static final String INTENT_KEY_FROM_BATCH = "from_batch";
    /**
     * Sent as the third argument of the printer list request.
     */
    private static final String REQUEST_PRINTERS_PARAM = "2,3";

    @BindView(R.id.rv_printer_list)
    RecyclerView rvPrinterList;

    @BindView(R.id.rg_is_need_printer)
    RadioGroup mRadioGroup;
    @BindView(R.id.check_area)
    View mRadioGroupArea;

    /**
     * Also chooses which page identifier getCid returns.
     */
    private boolean fromBatch = false;

    private boolean isAddDish = true;

    /**
     * Starts as the preselected IDs from the intent; confirm replaces it with the IDs ticked at
     * that moment.
     */
    private List<Long> printerIds;

    private List<PrinterConfigQueryTO> printerConfigQueryTOs;

    public LoadingDialog loadingDialog;

    private int cateId;

    private int dishId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initContentView(R.layout.boss_activity_printer_select, true);

        initToolbar();

        // The loading dialog must exist before initData, which shows it.
        initLoadingView();

        initData();
    }

    /**
     * Batch entry point: no preselected printers, zero category and dish IDs.
     */
    public static void launch(Context context) {
        launch(context, false, new ArrayList<Long>(), 0, 0, true);
    }

    /**
     * Single-dish entry point with the given preselected printer IDs, not in batch mode.
     */
    public static void launch(Context context, boolean isAddDish, List<Long> printerList) {
        launch(context, isAddDish, printerList, 0, 0, false);
    }

    public static void launch(Context context, boolean isAddDish, List<Long> printerList, int cateId, int dishId, boolean fromBatch) {
        Intent intent = new Intent();
        intent.setClass(context, PrinterSelectActivity.class);
        intent.putExtra(INTENT_KEY_IS_NEW_DISH, isAddDish);
        intent.putExtra(INTENT_KEY_CATE_ID, cateId);
        intent.putExtra(INTENT_KEY_DISH_ID, dishId);
        // The list is cast to Serializable, so it must be a list type that implements it.
        intent.putExtra(INTENT_KEY_PRINTER_LIST, (Serializable) printerList);
        intent.putExtra(INTENT_KEY_FROM_BATCH, fromBatch);
        context.startActivity(intent);
    }

    private void initData() {

        final Intent incomingIntent = getIntent();

        // With a null intent no request is sent, the list view is never built and the field
        // defaults stay.
        if (incomingIntent != null) {
            // Absent extras fall back to isAddDish true and fromBatch false.
            isAddDish = incomingIntent.getBooleanExtra(INTENT_KEY_IS_NEW_DISH, true);
            printerIds = (List<Long>) incomingIntent.getSerializableExtra(INTENT_KEY_PRINTER_LIST);
            cateId = incomingIntent.getIntExtra(INTENT_KEY_CATE_ID, 0);
            dishId = incomingIntent.getIntExtra(INTENT_KEY_DISH_ID, 0);
            fromBatch = incomingIntent.getBooleanExtra(INTENT_KEY_FROM_BATCH, false);

            //只有批量设置时才显示 是否需要打印机 选项
            mRadioGroupArea.setVisibility(fromBatch ? View.VISIBLE : View.GONE);


            // Both the success and failure callbacks dismiss this dialog.
            loadingDialog.showLoading(getSupportFragmentManager());

            getPresenter().loadPrinterList(1, 100, REQUEST_PRINTERS_PARAM);

        }

    }

    private void initLoadingView() {
        loadingDialog = LoadingDialog.newInstance();
    }

    /**
     * Runs only from requestPrinterListSuccess, because the adapter is built from the loaded list.
     */
    private void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPrinterList.setLayoutManager(linearLayoutManager);
        rvPrinterList.addItemDecoration(new DividerItemDecoration(this, null));
        // The adapter gets the same objects whose basedata.isChoose flags confirm later reads.
        final PrinterConfigAdapter printerAdapter = new PrinterConfigAdapter(this, printerConfigQueryTOs);
        rvPrinterList.setAdapter(printerAdapter);

        if (fromBatch) {
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_is_not_need_printer:
                            // Choosing 'no printer' empties the preselected IDs and unticks every
                            // loaded printer, so confirm will find none chosen.
                            printerIds.clear();
                            rvPrinterList.setVisibility(View.GONE);
                            if (printerConfigQueryTOs != null) {
                                Iterator iterator = printerConfigQueryTOs.iterator();
                                while (iterator.hasNext()) {
                                    PrinterConfigQueryTO printerConfigQueryTO = (PrinterConfigQueryTO) iterator.next();
                                    printerConfigQueryTO.basedata.isChoose = false;
                                }
                                printerAdapter.notifyDataSetChanged();
                            }
                            break;
                        case R.id.rb_is_need_printer:
                            // Switching back only shows the list again; ticks cleared earlier are
                            // not restored.
                            rvPrinterList.setVisibility(View.VISIBLE);
                            if (printerConfigQueryTOs != null) {
                                printerAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // The listener is registered first, so if this call changes the checked button, the
            // 'no printer' branch runs, hiding the list and clearing any preselection.
            mRadioGroup.check(R.id.rb_is_not_need_printer);
        } else {
            // Outside batch mode the list is shown and no radio button is checked here.
            rvPrinterList.setVisibility(View.VISIBLE);
        }

    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18F);
        setRightViewTextSize(15);

        setToolbarTitle(getString(R.string.sing_printer_select));

        setRightViewText(R.string.sing_button_confirm);
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                confirm();
            }
        });

        showBackButton();

    }

    private void confirm() {
        String names = "";
        StringBuffer sb = new StringBuffer();
        // A fresh list is built so only the printers ticked now are posted, not the IDs the screen
        // was launched with.
        printerIds = new ArrayList<>();

        if (printerConfigQueryTOs != null && printerConfigQueryTOs.size() > 0) {

            for (int i = 0; i < printerConfigQueryTOs.size(); i++) {
                PrinterConfigQueryTO printerConfigQueryTO = printerConfigQueryTOs.get(i);
                if (printerConfigQueryTO.basedata.isChoose) {
                    printerIds.add(printerConfigQueryTO.basedata.configId);
                    // Each name is followed by a comma; the last one is cut below.
                    sb.append(printerConfigQueryTO.basedata.name).append(",");
                }
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                // Example: ticking printers named A and B gives "A,B,", trimmed to "A,B".
                names = sb.subSequence(0, sb.length() - 1).toString();
            }

            // Nothing ticked while 'need printer' is checked keeps the screen open with a toast;
            // the 'no printer' choice may post an empty list.
            if (printerIds.isEmpty() && mRadioGroup.getVisibility() == View.VISIBLE
                    && mRadioGroup.getCheckedRadioButtonId() == R.id.rb_is_need_printer) {
                ToastUtils.showCenterToast("未选择打印机，请检查");
                return;
            }

            EventBus.getInstance().post(new PrinterConfigSet(names, printerIds));
        } else {
            // The "need printer but none chosen" check runs here for an empty loaded list, and
            // above for a non-empty list with nothing ticked.
            if (mRadioGroup.getVisibility() == View.VISIBLE) {
                //校验
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_is_need_printer) {
                    ToastUtils.showCenterToast("未选择打印机，请检查");
                    return;
                }
            }

            // Reached when the list is empty or never loaded; printerIds is then the new empty
            // list, so an empty name and no IDs are posted.
            EventBus.getInstance().post(new PrinterConfigSet("", printerIds));
        }

        // Every path that reaches here has posted a PrinterConfigSet.
        finish();
    }

    public void requestPrinterListSuccess(final List<PrinterConfigQueryTO> printerConfigQueryTOList) {

        loadingDialog.dismiss();
        printerConfigQueryTOs = printerConfigQueryTOList;
        // setSelect runs before initView so the adapter starts with the preselected ticks.
        setSelect();
        initView();
    }

    public void requestPrinterListFail() {
        // Only hides the dialog; the list view stays unbuilt and confirm will take the empty-list
        // path.
        loadingDialog.dismiss();
    }

    /**
     * Ticks each loaded printer whose configId matches any preselected ID and never unticks. For
     * example, preselected [5] with printers 3 and 5 ticks only printer 5. Duplicate IDs just tick
     * the same printer again.
     */
    private void setSelect() {
        if (printerConfigQueryTOs != null && printerIds != null) {
            for (final Long id : printerIds) {
                for (final PrinterConfigQueryTO printerConfigQueryTO : printerConfigQueryTOs) {
                    if (id.longValue() == printerConfigQueryTO.basedata.configId) {
                        printerConfigQueryTO.basedata.isChoose = true;
                    }
                }
            }
        }
    }

    @Override
    protected String getCid() {
        // fromBatch is set in initData, so before that this returns the non-batch identifier.
        return fromBatch ? "c_o34tnrve" : "MEBChoosePrinterPage";
    }
}
