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

import io.reactivex.l;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Search proxy, consumer-number, family group, billing and order-center calls, resolved under the
 * base URL.
 */
public interface CnsFamilyApi {

    @GET("v3/searchproxy/u-may-like")
    l<BaseResponse<InterstedResp.DataBean>> fetchInterestedItems();

    /**
     * If q or areaCode is null, that query parameter is omitted. searchGovServices and searchNews
     * do the same.
     */
    @GET("v3/searchproxy/apps")
    l<BaseResponse<AppSearchResp.DataBean>> searchApps(@Query("q") String q, @Query("areaCode") String areaCode);

    @POST("v3/cnsNo/relateConsToUser")
    l<StateResp> relateConsToUser(@Body RequestBody requestBody);

    @GET("v3/searchproxy/e-gov")
    l<BaseResponse<ZhenWuResp.DataBean>> searchGovServices(@Query("q") String q, @Query("areaCode") String areaCode);

    @POST("v3/cnsNo/recommendCons")
    l<RecommendAccountResp> recommendCons(@Body RequestBody requestBody);

    @GET("v3/searchproxy/news")
    l<BaseResponse<NewsSearchResp.DataBean>> searchNews(@Query("q") String q, @Query("areaCode") String areaCode);

    @POST("v3/cnsNo/family/add")
    l<StateResp> addFamilyMember(@Body RequestBody requestBody);

    /**
     * listFamily, listFamilyBaseCons and listCons all parse into GroupInfoResp. Changing that type
     * changes all three.
     */
    @POST("v3/cnsNo/family/list")
    l<GroupInfoResp> listFamily(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/listBaseCons")
    l<GroupInfoResp> listFamilyBaseCons(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/name/edit")
    l<StateResp> editFamilyName(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/operate")
    l<StateResp> operateFamily(@Body RequestBody requestBody);

    @POST("v3/cnsNo/family/delete")
    l<StateResp> deleteFamily(@Body RequestBody requestBody);

    @POST("v3/commonCharge/query/bill")
    l<QueryBillResp> queryBill(@Body RequestBody requestBody);

    @POST("v3/cnsNo/cons/delete")
    l<StateResp> deleteCons(@Body RequestBody requestBody);

    /**
     * The orderCenter paths here are also used by GasWaterApi, with different response types.
     */
    @POST("v3/orderCenter/userOrderDetail")
    l<OrderCommerceDetailResp> fetchUserOrderDetail(@Body RequestBody requestBody);

    @POST("v3/orderCenter/applyRefundInitiative")
    l<StateResp> applyRefund(@Body RequestBody requestBody);

    /**
     * Same path as GasWaterApi.cancelOrder, but without its JSON headers, so the body's own media
     * type is sent.
     */
    @POST("v3/orderCenter/cancelOrder")
    l<StateResp> cancelCommerceOrder(@Body RequestBody requestBody);

    /**
     * Same path as GasWaterApi.deleteUserOrders. Here too the body keeps its own media type.
     */
    @POST("v3/orderCenter/deleteUserOrders")
    l<StateResp> deleteCommerceOrders(@Body RequestBody requestBody);

    @POST("v3/cnsNo/cons/list")
    l<GroupInfoResp> listCons(@Body RequestBody requestBody);

    @POST("v3/trade/searchRepeatbilityPayment")
    l<RepeatPayResp> searchRepeatPayment(@Body RequestBody requestBody);

}
