/*
 * Declares two Retrofit POSTs that fetch the price lists for phone credit and for data-flow
 * packages. Both send the caller's RequestBody labelled with the fixed JSON headers.
 */
package cn.fenrator.dcb.unit.basicservice.api;

import cn.fenrator.dcb.unit.basicservice.vo.FlowPriceResp;
import cn.fenrator.dcb.unit.basicservice.vo.PhonePriceResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TelephonePriceApi {

    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/telephone/priceList")
    Observable<PhonePriceResp> fetchPhonePriceList(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/teleflow/priceList")
    Observable<FlowPriceResp> fetchFlowPriceList(@Body RequestBody body);

}
