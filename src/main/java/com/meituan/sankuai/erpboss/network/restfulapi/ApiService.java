/*
 * Declares the REST endpoints of a restaurant back-office client as annotated interface methods:
 * dish categories, dishes, combos, attribute, spec, side-dish and unit definitions, printers,
 * takeaway shop binding and dish import, address lookup, reports, secondary-screen settings,
 * dish-library search and import, and feedback. The annotations supply the HTTP verb, the relative
 * path, and where each argument goes (path segment, query parameter or JSON body). A
 * Retrofit-style client builds the implementation from them. Every method returns an rx Observable
 * of ApiResponse except getToken, which returns a Call that the caller must execute itself. Some
 * paths are shared and differ only in verb, body type or query set, so changing one declaration
 * can affect several callers.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.presenter.RegisterErpResponse;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.DeleteAssortBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.AssortLibsSortBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishSpecBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishSpecReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SaveCateInfoBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.batch.BatchDeleteDishReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.batch.BatchModifyDishReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupOuterTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.CreateOrEditComboReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ListComboGroupOuterTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ListComboOuterTo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishDeleteReqV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuReqV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuResponseBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SaveDishSortBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.ImportRecordDishBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordSuggestBean;
import com.meituan.sankuai.erpboss.modules.dish.view.record.SaveImportRecordDishesBean;
import com.meituan.sankuai.erpboss.modules.main.bean.ReportIcon;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AddDishResultByVoice;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuByVoice;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaveCatesSortBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaveDishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaveDishSortBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.ThirdBusinessBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchDeleteDishTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchDeleteResponseTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishAttrsTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishCategoryTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishPriceTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishPrinterTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishSellStateTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishSellTimeTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.GetWaiMaiSpuDetailResp;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;
import com.meituan.sankuai.erpboss.modules.printer.bean.BillGroupsBean;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterBillResponseV2;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterBrandResponse;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDetailTO;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDishConfigReq;
import com.meituan.sankuai.erpboss.modules.printer.bean.TableAreaResp;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.SecondaryScreenTo;
import com.meituan.sankuai.erpboss.modules.setting.feedback.FeedbackBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiBindRequestBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiBindResultBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiImportRequestBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiShopBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * 这儿来定义ApiService里面都有什么API操作方法（基于restful风格）
 */
public interface ApiService {


    /********************************************************************
     *******************************************************************
     ****       菜品相关管理		****
     *******************************************************************
     *******************************************************************/
    /**
     * 根据类型获取分类列表
     */
    @GET("api/dish/cate/v1")
    Observable<ApiResponse<List<DishCateBean>>> getCateByType(@Query("menuId") Integer menuId,
                                                     @Query("type") Integer type);

    /**
     * 保存分类名字
     */
    @POST("api/dish/cate/v1")
    Observable<ApiResponse<DishCateBean>> saveNewCateName(@Body DishCateBean newCate);

    /**
     * 修改分类名字
     */
    @PUT("api/dish/cate/v1/{cateId}")
    Observable<ApiResponse<DishCateBean>> updateCategoryName(@Body DishCateBean updateCate,
                                                          @Path("cateId") Integer cateId);

    /**
     * 保存菜品分类排序
     */
    @PUT("api/dish/cate/v1/displays")
    Observable<ApiResponse> saveCatesSort(@Body SaveCatesSortBean sortBean);

    /**
     * 删除菜品分类
     */
    @DELETE("api/dish/cate/v1/{cateId}")
    Observable<ApiResponse> deleteCate(@Path("cateId") Integer cateId);

    /**
     * 获取所有菜品
     */
    @GET("api/dish/spu/v2/getAllDish")
    Observable<ApiResponse<AllDishListBean>> getAllDish();

    /**
     * 获取所有菜品
     */
    @GET("api/dish/v2/spu/getAll")
    Observable<ApiResponse<List<DishCateV2TO>>> getAllDishV2();

    /**
     * 新增单品
     */
    @POST("api/dish/spu/v2")
    Observable<ApiResponse<DishSpuBean>> addSingleDish(@Body DishSpuBean param);

