/*
 * Declares one Retrofit POST endpoint that fetches the favourites list, sending a body built by
 * the caller and emitting the decoded reply as an Observable.
 */
package cn.fenrator.dcb.usercenter.api;

import cn.fenrator.dcb.usercenter.vo.FavourateRespV3;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FavouriteApi {

    @POST("v3/favorite/favoriteList")
    Observable<FavourateRespV3> listFavourites(@Body RequestBody body);

}
