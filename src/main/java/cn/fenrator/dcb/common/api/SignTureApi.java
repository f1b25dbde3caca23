/*
 * Retrofit declarations for signature records: one posts a body to look up a signature by id and
 * returns StateResp, the other posts a body to save a record.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.model.SigntureSaveBean;
import cn.fenrator.dcb.common.vo.dynamicvo.StateResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SignTureApi {
    @POST("electronicSignature/api/findSignatureById")
    Observable<StateResp> signtureQuery(@Body RequestBody requestBody);

    @POST("electronicSignature/api/saveSignatureRecord")
    Observable<SigntureSaveBean> signtureSave(@Body RequestBody requestBody);

}