    /**
     * 保存某个分类下的菜品排序
     */
    @PUT("api/dish/spu/v1/sort")
    Observable<ApiResponse> saveCateDishSort(@Body SaveDishSortBean sortBean,
                                          @Query("poiId") String poiId,
                                          @Query("cateId") Integer cateId);

    /**
     * 保存某个分类下的菜品排序
     */
    @PUT("api/dish/spu/v1/sort")
    Observable<ApiResponse> saveDishSort(@Body SaveDishSortBeanV2 sortBean, @Query("cateId") Integer cateId);

    /**
     * 保存某个分类下的组合商品排序
     */
    @PUT("api/dish/combo/v1/sort")
    Observable<ApiResponse> saveCateComboSort(@Body SaveDishComboBean sortBean, @Query("cateId") Integer cateId);

    /**
     * 通过语音关键词添加菜品（带价格）
     */
    @POST("api/dish/spu/v1/addSpuByKeywordWithPrice")
    Observable<ApiResponse<AddDishResultByVoice>> getSpuByVoiceWithPrice(@Body DishSpuByVoice dishSpuByVoice);

    /**
     * 保存组合商品
     */
    @POST("api/dish/combo/v1")
    Observable<ApiResponse<DishComboBean>> addComboDish(@Body DishComboBean param);

    /**
     * 修改组合商品
     */
    @PUT("api/dish/combo/v1/{comboId}")
    Observable<ApiResponse<DishComboBean>> editComboDish(@Path("comboId") Integer comboId,
                                                         @Body DishComboBean param);

    /**
     * 删除组合商品
     */
    @DELETE("api/dish/combo/v1/{comboId}")
    Observable<ApiResponse> deleteComboDish(@Path("comboId") Integer comboId);


    /**
     * 获取打印机品牌列表
     */
    @GET("api/print/brand/v1")
    @Deprecated()
    Observable<ApiResponse<List<String>>> getPrinterBrands();

    /**
     * 获取打印机品牌列表和配置项
     */
    @GET("api/print/brand/v2")
    Observable<ApiResponse<PrinterBrandResponse>> getPrinterBrandsV2();

    /**
     * 获取打印机所有的单据列表
     */
    @GET("api/print/printerConfig/v1/bills")
    Observable<ApiResponse<BillGroupsBean>> getPrinterBills();

    /**
     * 获取打印机所有的单据列表
     */
    @GET("api/print/printerConfig/v2/bills")
    Observable<ApiResponse<List<PrinterBillResponseV2>>> getPrinterBillsV2();

    /**
     * 获取桌台区域列表
     */
    @GET("api/table/areas/v1")
    Observable<ApiResponse<List<TableAreaResp>>> getAreas();

    /**
     * 新增打印机
     */
    @POST("api/print/printerConfig/v1")
    Observable<ApiResponse<Integer>> addPrinter(@Body PrinterDetailTO param);

    /**
     * 编辑打印机详情
     */
    @PUT("api/print/printerConfig/v1")
    Observable<ApiResponse> editPrinter(@Body PrinterDetailTO param);

    /**
     * 删除打印机
     */
    @DELETE("api/print/printerConfig/v1/{configId}")
    Observable<ApiResponse> deletePrinterById(@Path("configId") Long configId);

    /**
     * 获取某分类的打印机配置列表
     */
    @GET("api/print/printerConfig/v1/{dishCateId}")
    Observable<ApiResponse<List<PrinterConfigBaseData>>> getEditPrinterList(@Path("dishCateId") Integer dishCateId);

    /**
     * 获取已配置打印机列表
     */
    @GET("api/print/printerConfig/v1")
    Observable<ApiResponse<List<PinterResp>>> getPrinterList();

    /**
     * 新增打印-菜品配置列表(指定分类）
     */
    @GET("api/print/printerConfig/v1")
    Observable<ApiResponse<List<PrinterConfigQueryTO>>> getAddPrinterList(@Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize,
                                                                 @Query("menuId") Integer menuId,
                                                                 @Query("cateStr") String cateStr);

