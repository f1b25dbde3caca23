/*
 * Declares Retrofit endpoints for bottled gas, bottled water, fuel cards, traffic fines and the
 * order center. Methods that take a RequestBody send it unchanged as the POST body, so callers
 * must build and encode the payload themselves. Methods without one send only query values or
 * nothing at all. Adding, updating, deleting and removing addresses for both gas and water, and
 * deleting fuel history, all parse into the same GasAddAddressResp.
 */
package cn.fenrator.dcb.unit.basicservice.api;

import cn.fenrator.dcb.common.vo.ResultResponse;
import cn.fenrator.dcb.unit.basicservice.model.OrderData;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasBottleOrderResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasCityResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasbottleResp;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelCardResp;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelOrderListResp;
import cn.fenrator.dcb.unit.basicservice.vo.TrafficDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBottleOrderListResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBotttleResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterCityResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterOrderDetailResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GasWaterApi {

    @GET("v3/gasbottle/availableGoods")
    Observable<GasbottleResp> fetchGasbottleGoods();

    /**
     * userId goes into the query string; Retrofit drops a null userId, so the request then carries
     * no user at all.
     */
    @GET("v3/gasbottle/address/availableAddresses")
    Observable<GasAddressResp> fetchGasAddresses(@Query("userId") String userId);

    @POST("v3/gasbottle/address/addAddress")
    Observable<GasAddAddressResp> addGasAddress(@Body RequestBody body);

    @GET("v3/gasbottle/availableCities")
    Observable<GasCityResp> fetchGasCities();

    /**
     * Unlike the other POSTs in this interface, this one carries userId in the query string and
     * declares no body, so Retrofit posts an empty request body.
     */
    @POST("v3/gasbottle/getOrders")
    Observable<GasBottleOrderResp> fetchGasBottleOrders(@Query("userId") String userId);

    @POST("v3/gasbottle/address/updateAddress")
    Observable<GasAddAddressResp> updateGasAddress(@Body RequestBody body);

    @POST("v3/tzs/queryGoods")
    Observable<WaterBotttleResp> fetchWaterBottleGoods();

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/gasbottle/address/deleteAddress")
    Observable<GasAddAddressResp> deleteGasAddress(@Body RequestBody body);

    @POST("v3/tzs/queryArea")
    Observable<WaterCityResp> fetchWaterCities();

    @POST("v3/tzs/addAddress")
    Observable<GasAddAddressResp> addWaterAddress(@Body RequestBody body);

    @POST("v3/tzs/queryAddress")
    Observable<WaterAddressResp> fetchWaterAddresses();

    @POST("v3/tzs/removeAddress")
    Observable<GasAddAddressResp> removeWaterAddress(@Body RequestBody body);

    @POST("v3/tzs/queryOrderList")
    Observable<WaterBottleOrderListResp> fetchWaterOrderList();

    @POST("v3/tzs/updateAddress")
    Observable<GasAddAddressResp> updateWaterAddress(@Body RequestBody body);

    @POST("v3/oilOnline/historyList")
    Observable<RefuelOrderListResp> fetchRefuelOrderList();

    /**
     * Unlike the order-list query above, the detail query needs a body, which the caller builds to
     * identify the order.
     */
    @POST("v3/tzs/queryOrder")
    Observable<WaterOrderDetailResp> fetchWaterOrderDetail(@Body RequestBody body);

    @POST("v3/oilOnline/priceList")
    Observable<RefuelCardResp> fetchRefuelPriceList(@Body RequestBody body);

    @POST("v3/oilOnline/delHistory")
    Observable<GasAddAddressResp> deleteRefuelHistory(@Body RequestBody body);

    @POST("v3/trafficFine/query")
    Observable<TrafficDetailResp> queryTrafficFine(@Body RequestBody body);

    /**
     * The three order-center calls share these fixed JSON headers, and their replies are wrapped
     * in ResultResponse, with the user's orders read as OrderData.
     */
    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/orderCenter/userOrder")
    Observable<ResultResponse<OrderData>> fetchUserOrders(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/orderCenter/cancelOrder")
    Observable<ResultResponse<ResultResponse>> cancelOrder(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/orderCenter/deleteUserOrders")
    Observable<ResultResponse<ResultResponse>> deleteUserOrders(@Body RequestBody body);

}
