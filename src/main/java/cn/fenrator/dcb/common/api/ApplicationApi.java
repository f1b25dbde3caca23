package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.CheckUpdateResp;
import cn.fenrator.dcb.common.vo.CityListResp;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.DistrictInfo;
import cn.fenrator.dcb.common.vo.LifeMoreAppsBean;

import io.reactivex.l;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApplicationApi {

    /**
     * These explicit headers are added alongside the ones AccessTokenInterceptor builds.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("v3/appUpdate/check/v2")
    l<CheckUpdateResp> checkUpInfo(@Body RequestBody body);

    @POST("v3/sns/cityList")
    l<CityListResp> getCityList(@Body RequestBody body);

    @GET("appConfigService/api/all")
    l<BaseResponse<ConfigBean>> all(@Query("districtCode") String districtCode);

    /**
     * The query is fixed in the path. GET bodies are never re-encrypted, and GET responses are not
     * decrypted.
     */
    @GET("appConfigService/api/getMoreService?moreKey=lifeMore")
    l<BaseResponse<LifeMoreAppsBean>> lifeMoreApps();

    @GET("appConfigService/api/lifePay")
    l<BaseResponse<ConfigBean>> lifePay(@Query("districtCode") String districtCode);

    @POST("appConfigService/api/districtInfo")
    l<BaseResponse<DistrictInfo>> districtInfo(@Body RequestBody body);

    /**
     * cardNo, name and cardType travel in the URL query. Only the body goes through payload
     * encryption.
     */
    @POST("v3/user/realPeopleCheck")
    l<BaseResponse<String>> realPeopleCheck(@Query("cardNo") String pid,
                                            @Query("name") String name,
                                            @Query("cardType") String type, @Body RequestBody body);


}
