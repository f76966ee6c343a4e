/*
 * Declares the Retrofit interface the app uses for its REST backend: payment types and quickPay
 * switches, home-screen icons, ads and layout, shop and Waimai store info, dish mapping and
 * import, activation codes, protocol signing, search, and business-status switches. Retrofit
 * builds the implementation at runtime. It resolves each relative path against the base URL the
 * service was created with and hands replies back as RxJava Observables. Every reply except
 * getAdsInfo is decoded into the ApiResponse envelope; getAdsInfo gets its AdsBean unwrapped. The
 * methods share no state, so they can be called in any order.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.modules.account.bean.PermissionBean;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.account.presenter.AccountAdminInfo;
import com.meituan.sankuai.erpboss.modules.account.presenter.RegisterErpResponse;
import com.meituan.sankuai.erpboss.modules.ads.AdsBean;
import com.meituan.sankuai.erpboss.modules.ads.NewAdsBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.RecognizeResponse;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.VoiceRecognizedBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.VoiceSpuResultBeanV2;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ActivateResultTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ActivateTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.AdminWaiMaiDishCountTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.BindErpDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateResultTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.DishMappingsTo;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ErpDishCateSkuBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.GetAllErpDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ImportDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.NoMoreRemindersReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.NotMappedWaimaiSku;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.QueryNeedPopWindowReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.QueryNeedPopWindowResultTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WMServiceReqTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiBindResult;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiShopBeanV2;
import com.meituan.sankuai.erpboss.modules.guide.bean.BusinessType;
import com.meituan.sankuai.erpboss.modules.main.bean.AdsAndHelp;
import com.meituan.sankuai.erpboss.modules.main.bean.ConfigSyncBean;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantData;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlReq;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlResp;
import com.meituan.sankuai.erpboss.modules.main.bean.HelpBean;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.bean.MoreReportIcon;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiList;
import com.meituan.sankuai.erpboss.modules.main.bean.SettingPoi;
import com.meituan.sankuai.erpboss.modules.main.home.bean.Businesses;
import com.meituan.sankuai.erpboss.modules.main.home.bean.CertificationStatusResp;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ClearingTimeVo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.DishOverviewBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.LayoutConfig;
import com.meituan.sankuai.erpboss.modules.main.home.bean.OpenPayReminInfo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayRotationBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PaymentInfoTo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PosVersion;
import com.meituan.sankuai.erpboss.modules.main.home.bean.RealTimeBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ScanOrderDishBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ShareBannerBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.SignProtocolResultBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.UserGuideStep;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.BusinessAdviceBinderBeanList;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RecommendBinderBeanList;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.UpgradeBean;
import com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean.SearchDTO;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryRequestDto;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.ModifyPayStatusBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.ModifyPayStatusResultBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.SavePayIds;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdReq;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdResp;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiShopBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 后续所有新的rest接口放到这里的服务里面
 */
public interface ApiServiceNew {

    /**
     * 获取账号品牌信息
     *
     * @param tenantNo
     * @param phoneNo
     * @return
     */
    @GET("api/v3/getBrand")
    Observable<ApiResponse<String>> getAccountBrand(
            @Query("tenantNo") String tenantNo,
            @Query("phoneNo") String phoneNo
    );

    /**
     * 修改收款方式名称。
     */
    @PUT("api/config/paytypes/v1/{paytypeId}/modify")
    Observable<ApiResponse> modifyPayName(
            @Path("paytypeId") Integer payId,
            @Body PayListBean payListBean
    );


    /**
     * 收款方式上下线
     */
    @PUT("api/config/paytypes/v1/{paytypeId}/status")
    Observable<ApiResponse<ModifyPayStatusResultBean>> modifyPayStatus(
            @Path("paytypeId") Integer payId,
            @Body ModifyPayStatusBean payStatusBean
    );


    /**
     * <p>保存收款方式排序</p>
     *
     * @param payIds idx
     * @return
     */
    @PUT("api/config/paytypes/v1/sort")
    Observable<ApiResponse> savePayListSort(
            @Body SavePayIds payIds
    );


