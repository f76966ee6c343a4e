/*
 * Builds the app's dependency graph for network access and hands a ready ApiService to the
 * presenters, activities and helpers that ask to be filled in. A Builder collects three module
 * instances, supplies a default for any left unset, and passes itself to the private constructor.
 * The constructor's initialize call wires providers in dependency order: an OkHttpClient and an
 * NVNetworkService feed a NetworkSwitcher, and the switcher plus a Retrofit.Builder feed two
 * separate ApiService providers. Each members injector is then created from one of those two
 * providers, except the one used for DishSearchPresenter, which comes from InjectorHolder. Each
 * inject overload only hands its argument to the matching injector, so a component must be fully
 * built before anything is injected.
 */
package com.meituan.sankuai.erpboss.dagger;

import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.sankuai.erpboss.modules.dish.cache.NetDishCache;
import com.meituan.sankuai.erpboss.modules.dish.cache.NetDishCacheInjector;
import com.meituan.sankuai.erpboss.modules.dish.view.AddDishUnitActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrSortListActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishSpecSortListActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.SideDishSortListActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrSortListActivityMembersInjector;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishSpecSortListActivityMembersInjector;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.SideDishSortListActivityMembersInjector;
import com.meituan.sankuai.erpboss.modules.dish.view.AddDishUnitActivity_MembersInjector;
import com.meituan.sankuai.erpboss.modules.main.presenter.ReportPresenterNew;
import com.meituan.sankuai.erpboss.modules.main.presenter.ReportPresenterNew_MembersInjector;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManagerMembersInjector;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenPresenter;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenPresenter_MembersInjector;
import com.meituan.sankuai.erpboss.modules.setting.feedback.FeedbackPresenter;
import com.meituan.sankuai.erpboss.modules.takeway.TakeawayDishesPresenter;
import com.meituan.sankuai.erpboss.modules.takeway.TakeawayDishesPresenterInjector;
import com.meituan.sankuai.erpboss.network.NetworkModule;
import com.meituan.sankuai.erpboss.network.NetworkModule_ProvideNVNetworkServiceFactory;
import com.meituan.sankuai.erpboss.network.NetworkModule_ProvideOkHttpClientFactory;
import com.meituan.sankuai.erpboss.network.RestfulApiModule;
import com.meituan.sankuai.erpboss.network.RestfulApiModule_ProvideApiServiceFactory;
import com.meituan.sankuai.erpboss.network.RestfulApiModule_ProvideRetrofitBuilderFactory;
import com.meituan.sankuai.erpboss.network.RestfulApiModule_ProvideTokenApiServiceFactory;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BaseSignatureInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.okhttp.BaseSignatureInterceptor_MembersInjector;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkSignatureInterceptor;
import com.meituan.sankuai.erpboss.network.interceptors.shark.SharkSignatureInterceptor_MembersInjector;
import com.meituan.sankuai.erpboss.network.netbase.BaseNetworkModule;
import com.meituan.sankuai.erpboss.network.netbase.BaseNetworkModule_ProvideNetworkSwitcherFactory;
import com.meituan.sankuai.erpboss.network.netbase.NetworkSwitcher;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.push.PushUrlSigner;
import com.meituan.sankuai.erpboss.push.PushUrlSignerMembersInjector;
import com.sankuai.meituan.retrofit2.Retrofit;

import dagger.MembersInjector;

import okhttp3.OkHttpClient;

