/*
 * Declares the members-injection methods of the Dagger component that BossInjector builds and
 * wraps. Each inject method takes one concrete type and fills that object's injected fields and
 * methods from the component's bindings. The component gets those bindings from BossAppModule and
 * the network modules passed to its builder. The declared types include dish, combo, category,
 * printer and report presenters, a few activities, a dish cache, two request interceptors and a
 * push URL signer. Callers do not call these methods directly; they pass any object to
 * BossInjector.INSTANCE.inject, which forwards it to a reflection injector built over this
 * interface.
 */
package com.meituan.sankuai.erpboss.dagger;

import com.meituan.sankuai.erpboss.modules.dish.cache.NetDishCache;
import com.meituan.sankuai.erpboss.modules.dish.view.AddDishUnitActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrSortListActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishSpecSortListActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.SideDishSortListActivity;
import com.meituan.sankuai.erpboss.modules.main.presenter.ReportPresenterNew;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenPresenter;
import com.meituan.sankuai.erpboss.modules.setting.feedback.FeedbackPresenter;
import com.meituan.sankuai.erpboss.modules.takeway.TakeawayDishesPresenter;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BaseSignatureInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkSignatureInterceptor;
import com.meituan.sankuai.erpboss.push.PushUrlSigner;

import unnamed.AddComboMealPresenter;
import unnamed.AddFixComboPresenter;
import unnamed.AddSingleDishPresenter;
import unnamed.AssortCatePresenter;
import unnamed.AssortLibsPresenter;
import unnamed.BatchDeleteDishPresenter;
import unnamed.BatchDeleteDishPresenterV2;
import unnamed.BatchModifyCategoryPresenterV2;
import unnamed.BatchModifyDishAttrsPresenter;
import unnamed.BatchModifyDishCategoryPresenter;
import unnamed.BatchModifyPricePresenter;
import unnamed.BatchModifyPricePresenterV2;
import unnamed.BatchModifyPrinterPresenterV2;
import unnamed.BatchModifySellStatePresenter;
import unnamed.BatchModifySellStatePresenterV2;
import unnamed.BatchModifySellTimePresenter;
import unnamed.BatchSetPrinterPresenter;
import unnamed.CateEditPresenter;
import unnamed.CategoriesSortPresenter;
import unnamed.CategoryEditPresenter;
import unnamed.CategoryListPresenter;
import unnamed.ClassifyLibsPresenter;
import unnamed.ComboGroupPresenter;
import unnamed.ComboListPresenter;
import unnamed.ComboPresenter;
import unnamed.DishAttrPresenter;
import unnamed.DishAttrPresenter2;
import unnamed.DishCateListPresenter;
import unnamed.DishCategoryDeletePresenter;
import unnamed.DishEditPresenter;
import unnamed.DishManagePresenter;
import unnamed.DishManagerPresenter;
import unnamed.DishSearchPresenter;
import unnamed.DishSortPresenter;
import unnamed.DishSortSavePresenter;
import unnamed.DishSpecPresenter;
import unnamed.DishSpecPresenter2;
import unnamed.DishUnitPresenter;
import unnamed.ImportRecordDishPresenterV2;
import unnamed.ImportRecordPresenter;
import unnamed.MealGroupManagementPresenter;
import unnamed.MealGroupSelectPresenter;
import unnamed.PrinterBrandPresenterImpl;
import unnamed.PrinterDishConfigPresenterImpl;
import unnamed.PrinterEditPresenterImpl;
import unnamed.PrinterListPresenter;
import unnamed.PrinterListPresenter2;
import unnamed.PrinterListPresenterImpl;
import unnamed.RecordDishPresenter;
import unnamed.SideDishLibPresenter;
import unnamed.SideDishPresenter;

/**
 * Dagger matches a members-injection method on the parameter's static type, so a subclass handed
 * to its parent's method gets only the parent's injected members. Each type needs its own exact
 * entry here. Java overloading already forbids listing the same parameter type twice, and the
 * order of the methods has no effect.
 */
