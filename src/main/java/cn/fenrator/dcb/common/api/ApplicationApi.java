/*
 * Retrofit declarations for update checks, city and district data, app configuration and identity
 * checks; every method returns an RxJava 2 Observable.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.CheckUpdateResp;
import cn.fenrator.dcb.common.vo.CityListResp;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.DistrictInfo;
import cn.fenrator.dcb.common.vo.LifeMoreAppsBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApplicationApi {

    /**
     * Only this call sets the JSON Content-Type and Accept headers explicitly.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("v3/appUpdate/check/v2")
    Observable<CheckUpdateResp> checkUpInfo(@Body RequestBody body);

    @POST("v3/sns/cityList")
    Observable<CityListResp> getCityList(@Body RequestBody body);

    @GET("appConfigService/api/all")
    Observable<BaseResponse<ConfigBean>> all(@Query("districtCode") String districtCode);

    /**
     * The moreKey query is fixed in the path, so this call takes no arguments.
     */
    @GET("appConfigService/api/getMoreService?moreKey=lifeMore")
    Observable<BaseResponse<LifeMoreAppsBean>> lifeMoreApps();

    @GET("appConfigService/api/lifePay")
    Observable<BaseResponse<ConfigBean>> lifePay(@Query("districtCode") String districtCode);

    /**
     * The appConfigService paths carry no v3/ prefix for AccessTokenInterceptor to remove.
     */
    @POST("appConfigService/api/districtInfo")
    Observable<BaseResponse<DistrictInfo>> districtInfo(@Body RequestBody body);

    /**
     * The card number, name and card type go in the query string, with a separate JSON body.
     */
    @POST("v3/user/realPeopleCheck")
    Observable<BaseResponse<String>> realPeopleCheck(@Query("cardNo") String pid,
                                            @Query("name") String name,
                                            @Query("cardType") String type, @Body RequestBody body);


}