import unnamed.CateEditPresenter;
import unnamed.CateEditMembersInjector;
import unnamed.ClassifyLibsPresenter;
import unnamed.ClassifyLibsMembersInjector;
import unnamed.AssortLibsPresenter;
import unnamed.AssortLibsMembersInjector;
import unnamed.AssortCatePresenter;
import unnamed.AssortCateMembersInjector;
import unnamed.ComboListPresenter;
import unnamed.ComboListMembersInjector;
import unnamed.ComboGroupPresenter;
import unnamed.ComboGroupPresenterMembersInjector;
import unnamed.DishAttrPresenter;
import unnamed.DishAttrPresenterMembersInjector;
import unnamed.DishSpecPresenter;
import unnamed.DishSpecPresenterMembersInjector;
import unnamed.ComboPresenter;
import unnamed.ComboPresenter_MembersInjector;
import unnamed.DishEditPresenter;
import unnamed.ApiServiceInjector;
import unnamed.SideDishPresenter;
import unnamed.SideDishPresenterInjector;
import unnamed.DishAttrPresenter2;
import unnamed.ApiServiceMembersInjector;
import unnamed.DishCateListPresenter;
import unnamed.DishCateListMembersInjector;
import unnamed.PrinterListPresenter;
import unnamed.PrinterListMembersInjector;
import unnamed.DishSearchPresenter;
import unnamed.DishSortSavePresenter;
import unnamed.DishSortSaveMembersInjector;
import unnamed.DishSpecPresenter2;
import unnamed.DishSpecMembersInjector;
import unnamed.DishUnitPresenter;
import unnamed.DishUnitMembersInjector;
import unnamed.ImportRecordDishPresenterV2;
import unnamed.ImportRecordDishPresenterV2MembersInjector;
import unnamed.MealGroupManagementPresenter;
import unnamed.MealGroupManagementPresenterMembersInjector;
import unnamed.MealGroupSelectPresenter;
import unnamed.MealGroupSelectPresenterMembersInjector;
import unnamed.RecordDishPresenter;
import unnamed.RecordDishPresenterMembersInjector;
import unnamed.SideDishLibPresenter;
import unnamed.SideDishLibPresenterMembersInjector;
import unnamed.BatchDeleteDishPresenterV2;
import unnamed.BatchDeleteDishPresenterV2MembersInjector;
import unnamed.BatchModifyCategoryPresenterV2;
import unnamed.BatchModifyCategoryPresenterV2MembersInjector;
import unnamed.BatchModifyDishAttrsPresenter;
import unnamed.BatchModifyDishAttrsPresenterMembersInjector;
import unnamed.BatchModifyPricePresenterV2;
import unnamed.BatchModifyPricePresenterV2MembersInjector;
import unnamed.BatchModifyPrinterPresenterV2;
import unnamed.BatchModifyPrinterPresenterV2MembersInjector;
import unnamed.BatchModifySellStatePresenterV2;
import unnamed.BatchModifySellStatePresenterV2MembersInjector;
import unnamed.DishManagePresenter;
import unnamed.DishManagePresenterMembersInjector;
import unnamed.AddComboMealPresenter;
import unnamed.ApiServiceInjector2;
import unnamed.AddFixComboPresenter;
import unnamed.AddFixComboPresenterMembersInjector;
import unnamed.AddSingleDishPresenter;
import unnamed.AddSingleDishPresenterMembersInjector;
import unnamed.BatchDeleteDishPresenter;
import unnamed.BatchDeleteDishPresenterMembersInjector;
import unnamed.BatchModifyDishCategoryPresenter;
import unnamed.BatchModifyDishCategoryPresenterMembersInjector;
import unnamed.BatchModifyPricePresenter;
import unnamed.BatchModifyPricePresenterMembersInjector;
import unnamed.BatchModifySellStatePresenter;
import unnamed.BatchModifySellStatePresenterInjector;
import unnamed.BatchModifySellTimePresenter;
import unnamed.BatchModifySellTimePresenterInjector;
import unnamed.BatchSetPrinterPresenter;
import unnamed.BatchSetPrinterPresenterInjector;
import unnamed.DishCategoryDeletePresenter;
import unnamed.DishCategoryDeletePresenterInjector;
import unnamed.CategoriesSortPresenter;
import unnamed.CategoriesSortPresenterInjector;
import unnamed.CategoryEditPresenter;
import unnamed.CategoryEditPresenterInjector;
import unnamed.CategoryListPresenter;
import unnamed.CategoryListPresenterInjector;
import unnamed.DishManagerPresenter;
import unnamed.DishManagerPresenterInjector;
import unnamed.DishSortPresenter;
import unnamed.DishSortPresenterMembersInjector;
import unnamed.ImportRecordPresenter;
import unnamed.ImportRecordPresenterMembersInjector;
import unnamed.PrinterListPresenter2;
import unnamed.PrinterListPresenterMembersInjector;
import unnamed.PrinterEditPresenterImpl;
import unnamed.PrinterEditPresenterImpl_MembersInjector;
import unnamed.PrinterDishConfigPresenterImpl;
import unnamed.PrinterDishConfigPresenterImpl_MembersInjector;
import unnamed.PrinterBrandPresenterImpl;
import unnamed.PrinterBrandPresenterImpl_MembersInjector;
import unnamed.PrinterListPresenterImpl;
import unnamed.PrinterListPresenterImpl_MembersInjector;
import unnamed.ProviderHelper;
import unnamed.InjectorHolder;
import unnamed.ModuleChecker;
import unnamed.ApiServiceProvider;

/**
 * Implements BossAppComponent with one provider field per network object and one members injector
 * field per injectable type. All fields are private, are written only in initialize and are only
 * read by the inject overloads afterwards.
 */
public final class DaggerBossAppComponent implements BossAppComponent {
  /**
   * Source of the OkHttpClient. Only the NetworkSwitcher factory reads it, so no injector receives
   * it directly.
   */
  private ApiServiceProvider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Source of the NVNetworkService. It is consumed alongside the OkHttpClient provider when the
   * NetworkSwitcher is built.
   */
  private ApiServiceProvider<NVNetworkService> provideNVNetworkServiceProvider;

  /**
   * NetworkSwitcher provider. The Retrofit builder step and both ApiService steps are handed this
   * one field.
   */
  private ApiServiceProvider<NetworkSwitcher> provideNetworkSwitcherProvider;

  /**
   * Retrofit.Builder provider built on the switcher. Both ApiService factories take it, which is
   * why it has to be assigned before either of them.
   */
  private ApiServiceProvider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * ApiService provider used only by the two signature interceptor injectors and the PushUrlSigner
   * injector. All other field-backed injectors take provideApiServiceProvider instead.
   */
  private ApiServiceProvider<ApiService> provideTokenApiServiceProvider;

  /**
   * Fills a BaseSignatureInterceptor from the token ApiService provider rather than the general
   * one.
   */
  private MembersInjector<BaseSignatureInterceptor>
      baseSignatureInterceptorMembersInjector;

  /**
   * Fills a SharkSignatureInterceptor, also from the token ApiService provider.
   */
  private MembersInjector<SharkSignatureInterceptor>
      sharkSignatureInterceptorMembersInjector;

  /**
   * General ApiService provider. It is made from the same module, Retrofit builder provider and
   * switcher provider as the token one, but through a different factory. It backs every injector
   * field except the three token-backed ones.
   */
  private ApiServiceProvider<ApiService> provideApiServiceProvider;

  /**
   * Each injector field from here down is tied to its target by its generic type and by the single
   * inject overload that reads it.
   */
  private MembersInjector<DoubleScreenPresenter>
      doubleScreenPresenterMembersInjector;

  /**
   * Field names here do not always match their target types. For example,
   * categorySelectPresenterMembersInjector holds the injector for CategoryListPresenter. Go by the
   * type argument when editing.
   */
  private MembersInjector<DishManagerPresenter>
      dishManagerPresenterMembersInjector;

  /**
   * Serves DishSortPresenter. DishSortSavePresenter is served by dishSortPresenterMembersInjector,
   * so the names of these two fields are swapped relative to their types.
   */
  private MembersInjector<DishSortPresenter>
      dishSortListPresenterMembersInjector;

  private MembersInjector<CategoryEditPresenter>
      categoryEditPresenterMembersInjector;

  private MembersInjector<CategoriesSortPresenter>
      cateSortPresenterMembersInjector;

  /**
   * Typed for DishCategoryDeletePresenter although named for a category manager.
   * inject(DishCategoryDeletePresenter) is its only reader.
   */
  private MembersInjector<DishCategoryDeletePresenter>
      cateManagerPresenterMembersInjector;