public interface BossAppComponent {
    /**
     * These presenter entries cover objects the app builds itself rather than through Dagger, so a
     * members-injection call is how their injected fields get filled after construction.
     */
    void inject(CateEditPresenter object);
    void inject(ClassifyLibsPresenter object);
    void inject(AssortLibsPresenter object);
    void inject(AssortCatePresenter object);
    void inject(ComboListPresenter object);
    void inject(ComboGroupPresenter object);
    void inject(DishAttrPresenter object);
    void inject(DishSpecPresenter object);
    void inject(ComboPresenter object);
    void inject(DishEditPresenter object);
    void inject(SideDishPresenter object);
    void inject(DishAttrPresenter2 object);
    void inject(DishCateListPresenter object);
    void inject(PrinterListPresenter object);
    void inject(DishSearchPresenter object);
    void inject(DishSortSavePresenter object);
    void inject(DishSpecPresenter2 object);
    void inject(DishUnitPresenter object);
    void inject(ImportRecordDishPresenterV2 object);
    void inject(MealGroupManagementPresenter object);
    void inject(MealGroupSelectPresenter object);
    void inject(RecordDishPresenter object);
    void inject(SideDishLibPresenter object);
    /**
     * The V2 presenters are separate classes from their unsuffixed namesakes further down, so each
     * one needs its own entry; injecting one does not cover the other.
     */
    void inject(BatchDeleteDishPresenterV2 object);
    void inject(BatchModifyCategoryPresenterV2 object);
    void inject(BatchModifyDishAttrsPresenter object);
    void inject(BatchModifyPricePresenterV2 object);
    void inject(BatchModifyPrinterPresenterV2 object);
    void inject(BatchModifySellStatePresenterV2 object);
    void inject(DishManagePresenter object);
    void inject(AddComboMealPresenter object);
    void inject(AddFixComboPresenter object);
    void inject(AddSingleDishPresenter object);
    void inject(BatchDeleteDishPresenter object);
    void inject(BatchModifyDishCategoryPresenter object);
    void inject(BatchModifyPricePresenter object);
    void inject(BatchModifySellStatePresenter object);
    void inject(BatchModifySellTimePresenter object);
    void inject(BatchSetPrinterPresenter object);
    void inject(DishCategoryDeletePresenter object);
    void inject(CategoriesSortPresenter object);
    void inject(CategoryEditPresenter object);
    void inject(CategoryListPresenter object);
    void inject(DishManagerPresenter object);
    void inject(DishSortPresenter object);
    void inject(ImportRecordPresenter object);
    void inject(PrinterListPresenter2 object);
    /**
     * The printer presenters are listed by their concrete Impl classes, because injection is
     * resolved on the exact class passed in.
     */
    void inject(PrinterEditPresenterImpl object);
    void inject(PrinterDishConfigPresenterImpl object);
    void inject(PrinterBrandPresenterImpl object);
    void inject(PrinterListPresenterImpl object);
    /**
     * Besides presenters, the component also injects a cache object and the four activities below.
     * Their fields can only be filled once the instance exists, so the injection happens after
     * construction.
     */
    void inject(NetDishCache object);
    void inject(AddDishUnitActivity object);
    void inject(DishAttrSortListActivity object);
    void inject(DishSpecSortListActivity object);
    void inject(SideDishSortListActivity object);
    /**
     * The parameter names differ from the rest, but a name has no effect on how the injection is
     * matched; only the type counts.
     */
    void inject(ReportPresenterNew reportPresenterNew);
    void inject(PrinterDataManager printerDataManager);
    void inject(DoubleScreenPresenter doubleScreenPresenter);
    void inject(FeedbackPresenter object);
    void inject(TakeawayDishesPresenter object);
    /**
     * The two interceptors and PushUrlSigner can also receive injected fields. ForceDialog creates
     * PushUrlSigner with new, and objects created that way get nothing from Dagger unless
     * something passes them to an inject method.
     */
    void inject(BaseSignatureInterceptor object);
    void inject(SharkSignatureInterceptor object);
    void inject(PushUrlSigner object);
}
