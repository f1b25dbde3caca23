/*
 * Retrofit GET that fetches token info, sending each map entry as a query parameter and wrapping
 * TokenInfo in BaseResponse.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.TokenInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TrafficPoliceApi {
    @GET("v3/h5Bridge/traffic/tokenInfo")
    Observable<BaseResponse<TokenInfo>> tokenInfo(@QueryMap Map<String, String> paramsMap);
}