  /**
   * Serves AddSingleDishPresenter. AddFixComboPresenter and AddComboMealPresenter have their own
   * fields further down.
   */
  private MembersInjector<AddSingleDishPresenter>
      addSingleDishPresenterMembersInjector;

  private MembersInjector<CategoryListPresenter>
      categorySelectPresenterMembersInjector;

  /**
   * Holds the injector for PrinterListPresenter2. PrinterListPresenter without a suffix uses
   * dishPrintersSelectPresenterMembersInjector, and PrinterListPresenterImpl uses
   * printerManagerPresenterMembersInjector.
   */
  private MembersInjector<PrinterListPresenter2>
      printerSelectPresenterMembersInjector;

  private MembersInjector<BatchDeleteDishPresenter>
      batchDeleteDishPresenterMembersInjector;

  /**
   * The V2 batch presenters get fields of their own beside the unsuffixed ones. The two versions
   * never share an injector.
   */
  private MembersInjector<BatchDeleteDishPresenterV2>
      batchDeleteDishPresenterV2MembersInjector;

  private MembersInjector<BatchModifyPrinterPresenterV2>
      batchModifyPrinterPresenterV2MembersInjector;

  private MembersInjector<BatchModifyPricePresenter>
      batchModifyPricePresenterMembersInjector;

  private MembersInjector<BatchModifySellTimePresenter>
      batchModifySellTimePresenterMembersInjector;

  private MembersInjector<BatchModifySellStatePresenter>
      batchModifySellStatePresenterMembersInjector;

  private MembersInjector<BatchModifyDishCategoryPresenter>
      batchModifyDishCategoryPresenterMembersInjector;

  private MembersInjector<BatchModifyCategoryPresenterV2>
      batchModifyCategoryPresenterV2MembersInjector;

  private MembersInjector<BatchSetPrinterPresenter>
      batchSetPrinterPresenterMembersInjector;

  private MembersInjector<AddFixComboPresenter> addFixComboPresenterMembersInjector;

  /**
   * Typed for AddComboMealPresenter and filled by ApiServiceInjector2, a class whose name does not
   * mention the presenter.
   */
  private MembersInjector<AddComboMealPresenter> addComboPresenterMembersInjector;

  private MembersInjector<FeedbackPresenter>
      feedbackPresenterMembersInjector;

  private MembersInjector<TakeawayDishesPresenter>
      takeawayDishesPresenterMembersInjector;

  private MembersInjector<PrinterListPresenterImpl>
      printerManagerPresenterMembersInjector;

  /**
   * PrinterDataManager is injected here even though it is not a presenter.
   */
  private MembersInjector<PrinterDataManager>
      printerDataManagerMembersInjector;

  private MembersInjector<PrinterEditPresenterImpl>
      createOrEditPrinterPresenterMembersInjector;

  private MembersInjector<PrinterDishConfigPresenterImpl>
      dishSelectPrinterPresenterMembersInjector;

  private MembersInjector<RecordDishPresenter>
      recordDishPresenterMembersInjector;

  private MembersInjector<ImportRecordPresenter>
      importRecordDishPresenterMembersInjector;

  private MembersInjector<ReportPresenterNew> reportPresenterNewMembersInjector;

  private MembersInjector<PrinterBrandPresenterImpl>
      printerBrandPresenterMembersInjector;

  /**
   * Holds the injector for ClassifyLibsPresenter. AssortLibsPresenter uses
   * assortLibsSortPresenterMembersInjector.
   */
  private MembersInjector<ClassifyLibsPresenter>
      assortLibsPresenterMembersInjector;

  /**
   * Injector for NetDishCache, which receives the general ApiService like the presenters do.
   */
  private MembersInjector<NetDishCache> dishDataNetServiceMembersInjector;

  private MembersInjector<ComboPresenter> createOrEdiComboPresenterMembersInjector;

  /**
   * Serves DishEditPresenter and is built by ApiServiceInjector.
   */
  private MembersInjector<DishEditPresenter>
      createOrEditSingleDishPresenterMembersInjector;

  /**
   * Serves DishAttrPresenter2. Plain DishAttrPresenter uses
   * createDishAttrPresenterMembersInjector.
   */
  private MembersInjector<DishAttrPresenter2>
      dishAttrPresenterMembersInjector;

  /**
   * Serves DishSpecPresenter2. Plain DishSpecPresenter uses
   * createDishSpecPresenterMembersInjector.
   */
  private MembersInjector<DishSpecPresenter2>
      dishSpecPresenterMembersInjector;

  /**
   * Serves SideDishLibPresenter. SideDishPresenter uses createSideDishPresenterMembersInjector.
   */
  private MembersInjector<SideDishLibPresenter>
      sideDishPresenterMembersInjector;

  private MembersInjector<ImportRecordDishPresenterV2>
      importRecordDishPresenterV2MembersInjector;

  private MembersInjector<AssortLibsPresenter>
      assortLibsSortPresenterMembersInjector;

  private MembersInjector<CateEditPresenter>
      addOrEditAssortPresenterMembersInjector;

  /**
   * Serves PrinterListPresenter, the unsuffixed one of the three printer list types.
   */
  private MembersInjector<PrinterListPresenter>
      dishPrintersSelectPresenterMembersInjector;

  private MembersInjector<MealGroupSelectPresenter>
      mealGroupSelectPresenterMembersInjector;

  private MembersInjector<MealGroupManagementPresenter>
      mealGroupManagementPresenterMembersInjector;

  private MembersInjector<DishAttrPresenter>
      createDishAttrPresenterMembersInjector;

  private MembersInjector<DishSpecPresenter>
      createDishSpecPresenterMembersInjector;

  private MembersInjector<SideDishPresenter>
      createSideDishPresenterMembersInjector;

  private MembersInjector<ComboGroupPresenter>
      comboGroupAddOrEditPresenterMembersInjector;

  /**
   * Activities are injected here as well as presenters. Each of the three sort-list activities
   * gets a distinct injector.
   */
  private MembersInjector<DishAttrSortListActivity>
      dishAttrSortListActivityMembersInjector;

  private MembersInjector<DishSpecSortListActivity>
      dishSpecSortListActivityMembersInjector;