    /**
     * <p>保存闪电收款上下线</p>
     *
     * @param payIds
     * @return
     */
    @PUT("api/config/quickPay/batch/v1/status")
    Observable<ApiResponse> saveThunderList(
            @Body SavePayIds payIds
    );

    /**
     * <p>获取收款方式列表</p>
     *
     * @return
     */
    @GET("api/config/paytypes/v1")
    Observable<ApiResponse<List<PayListBean>>> getPayList();

    /**
     * Fetches the quickPay list using PayListBean as the element type, the same bean used for
     * ordinary pay types. A field added to PayListBean is therefore parsed from both lists.
     */
    @GET("api/config/paytypes/quickPay/v1")
    Observable<ApiResponse<List<PayListBean>>> getThunderList();

    /**
     * Creates a pay type by POSTing to the same path that getPayList reads from. The body has the
     * PayListBean shape that the list returns and modifyPayName sends. The raw ApiResponse return
     * type leaves the reply payload untyped.
     */
    @POST("api/config/paytypes/v1")
    Observable<ApiResponse> addPayType(
            @Body PayListBean payListBean
    );


    /**
     * <p>获取用户信息</p>
     *
     * @return
     */
    @GET("api/v1/account/info")
    Observable<ApiResponse<AccountAdminInfo>> getAccountAdminInfo();

    /**
     * Reads the bank-account configuration status and decodes the reply with ScanOrderDishBean.
     * Any change to the expected JSON for this endpoint has to be made in that bean, even though
     * it is shared by name with dish code.
     */
    @GET("api/v1/config/bankAccount/status")
    Observable<ApiResponse<ScanOrderDishBean>> requestBankAccountStatus();

    /**
     * <p>获取账号权限信息</p>
     *
     * @return
     */
    @GET("api/tenant/v1/permission")
    Observable<ApiResponse<PermissionBean>> getAccountPermission();


    /**
     * description 获取boot_menu定义的广告信息
     */
    @GET("api/v1/boot/menus")
    Observable<AdsBean> getAdsInfo();

    /**
     * <p>获取最新广告信息接口</p>
     */
    @GET("api/v1/getAdv")
    Observable<ApiResponse<List<NewAdsBean>>> getAds(@Query("position") String position);


    /**
     * 获取运营自定义配置Icon的信息
     *
     * @return
     */
    @GET("api/v1/all/icons")
    Observable<ApiResponse<List<MenuIcon>>> getAllIcons();


    /**
     * Loads menu icons from the v6 icons path. It shares the MenuIcon element type with
     * getAllIcons and getSettingMenu, so a field added to MenuIcon is parsed from all three
     * replies.
     */
    @GET("api/v6/icons")
    Observable<ApiResponse<List<MenuIcon>>> getMenuIcons();


    /**
     * Loads settings-page menu entries from the v3 path. The method takes no parameters, so
     * nothing in the URL narrows which entries come back.
     */
    @GET("api/v3/setting/menus")
    Observable<ApiResponse<List<MenuIcon>>> getSettingMenu();


    /**
     * 运营自定义返回广告和帮助中心的数据
     *
     * @return
     */
    @GET("api/v3/boot/menus")
    Observable<ApiResponse<AdsAndHelp>> getHelpAndAds(@Query("needBigEvent") Boolean needBigEvent);

    /**
     * 获取经营数据指标信息接口
     */
    @GET("api/v3/realTime/sale")
    Observable<ApiResponse<RealTimeBean>> getCardItems();

    /**
     * 获取经营建议Icon信息
     */
    @GET("api/v1/icon/businessSuggestion")
    Observable<ApiResponse<BusinessAdviceBinderBeanList>> getBuinessTips();

    /**
     * 获取推荐的数据,按userId返回
     */
    @GET("api/v1/icon/recommend")
    Observable<ApiResponse<RecommendBinderBeanList>> getRecommendAds(@Query("userId") String userId);

