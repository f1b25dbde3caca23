/*
 * Retrofit declaration that posts a caller-built body for card information; the Observable emits
 * the parsed ESSCCardQueryResp.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.ESSCCardQueryResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ESSCApi {

    @POST("essc/app/cardxx123afasfasdfasfdasfdasdfafdsaInfoList")
    Observable<ESSCCardQueryResp> queryCardInfo(@Body RequestBody requestBody);

}
