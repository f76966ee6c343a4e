/*
 * Defines the MVP contract for the printer edit screen: the view shows the module list, loading
 * and notices, and the presenter loads, validates and saves a printer. The presenter also receives
 * area, dish, bill and type change callbacks, and start begins loading.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.HashMap;
import java.util.List;

public interface PrinterEditContract {

    /**
     * 打印机编辑视图接口
     */
    interface PrinterEditView extends BaseView2<PrinterEditPresenter> {

        void showLoading();

        void dismissLoading();

        void showNotice(String notice);

        void showPrinterDetail(List models);

        void savePrinterSuccess();

        void notifyAllItem();

        /**
         * Refreshes only the row bound to the given binder class, whereas notifyAllItem redraws
         * the whole list.
         */
        void notifyItemChanged(Class<?> modelClass);
    }

    /**
     * 允许用户改变打印机区域或者菜品配置
     */
    public interface AreaDishChangeListener {

        /**
         * 区域改变了
         */
        void onAreaChanged();

        /**
         * 菜品改变了
         */
        void onDishChanged();
    }

    /**
     * 允许用户改变打印机票务类型或者改变打印机型号
     */
    public interface BillTypeChangeListener {

        /**
         * 票务类型改变了
         */
        void onBillChanged();

        /**
         * 打印机型号改变
         */
        void onTypeChanged();
    }

    /**
     * 注意：presenter遵循MVP模式
     *
     */
    public abstract class PrinterEditPresenter extends BasePresenter
            implements BillTypeChangeListener, AreaDishChangeListener {

        /**
         * May be null; the constructor registers the presenter only with a non-null view.
         */
        public PrinterEditView view;

        public PrinterEditPresenter(PrinterEditView view) {
            this.view = view;
            if (this.view != null) {
                view.setPresenter(this);
            }
            // Injection runs inside this constructor, before subclass field initializers, so an
            // injected subclass field that has an initializer would be overwritten.
            BossInjector.INSTANCE.inject(this);
        }

        /**
         * 设置打印机类型
         */
        public abstract void setCate(int cate);

        /**
         * 设置打印机主键
         */
        public abstract void setPrinterId(int id);

        /**
         * 获取打印机类型
         */
        public abstract int getCate();

        /**
         * 是否是编辑模式
         *
         * @return true编辑模式 false创建模式
         */
        public abstract boolean isEditMode();

        /**
         * 组合各个Cell数据，并且更新UI
         */
        public abstract void loadPrinter();

        /**
         * 保存打印机操作
         */
        public abstract void savePrinter();

        /**
         * 监测打印机信息是否变化过
         *
         * @return true表示改变了 false表示没有改变
         */
        public abstract boolean isChanged();

        /**
         * 创建一个保存打印机请求的参数集合
         * 这一步将打印机配置信息转换为参数的map
         */
        public abstract HashMap<String, Object> buildParams();

        public abstract String getTitle();

        /**
         * Hides the optional settings behind the "more" row.
         */
        public abstract void collapse();

        /**
         * Shows the optional settings behind the "more" row.
         */
        public abstract void expand();

        @Override
        public void start() {
            // Loading begins as soon as the presenter starts, so cate or printerId must be set
            // before start.
            loadPrinter();
        }
    }
}