  private MembersInjector<SideDishSortListActivity>
      sideDishSortListActivityMembersInjector;

  /**
   * Serves AssortCatePresenter despite the category-select name.
   */
  private MembersInjector<AssortCatePresenter>
      categoryV2SelectPresenterMembersInjector;

  private MembersInjector<AddDishUnitActivity>
      addDishUnitActivityMembersInjector;

  /**
   * Serves DishSortSavePresenter. For DishSortPresenter, see dishSortListPresenterMembersInjector.
   */
  private MembersInjector<DishSortSavePresenter>
      dishSortPresenterMembersInjector;

  /**
   * Serves ComboListPresenter.
   */
  private MembersInjector<ComboListPresenter>
      checkRelevanceMealsPresenterMembersInjector;

  /**
   * Serves DishManagePresenter. DishManagerPresenter, spelled with an r, uses
   * dishManagerPresenterMembersInjector.
   */
  private MembersInjector<DishManagePresenter>
      batchPopWindowPresenterMembersInjector;

  private MembersInjector<BatchModifySellStatePresenterV2>
      batchModifySellStatePresenterV2MembersInjector;

  private MembersInjector<BatchModifyPricePresenterV2>
      batchModifyPricePresenterV2MembersInjector;

  /**
   * Serves DishCateListPresenter, not DishManagerPresenter, although both inject overloads name
   * their parameter dishListPresenter.
   */
  private MembersInjector<DishCateListPresenter>
      dishListPresenterMembersInjector;

  private MembersInjector<DishUnitPresenter>
      dishUnitPresenterMembersInjector;

  /**
   * Serves PushUrlSigner. It is built from the token ApiService provider, like the two signature
   * interceptors.
   */
  private MembersInjector<PushUrlSigner>
      buildH5UrlParamsMembersInjector;

  private MembersInjector<BatchModifyDishAttrsPresenter>
      batchModifyDIshAttrsPresenterMembersInjector;

  /**
   * Private so that components come only from Builder.build, which makes every module field
   * non-null before initialize reads them.
   */
  private DaggerBossAppComponent(Builder builder) {

    // Runs once per component. Until it returns, every injector field is still null and no inject
    // overload can work.
    initialize(builder);
  }

  /**
   * Entry point for supplying custom module instances. Any module left unset falls back to a
   * default in build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut equal to builder().build(). It yields a component whose three modules are all default
   * instances.
   */
  public static BossAppComponent create() {
    return new Builder().build();
  }

