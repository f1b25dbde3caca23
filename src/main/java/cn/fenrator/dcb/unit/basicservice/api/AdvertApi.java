/*
 * Declares Retrofit endpoints for the floating view, the ad list, ad-click reporting, business
 * configuration, a collectability check and area data; each call returns an RxJava Observable that
 * emits the parsed response of its HTTP request.
 */
package cn.fenrator.dcb.unit.basicservice.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.common.vo.FloatViewResp;
import cn.fenrator.dcb.common.vo.ResultResponse;
import cn.fenrator.dcb.unit.basicservice.vo.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo.GrabAdvertRespV3;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdvertApi {

    @GET("appConfigService/api/controller")
    Observable<BaseResponse<FloatViewResp>> fetchFloatView();

    /**
     * Retrofit leaves districtCode out of the query string when it is null, so the list is then
     * requested with no district filter.
     */
    @GET("v3/noticeAd/client/coopenAd/getAdList")
    Observable<BaseResponse<List<GrabAdvertRespV3>>> fetchAdList(@Query("districtCode") String districtCode);

    @POST("v3/noticeAd/client/common/click")
    Observable<StateResp> reportAdClick(@Body RequestBody body);

    @GET("appConfigService/api/v25")
    Observable<BusinessResp> fetchBusinessConfig();

    @POST("v3/userData/collecteJudge")
    Observable<ResultResponse> checkCollectable(@Body RequestBody requestBody);

    /**
     * The v=3 query is fixed in the path string and is sent on every call.
     */
    @GET("areas?v=3")
    Observable<AreaResp> fetchAreas();

}