    /**
     * 获取推广活动的信息
     *
     * @return
     */
    @GET("api/v2/icon/sharingActivity")
    Observable<ApiResponse<ShareBannerBean>> getShareActivity();

    /**
     * 获取布局配置
     *
     * @return
     */
    @GET("api/v2/icon/config")
    Observable<ApiResponse<LayoutConfig>> getLayoutConfig();

    /**
     * 获取版本更新信息
     *
     * @return
     */
    @GET("api/v1/pos/version")
    Observable<ApiResponse<PosVersion>> getPosVersion();

    /**
     * 查询门店列表
     *
     * @return
     */
    @GET("api/v3/pois")
    Observable<ApiResponse<PoiList>> getPoiList();


    /**
     * 查询设置页的门店信息
     *
     * @return
     */
    @GET("api/v4/pois")
    Observable<ApiResponse<SettingPoi>> getSettingPoi();


    /**
     * 获取电子餐厅模块信息接口
     */
    @GET("api/v1/icon/internetrestaurant")
    Observable<ApiResponse<ErestaurantData>> getErestaurantList();


    /**
     * 获取电子餐厅链接接口
     */
    @POST("api/v1/icon/internetrestaurant/url")
    Observable<ApiResponse<ErestaurantUrlResp>> getErestaurantUrl(@Body ErestaurantUrlReq urlReq);


    /**
     * 获取外卖门店信息
     */
    @GET("api/v1/waimai/poiInfo")
    Observable<ApiResponse<WaimaiShopBeanV2>> fetchPoiInfoData();

    /**
     * 获取菜品的总览信息
     *
     * @return
     */
    @GET("api/v1/report/dish/overview")
    Observable<ApiResponse<DishOverviewBean>> dishOverview(@Query("poiId") String poiId);

    /**
     * Fetches one dish category by id. cateId is a primitive int, so the {id} segment is always
     * filled; for example, 12 yields api/dish/v2/cate/12.
     */
    @GET("api/dish/v2/cate/{id}")
    Observable<ApiResponse<DishCateV2TO>> getCateInfo(@Path("id") int cateId);


    /**
     * 获取小程序的url
     *
     * @return
     */
    @GET("api/v1/wemalls/url")
    Observable<ApiResponse<String>> getWeiMallUrl();

    /**
     * Reads the shop profile. updateShopInfo PUTs to this same path and returns the same
     * PoiInfoHdResp type, so a save can refresh the screen from its own reply.
     */
    @GET("api/poi/v1/info")
    Observable<ApiResponse<PoiInfoHdResp>> getShopInfo();

    /**
     * Sends the edited profile as a PoiInfoHdReq body. Request and reply use different beans, so
     * what the screen shows after saving comes from PoiInfoHdResp, not from the object that was
     * sent.
     */
    @PUT("api/poi/v1/info")
    Observable<ApiResponse<PoiInfoHdResp>> updateShopInfo(@Body PoiInfoHdReq infoReq);

    /**
     * 获取更多报表菜单
     */
    @GET("api/v1/report/moreMenu")
    Observable<ApiResponse<MoreReportIcon>> getMoreReportMenus();

    /**
     * 按语音识别结果查询菜品
     */
    @POST("api/dish/v2/spu/simpleByVoice")
    Observable<ApiResponse<VoiceSpuResultBeanV2>> getSpuByVoiceWithPriceV2(@Body VoiceRecognizedBeanV2 param);

    /**
     * 获取新手引导步骤
     *
     * @return
     */
    @GET("api/v1/noviceGuide")
    Observable<ApiResponse<UserGuideStep>> getUserGuideStep();

    /**
     * 上传新手指导步骤
     *
     * @param step 新手指导的状态
     * @return
     */
    @POST("api/v1/noviceGuide")
    Observable<ApiResponse<UserGuideStep>> uploadUserGuideStep(@Body UserGuideStep step);


    /**
     * 获取所有的地区数据
     *
     * @return
     */
    @GET("api/v1/ad/areas/all")
    Observable<ApiResponse<AllAdAreas>> getAllAdAreas();