  /**
   * Wires the graph in a fixed order. Each field passed into a factory is read at the moment of
   * the call, so a provider must be assigned before any line that consumes it. Moving the Retrofit
   * builder step below the ApiService steps, for example, would hand those factories a null
   * provider.
   */
  private void initialize(final Builder builder) {

    // The factory is wrapped with ProviderHelper.provider. The wrapped object, not the raw
    // factory, is stored and passed to later steps, so all consumers go through this one wrapper.
    this.provideOkHttpClientProvider =
        ProviderHelper.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule));

    // Reads the same networkModule instance as the OkHttpClient step.
    this.provideNVNetworkServiceProvider =
        ProviderHelper.provider(
            NetworkModule_ProvideNVNetworkServiceFactory.create(builder.networkModule));

    // Needs both client providers assigned above. baseNetworkModule is read only by this step.
    this.provideNetworkSwitcherProvider =
        ProviderHelper.provider(
            BaseNetworkModule_ProvideNetworkSwitcherFactory.create(
                builder.baseNetworkModule,
                provideOkHttpClientProvider,
                provideNVNetworkServiceProvider));

    // restfulApiModule is first read here, and the same instance is reused by both ApiService
    // steps.
    this.provideRetrofitBuilderProvider =
        ProviderHelper.provider(
            RestfulApiModule_ProvideRetrofitBuilderFactory.create(
                builder.restfulApiModule, provideNetworkSwitcherProvider));

    // The token ApiService depends on both the builder provider and the switcher provider, so it
    // must come after both.
    this.provideTokenApiServiceProvider =
        ProviderHelper.provider(
            RestfulApiModule_ProvideTokenApiServiceFactory.create(
                builder.restfulApiModule, provideRetrofitBuilderProvider, provideNetworkSwitcherProvider));

    // The signature interceptors take the token ApiService, so they can be wired as soon as it
    // exists, before the general ApiService is built.
    this.baseSignatureInterceptorMembersInjector =
        BaseSignatureInterceptor_MembersInjector.create(provideTokenApiServiceProvider);

    this.sharkSignatureInterceptorMembersInjector =
        SharkSignatureInterceptor_MembersInjector.create(provideTokenApiServiceProvider);

    // The general ApiService is built from inputs identical to the token one. Only the factory
    // class differs.
    this.provideApiServiceProvider =
        ProviderHelper.provider(
            RestfulApiModule_ProvideApiServiceFactory.create(
                builder.restfulApiModule, provideRetrofitBuilderProvider, provideNetworkSwitcherProvider));

    // From here down, every injector except the PushUrlSigner one takes provideApiServiceProvider.
    // None depends on another, so their relative order is free as long as all follow this
    // provider's assignment.
    this.doubleScreenPresenterMembersInjector =
        DoubleScreenPresenter_MembersInjector.create(provideApiServiceProvider);

    // DishManagerPresenter's injector is built by DishManagerPresenterInjector.
    // DishManagePresenter's is built much later by DishManagePresenterMembersInjector.
    this.dishManagerPresenterMembersInjector =
        DishManagerPresenterInjector.create(provideApiServiceProvider);

    this.dishSortListPresenterMembersInjector =
        DishSortPresenterMembersInjector.create(provideApiServiceProvider);

    this.categoryEditPresenterMembersInjector =
        CategoryEditPresenterInjector.create(provideApiServiceProvider);

    this.cateSortPresenterMembersInjector =
        CategoriesSortPresenterInjector.create(provideApiServiceProvider);

    this.cateManagerPresenterMembersInjector =
        DishCategoryDeletePresenterInjector.create(provideApiServiceProvider);

    this.addSingleDishPresenterMembersInjector =
        AddSingleDishPresenterMembersInjector.create(provideApiServiceProvider);

    this.categorySelectPresenterMembersInjector =
        CategoryListPresenterInjector.create(provideApiServiceProvider);

    // Uses PrinterListPresenterMembersInjector for PrinterListPresenter2, while
    // PrinterListPresenter itself is wired from PrinterListMembersInjector further down.
    this.printerSelectPresenterMembersInjector =
        PrinterListPresenterMembersInjector.create(provideApiServiceProvider);

    this.batchDeleteDishPresenterMembersInjector =
        BatchDeleteDishPresenterMembersInjector.create(provideApiServiceProvider);

    this.batchDeleteDishPresenterV2MembersInjector =
        BatchDeleteDishPresenterV2MembersInjector.create(provideApiServiceProvider);

    this.batchModifyPrinterPresenterV2MembersInjector =
        BatchModifyPrinterPresenterV2MembersInjector.create(provideApiServiceProvider);

    this.batchModifyPricePresenterMembersInjector =
        BatchModifyPricePresenterMembersInjector.create(provideApiServiceProvider);

    this.batchModifySellTimePresenterMembersInjector =
        BatchModifySellTimePresenterInjector.create(provideApiServiceProvider);

    this.batchModifySellStatePresenterMembersInjector =
        BatchModifySellStatePresenterInjector.create(provideApiServiceProvider);

    this.batchModifyDishCategoryPresenterMembersInjector =
        BatchModifyDishCategoryPresenterMembersInjector.create(provideApiServiceProvider);

    this.batchModifyCategoryPresenterV2MembersInjector =
        BatchModifyCategoryPresenterV2MembersInjector.create(provideApiServiceProvider);

    this.batchSetPrinterPresenterMembersInjector =
        BatchSetPrinterPresenterInjector.create(provideApiServiceProvider);

    this.addFixComboPresenterMembersInjector =
        AddFixComboPresenterMembersInjector.create(provideApiServiceProvider);

    // AddComboMealPresenter's injector comes from ApiServiceInjector2.
    this.addComboPresenterMembersInjector =
        ApiServiceInjector2.create(provideApiServiceProvider);

    // Referenced by its full name because FeedbackPresenter_MembersInjector is not among the
    // imports.
    this.feedbackPresenterMembersInjector =
        com.meituan.sankuai.erpboss.modules.setting.feedback.FeedbackPresenter_MembersInjector.create(
            provideApiServiceProvider);

    this.takeawayDishesPresenterMembersInjector =
        TakeawayDishesPresenterInjector.create(provideApiServiceProvider);

    this.printerManagerPresenterMembersInjector =
        PrinterListPresenterImpl_MembersInjector.create(provideApiServiceProvider);

    this.printerDataManagerMembersInjector =
        PrinterDataManagerMembersInjector.create(provideApiServiceProvider);

    this.createOrEditPrinterPresenterMembersInjector =
        PrinterEditPresenterImpl_MembersInjector.create(provideApiServiceProvider);

    this.dishSelectPrinterPresenterMembersInjector =
        PrinterDishConfigPresenterImpl_MembersInjector.create(provideApiServiceProvider);

    this.recordDishPresenterMembersInjector =
        RecordDishPresenterMembersInjector.create(provideApiServiceProvider);

    this.importRecordDishPresenterMembersInjector =
        ImportRecordPresenterMembersInjector.create(provideApiServiceProvider);

    this.reportPresenterNewMembersInjector =
        ReportPresenterNew_MembersInjector.create(provideApiServiceProvider);

    this.printerBrandPresenterMembersInjector =
        PrinterBrandPresenterImpl_MembersInjector.create(provideApiServiceProvider);

    // ClassifyLibsPresenter's injector is stored in the field named
    // assortLibsPresenterMembersInjector.
    this.assortLibsPresenterMembersInjector =
        ClassifyLibsMembersInjector.create(provideApiServiceProvider);

    // NetDishCache gets the general ApiService through NetDishCacheInjector.
    this.dishDataNetServiceMembersInjector =
        NetDishCacheInjector.create(provideApiServiceProvider);

    this.createOrEdiComboPresenterMembersInjector =
        ComboPresenter_MembersInjector.create(provideApiServiceProvider);

    // DishEditPresenter's injector is built by ApiServiceInjector. DishAttrPresenter2's injector
    // comes from ApiServiceMembersInjector in the next step.
    this.createOrEditSingleDishPresenterMembersInjector =
        ApiServiceInjector.create(provideApiServiceProvider);

    this.dishAttrPresenterMembersInjector =
        ApiServiceMembersInjector.create(provideApiServiceProvider);

    this.dishSpecPresenterMembersInjector =
        DishSpecMembersInjector.create(provideApiServiceProvider);

    this.sideDishPresenterMembersInjector =
        SideDishLibPresenterMembersInjector.create(provideApiServiceProvider);

    this.importRecordDishPresenterV2MembersInjector =
        ImportRecordDishPresenterV2MembersInjector.create(provideApiServiceProvider);

    this.assortLibsSortPresenterMembersInjector =
        AssortLibsMembersInjector.create(provideApiServiceProvider);

    this.addOrEditAssortPresenterMembersInjector =
        CateEditMembersInjector.create(provideApiServiceProvider);

    this.dishPrintersSelectPresenterMembersInjector =
        PrinterListMembersInjector.create(provideApiServiceProvider);

    this.mealGroupSelectPresenterMembersInjector =
        MealGroupSelectPresenterMembersInjector.create(provideApiServiceProvider);

    this.mealGroupManagementPresenterMembersInjector =
        MealGroupManagementPresenterMembersInjector.create(provideApiServiceProvider);

    // Plain DishAttrPresenter's injector, kept apart from the DishAttrPresenter2 one built above.
    this.createDishAttrPresenterMembersInjector =
        DishAttrPresenterMembersInjector.create(provideApiServiceProvider);

    this.createDishSpecPresenterMembersInjector =
        DishSpecPresenterMembersInjector.create(provideApiServiceProvider);

    this.createSideDishPresenterMembersInjector =
        SideDishPresenterInjector.create(provideApiServiceProvider);

    this.comboGroupAddOrEditPresenterMembersInjector =
        ComboGroupPresenterMembersInjector.create(provideApiServiceProvider);

    // The sort-list activities are wired the same way as presenters, from the general ApiService.
    this.dishAttrSortListActivityMembersInjector =
        DishAttrSortListActivityMembersInjector.create(provideApiServiceProvider);

    this.dishSpecSortListActivityMembersInjector =
        DishSpecSortListActivityMembersInjector.create(provideApiServiceProvider);

    this.sideDishSortListActivityMembersInjector =
        SideDishSortListActivityMembersInjector.create(provideApiServiceProvider);

    this.categoryV2SelectPresenterMembersInjector =
        AssortCateMembersInjector.create(provideApiServiceProvider);

    this.addDishUnitActivityMembersInjector =
        AddDishUnitActivity_MembersInjector.create(provideApiServiceProvider);

    // DishSortSaveMembersInjector fills the field named dishSortPresenterMembersInjector.
    this.dishSortPresenterMembersInjector =
        DishSortSaveMembersInjector.create(provideApiServiceProvider);

    this.checkRelevanceMealsPresenterMembersInjector =
        ComboListMembersInjector.create(provideApiServiceProvider);

    this.batchPopWindowPresenterMembersInjector =
        DishManagePresenterMembersInjector.create(provideApiServiceProvider);

    this.batchModifySellStatePresenterV2MembersInjector =
        BatchModifySellStatePresenterV2MembersInjector.create(provideApiServiceProvider);

    this.batchModifyPricePresenterV2MembersInjector =
        BatchModifyPricePresenterV2MembersInjector.create(provideApiServiceProvider);

    this.dishListPresenterMembersInjector =
        DishCateListMembersInjector.create(provideApiServiceProvider);

    this.dishUnitPresenterMembersInjector =
        DishUnitMembersInjector.create(provideApiServiceProvider);

    // PushUrlSigner is the only target after the general ApiService step that takes
    // provideTokenApiServiceProvider. Switching it to the general provider would change which
    // ApiService it receives.
    this.buildH5UrlParamsMembersInjector =
        PushUrlSignerMembersInjector.create(provideTokenApiServiceProvider);

    this.batchModifyDIshAttrsPresenterMembersInjector =
        BatchModifyDishAttrsPresenterMembersInjector.create(provideApiServiceProvider);
  }

  /**
   * Each inject overload makes a single call to its injector and does no checking of its own.
   * Whatever happens on a null argument is decided by that injector.
   */
  @Override
  public void inject(BaseSignatureInterceptor baseSignatureInterceptor) {
    baseSignatureInterceptorMembersInjector.injectMembers(baseSignatureInterceptor);
  }

  @Override
  public void inject(SharkSignatureInterceptor sharkSignatureInterceptor) {
    sharkSignatureInterceptorMembersInjector.injectMembers(sharkSignatureInterceptor);
  }

  @Override
  public void inject(DoubleScreenPresenter doubleScreenPresenter) {
    doubleScreenPresenterMembersInjector.injectMembers(doubleScreenPresenter);
  }

  /**
   * The parameter is named dishListPresenter but typed DishManagerPresenter. Java picks overloads
   * by static type, so DishManagerPresenter and DishManagePresenter reach different injectors.
   */
  @Override
  public void inject(DishManagerPresenter dishListPresenter) {
    dishManagerPresenterMembersInjector.injectMembers(dishListPresenter);
  }

  @Override
  public void inject(DishSortPresenter dishSortListPresenter) {
    dishSortListPresenterMembersInjector.injectMembers(dishSortListPresenter);
  }

  @Override
  public void inject(CategoryEditPresenter categoryEditPresenter) {
    categoryEditPresenterMembersInjector.injectMembers(categoryEditPresenter);
  }

  @Override
  public void inject(CategoriesSortPresenter cateSortPresenter) {
    cateSortPresenterMembersInjector.injectMembers(cateSortPresenter);
  }

  @Override
  public void inject(DishCategoryDeletePresenter cateManagerPresenter) {
    cateManagerPresenterMembersInjector.injectMembers(cateManagerPresenter);
  }

  @Override
  public void inject(AddSingleDishPresenter addSingleDishPresenter) {
    addSingleDishPresenterMembersInjector.injectMembers(addSingleDishPresenter);
  }

  @Override
  public void inject(CategoryListPresenter categorySelectPresenter) {
    categorySelectPresenterMembersInjector.injectMembers(categorySelectPresenter);
  }

  /**
   * PrinterListPresenter2 is routed to printerSelectPresenterMembersInjector.
   */
  @Override
  public void inject(PrinterListPresenter2 printerSelectPresenter) {
    printerSelectPresenterMembersInjector.injectMembers(printerSelectPresenter);
  }

  @Override
  public void inject(BatchDeleteDishPresenter batchDeleteDishPresenter) {
    batchDeleteDishPresenterMembersInjector.injectMembers(batchDeleteDishPresenter);
  }

  @Override
  public void inject(BatchDeleteDishPresenterV2 batchDeleteDishPresenterV2) {
    batchDeleteDishPresenterV2MembersInjector.injectMembers(batchDeleteDishPresenterV2);
  }

  @Override
  public void inject(BatchModifyPrinterPresenterV2 batchModifyPrinterPresenterV2) {
    batchModifyPrinterPresenterV2MembersInjector.injectMembers(batchModifyPrinterPresenterV2);
  }

  @Override
  public void inject(BatchModifyPricePresenter batchModifyPricePresenter) {
    batchModifyPricePresenterMembersInjector.injectMembers(batchModifyPricePresenter);
  }

  @Override
  public void inject(BatchModifySellTimePresenter batchModifySellTimePresenter) {
    batchModifySellTimePresenterMembersInjector.injectMembers(batchModifySellTimePresenter);
  }

  @Override
  public void inject(BatchModifySellStatePresenter batchModifySellStatePresenter) {
    batchModifySellStatePresenterMembersInjector.injectMembers(batchModifySellStatePresenter);
  }

  @Override
  public void inject(BatchModifyDishCategoryPresenter batchModifyDishCategoryPresenter) {
    batchModifyDishCategoryPresenterMembersInjector.injectMembers(batchModifyDishCategoryPresenter);
  }

  @Override
  public void inject(BatchModifyCategoryPresenterV2 batchModifyCategoryPresenterV2) {
    batchModifyCategoryPresenterV2MembersInjector.injectMembers(batchModifyCategoryPresenterV2);
  }

  @Override
  public void inject(BatchSetPrinterPresenter batchSetPrinterPresenter) {
    batchSetPrinterPresenterMembersInjector.injectMembers(batchSetPrinterPresenter);
  }

  @Override
  public void inject(AddFixComboPresenter addFixComboPresenter) {
    addFixComboPresenterMembersInjector.injectMembers(addFixComboPresenter);
  }

  @Override
  public void inject(AddComboMealPresenter addComboMealPresenter) {
    // The field name addComboPresenterMembersInjector is used for AddComboMealPresenter.
    addComboPresenterMembersInjector.injectMembers(addComboMealPresenter);
  }

  @Override
  public void inject(FeedbackPresenter feedbackPresenter) {
    feedbackPresenterMembersInjector.injectMembers(feedbackPresenter);
  }

  @Override
  public void inject(TakeawayDishesPresenter takeawayDishesPresenter) {
    takeawayDishesPresenterMembersInjector.injectMembers(takeawayDishesPresenter);
  }

  @Override
  public void inject(PrinterListPresenterImpl printerListPresenterImpl) {
    // PrinterListPresenterImpl is routed to printerManagerPresenterMembersInjector.
    printerManagerPresenterMembersInjector.injectMembers(printerListPresenterImpl);
  }

  @Override
  public void inject(PrinterDataManager printerDataManager) {
    printerDataManagerMembersInjector.injectMembers(printerDataManager);
  }

  @Override
  public void inject(PrinterEditPresenterImpl printerEditPresenterImpl) {
    createOrEditPrinterPresenterMembersInjector.injectMembers(printerEditPresenterImpl);
  }

  @Override
  public void inject(PrinterDishConfigPresenterImpl printerDishConfigPresenterImpl) {
    dishSelectPrinterPresenterMembersInjector.injectMembers(printerDishConfigPresenterImpl);
  }

  @Override
  public void inject(RecordDishPresenter recordDishPresenter) {
    recordDishPresenterMembersInjector.injectMembers(recordDishPresenter);
  }

  @Override
  public void inject(ImportRecordPresenter recordImportPresenter) {
    importRecordDishPresenterMembersInjector.injectMembers(recordImportPresenter);
  }

  @Override
  public void inject(ReportPresenterNew newReportPresenter) {
    reportPresenterNewMembersInjector.injectMembers(newReportPresenter);
  }

  @Override
  public void inject(PrinterBrandPresenterImpl printerBrandPresenterImpl) {
    printerBrandPresenterMembersInjector.injectMembers(printerBrandPresenterImpl);
  }

  /**
   * ClassifyLibsPresenter is routed to the field named assortLibsPresenterMembersInjector.
   */
  @Override
  public void inject(ClassifyLibsPresenter assortLibsPresenter) {
    assortLibsPresenterMembersInjector.injectMembers(assortLibsPresenter);
  }

  @Override
  public void inject(NetDishCache netDishCache) {
    // NetDishCache is injected exactly like a presenter.
    dishDataNetServiceMembersInjector.injectMembers(netDishCache);
  }

  @Override
  public void inject(ComboPresenter comboPresenter) {
    createOrEdiComboPresenterMembersInjector.injectMembers(comboPresenter);
  }

  @Override
  public void inject(DishEditPresenter dishEditPresenter) {
    createOrEditSingleDishPresenterMembersInjector.injectMembers(dishEditPresenter);
  }

  @Override
  public void inject(DishAttrPresenter2 dishAttrPresenter2) {
    // DishAttrPresenter2 is routed to dishAttrPresenterMembersInjector. The overload for plain
    // DishAttrPresenter is further down.
    dishAttrPresenterMembersInjector.injectMembers(dishAttrPresenter2);
  }

  @Override
  public void inject(DishSpecPresenter2 dishSpecPresenter2) {
    dishSpecPresenterMembersInjector.injectMembers(dishSpecPresenter2);
  }

  @Override
  public void inject(SideDishLibPresenter sideDishLibPresenter) {
    sideDishPresenterMembersInjector.injectMembers(sideDishLibPresenter);
  }

  @Override
  public void inject(ImportRecordDishPresenterV2 recordImportPresenterV2) {
    importRecordDishPresenterV2MembersInjector.injectMembers(recordImportPresenterV2);
  }

  @Override
  public void inject(AssortLibsPresenter assortLibsSortPresenter) {
    assortLibsSortPresenterMembersInjector.injectMembers(assortLibsSortPresenter);
  }

  @Override
  public void inject(CateEditPresenter addOrEditAssortPresenter) {
    addOrEditAssortPresenterMembersInjector.injectMembers(addOrEditAssortPresenter);
  }

  @Override
  public void inject(PrinterListPresenter printerListPresenter) {
    // Unsuffixed PrinterListPresenter is routed to dishPrintersSelectPresenterMembersInjector.
    dishPrintersSelectPresenterMembersInjector.injectMembers(printerListPresenter);
  }

  @Override
  public void inject(MealGroupSelectPresenter mealGroupSelectPresenter) {
    mealGroupSelectPresenterMembersInjector.injectMembers(mealGroupSelectPresenter);
  }

  @Override
  public void inject(MealGroupManagementPresenter mealGroupManagementPresenter) {
    mealGroupManagementPresenterMembersInjector.injectMembers(mealGroupManagementPresenter);
  }

  @Override
  public void inject(DishAttrPresenter dishAttrPresenter) {
    createDishAttrPresenterMembersInjector.injectMembers(dishAttrPresenter);
  }

  @Override
  public void inject(DishSpecPresenter dishSpecPresenter) {
    createDishSpecPresenterMembersInjector.injectMembers(dishSpecPresenter);
  }

  @Override
  public void inject(SideDishPresenter sideDishPresenter) {
    createSideDishPresenterMembersInjector.injectMembers(sideDishPresenter);
  }

  @Override
  public void inject(ComboGroupPresenter comboGroupPresenter) {
    comboGroupAddOrEditPresenterMembersInjector.injectMembers(comboGroupPresenter);
  }

  @Override
  public void inject(DishAttrSortListActivity dishAttrSortListActivity) {
    dishAttrSortListActivityMembersInjector.injectMembers(dishAttrSortListActivity);
  }

  @Override
  public void inject(DishSpecSortListActivity dishSpecSortListActivity) {
    dishSpecSortListActivityMembersInjector.injectMembers(dishSpecSortListActivity);
  }

  @Override
  public void inject(SideDishSortListActivity sideDishSortListActivity) {
    sideDishSortListActivityMembersInjector.injectMembers(sideDishSortListActivity);
  }

  /**
   * This is the only overload with no field behind it. It injects through the instance returned by
   * InjectorHolder.instance(), and nothing built in initialize, including either ApiService
   * provider, is passed to it here.
   */
  @Override
  public void inject(DishSearchPresenter dishSearchPresenter) {
    InjectorHolder.instance().injectMembers(dishSearchPresenter);
  }

  @Override
  public void inject(AssortCatePresenter categoryV2SelectPresenter) {
    categoryV2SelectPresenterMembersInjector.injectMembers(categoryV2SelectPresenter);
  }

  @Override
  public void inject(AddDishUnitActivity addDishUnitActivity) {
    addDishUnitActivityMembersInjector.injectMembers(addDishUnitActivity);
  }

  @Override
  public void inject(DishSortSavePresenter dishSortPresenter) {
    // DishSortSavePresenter is routed to dishSortPresenterMembersInjector.
    dishSortPresenterMembersInjector.injectMembers(dishSortPresenter);
  }

  @Override
  public void inject(ComboListPresenter checkRelevanceMealsPresenter) {
    checkRelevanceMealsPresenterMembersInjector.injectMembers(checkRelevanceMealsPresenter);
  }

  @Override
  public void inject(DishManagePresenter batchPopWindowPresenter) {
    // DishManagePresenter is routed to batchPopWindowPresenterMembersInjector.
    batchPopWindowPresenterMembersInjector.injectMembers(batchPopWindowPresenter);
  }

  @Override
  public void inject(BatchModifySellStatePresenterV2 batchModifySellStatePresenterV2) {
    batchModifySellStatePresenterV2MembersInjector.injectMembers(batchModifySellStatePresenterV2);
  }

  @Override
  public void inject(BatchModifyPricePresenterV2 batchModifyPricePresenterV2) {
    batchModifyPricePresenterV2MembersInjector.injectMembers(batchModifyPricePresenterV2);
  }

  @Override
  public void inject(DishCateListPresenter dishListPresenter) {
    // This overload takes DishCateListPresenter. Overload resolution on the static type keeps it
    // apart from inject(DishManagerPresenter), which uses the same parameter name.
    dishListPresenterMembersInjector.injectMembers(dishListPresenter);
  }

  @Override
  public void inject(DishUnitPresenter dishUnitPresenter) {
    dishUnitPresenterMembersInjector.injectMembers(dishUnitPresenter);
  }

  @Override
  public void inject(PushUrlSigner pushUrlSigner) {
    // Reaches the token-backed injector, unlike most overloads here.
    buildH5UrlParamsMembersInjector.injectMembers(pushUrlSigner);
  }

  @Override
  public void inject(BatchModifyDishAttrsPresenter batchModifyDishAttrsPresenter) {
    batchModifyDIshAttrsPresenterMembersInjector.injectMembers(batchModifyDishAttrsPresenter);
  }

  /**
   * Collects the three module instances that the graph reads. Each setter overwrites any earlier
   * value and returns this for chaining.
   */
  public static final class Builder {
    /**
     * Null until the setter is called or build supplies a default.
     */
    private NetworkModule networkModule;

    private BaseNetworkModule baseNetworkModule;

    private RestfulApiModule restfulApiModule;

    /**
     * Private, so callers obtain a Builder only through DaggerBossAppComponent.builder() or
     * create().
     */
    private Builder() {
    }

    /**
     * Fills each missing module with a default instance and then constructs the component. The
     * defaults are stored on the Builder, so a second build call on the same Builder reuses those
     * module instances. initialize still builds new providers and injectors for each component.
     */
    public BossAppComponent build() {
      // For example, builder().networkModule(custom).build() keeps custom and supplies defaults
      // only for baseNetworkModule and restfulApiModule.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (baseNetworkModule == null) {
        this.baseNetworkModule = new BaseNetworkModule();
      }
      if (restfulApiModule == null) {
        this.restfulApiModule = new RestfulApiModule();
      }
      return new DaggerBossAppComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder bossAppModule(BossAppModule bossAppModule) {
      // The argument is checked and then dropped. No field stores it, so nothing from it reaches
      // build or initialize.
      ModuleChecker.checkNotNull(bossAppModule);
      return this;
    }

    public Builder baseNetworkModule(BaseNetworkModule baseNetworkModule) {
      // The result of ModuleChecker.checkNotNull is what gets stored, and a later call replaces an
      // earlier value. This module is read only by the NetworkSwitcher step.
      this.baseNetworkModule = ModuleChecker.checkNotNull(baseNetworkModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Stored the same way. Both the OkHttpClient and NVNetworkService factories read this
      // instance.
      this.networkModule = ModuleChecker.checkNotNull(networkModule);
      return this;
    }

    public Builder restfulApiModule(RestfulApiModule restfulApiModule) {
      // Stored the same way. The Retrofit builder step and both ApiService steps read this
      // instance.
      this.restfulApiModule = ModuleChecker.checkNotNull(restfulApiModule);
      return this;
    }
  }
}