    /**
     * 获取打印机详情
     */
    @GET("api/print/printerConfig/v1/detail/{configId}")
    Observable<ApiResponse<PrinterDetailTO>> getPrinterDetail(@Path("configId") int configId);

    /**
     * 打印-菜品相关配置
     */
    @POST("api/print/dish/v1/config")
    Observable<ApiResponse> dishModifyPrinter(@Body PrinterDishConfigReq printerDishConfigReq);

    /**
     * 未配置打印机的菜品
     */
    @GET("api/print/dish/v1/unconfig")
    Observable<ApiResponse<AllDishListBean>> getAllUnConfigPrinterDish();

    /**
     * 未配置打印机的菜品数量
     */
    @GET("api/print/dish/v1/unconfigCount")
    Observable<ApiResponse<Integer>> unConfigDishMsgResp();

    /*********************************************************************
     **********************************************************************
     **** 菜品分类数据结构升级、接口升级、新增菜品分类名单独属性设置接口 ****
     **********************************************************************
     **********************************************************************/

    // 按类型获取所有分类信息
    @GET("api/dish/v2/cate")
    Observable<ApiResponse<List<DishCateV2TO>>> getAllAssortLibs(@Query("type") Integer type,
                                                         @Query("needExtra") boolean waimai,
                                                         @Query("needExtraCnt") boolean cate);

    // 更新菜品分类排序
    @PUT("api/dish/cate/v1/displays")
    Observable<ApiResponse> saveAssortLibsSort(@Body AssortLibsSortBean param);

    // 批量删除分类
    @PUT("api/dish/v2/cate/delete")
    Observable<ApiResponse> deleteAssort(@Body DeleteAssortBean ids);

    // 新添加分类名字
    @POST("api/dish/v2/cate")
    Observable<ApiResponse<DishCateV2TO>> saveNewCateInfo(@Body SaveCateInfoBean param);

    // 分类名字修改
    @PUT("api/dish/v2/cate")
    Observable<ApiResponse<DishCateV2TO>> saveEditCateInfo(@Body SaveCateInfoBean param);

    // 获得分类信息
    @GET("api/dish/v2/cate/{id}")
    Observable<ApiResponse<DishCateV2TO>> getCateInfo(@Path("id") int cateId);

    /*****************************************************************
     *****************************************************************
     **** 菜品分类属性设置添加菜品规格 属性 做法标签接口(属性定义保存) ****
     *****************************************************************
     *****************************************************************/

    // 获取菜品属性定义列表
    @GET("api/dish/v2/attr")
    Observable<ApiResponse<DishAttrBeanV2>> getDishAttrs();

    // 新增菜品属性
    @POST("api/dish/v2/attr")
    Observable<ApiResponse<DishAttrV2TO>> postDishAttr(@Body DishAttrReq param);

    // 更新菜品属性
    @PUT("api/dish/v2/attr")
    Observable<ApiResponse<DishAttrV2TO>> putDishAttr(@Body DishAttrReq param);

    // 商品属性批量排序
    @PUT("api/dish/v2/attr/sort")
    Observable<ApiResponse> sortDishAttr(@Body CommonIntegerListData param);

    // 商品属性批量删除
    @PUT("api/dish/v2/attr/delete")
    Observable<ApiResponse> deleteDishAttr(@Body CommonIntegerListData param);

    // 获取菜品规格定义列表
    @GET("api/dish/v2/spec")
    Observable<ApiResponse<DishSpecBeanV2>> getDishSpecs();

    // 添加菜品规格
    @POST("api/dish/v2/spec")
    Observable<ApiResponse<DishSpecV2TO>> postDishSpec(@Body DishSpecReq dishSpecReq);

    // 更新/编辑菜品规格
    @PUT("api/dish/v2/spec")
    Observable<ApiResponse<DishSpecV2TO>> putDishSpec(@Body DishSpecReq dishSpecV2TO);

    // 商品规格批量删除
    @PUT("api/dish/v2/spec/delete")
    Observable<ApiResponse> deleteDishSpec(@Body CommonIntegerListData param);