    /**
     * 获取外卖菜品数量
     */
    @GET("api/dish/v2/spu/getWaiMaiDishCount")
    Observable<ApiResponse<AdminWaiMaiDishCountTO>> getWaiMaiDishCount();

    /**
     * 获取已映射的外卖商品列表
     */
    @GET("api/dish/v2/spu/getMappedWaiMaiSku")
    Observable<ApiResponse<DishMappingsTo>> getDishMappings();

    /**
     * 获取未映射的外卖商品列表
     */
    @GET("api/dish/v2/spu/getNotMappedWaiMaiSku")
    Observable<ApiResponse<NotMappedWaimaiSku>> getNotMappedWaiMaiSku();


    /**
     * 获取必点菜配置
     *
     * @param poiId
     * @return
     */

    @GET("api/dish/mandatory/v1")
    Observable<ApiResponse<MandatoryDto>> getMandatoryData(@Query("poiId") String poiId, @Query("version") int version);


    /**
     * 修改必点配置
     *
     * @param data
     * @return
     */
    @PUT("api/dish/mandatory/v1")
    Observable<ApiResponse<MandatoryDto>> updateMandatoryData(@Body MandatoryRequestDto data);

    /**
     * 获取认证状态
     *
     * @return
     */
    @GET("api/config/v1/getCertificationStatus")
    Observable<ApiResponse<CertificationStatusResp>> getCertificationStatus();

    /**
     * 按开通、银行账户和认证状态获取认证状态
     */
    @GET("api/config/v1/getCertificationStatus")
    Observable<ApiResponse<CertificationStatusResp>> getCertificationStatus(@Query("dcOpenStatus") int dcStatus,
                                                                   @Query("bankAccountStatus") int bankAccountStatus,
                                                                   @Query("certificationStatus") int certifiStatus);

    /**
     * 获取订单清分时间
     */
    @GET("api/config/getClearingTime")
    Observable<ApiResponse<ClearingTimeVo>> getClearTime(@Query("poiId") String poiId);

    /**
     * 美团收款-收款方式开通的导流页面
     *
     * @param poiId
     * @param type
     * @return
     */
    @GET("api/v1/business/activate-info")
    Observable<ApiResponse<PaymentInfoTo>> getPaymentInfo(@Query("poiId") String poiId, @Query("type") String type);

    /**
     * Asks which protocols still need signing. protocolTypes travels as one query string that
     * Retrofit passes through unsplit, and Retrofit omits the parameter entirely when the value is
     * null.
     */
    @GET("api/v1/protocol/needSign")
    Observable<ApiResponse<List<SignProtocolResultBean>>> getNeedSignProtocolList(@Query("protocolTypes") String protocolTypes);

    /**
     * Queries the hasRecord endpoint. The answer is a bare Boolean carried inside the ApiResponse
     * envelope rather than a dedicated bean.
     */
    @GET("api/v1/protocol/hasRecord")
    Observable<ApiResponse<Boolean>> needShowProtocolEntry();

    /**
     * Signs protocols by number. Although this is a POST, all input travels in the protocolNos
     * query string, and Retrofit sends an empty request body.
     */
    @POST("api/v1/protocol/sign")
    Observable<ApiResponse<Boolean>> signProtocol(@Query("protocolNos") String protocolNos);

    /**
     * Fetches the pay-settle reminder. poiId and poi are sent as two separate query values
     * alongside type, and Retrofit drops any null one from the URL instead of sending it empty.
     */
    @GET("api/v1/business/pay-settle-info")
    Observable<ApiResponse<OpenPayReminInfo>> openPayRemind(@Query("poiId") String poiId, @Query("poi") String poi, @Query("type") String type);

    /**
     * Posts a RecognizeResponse and decodes the reply into the same type. Because dishImportation
     * also takes and returns RecognizeResponse, a recognition result can be passed straight on as
     * the import body.
     */
    @POST("api/dish/v2/spu/menuRecognition")
    Observable<ApiResponse<RecognizeResponse>> menuRecognition(@Body RecognizeResponse param);

