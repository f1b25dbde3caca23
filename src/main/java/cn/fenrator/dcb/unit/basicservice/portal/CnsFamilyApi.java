/*
 * Declares Retrofit endpoints for search proxies (suggestions, apps, government services and
 * news), linking consumer numbers to a user, family groups, bill queries, order-center actions on
 * commerce orders and repeat-payment lookup. The search calls are GETs driven by a query string
 * and an area code, and each reads its result's DataBean inside a BaseResponse. Every other call
 * POSTs a caller-built RequestBody. Many of the changing calls report only a StateResp, while the
 * family and consumer listings share GroupInfoResp.
 */
package cn.fenrator.dcb.unit.basicservice.portal;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.unit.basicservice.vo3.AppSearchResp;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.InterstedResp;
import cn.fenrator.dcb.unit.basicservice.vo3.NewsSearchResp;
import cn.fenrator.dcb.unit.basicservice.vo3.OrderCommerceDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendAccountResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RepeatPayResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ZhenWuResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CnsFamilyApi {

    @GET("v3/searchproxy/u-may-like")
    Observable<BaseResponse<InterstedResp.DataBean>> fetchInterestedItems();

    /**
     * q and areaCode are URL-encoded into the query string, and a null value is left out rather
     * than sent empty.
     */
    @GET("v3/searchproxy/apps")
    Observable<BaseResponse<AppSearchResp.DataBean>> searchApps(@Query("q") String q, @Query("areaCode") String areaCode);

    @POST("v3/cnsNo/relateConsToUser")
    Observable<StateResp> relateConsToUser(@Body RequestBody requestBody);

    @GET("v3/searchproxy/e-gov")
    Observable<BaseResponse<ZhenWuResp.DataBean>> searchGovServices(@Query("q") String q, @Query("areaCode") String areaCode);

    @POST("v3/cnsNo/recommendCons")
    Observable<RecommendAccountResp> recommendCons(@Body RequestBody requestBody);

    @GET("v3/searchproxy/news")
    Observable<BaseResponse<NewsSearchResp.DataBean>> searchNews(@Query("q") String q, @Query("areaCode") String areaCode);

    @POST("v3/cnsNo/family/add")
    Observable<StateResp> addFamilyMember(@Body RequestBody requestBody);

    /**
     * Both family listings and listCons parse into GroupInfoResp, so one response model serves all
     * three lists.
     */
    @POST("v3/cnsNo/family/list")
    Observable<GroupInfoResp> listFamily(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/listBaseCons")
    Observable<GroupInfoResp> listFamilyBaseCons(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/name/edit")
    Observable<StateResp> editFamilyName(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/operate")
    Observable<StateResp> operateFamily(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/delete")
    Observable<StateResp> deleteFamily(@Body RequestBody requestBody);

    @POST("v3/commonCharge/query/bill")
    Observable<QueryBillResp> queryBill(@Body RequestBody requestBody);

    @POST("v3/cnsNo/cons/delete")
    Observable<StateResp> deleteCons(@Body RequestBody requestBody);

    @POST("v3/orderCenter/userOrderDetail")
    Observable<OrderCommerceDetailResp> fetchUserOrderDetail(@Body RequestBody requestBody);

    @POST("v3/orderCenter/applyRefundInitiative")
    Observable<StateResp> applyRefund(@Body RequestBody requestBody);

    /**
     * These paths match the order-center cancel and delete calls in GasWaterApi, but here the
     * reply is read as a plain StateResp rather than a nested ResultResponse.
     */
    @POST("v3/orderCenter/cancelOrder")
    Observable<StateResp> cancelCommerceOrder(@Body RequestBody requestBody);

    @POST("v3/orderCenter/deleteUserOrders")
    Observable<StateResp> deleteCommerceOrders(@Body RequestBody requestBody);

    @POST("v3/cnsNo/cons/list")
    Observable<GroupInfoResp> listCons(@Body RequestBody requestBody);

    @POST("v3/trade/searchRepeatbilityPayment")
    Observable<RepeatPayResp> searchRepeatPayment(@Body RequestBody requestBody);

}
