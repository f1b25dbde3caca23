/*
 * Two bindings of the same refresh endpoint: an Observable for reactive callers, and a Call that
 * AccessTokenInterceptor executes synchronously.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.RefreshTokenResp;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthTokenApi {

    @POST("v3/user/refreshToken")
    Observable<RefreshTokenResp> refreshToken(@Query("refreshToken") String refreshToken);

    @POST("v3/user/refreshToken")
    Call<RefreshTokenResp> retryRefreshToken(@Query("refreshToken") String refreshToken);
}