    // 商品规格批量排序
    @PUT("api/dish/v2/spec/sort")
    Observable<ApiResponse> sortDishSpec(@Body CommonIntegerListData param);

    // 获取菜品做法定义列表
    @GET("api/dish/v2/sideDish")
    Observable<ApiResponse<SideDishBeanV2>> getSideDishs();

    // 添加菜品做法
    @POST("api/dish/v2/sideDish")
    Observable<ApiResponse<SideDishV2TO>> postSideDish(@Body SideDishReq param);

    // 更新/编辑菜品做法
    @PUT("api/dish/v2/sideDish")
    Observable<ApiResponse<SideDishV2TO>> putSideDish(@Body SideDishReq param);

    // 商品做法批量删除
    @PUT("api/dish/v2/sideDish/delete")
    Observable<ApiResponse> deleteSideDish(@Body CommonIntegerListData param);

    // 商品做法批量排序
    @PUT("api/dish/v2/sideDish/sort")
    Observable<ApiResponse> sortSideDish(@Body CommonIntegerListData param);


    /*****************************************************************
     *****************************************************************
     **** 菜品分类 V2 新增 单位 定义 查询 设置接口 (关联商品配置)****
     *****************************************************************
     *****************************************************************/

    // 单位定义列表
    @GET("api/dish/v2/unit")
    Observable<ApiResponse<DishUnitBeanV2>> getDishUnits();

    // 单位定义 添加
    @POST("api/dish/v2/unit")
    Observable<ApiResponse<DishUnitV2TO>> postDishUnit(@Body DishUnitReq param);

    // 单位定义 删除
    @PUT("api/dish/v2/unit/delete")
    Observable<ApiResponse> deleteDishUnit(@Body CommonIntegerListData param);


    /*****************************************************************
     *****************************************************************
     **** 套餐及套餐分组 V2 接口****
     *****************************************************************
     *****************************************************************/

    // 新增套餐
    @POST("api/dish/v2/combo")
    Observable<ApiResponse<ComboTO>> createCombo(@Body CreateOrEditComboReq param);

    // 编辑套餐
    @PUT("api/dish/v2/combo")
    Observable<ApiResponse<ComboTO>> editCombo(@Body CreateOrEditComboReq param);

    // 套餐批量删除
    @PUT("api/dish/v2/combo/delete")
    Observable<ApiResponse> deleteCombo(@Body CommonIntegerListData param);

    // 套餐详情
    @GET("api/dish/v2/combo/{comboId}")
    Observable<ApiResponse<ComboTO>> getComboDetail(@Path("comboId") int comboId);

    // 获取分组关联的套餐列表
    @GET("api/dish/v2/combo/group")
    Observable<ApiResponse<ListComboOuterTo>> getReletiveCombos(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("groupId") int groupId);

    // 获取套餐分组列表
    @GET("api/dish/v2/comboGroup")
    Observable<ApiResponse<ListComboGroupOuterTO>> getComboGroup(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize);

    // 新增套餐分组
    @POST("api/dish/v2/comboGroup")
    Observable<ApiResponse<ComboGroupTO>> createComboGroup(@Body ComboGroupOuterTO param);

    // 编辑套餐分组
    @PUT("api/dish/v2/comboGroup")
    Observable<ApiResponse<ComboGroupTO>> editComboGroup(@Body ComboGroupOuterTO param);

    // 套餐分组批量删除
    @PUT("api/dish/v2/comboGroup/delete")
    Observable<ApiResponse> deleteComboGroup(@Body CommonIntegerListData param);


    /*****************************************************************
     *****************************************************************
     **** 商品新增编辑Datacontract  & other V2新增接口****
     *****************************************************************
     *****************************************************************/

    // 新增商品
    @POST("api/dish/v2/spu")
    Observable<ApiResponse<DishSpuReqV2TO>> addSingleDishV2(@Body DishSpuReqV2TO dishSpu);

    // 编辑商品
    @PUT("api/dish/v2/spu")
    Observable<ApiResponse<DishSpuReqV2TO>> editSingleDishV2(@Body DishSpuReqV2TO dishSpu);

