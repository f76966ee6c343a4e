/*
 * Declares a Retrofit-style endpoint that posts form-encoded fields to /icashier/b/ plus the given
 * path segment and emits the parsed CashierInfo through an RxJava Observable.
 */
package com.meituan.android.bizpaysdk.apirepo;

import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import java.util.Map;

import rx.Observable;

public interface MTBizPayCashierApiRepo {
    @FormUrlEncoded
    @POST("/icashier/b/{path}")
    Observable<CashierInfo> getCashierInfo(@Path(value = "path") String path, @FieldMap Map<String, String> map);
}
