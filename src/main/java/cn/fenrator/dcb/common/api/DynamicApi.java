/*
 * Retrofit declaration that posts a caller-built body to fetch one page of messages; the
 * Observable yields the data wrapped in BaseResponse.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.dynamicvo.DynamicListResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DynamicApi {
    @POST("v3/servicePlatform/getPageMessage")
    Observable<BaseResponse<DynamicListResp.DataBean>> queryPageDynamicList(@Body RequestBody requestBody);

}