    /**
     * Submits dishes for import as a RecognizeResponse body. The reply is decoded into the same
     * bean type as the request, so the import outcome is read from that bean's fields.
     */
    @POST("api/dish/v2/spu/dishImportation")
    Observable<ApiResponse<RecognizeResponse>> dishImportation(@Body RecognizeResponse param);


    /**
     * Triggers automatic mapping between Waimai and ERP dishes with no arguments. Retrofit sends
     * an empty POST body, and the server's result comes back as a Boolean payload.
     */
    @POST("api/dish/v2/spu/autoMapping")
    Observable<ApiResponse<Boolean>> autoMappingWaimaiAndErpDish();


    /**
     * 绑定美团外卖门店
     *
     * @return .
     */
    @POST("api/waimai/v1/bindWM")
    Observable<ApiResponse<WaimaiBindResult>> bindWaimaiShop(@Body WaimaiShopBean waimaiShopBean);

    /**
     * 获取美团登录token对应的外卖门店列表
     *
     * @return .
     */
    @GET("api/waimai/v1/bizacct")
    Observable<ApiResponse<List<WaimaiShopBean>>> getWaimaiShopList(
            @Query("wLoginToken") String wLoginToken
    );

    /**
     * Unbinds the Waimai store. It is a POST whose only input is the wLoginToken query value, the
     * same parameter that getWaimaiShopList takes, and the payload comes back as a plain String.
     */
    @POST("api/waimai/v1/unbindWM")
    Observable<ApiResponse<String>> unBindWaimaiShop(
            @Query("wLoginToken") String wLoginToken
    );


    /**
     * Reads the count of print dishes that are not yet configured from unconfigCount. The count is
     * typed as a boxed Integer, so callers comparing it, for example against 0, need to unbox it.
     */
    @GET("api/print/dish/v1/unconfigCount")
    Observable<ApiResponse<Integer>> unConfigDishMsgResp();

    /**
     * 请求当前账户所属门店的经营类型
     */
    @GET("api/v1/config/poi/businesses")
    Observable<ApiResponse<Businesses>> businesses();


    /**
     * 注册经营类型
     */
    @POST("api/v1/poi/business")
    Observable<ApiResponse<Boolean>> registerBusinessType(@Body BusinessType businessType);

    /**
     * Registers the shop through settle-poi. The static MTGuard:true header is attached to this
     * request only. It posts the same PoiShop body and expects the same RegisterErpResponse as
     * registerErp in ErpService, which uses the v2 settle path.
     */
    @Headers("MTGuard:true")
    @POST("api/v1/poi/settle-poi")
    Observable<ApiResponse<RegisterErpResponse>> registerErpNew(@Body PoiShop data);

    /**
     * Loads help entries into the nested HelpBean.HelpResponse type, so the JSON shape for this
     * reply is defined inside HelpBean.
     */
    @GET("api/v1/icon/help")
    Observable<ApiResponse<HelpBean.HelpResponse>> loadAllHelpInfo();

    /**
     * 检查门店配置是否有更新
     *
     * @param poiId
     * @return
     */
    @GET("api/config/v1/poi/configUpdateCheck")
    Observable<ApiResponse<ConfigSyncBean>> configUpdateCheck(@Query("poiId") String poiId);


    /**
     * Queries price-query with poiId and type and decodes the reply into UpgradeBean. Like
     * getPaymentInfo, it takes type as a free String that Retrofit sends exactly as given.
     */
    @GET("api/v1/business/price-query")
    Observable<ApiResponse<UpgradeBean>> getUpgradeUrl(@Query("poiId") String poiId, @Query("type") String type);


    /**
     * 激活码的激活
     */
    @POST("api/v1/activateCode/activate")
    Observable<ApiResponse<ActivateResultTO>> activateMTWaimai(@Body ActivateTO activateTO);

