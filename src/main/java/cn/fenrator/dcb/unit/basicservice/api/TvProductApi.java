/*
 * Declares Retrofit calls that look up TV products by area id and a second path id, and that place
 * a preorder with a caller-built body.
 */
package cn.fenrator.dcb.unit.basicservice.api;

import cn.fenrator.dcb.unit.basicservice.vo.TvOrderDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo.TvOrderReturnResp;
import cn.fenrator.dcb.unit.basicservice.vo.TvsetResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TvProductApi {

    /**
     * Both ids are URL-encoded into the path segments, and Retrofit rejects a null value with an
     * IllegalArgumentException before any request is sent.
     */
    @GET("v3/tvproduct/prubctv/search/{areaId}/{pruBctyId}")
    Observable<TvsetResp> searchTvset(@Path("areaId") String areaId, @Path("pruBctyId") String pruBctyId);

    @POST("v3/tvproduct/prubctv/preorder")
    Observable<TvOrderReturnResp> preorderTv(@Body RequestBody body);

    @GET("v3/tvproduct/prubctv/search/{areaId}/{pruBctyId}")
    Observable<TvOrderDetailResp> fetchTvOrderDetail(@Path("areaId") String areaId, @Path("pruBctyId") String pruBctyId);

}