    // 商品批量修改
    @PUT("api/dish/v2/spu/batch")
    Observable<ApiResponse<Boolean>> batchModifyDishPropertyV2(@Body BatchModifyDishReq param);

    // 删除商品
    @PUT("api/dish/v2/spu/delete")
    Observable<ApiResponse> deleteSingleDishV2(@Body DishDeleteReqV2TO param);

    // 商品详情
    @GET("api/dish/v2/spu/detail")
    Observable<ApiResponse<DishSpuResponseBean>> getDishDetailV2(@Query("id") Integer skuId,
                                                               @Query("needWaiMai") Boolean needWaiMai,
                                                               @Query("needDishCate") Boolean needDishCate);

    // 设置商品停售时间
    @PUT("api/dish/spu/v1/batch")
    Observable<ApiResponse> batchModifySellTime(@Body BatchModifyDishSellTimeTO param);

    /*****************************************************************
     *****************************************************************
     **** v1 接口
     *****************************************************************
     *****************************************************************/
    /**
     * 获取菜品详情
     */
    @GET("api/dish/spu/v1/getDish/{spuId}")
    Observable<ApiResponse<GetWaiMaiSpuDetailResp>> getDishDetail(@Path("spuId") Integer spuId,
                                                               @Query("dishCateId") Integer dishCateId,
                                                               @Query("saledOnWaimail") Boolean saledOnWaimail);

    /**
     * 编辑单品
     */
    @PUT("api/dish/spu/v2/{spuId}")
    Observable<ApiResponse<DishSpuBean>> editSingleDish(@Path("spuId") Integer spuId,
                                                                 @Body DishSpuBean param);

    /**
     * 删除菜品
     */
    @DELETE("api/dish/spu/v1/{spuId}")
    Observable<ApiResponse> deleteSingleDish(@Path("spuId") Integer spuId, @Query("scope") Integer poiOrWaimai);

    /**
     * 删除菜品警告消息
     */
    @GET("api/dish/spu/v1/deleteMessage/{spuId}")
    Observable<ApiResponse<List<Integer>>> getDeleteDishWarningMessage(@Path("spuId") Integer spuId);

    /**
     * 批量重置商品分类
     */
    @PUT("api/dish/spu/cate/v1/batch")
    Observable<ApiResponse<Boolean>> batchModifyDishCategory(@Body BatchModifyDishCategoryTO param);
    /**
     *修改商品价格
     */
    @PUT("api/dish/sku/price/v1/batch")
    Observable<ApiResponse> 		batchModifyDishPrice(@Body BatchModifyDishPriceTO  param);
    /**
     * 批量售卖状态修改
     */
    @PUT("api/dish/spu/v1/batch/status")
    @Deprecated
    Observable<ApiResponse> batchModifyDishSellStatePrice(@Body BatchModifyDishSellStateTO param);
    /**
     * 批量修改打印机
     */
    @PUT("api/dish/spu/v1/batch")
    Observable<ApiResponse<Boolean>> batchModifyPrinter(@Body BatchModifyDishPrinterTO param);

    /**
     * 批量修改商品属性
     */
    @PUT("api/dish/v2/attr/batch")
    Observable<ApiResponse<Boolean>> batchModifyDishAttrs(@Body BatchModifyDishAttrsTO param);

    /**
     * 批量删除菜品<br/>
     * 老接口，新接口：batchDeleteDishV2
     */
    @POST("api/dish/spu/v1/batch")
    @Deprecated()
    Observable<ApiResponse<BatchDeleteResponseTO>> batchDeleteDish(@Body BatchDeleteDishTO param);

    /**
     * 批量删除菜品
     */
    @PUT("api/dish/v2/spu/batch/delete")
    Observable<ApiResponse<Boolean>> batchDeleteDishV2(@Body BatchDeleteDishReq param);