    /**
     * Activates a code at tenant level. It posts the same ActivateTO body and returns the same
     * ActivateResultTO as activateMTWaimai, differing only in the activateByTenant path;
     * checkIsActivateByTenant queries the same tenant-scoped path family.
     */
    @POST("api/v1/activateCode/activateByTenant")
    Observable<ApiResponse<ActivateResultTO>> activateTenant(@Body ActivateTO activateTO);

    /**
     * 激活码相关接口，查询是否激活成功
     */
    @POST("api/v1/activateCode/isActivatedByTenant")
    Observable<ApiResponse<CheckIsActivateResultTO>> checkIsActivateByTenant(@Body CheckIsActivateTO checkIsActivateTO);

    /**
     * 激活码相关接口，查询是否激活成功.
     */
    @POST("api/v1/activateCode/isActivated")
    Observable<ApiResponse<CheckIsActivateResultTO>> checkIsActivateMTWaimai(@Body CheckIsActivateTO checkIsActivateTO);


    /**
     * Fetches Waimai service info with a POST that carries WMServiceReqTO, so the request criteria
     * travel in the JSON body rather than in the URL.
     */
    @POST("api/waimai/v1/serviceInfo")
    Observable<ApiResponse<WaimaiServiceInfoTO>> getWaimaiServiceInfo(@Body WMServiceReqTO to);


    /**
     * 激活码相关的接口，查询是否需要弹窗
     */
    @POST("api/v1/activateCode/mtwm/query-pop-window")
    Observable<ApiResponse<QueryNeedPopWindowResultTO>> queryNeedPopWindow(@Body QueryNeedPopWindowReqBean queryReq);


    /**
     * 激活码相关的接口，不再提示
     */
    @POST("api/v1/activateCode/mtwm/pop-window-no-more-reminders")
    Observable<ApiResponse> noMoreReminders(@Body NoMoreRemindersReqBean reminderBean);


    /**
     * Reads the remittance status message into PayRotationBean. No parameters are sent, so nothing
     * in the URL influences which message the server returns.
     */
    @GET("api/v1/remittance/statusMessage")
    Observable<ApiResponse<PayRotationBean>> requestPayRotationInfo();


    /**
     * 拉取待映射的ERP菜品及推荐菜品列表。
     *
     * @param bean 请求参数
     * @return
     */
    @POST("api/dish/v2/spu/getDishSkuToMapping")
    Observable<ApiResponse<List<ErpDishCateSkuBean>>> requestAllErpDishAndRecommendDish(@Body GetAllErpDishReqBean bean);

    /**
     * Posts a BindErpDishReqBean to mappingDish, next to getDishSkuToMapping under the same spu
     * path prefix. The outcome comes back as a Boolean payload in the envelope.
     */
    @POST("api/dish/v2/spu/mappingDish")
    Observable<ApiResponse<Boolean>> requestBindErpDish(@Body BindErpDishReqBean bindErpDishReqBean);


    /**
     * 搜索接口。
     */
    @GET("api/v1/item/search")
    Observable<ApiResponse<List<SearchDTO>>> searchByKeyWords(@Query("searchKey") String searchKey);

    /**
     * 获取推荐功能。
     */
    @GET("api/v1/item/queryRecommends")
    Observable<ApiResponse<List<SearchDTO>>> searchRecommendFeatures();

    /**
     * 导入外卖上的商品
     */
    @POST("api/dish/v2/spu/importDishFromWaiMai")
    Observable<ApiResponse<Boolean>> importWaimaiDish(@Body ImportDishReqBean bean);

    /**
     * 更新营业状态
     */
    @FormUrlEncoded
    @PUT("api/v1/waimai/poiStatus")
    Observable<ApiResponse> putBusinessStatusSwitch(@Field("status") int status);

    /**
     * 查询外卖门店状态
     */
    @GET("api/waimai/v2/bizacct")
    Observable<ApiResponse<Boolean>> queryWaimaiShopStatus();

    /**
     * 开启或关闭外卖业务开关
     */
    @FormUrlEncoded
    @PUT("api/v1/waimai/business")
    Observable<ApiResponse> putCashOrderSwitch(@Field("business") int business, @Field("status") int status);
}
