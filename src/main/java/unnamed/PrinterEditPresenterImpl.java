/*
 * Drives the printer edit screen. In edit mode it loads the printer from the server; otherwise it
 * builds a blank config from the category. It then hands the config's modules to the view and
 * snapshots a hash of the resulting detail, so that later edits can be detected. Saving converts
 * the config to a detail, validates it in a fixed order, and sends an add or edit request
 * depending on printerId. Requests run on the IO scheduler and report back on the main thread,
 * where a result is dropped once the view is gone.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBaseResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDetailTO;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PrinterEditPresenterImpl extends PrinterEditContract.PrinterEditPresenter {

    /**
     * A positive id means edit mode; zero or less means a new printer.
     */
    private int printerId;
    private int cate;
    /**
     * Hash of toDetail's output taken right after the printer is shown; isChanged compares the
     * current output against it.
     */
    private long lastHash;

    ApiService apiService;
    private PrinterConfigModel printerConfig;

    public PrinterEditPresenterImpl(PrinterEditContract.PrinterEditView view) {
        super(view);
        subscribeEvents();
    }

    /**
     * 订阅选择品牌的事件
     */
    private void subscribeEvents() {
        // Brand choices arrive as bus events for as long as the presenter's subscriptions live.
        addSubscribe(EventBus.getInstance().toObservable(StringBinderBean.class)
                .subscribeOn(MainThreadScheduler2.get())
                .subscribe(data -> {
                    // Only events whose enabled flag is false carry a chosen brand.
                    if (!data.enabled) {
                        getConfig().setBrand(data.text);
                        // Redraws only the base info row, which holds the brand.
                        view.notifyItemChanged(PrinterNormalBinderBean.class);
                    }
                }));
    }

    @Override
    public void setCate(int cate) {
        this.cate = cate;
    }

    @Override
    public void setPrinterId(int id) {
        this.printerId = id;
    }

    @Override
    public int getCate() {
        return cate;
    }

    @Override
    public boolean isEditMode() {
        return printerId > 0;
    }

    @Override
    public void loadPrinter() {
        // Edit mode fills the config later, from the server; create mode builds it at once from
        // cate with no detail.
        if (isEditMode()) {
            fetchPrinter(printerId);
        } else {
            ensureConfig(null);
            showPrinter();
        }
    }

    @Override
    public void savePrinter() {
        // 执行保存打印机操作
        PrinterDetailTO printerTo = getConfig().toDetail();
        if (validate(printerTo)) {
            if (isEditMode()) {
                editPrinter(printerTo);
            } else {
                addPrinter(printerTo);
            }
        }
    }

    @Override
    public boolean isChanged() {
        // Uses the same conversion as the snapshot, so unchanged binders give the stored hash.
        return getConfig().toDetail().hashCode() != lastHash;
    }

    @Override
    public String getTitle() {
        String strCate = "";
        // Mirrors createOfType: 2 and 3 get their own titles, and any other value gets the cashier
        // title.
        switch (cate) {
            case 2:
                strCate = "后厨打印机";
                break;
            case 3:
                strCate = "标签打印机";
                break;
            default:
                strCate = "收银打印机";
                break;
        }
        return (isEditMode() ? "编辑" : "创建") + strCate;
    }

    private void showNetworkError() {
        if (view != null && view.isAlive()) {
            view.showNotice("网络异常");
        }
    }

    /**
     * 拿到配置的各个模块
     */
    private List getModules() {
        return this.getConfig().collectModules();
    }

    /**
     * Only the first call creates the config; once one exists, the detail argument is ignored.
     */
    private PrinterConfigModel ensureConfig(PrinterDetailTO detail) {
        if (printerConfig == null) {
            if (detail == null) {
                printerConfig = PrinterConfigModel.createByCate(cate);
            } else {
                printerConfig = PrinterConfigModel.createFrom(detail);
            }
        }
        return printerConfig;
    }

    /**
     * Whichever of this method and ensureConfig runs first fixes the config. In edit mode, a call
     * made before the fetch returns creates a config from the current cate with no detail, and
     * ensureConfig will not replace it.
     */
    private PrinterConfigModel getConfig() {
        if (printerConfig == null) {
            printerConfig = PrinterConfigModel.createByCate(cate);
        }
        return printerConfig;
    }

    /**
     * 检测验证模块
     */
    private boolean validate(PrinterDetailTO target) {
        boolean ret = false;
        // The checks run in this order and only the first failure is shown; a whitespace-only name
        // counts as empty.
        if (TextUtils.isEmpty(target.name) || TextUtils.isEmpty(target.name.trim())) {
            view.showNotice("打印机名称不能为空");
        } else if (target.type == 1 && !isValidIp(target.ip)) {
            view.showNotice("Ip格式错误，请重新输入");
        } else if (target.num <= 0) {
            view.showNotice("打印份数不能为0");
        } else if (CollectionUtils.isEmpty(target.billIds)) {
            view.showNotice("请选择打印的票据类型");
        } else if (cate != 1 && CollectionUtils.isEmpty(target.dishIds)) {
            view.showNotice("请选择打印的菜品");
        } else if (cate != 1 && target.areaType != 1 && CollectionUtils.isEmpty(target.areaIds)) {
            view.showNotice("请选择打印区域");
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * 校验ip格式
     *
     * @param ip ip数值
     * @return true有效 false无效
     */
    private boolean isValidIp(String ip) {
        String pattern = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        // Null or empty input returns false before the pattern is compiled.
        return TextUtils.isEmpty(ip) ? false : Pattern.compile(pattern).matcher(ip).matches();
    }

    private void addPrinter(PrinterDetailTO detail) {
        if (NetWorkUtils.isConnected()) {
            view.showLoading();
            // The request runs on the IO scheduler and its result is handled on the main thread.
            apiService.addPrinter(detail)
                    .observeOn(MainThreadScheduler2.get())
                    .subscribeOn(IoScheduler2.get())
                    .subscribe(base -> {
                        // A null response or a view that is no longer alive means the result is
                        // ignored, and the loading state is left as it was.
                        if (base != null && view != null && view.isAlive()) {
                            if (base.isSuccess()) {
                                if (detail.basedata == null) {
                                    // basedata is created when missing, so the new configId and
                                    // name have somewhere to go.
                                    detail.basedata = new PinterBaseResp();
                                }
                                if (base.getData() != null) {
                                    // The returned data is stored as the new configId, so
                                    // non-Integer data would throw here.
                                    detail.basedata.configId = base.getData();
                                    detail.basedata.name = detail.name;
                                }
                                view.savePrinterSuccess();
                                // isEditMode is false on this path, so listeners learn that a
                                // printer was added and receive the saved detail.
                                EventBus.getInstance().post(new PrinterRespBinderBean(isEditMode(), detail));
                            } else {
                                view.dismissLoading();
                                ErrorHandler.handleError(view.getmContext(), base);
                            }
                        }
                    }, error -> {
                        // On a request error only the notice is shown; the view's showNotice
                        // dismisses loading.
                        showNetworkError();
                    });

        } else {
            showNetworkError();
        }
    }

    private void editPrinter(PrinterDetailTO detail) {
        if (NetWorkUtils.isConnected()) {
            view.showLoading();
            apiService.editPrinter(detail)
                    .observeOn(MainThreadScheduler2.get())
                    .subscribeOn(IoScheduler2.get())
                    .subscribe(base -> {
                        if (base != null && view != null && view.isAlive()) {
                            if (base.isSuccess()) {
                                // Keeps basedata's name in line with the edited name, but only
                                // when basedata exists.
                                if (detail.basedata != null) {
                                    detail.basedata.name = detail.name;
                                }
                                view.savePrinterSuccess();
                                // Posted with edit mode true on this path.
                                EventBus.getInstance().post(new PrinterRespBinderBean(isEditMode(), detail));
                            } else {
                                view.dismissLoading();
                                ErrorHandler.handleError(view.getmContext(), base);
                            }
                        }
                    }, error -> {
                        showNetworkError();
                    });
        } else {
            showNetworkError();
        }
    }

    private void fetchPrinter(int printerId) {
        if (NetWorkUtils.isConnected()) {
            view.showLoading();
            apiService.getPrinterDetail(printerId)
                    .observeOn(MainThreadScheduler2.get())
                    .subscribeOn(IoScheduler2.get())
                    .subscribe(base -> {
                        if (base != null && view != null && view.isAlive()) {
                            if (base.isSuccess()) {
                                PrinterDetailTO detail = base.getData();
                                // cate is taken from the server before the config is built, so the
                                // title and validation use the loaded category.
                                cate = detail.cate;
                                ensureConfig(detail);
                                showPrinter();
                            } else {
                                view.dismissLoading();
                                ErrorHandler.handleError(view.getmContext(), base);
                            }
                        }
                    }, error -> {
                        showNetworkError();
                    });
        } else {
            showNetworkError();
        }
    }

    private void showPrinter() {
        // 跟UI有关的，走view接口
        view.dismissLoading();
        // getModules runs collectModules, which builds the binders that toDetail reads on the next
        // line.
        view.showPrinterDetail(getModules());
        // Must follow getModules: without binders, toDetail would hash only the raw detail.
        lastHash = getConfig().toDetail().hashCode();
    }

    @Override
    public void collapse() {
        // The list is redrawn only when the config reports that its modules changed.
        if (getConfig().collapseMore()) {
            view.notifyAllItem();
        }
    }

    @Override
    public void expand() {
        if (getConfig().expandMore()) {
            view.notifyAllItem();
        }
    }

    @Override
    public HashMap<String, Object> buildParams() {
        return null;
    }

    @Override
    public void onAreaChanged() {
        // All four change callbacks follow one pattern: the config decides whether anything
        // changed, and the whole list redraws only on true.
        if (getConfig().hasAreaChanged()) {
            view.notifyAllItem();
        }
    }

    @Override
    public void onDishChanged() {
        if (getConfig().hasDishChanged()) {
            view.notifyAllItem();
        }
    }

    @Override
    public void onBillChanged() {
        if (getConfig().hasBillChanged()) {
            view.notifyAllItem();
        }
    }

    @Override
    public void onTypeChanged() {
        if (getConfig().hasTypeChanged()) {
            view.notifyAllItem();
        }
    }
}
