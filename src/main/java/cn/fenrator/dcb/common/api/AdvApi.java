/*
 * Retrofit declarations for the ad endpoints. Each posts a JSON body and returns an RxJava 2
 * Observable of a BaseResponse, and AccessTokenInterceptor removes the v3/ prefix from each path.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.model.Adv;
import cn.fenrator.dcb.common.model.AdvPop;
import cn.fenrator.dcb.common.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdvApi {

    @POST("v3/advertisements/getAdInfo")
    Observable<BaseResponse<List<Adv>>> getAdInfo(@Body RequestBody body);

    @POST("v3/advertisements/getPopupAdList")
    Observable<BaseResponse<List<AdvPop>>> getPopupAdList(@Body RequestBody body);

    @POST("v3/advertisements/adClick")
    Observable<BaseResponse<Object>> adClick(@Body RequestBody body);
}
