/*
 * Retrofit interface whose follow and unfollow POST caller-built bodies and emit StateResp through
 * an RxJava 1 rx.Observable, a different type from RxJava 2's.
 */
package cn.fenrator.dcb.dynamic.api;

import cn.fenrator.dcb.common.vo.dynamicvo.StateResp;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FollowApi {
    //关注
    @POST
    (value = "v3/servicePlatform/follow")
    Observable<StateResp> follow(@Body RequestBody body);

    //取关
    @POST
    (value = "v3/servicePlatform/unfollow")
    Observable<StateResp> unfollow(@Body RequestBody body);
}
