/*
 * Retrofit interface for the cashier pay-price query. It posts a PayPriceReqBean as the body and
 * emits the PayPriceResponse as an RxJava Observable.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.PayPriceReqBean;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayPriceResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiAdminService {

    @POST("/api/cashier/queryPayCentV2")
    Observable<PayPriceResponse> getPayPrice(@Body PayPriceReqBean body);

}
