/*
 * Retrofit declarations for order creation, pre-pay status sync, top-menu config, share-info
 * saving, and the lucky-draw info and result calls. The POST methods take a RequestBody that the
 * caller builds. With Retrofit's RxJava adapter, each request runs when its Observable is
 * subscribed.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.CreateOrderResp;
import cn.fenrator.dcb.common.vo.LuckyListResp;
import cn.fenrator.dcb.common.vo.LuckyResultResp;
import cn.fenrator.dcb.common.vo.ShareInfoResp;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.vo.dynamicvo.StateResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {
    @POST("v3/order/createWithDiscount")
    Observable<CreateOrderResp> createOrder(@Body RequestBody requestBody);

    /**
     * Posts to the same path as createOrder; the two differ only in the body the caller passes.
     */
    @POST("v3/order/createWithDiscount")
    Observable<CreateOrderResp> reCreateOrder(@Body RequestBody requestBody);

    /**
     * Each argument becomes a query parameter, and Retrofit leaves out any that are null.
     */
    @GET("v3/dcbConfig/menu/info")
    Observable<TopMenuListResp> getTopMenuList(@Query("router") String router, @Query("platform") String platform, @Query("type") String type);


    @POST("v3/userEventAnalysisService/shareInfo/save")
    Observable<ShareInfoResp> saveShareInfo(@Body RequestBody requestBody);

    @POST("v3/order/syncOrderPrePayStatus")
    Observable<StateResp> syncOrderPrePayStatus(@Body RequestBody requestBody);

    @POST("v3/userGrowthCenter/user/getLuckyDDBInfoV2.json")
    Observable<LuckyListResp> getLuckyDDBInfo(@Body RequestBody requestBody);

    @POST("v3/userGrowthCenter/user/getLuckyDDBV2.json")
    Observable<LuckyResultResp> getLuckyDDB(@Body RequestBody requestBody);
}
