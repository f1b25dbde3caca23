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

import io.reactivex.l;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Gas bottle, water bottle, refuel, traffic fine and order-center calls. Paths are relative to the
 * base URL.
 */
public interface GasWaterApi {

    @GET("v3/gasbottle/availableGoods")
    l<GasbottleResp> fetchGasbottleGoods();

    @GET("v3/gasbottle/address/availableAddresses")
    l<GasAddressResp> fetchGasAddresses(@Query("userId") String userId);

    @POST("v3/gasbottle/address/addAddress")
    l<GasAddAddressResp> addGasAddress(@Body RequestBody body);

    @GET("v3/gasbottle/availableCities")
    l<GasCityResp> fetchGasCities();

    /**
     * This POST carries only a query parameter. Retrofit sends it with an empty body, so userId
     * travels in the URL.
     */
    @POST("v3/gasbottle/getOrders")
    l<GasBottleOrderResp> fetchGasBottleOrders(@Query("userId") String userId);

    @POST("v3/gasbottle/address/updateAddress")
    l<GasAddAddressResp> updateGasAddress(@Body RequestBody body);

    /**
     * POSTs with no parameters, like this one, also go out with an empty body.
     */
    @POST("v3/tzs/queryGoods")
    l<WaterBotttleResp> fetchWaterBottleGoods();

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/gasbottle/address/deleteAddress")
    l<GasAddAddressResp> deleteGasAddress(@Body RequestBody body);

    @POST("v3/tzs/queryArea")
    l<WaterCityResp> fetchWaterCities();

    @POST("v3/tzs/addAddress")
    l<GasAddAddressResp> addWaterAddress(@Body RequestBody body);

    @POST("v3/tzs/queryAddress")
    l<WaterAddressResp> fetchWaterAddresses();

    @POST("v3/tzs/removeAddress")
    l<GasAddAddressResp> removeWaterAddress(@Body RequestBody body);

    @POST("v3/tzs/queryOrderList")
    l<WaterBottleOrderListResp> fetchWaterOrderList();

    @POST("v3/tzs/updateAddress")
    l<GasAddAddressResp> updateWaterAddress(@Body RequestBody body);

    @POST("v3/oilOnline/historyList")
    l<RefuelOrderListResp> fetchRefuelOrderList();

    @POST("v3/tzs/queryOrder")
    l<WaterOrderDetailResp> fetchWaterOrderDetail(@Body RequestBody body);

    @POST("v3/oilOnline/priceList")
    l<RefuelCardResp> fetchRefuelPriceList(@Body RequestBody body);

    @POST("v3/oilOnline/delHistory")
    l<GasAddAddressResp> deleteRefuelHistory(@Body RequestBody body);

    @POST("v3/trafficFine/query")
    l<TrafficDetailResp> queryTrafficFine(@Body RequestBody body);

    /**
     * The orderCenter cancelOrder and deleteUserOrders paths are also declared in CnsFamilyApi,
     * which parses the replies as StateResp. Each declaration is parsed on its own.
     */
    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/orderCenter/userOrder")
    l<ResultResponse<OrderData>> fetchUserOrders(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/orderCenter/cancelOrder")
    l<ResultResponse<ResultResponse>> cancelOrder(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:Application/json"})
    @POST("v3/orderCenter/deleteUserOrders")
    l<ResultResponse<ResultResponse>> deleteUserOrders(@Body RequestBody body);

}
