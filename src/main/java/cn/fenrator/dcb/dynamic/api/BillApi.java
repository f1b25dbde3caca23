/*
 * Retrofit interface that POSTs a caller-built body to the bill query path and emits QueryBillResp
 * through an RxJava 2 Observable.
 */
package cn.fenrator.dcb.dynamic.api;

import cn.fenrator.dcb.dynamic.vo.QueryBillResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillApi {
    @POST
        (value = "v3/commonCharge/query/bill")
    Observable<QueryBillResp> queryBill(@Body RequestBody body);
}
