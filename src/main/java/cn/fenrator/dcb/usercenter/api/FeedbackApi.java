/*
 * Declares one Retrofit POST endpoint for submitting feedback.
 */
package cn.fenrator.dcb.usercenter.api;

import cn.fenrator.dcb.usercenter.vo.FeedbackResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackApi {

    /**
     * The content, phoneNum and type arguments go into the URL query string, not the body.
     * Retrofit leaves out a query parameter whose value is null, while the int platformType is
     * always sent.
     */
    @POST("v3/fdb/feedback")
    Observable<FeedbackResp> submitFeedback(@Query("content") String content,
                                   @Query("phoneNum") String phone,
                                   @Body RequestBody body,
                                   @Query("platformType") int platformType,
                                   @Query("type") String type);

}