    /**
     * Sends the takeaway dish import request as a POST body of type WaimaiImportRequestBean. The
     * return type is the raw ApiResponse, so callers get only the response envelope and no typed
     * payload. This is the write side of the takeaway import flow; getWaimaiDishes further down
     * reads the dishes that are not yet imported. Importing from the dish library uses its own
     * endpoint, saveImportRecordDishes, with a different body type, so the two import paths do not
     * share a request shape.
     */
    @POST("api/dish/spu/v1/importDishFromWaiMai")
    Observable<ApiResponse> importWaimaiDishes(@Body WaimaiImportRequestBean param);

    // 获取签名token
    @GET("api/v1/signature/token")
    Call<ApiResponse<String>> getToken();

    /**
     * 获取绑定外卖列表
     */
    @GET("api/waimai/v1/bizacct")
    Observable<ApiResponse<List<WaimaiShopBean>>> getWaimaiShopList(@Query("wLoginToken") String wLoginToken);

    /**
     * 绑定外卖列表
     */
    @POST("api/waimai/v1/bind")
    Observable<ApiResponse<WaimaiBindResultBean>> bindWaimaiShop(@Body WaimaiBindRequestBean bindRequestBean);

    // 获取未入库的外卖商品
    @GET("api/dish/spu/v1/waimai/notImport")
    Observable<ApiResponse<WaimaiDishBean>> getWaimaiDishes(@Query("needNotMappedWaiMaiSkus") boolean needNotMappedWaiMaiSkus);

    /**
     * Reads the takeaway category list as plain strings from the same path that addWaiMaiCate
     * posts to; only the HTTP verb separates reading from creating. The declaration takes no
     * parameters, so the request has no query string and no body.
     */
    @GET("api/dish/spu/v1/waimai/cate")
    Observable<ApiResponse<List<String>>> getWaiMaiCate();

    @Headers("Content-type:application/json")
    @POST("api/dish/spu/v1/waimai/cate")
    Observable<ApiResponse> addWaiMaiCate(@Query("cateName") String cateName);

    /*根据坐标搜索地址*/
    @GET("api/v1/ad/areas")
    Observable<ApiResponse<List<Address>>> findLocationByCoordinate(@Query("longitude") double longitude, @Query("latitude") double latitude);

    /*注册ERP门店*/
    @POST("api/v1/poi/registerErp")
    @Deprecated
    Observable<ApiResponse<RegisterErpResponse>> registerErp(@Query("name") String name, @Query("address") String address);

    // 获取报表菜单
    @GET("api/v3/report/menus")
    Observable<ApiResponse<ReportIcon>> getReportList();

    /**
     * 查询已经录入过的第三方外卖id
     */
    @GET("api/thirdParty/business/v1/1")
    Observable<ApiResponse<ThirdBusinessBean>> getRelatedWaiMai();

    /*获取副屏配置*/
    @GET("api/config/screen/v1")
    Observable<ApiResponse<SecondaryScreenTo>> getSecondaryScreenConfig();

    /*保存副屏配置*/
    @PUT("api/config/screen/v1")
    Observable<ApiResponse> saveSecondaryScreenConfig(@Body SecondaryScreenTo param);

    /*按关键词搜索菜品库*/
    @GET("api/dish/spu/v1/searchByKeyword")
    Observable<ApiResponse<RecordDishResultBean>> searchDishBykeyword(@Query("keyword") String keyword);

    /*按关键词获取搜索建议*/
    @GET("api/dish/spu/v1/suggest")
    Observable<ApiResponse<RecordSuggestBean>> searchSuggest(@Query("keyword") String keyword);

    // 导入(key_size==1:dishKind; >1:recipeKind)
    @GET("api/dish/spu/v1/getReceipeOrKindById")
    Observable<ApiResponse<ImportRecordDishBean>> getImportRecordDishes(@Query("key") String key, @Query("type") int type);


    /*import action*/
    @POST("api/dish/spu/v1/importDishFromDishStore")
    Observable<ApiResponse> saveImportRecordDishes(@Body SaveImportRecordDishesBean param);

    /*新建意见反馈*/
    @POST("api/feedback/v1")
    Observable<ApiResponse> commitFeedback(@Body FeedbackBean feedback);
}
